// Stand-in for WinnerMicro's one-shot smart-config SDK (vendor jar, not served by any registry): how the credentials travel.
package com.winnermicro.smartconfig;

public enum ConfigType {
    UDP,
    MULTICAST
}
