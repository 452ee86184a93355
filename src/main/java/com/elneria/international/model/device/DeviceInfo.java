/*
 * Holds one device's settings and metadata as read from JSON by Gson, with every field bound by
 * @SerializedName to a key spelled exactly like the field. Apart from plain getters and setters,
 * only getDefaultWeightUnit changes its value: it returns the stored number minus one, clamped at
 * zero, so the stored and returned values differ. DeviceTips reads getUnitSwitch and
 * getDefaultWeightUnit across a list of these records. The class implements Serializable, so
 * instances can also go through Java object serialization, which needs every field value,
 * including whatever brand holds, to be serializable.
 */
package com.elneria.international.model.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeviceInfo implements Serializable {

    /**
     * Each key repeats its field name, so a field can be renamed freely only while its annotation
     * keeps the old key; changing a key changes which JSON property fills the field.
     */
    @SerializedName("deviceId")
    private int deviceId;
    @SerializedName("name")
    private String name;
    @SerializedName("userDeviceName")
    private String userDeviceName;
    @SerializedName("broadcastName")
    private String broadcastName;
    @SerializedName("attendMode")
    private int attendMode;
    @SerializedName("userManagement")
    private int userManagement;
    @SerializedName("wifiSet")
    private int wifiSet;
    @SerializedName("ota")
    private int ota;
    @SerializedName("privacy")
    private int privacy;
    @SerializedName("unitSwitch")
    private int unitSwitch;
    @SerializedName("powerMeasurement")
    private int powerMeasurement;
    @SerializedName("frontViewUrl")
    private String frontViewUrl;
    /**
     * The key keeps this exact spelling; the JSON property must match it character for character
     * or the field stays null.
     */
    @SerializedName("frontyFiveViewUrl")
    private String frontyFiveViewUrl;
    @SerializedName("matchBalanceUrl")
    private String matchBalanceUrl;
    @SerializedName("order")
    private int order;
    @SerializedName("area")
    private int area;
    @SerializedName("privacyOnOff")
    private int privacyOnOff;
    /**
     * Both bind times are int, so Gson fails the parse if the JSON number lies outside the int
     * range.
     */
    @SerializedName("bindClientTime")
    private int bindClientTime;
    @SerializedName("bindServerTime")
    private int bindServerTime;
    @SerializedName("userId")
    private int userId;
    @SerializedName("mac")
    private String mac;
    /**
     * Gson leaves it false when the key is missing.
     */
    @SerializedName("lowScale")
    private boolean lowScale;
    /**
     * Typed as Object, so Gson fills it with whatever shape the JSON holds: a String for a string,
     * a Double for a number, a List or Map for an array or object; callers must check the type
     * before casting.
     */
    @SerializedName("brand")
    private Object brand;
    @SerializedName("balance")
    private int balance;
    @SerializedName("phaseAngle")
    private int phaseAngle;
    @SerializedName("deviceTypeValue")
    private int deviceTypeValue;

    /**
     * Raw value from JSON; read it through getDefaultWeightUnit, which shifts it down by one.
     */
    @SerializedName("defaultWeightUnit")
    private int defaultWeightUnit;
    /**
     * Null when the key is absent; no default list is created.
     */
    @SerializedName("weightUnit")
    private List<Integer> weightUnit;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }

    public String getBroadcastName() {
        return broadcastName;
    }

    public void setBroadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    public int getAttendMode() {
        return attendMode;
    }

    public void setAttendMode(int attendMode) {
        this.attendMode = attendMode;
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

    public String getFrontViewUrl() {
        return frontViewUrl;
    }

    public void setFrontViewUrl(String frontViewUrl) {
        this.frontViewUrl = frontViewUrl;
    }

    public String getFrontyFiveViewUrl() {
        return frontyFiveViewUrl;
    }

    public void setFrontyFiveViewUrl(String frontyFiveViewUrl) {
        this.frontyFiveViewUrl = frontyFiveViewUrl;
    }

    public String getMatchBalanceUrl() {
        return matchBalanceUrl;
    }

    public void setMatchBalanceUrl(String matchBalanceUrl) {
        this.matchBalanceUrl = matchBalanceUrl;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getPrivacyOnOff() {
        return privacyOnOff;
    }

    public void setPrivacyOnOff(int privacyOnOff) {
        this.privacyOnOff = privacyOnOff;
    }

    public int getBindClientTime() {
        return bindClientTime;
    }

    public void setBindClientTime(int bindClientTime) {
        this.bindClientTime = bindClientTime;
    }

    public int getBindServerTime() {
        return bindServerTime;
    }

    public void setBindServerTime(int bindServerTime) {
        this.bindServerTime = bindServerTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isLowScale() {
        return lowScale;
    }

    public void setLowScale(boolean lowScale) {
        this.lowScale = lowScale;
    }

    public Object getBrand() {
        return brand;
    }

    public void setBrand(Object brand) {
        this.brand = brand;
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

    public int getDeviceTypeValue() {
        return deviceTypeValue;
    }

    public void setDeviceTypeValue(int deviceTypeValue) {
        this.deviceTypeValue = deviceTypeValue;
    }

    /**
     * Returns the stored value minus one, never below zero: stored 3 gives 2, stored 1 gives 0,
     * and stored 0 or -5 also give 0. Because the setter stores without shifting, writing back a
     * value read here lowers it by one each round.
     */
    public int getDefaultWeightUnit() {
        int defaultWeight=defaultWeightUnit;
        // Integer.MIN_VALUE minus one wraps to Integer.MAX_VALUE, which is not below zero, so that
        // single input returns Integer.MAX_VALUE.
        if ((defaultWeightUnit-1)<0){
            defaultWeight=0;
        }else {
            defaultWeight=defaultWeightUnit-1;
        }
        return defaultWeight;
    }

    public void setDefaultWeightUnit(int defaultWeightUnit) {
        this.defaultWeightUnit = defaultWeightUnit;
    }

    public List<Integer> getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(List<Integer> weightUnit) {
        this.weightUnit = weightUnit;
    }
}
