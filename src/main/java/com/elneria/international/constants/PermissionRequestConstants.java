/*
 * Request codes for runtime permission prompts, each value 0 through 8 used once.
 * CAMERA_PERMISSION_TAKE_PHOTO and CAMERA_PERMISSION_SELECT_PHONE both concern the camera but
 * carry different codes, 3 and 4, so the permission result can show which action should go on once
 * access is granted.
 */
package com.elneria.international.constants;

public class PermissionRequestConstants {
    /**
     * 获取设备标识时申请android.permission.READ_PHONE_STATE
     */
    public static final int READ_PHONE_STATE_PERMISSION = 0;
    /**
     * 申请android.permission.WRITE_EXTERNAL_STORAGE
     */
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION = 1;

    /**
     *蓝牙扫描申请android.permission.ACCESS_COARSE_LOCATION
     */
    public static final int COARSE_LOCATION_PERMISSION = 2;

    /**
     * 拍照时申请android.permission.CAMERA
     */
    public static final int CAMERA_PERMISSION_TAKE_PHOTO = 3;

    /**
     * 选择照片时申请android.permission.CAMERA
     */
    public static final int CAMERA_PERMISSION_SELECT_PHONE = 4;
    /**
     * 申请android.permission.READ_CONTACTS
     */
    public static final int READ_CONTACTS_PERMISSION = 5;
    /**
     * 申请android.permission.CALL_PHONE
     */
    public static final int CALL_PHONE = 6;
    /**
     * 蓝牙扫描
     */
    public static final int BLUETOOTH_SCAN_PERMISSION = 7;
    /**
     * 申请推送权限
     */
    public static final int NOTIFICATIONS_PERMISSION = 8;

}
