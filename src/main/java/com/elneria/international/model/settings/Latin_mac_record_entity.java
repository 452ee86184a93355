/*
 * Holds one device record for a user: its address, model and binding times, plus many int
 * settings, image addresses, and firmware version and download fields, all reached through getters
 * and setters. The class is Parcelable, so records can be passed between Android components.
 * writeToParcel writes a fixed sequence of values, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same sequence and types. deviceTypeValue, weightUnityList and
 * defaultWeightUnit are outside that sequence, so they come back at their Java defaults in a
 * rebuilt copy.
 */
package com.elneria.international.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.elneria.international.model.device.DeviceBaseModel;

import java.util.List;

public class Latin_mac_record_entity extends DeviceBaseModel implements Parcelable {
    public long user_id;// 用户id
    public String latin_mac;//连接的设备mac地址
    /**
     * latin_model and scence are stored and parcelled as raw ints, and nothing in this class reads
     * or checks their values.
     */
    public int latin_model;
    public int scence;
    /**
     * Parcelled as a long right after latin_model and scence, and no unit is applied or checked
     * here.
     */
    public long time;
    /**
     * Instances made with the no-arg constructor start with an empty string here, not null. A copy
     * rebuilt from a parcel holds whatever was written, and that can be null.
     */
    public String latin_name = "";
    public long bind_client_time;// 绑定时间
    /**
     * Written to the parcel right after bind_client_time, and both are plain longs with no
     * conversion.
     */
    public long bind_server_time;
    private int deviceTypeValue;

    /**
     * Kept as an int, and isShow_weight turns it into a flag that is true only for 1.
     */
    private int show_weight;
    private String broadcastName;
    private int attendMode;
    private String weightUnit;
    private int area;
    private int userManagement;
    private int wifiSet;
    private int ota;
    private int privacy;
    private int powerMeasurement;
    /**
     * These three URL strings are parcelled in this order: frontViewUrl, frontyFiveViewUrl,
     * matchBalanceUrl.
     */
    private String frontViewUrl;
    private String frontyFiveViewUrl;
    private String matchBalanceUrl;
    /**
     * The version fields are floats and travel through writeFloat and readFloat unchanged, so any
     * comparison on them is a float comparison.
     */
    private float bluetoothVersion;
    private float wifiVersion;
    private String blueToothFirmwareUrl;
    private String wifiFirmwareUrl;
    private float blueToothFirmwareVersion;
    private float wifiFirmwareVersion;
    private String wordOperation;
    /**
     * The upgrade fields are raw ints, and this class attaches no meaning to their values.
     */
    private int ifBlueTootUpgrade;
    private int ifWifiUpgrade;
    /**
     * Stored and parcelled as given, and nothing here checks it against any file.
     */
    private String blueToothFirmwareMD5;
    private String content;
    private String brand;
    private int modelId;
    private int unitSwitch;
    private String name;
    /**
     * The getter returns this same list object and the setter keeps the caller's reference, so the
     * record and the caller share one list.
     */
    private List<Integer> weightUnityList;
    private int defaultWeightUnit;
    private int distributionNetworkType;


    /**
     * Leaves every field at its Java default except latin_name, which starts as an empty string.
     */
    public Latin_mac_record_entity() {
    }

    public int getDeviceTypeValue() {
        return deviceTypeValue;
    }

    public void setDeviceTypeValue(int deviceTypeValue) {
        this.deviceTypeValue = deviceTypeValue;
    }

    public List<Integer> getWeightUnityList() {
        return weightUnityList;
    }

    public void setWeightUnityList(List<Integer> weightUnityList) {
        this.weightUnityList = weightUnityList;
    }

    public int getDefaultWeightUnit() {
        return defaultWeightUnit;
    }

    public void setDefaultWeightUnit(int defaultWeightUnit) {
        this.defaultWeightUnit = defaultWeightUnit;
    }

    public int getDistributionNetworkType() {
        return distributionNetworkType;
    }

