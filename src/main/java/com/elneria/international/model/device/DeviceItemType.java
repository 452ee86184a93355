/*
 * Fixed int codes, 0 through 3, naming four kinds of entries in device lists.
 */
package com.elneria.international.model.device;

public class DeviceItemType {
    public static final int DEVICE_ITEM_TYPE = 0;
    public static final int DEVICE_BRAND_TYPE = 1;
    public static final int DEVICE_BRAND_TITLE_TYPE = 2;
    public static final int DEVICE_MY_LIST = 3;
}
