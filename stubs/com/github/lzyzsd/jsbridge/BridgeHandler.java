// Stand-in for the lzyzsd JsBridge library (not served by any registry): handles one named message from the page.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