    public void setDistributionNetworkType(int distributionNetworkType) {
        this.distributionNetworkType = distributionNetworkType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public float getBluetoothVersion() {
        return bluetoothVersion;
    }

    public void setBluetoothVersion(float bluetoothVersion) {
        this.bluetoothVersion = bluetoothVersion;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public float getWifiVersion() {
        return wifiVersion;
    }

    public void setWifiVersion(float wifiVersion) {
        this.wifiVersion = wifiVersion;
    }

    public String getBlueToothFirmwareUrl() {
        return blueToothFirmwareUrl;
    }

    public void setBlueToothFirmwareUrl(String blueToothFirmwareUrl) {
        this.blueToothFirmwareUrl = blueToothFirmwareUrl;
    }

    public String getWifiFirmwareUrl() {
        return wifiFirmwareUrl;
    }

    public void setWifiFirmwareUrl(String wifiFirmwareUrl) {
        this.wifiFirmwareUrl = wifiFirmwareUrl;
    }

    public float getBlueToothFirmwareVersion() {
        return blueToothFirmwareVersion;
    }

    public void setBlueToothFirmwareVersion(float blueToothFirmwareVersion) {
        this.blueToothFirmwareVersion = blueToothFirmwareVersion;
    }

    public float getWifiFirmwareVersion() {
        return wifiFirmwareVersion;
    }

    public void setWifiFirmwareVersion(float wifiFirmwareVersion) {
        this.wifiFirmwareVersion = wifiFirmwareVersion;
    }

    public String getWordOperation() {
        return wordOperation;
    }

    public void setWordOperation(String wordOperation) {
        this.wordOperation = wordOperation;
    }

    public int getIfBlueTootUpgrade() {
        return ifBlueTootUpgrade;
    }

    public void setIfBlueTootUpgrade(int ifBlueTootUpgrade) {
        this.ifBlueTootUpgrade = ifBlueTootUpgrade;
    }

    public int getIfWifiUpgrade() {
        return ifWifiUpgrade;
    }

    public void setIfWifiUpgrade(int ifWifiUpgrade) {
        this.ifWifiUpgrade = ifWifiUpgrade;
    }

    public String getBlueToothFirmwareMD5() {
        return blueToothFirmwareMD5;
    }

    public void setBlueToothFirmwareMD5(String blueToothFirmwareMD5) {
        this.blueToothFirmwareMD5 = blueToothFirmwareMD5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUnitSwitch() {
        return unitSwitch;
    }

    public void setUnitSwitch(int unitSwitch) {
        this.unitSwitch = unitSwitch;
    }

    /**
     * Returns the raw value; isShow_weight gives the reading where only 1 means true.
     */
    public int getShow_weight() {
        return show_weight;
    }

    public void setShow_weight(int show_weight) {
        this.show_weight = show_weight;
    }

    /**
     * Only exactly 1 gives true, so 0, 2 or any negative value gives false.
     */
    public boolean isShow_weight() {
        boolean flag;
        if (this.show_weight == 1)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public String getLatin_name() {
        return latin_name;
    }

    public void setLatin_name(String latin_name) {
        this.latin_name = latin_name;
    }

    /**
     * The client and server bind times are separate fields, and nothing here keeps them in step.
     */
    public long getBind_client_time() {
        return bind_client_time;
    }

    public void setBind_client_time(long bind_client_time) {
        this.bind_client_time = bind_client_time;
    }

    public long getBind_server_time() {
        return bind_server_time;
    }

    public void setBind_server_time(long bind_server_time) {
        this.bind_server_time = bind_server_time;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getLatin_mac() {
        return latin_mac;
    }

    public void setLatin_mac(String latin_mac) {
        this.latin_mac = latin_mac;
    }

    public int getLatin_model() {
        return latin_model;
    }

    public void setLatin_model(int latin_model) {
        this.latin_model = latin_model;
    }

    public int getScence() {
        return scence;
    }

    public void setScence(int scence) {
        this.scence = scence;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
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

    /**
     * Reads the fields in exactly the order and with the same types that writeToParcel writes
     * them. Adding, removing or reordering a field in one method but not the other shifts every
     * later read and corrupts the rebuilt record.
     */
    protected Latin_mac_record_entity(Parcel in) {
        user_id = in.readLong();
        latin_mac = in.readString();
        latin_model = in.readInt();
        scence = in.readInt();
        time = in.readLong();
        latin_name = in.readString();
        bind_client_time = in.readLong();
        bind_server_time = in.readLong();
        show_weight = in.readInt();
        broadcastName = in.readString();
        attendMode = in.readInt();
        weightUnit = in.readString();
        area = in.readInt();
        userManagement = in.readInt();
        wifiSet = in.readInt();
        ota = in.readInt();
        privacy = in.readInt();
        powerMeasurement = in.readInt();
        frontViewUrl = in.readString();
        frontyFiveViewUrl = in.readString();
        matchBalanceUrl = in.readString();
        // unitSwitch comes after the three URL strings, not at its declared position, because the
        // parcel order, not the field order, is what must match.
        unitSwitch = in.readInt();
        name = in.readString();
        bluetoothVersion = in.readFloat();
        wifiVersion = in.readFloat();
        blueToothFirmwareUrl = in.readString();
        wifiFirmwareUrl = in.readString();
        blueToothFirmwareVersion = in.readFloat();
        wifiFirmwareVersion = in.readFloat();
        wordOperation = in.readString();
        ifBlueTootUpgrade = in.readInt();
        ifWifiUpgrade = in.readInt();
        blueToothFirmwareMD5 = in.readString();
        content = in.readString();
        // distributionNetworkType and then modelId end the sequence, and a new field must be added
        // at the same position in both methods to keep reads aligned.
        distributionNetworkType = in.readInt();
        modelId = in.readInt();
    }

    /**
     * Returns 0 because the parcel carries only primitives and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 36 values in the sequence the Parcel constructor expects, and flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(user_id);
        dest.writeString(latin_mac);
        dest.writeInt(latin_model);
        dest.writeInt(scence);
        dest.writeLong(time);
        dest.writeString(latin_name);
        dest.writeLong(bind_client_time);
        dest.writeLong(bind_server_time);
        dest.writeInt(show_weight);
        dest.writeString(broadcastName);
        dest.writeInt(attendMode);
        dest.writeString(weightUnit);
        dest.writeInt(area);
        dest.writeInt(userManagement);
        dest.writeInt(wifiSet);
        dest.writeInt(ota);
        dest.writeInt(privacy);
        dest.writeInt(powerMeasurement);
        dest.writeString(frontViewUrl);
        dest.writeString(frontyFiveViewUrl);
        dest.writeString(matchBalanceUrl);
        dest.writeInt(unitSwitch);
        dest.writeString(name);
        dest.writeFloat(bluetoothVersion);
        dest.writeFloat(wifiVersion);
        dest.writeString(blueToothFirmwareUrl);
        dest.writeString(wifiFirmwareUrl);
        dest.writeFloat(blueToothFirmwareVersion);
        dest.writeFloat(wifiFirmwareVersion);
        dest.writeString(wordOperation);
        dest.writeInt(ifBlueTootUpgrade);
        dest.writeInt(ifWifiUpgrade);
        dest.writeString(blueToothFirmwareMD5);
        dest.writeString(content);
        dest.writeInt(distributionNetworkType);
        dest.writeInt(modelId);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild records, and createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<Latin_mac_record_entity> CREATOR = new Creator<Latin_mac_record_entity>() {
        @Override
        public Latin_mac_record_entity createFromParcel(Parcel in) {
            return new Latin_mac_record_entity(in);
        }

        // Returns an array of the requested size with every slot null.
        @Override
        public Latin_mac_record_entity[] newArray(int size) {
            return new Latin_mac_record_entity[size];
        }
    };
}
