/*
 * Parcelable description of a bound blood pressure device. It holds a name, image URL and version,
 * binding times on the server and the client, the mac, model and nation codes, the owning user id,
 * an unbind flag and two view URLs. writeToParcel and the Parcel constructor move every field in
 * one fixed order. CREATOR lets Android rebuild instances from a Parcel.
 */
package com.elneria.common.bean.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

public class BloodPressureEntity implements Parcelable {

    private String name;
    private String imageUrl;
    private String version;
    private boolean secondBinding;
    private long bindServerTime;
    private long bindClientTime;
    private String mac;
    private int bloodModel;
    private int nation ;
    private long userId;
    private boolean unBind;//控制用
    private String addDeviceViewUrl;
    private String settingDeviceViewUrl;

    public String getAddDeviceViewUrl() {
        return addDeviceViewUrl;
    }

    public void setAddDeviceViewUrl(String addDeviceViewUrl) {
        this.addDeviceViewUrl = addDeviceViewUrl;
    }

    public String getSettingDeviceViewUrl() {
        return settingDeviceViewUrl;
    }

    public void setSettingDeviceViewUrl(String settingDeviceViewUrl) {
        this.settingDeviceViewUrl = settingDeviceViewUrl;
    }

    public boolean isUnBind() {
        return unBind;
    }

    public void setUnBind(boolean unBind) {
        this.unBind = unBind;
    }
    /**
     * Integer overload for sources that store the flag as a number. Any nonzero value, negatives
     * included, means true, and 0 means false.
     */
    public void setUnBind(int unBind ){
        this.unBind = unBind !=0;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getBindClientTime() {
        return bindClientTime;
    }

    public void setBindClientTime(long bindClientTime) {
        this.bindClientTime = bindClientTime;
    }

    public int getBloodModel() {
        return bloodModel;
    }

    public void setBloodModel(int bloodModel) {
        this.bloodModel = bloodModel;
    }

    public int getNation() {
        return nation;
    }

    public void setNation(int nation) {
        this.nation = nation;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getBindServerTime() {
        return bindServerTime;
    }

    public void setBindServerTime(long bindServerTime) {
        this.bindServerTime = bindServerTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isSecondBinding() {
        return secondBinding;
    }

    public void setSecondBinding(boolean secondBinding) {
        this.secondBinding = secondBinding;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.version);
        // Booleans travel as a single byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.secondBinding ? (byte) 1 : (byte) 0);
        dest.writeLong(this.bindServerTime);
        dest.writeLong(this.bindClientTime);
        dest.writeString(this.mac);
        dest.writeInt(this.bloodModel);
        dest.writeInt(this.nation);
        dest.writeLong(this.userId);
        dest.writeByte(this.unBind ? (byte) 1 : (byte) 0);
        dest.writeString(this.addDeviceViewUrl);
        dest.writeString(this.settingDeviceViewUrl);
    }

    /**
     * Plain constructor; every field keeps its Java default (null, 0 or false) until a setter
     * runs.
     */
    public BloodPressureEntity() {
    }

    /**
     * Restores the fields in exactly the order writeToParcel wrote them, so a string written as
     * null reads back as null.
     */
    protected BloodPressureEntity(Parcel in) {
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.version = in.readString();
        this.secondBinding = in.readByte() != 0;
        this.bindServerTime = in.readLong();
        this.bindClientTime = in.readLong();
        this.mac = in.readString();
        this.bloodModel = in.readInt();
        this.nation = in.readInt();
        this.userId = in.readLong();
        this.unBind = in.readByte() != 0;
        this.addDeviceViewUrl = in.readString();
        this.settingDeviceViewUrl = in.readString();
    }

    /**
     * Android looks up this public static field by name to unparcel the type, so it must stay
     * named CREATOR.
     */
    public static final Parcelable.Creator<BloodPressureEntity> CREATOR = new Parcelable.Creator<BloodPressureEntity>() {
        @Override
        public BloodPressureEntity createFromParcel(Parcel source) {
            return new BloodPressureEntity(source);
        }

        @Override
        public BloodPressureEntity[] newArray(int size) {
            return new BloodPressureEntity[size];
        }
    };
}
