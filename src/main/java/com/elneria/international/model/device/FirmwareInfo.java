/*
 * Plain holder for one device's MAC address, current firmware version, id and a set of int feature
 * values, with getters and setters and no other logic. It is neither Serializable nor Parcelable
 * and carries no Gson annotations, unlike DeviceInfo, with which it shares the mac, deviceId and
 * feature field names; firmwareVersion and heartRate appear only here.
 */
package com.elneria.international.model.device;

public class FirmwareInfo{
    private String mac;//	string	mac地址
    private String firmwareVersion;//	string	当前固件版本
    private int deviceId;//	int	设备id
    /**
     * The int feature fields carry no range checks; any int is stored as given.
     */
    private int userManagement;//	int	多人用户
    private int wifiSet;//	int	wifi设置
    private int ota;//	int	OTA
    private int privacy;//	int	隐私模式
    private int unitSwitch;//	int	设备单位切换
    private int powerMeasurement;//	int	功率测量
    private int balance;//	int	平衡度
    private int phaseAngle;//	int	相位角
    private int heartRate;//	int	心率

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getUserManagement() {
        return userManagement;
    }

    public void setUserManagement(int userManagement) {
        this.userManagement = userManagement;
    }

    public int getWifiSet() {
        return wifiSet;
    }

    public void setWifiSet(int wifiSet) {
        this.wifiSet = wifiSet;
    }

    public int getOta() {
        return ota;
    }

    public void setOta(int ota) {
        this.ota = ota;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public int getUnitSwitch() {
        return unitSwitch;
    }

    public void setUnitSwitch(int unitSwitch) {
        this.unitSwitch = unitSwitch;
    }

    public int getPowerMeasurement() {
        return powerMeasurement;
    }

    public void setPowerMeasurement(int powerMeasurement) {
        this.powerMeasurement = powerMeasurement;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPhaseAngle() {
        return phaseAngle;
    }

    public void setPhaseAngle(int phaseAngle) {
        this.phaseAngle = phaseAngle;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    /**
     * The firmware version is kept as text, with no parsing or format check.
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
