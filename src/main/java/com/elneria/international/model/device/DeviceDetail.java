/*
 * Holds the attributes of a bound device, set through plain setters, and can be passed between
 * components either by Java serialization or as an Android Parcelable. For the Parcel route,
 * writeToParcel and the protected constructor agree field by field on sequence and type, and
 * CREATOR connects that constructor to the platform's unparceling. The one getter that is not a
 * straight read is getDefaultWeightUnit, which shifts the stored value down by one.
 */
package com.elneria.international.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *设备绑定后，获取到的设备属性信息实体类
 */

public class DeviceDetail implements Serializable, Parcelable {

    private long bomId;
    private String displayName;
    private String countryCode;
    private String bomImgUrl;// 大图url
    private int hardwareId;
    private int regionId;
    private int battery;
    private int modelId;
    private String deviceType;//设备的类型 ：balance(体脂锋体秤)、detectors(体脂锋检)、bloodPressure(血压计)
    private int deviceTypeValue;//设备的类型 ：1/2/3
    private String brand;
    private String level;
    private int attendMode;
    private int userWeightUnit; //用户体重单位
    private String frontViewUrl;//主图 url
    private String frontFiveViewUrl;//顶部35° view；
    private String matchBalanceUrl;//默认视图，适配满屏
    private List<Integer> weightUnityList;//体重单位列表
    private int defaultWeightUnit;//默认体重单位


    public int getUserWeightUnit() {
        return userWeightUnit;
    }

    public void setUserWeightUnit(int userWeightUnit) {
        this.userWeightUnit = userWeightUnit;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Android finds this field by the name CREATOR when unparceling; it builds each instance
     * through the Parcel constructor.
     */
    public final static  Creator<DeviceDetail> CREATOR = new Creator<DeviceDetail>() {
        @Override
        public DeviceDetail createFromParcel(Parcel source) {
            return new DeviceDetail(source);
        }

        @Override
        public DeviceDetail[] newArray(int size) {
            return new DeviceDetail[size];
        }
    };

    public static Parcelable.Creator<DeviceDetail> getCREATOR() {
        return CREATOR;
    }

    public int getDeviceTypeValue() {
        return deviceTypeValue;
    }

    public void setDeviceTypeValue(int deviceTypeValue) {
        this.deviceTypeValue = deviceTypeValue;
    }

    public long getBomId() {
        return bomId;
    }

    public void setBomId(long bomId) {
        this.bomId = bomId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getBomImgUrl() {
        return bomImgUrl;
    }

    public void setBomImgUrl(String bomImgUrl) {
        this.bomImgUrl = bomImgUrl;
    }

    public int getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(int hardwareId) {
        this.hardwareId = hardwareId;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getAttendMode() {
        return attendMode;
    }

    public void setAttendMode(int attendMode) {
        this.attendMode = attendMode;
    }

    public String getFrontViewUrl() {
        return frontViewUrl;
    }

    public void setFrontViewUrl(String frontViewUrl) {
        this.frontViewUrl = frontViewUrl;
    }

    public String getFrontFiveViewUrl() {
        return frontFiveViewUrl;
    }

    public void setFrontFiveViewUrl(String frontFiveViewUrl) {
        this.frontFiveViewUrl = frontFiveViewUrl;
    }

    public String getMatchBalanceUrl() {
        return matchBalanceUrl;
    }

    public void setMatchBalanceUrl(String matchBalanceUrl) {
        this.matchBalanceUrl = matchBalanceUrl;
    }

    public List<Integer> getWeightUnityList() {
        return weightUnityList;
    }

    public void setWeightUnityList(List<Integer> weightUnityList) {
        this.weightUnityList = weightUnityList;
    }

    /**
     * Returns the stored value minus one, never below 0: stored 3 gives 2, and stored 1 or 0 gives
     * 0. The setter stores its argument unchanged, so setDefaultWeightUnit(2) followed by this
     * getter yields 1. The Parcel path writes the raw field, so the shift is not applied twice.
     */
    public int getDefaultWeightUnit() {
        return (defaultWeightUnit-1)<0?0:defaultWeightUnit-1;
    }

    public void setDefaultWeightUnit(int defaultWeightUnit) {
        this.defaultWeightUnit = defaultWeightUnit;
    }



    /**
     * 0 means the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores values by position, not by name, so each read in the constructor pairs with
     * the write at the same position here. bomImgUrl comes before countryCode in both methods,
     * unlike the field declarations. A new field must go in at the same spot in both methods, or
     * every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bomId);
        dest.writeString(displayName);
        dest.writeString(bomImgUrl);
        dest.writeString(countryCode);
        dest.writeInt(hardwareId);
        dest.writeInt(regionId);
        dest.writeInt(battery);
        dest.writeInt(modelId);
        dest.writeString(deviceType);
        dest.writeString(brand);
        dest.writeString(level);
        dest.writeInt(attendMode);
        dest.writeInt(userWeightUnit);
        dest.writeString(frontViewUrl);
        dest.writeString(frontFiveViewUrl);
        dest.writeString(matchBalanceUrl);
        // writeList stores the element count and then each Integer; a null list is written as a
        // count of -1.
        dest.writeList(weightUnityList);
        dest.writeInt(defaultWeightUnit);

    }

    /**
     * Leaves numbers at 0 and the strings and list null; getDefaultWeightUnit then returns 0.
     */
    public DeviceDetail() {
    }

    protected DeviceDetail(Parcel in) {
        this.bomId = in.readLong();
        this.displayName = in.readString();
        this.bomImgUrl = in.readString();
        this.countryCode = in.readString();
        this.hardwareId = in.readInt();
        this.regionId = in.readInt();
        this.battery = in.readInt();
        this.modelId = in.readInt();
        this.deviceType = in.readString();
        this.brand = in.readString();
        this.level = in.readString();
        this.attendMode = in.readInt();
        this.userWeightUnit = in.readInt();
        this.frontViewUrl = in.readString();
        this.frontFiveViewUrl = in.readString();
        this.matchBalanceUrl = in.readString();
        // readList fills a fresh list using Integer's class loader; a written count of -1 reads no
        // elements, so a null list on the sending side arrives as an empty list.
        this.weightUnityList = new ArrayList<>();
        in.readList(this.weightUnityList, Integer.class.getClassLoader());
        this.defaultWeightUnit = in.readInt();
    }

}
