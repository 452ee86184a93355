/*
 * Groups named int codes for device connection modes and capability flags into nested classes,
 * referenced as, for example, DeviceContants.DeviceOta.SUPPORT. The capability flags use 1 for
 * supported and 2 for not supported, while the on/off and OTA update flags use 0 and 1.
 */
package com.elneria.international.model.device;

public class DeviceContants {
    /**
     * 设备连接模式
     */
    public class DeviceAttendMode {
        public final static int BLE_SHORT        = 1;
        public final static int BLE_LONG         = 2;
        public final static int WIFI             = 3;
        public final static int DUAL_MODE        = 4;
        public static final int BROADCAST_MODE   = 5;
        public static final int WIFI_AP          = 6;
        public static final int WIFI_ONESHOT     = 7;
        /**
         * BLOOD_PRESSURE sits apart from the 1 to 7 sequence, so a range check over the modes
         * cannot assume the values are contiguous.
         */
        public static final int BLOOD_PRESSURE = 10000;
    }

    /**
     * 用户管理
     */
    public class DeviceUserManager {
        /**
         * Both 1 and 2 differ from an int's default 0, so an unset value matches neither SUPPORT
         * nor NOT_SUPPORT.
         */
        public final static int SUPPORT     = 1;
        public final static int NOT_SUPPORT = 2;
    }

    /**
     * wifi配置
     */
    public class DeviceWifiSet {
        public final static int SUPPORT     = 1;
        public final static int NOT_SUPPORT = 2;
    }

    /**
     * 隐私
     */
    public class DevicePrivacy {
        public final static int SUPPORT    = 1;
        public final static int NOT_SUPPORT= 2;
    }

    /**
     * OTA
     */
    public class DeviceOta {
        public final static int SUPPORT     = 1;
        public final static int NOT_SUPPORT = 2;
    }

    /**
     * 单位切换
     */
    public class DeviceUnitSwitch {
        public final static int SUPPORT     = 1;
        public final static int NOT_SUPPORT = 2;
    }

    /**
     * 长按开机测量
     */
    public class DevicePowerMeasurement {
        public final static int SUPPORT     = 1;
        public final static int NOT_SUPPORT = 2;
    }

    /**
     * 隐私或分享关闭开启
     */
    public class DevicePrivacyOnOff {
        /**
         * ON is 0 here, while in OtaUpdate below 0 means NO.
         */
        public final static int ON     = 0;
        public final static int OFF = 1;
    }

    /**
     * OTA升级   ota_update 升级0-否，1-是
     */
    public class OtaUpdate {
        public final static int NO     = 0;
        public final static int YES = 1;
    }
}
