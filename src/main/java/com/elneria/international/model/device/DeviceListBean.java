/*
 * Describes one device model entry, with its name, image and balance URLs, brand and numeric type
 * codes, and extends DeviceBaseModel so it can be passed where that base type is expected. It
 * implements Parcelable: writeToParcel writes six fields in a fixed order and the Parcel
 * constructor reads them back in that same order through CREATOR. matchBalanceUrl, content and
 * distributionNetworkType are not written, so a copy rebuilt from a Parcel has them as null or 0.
 */
package com.elneria.international.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceListBean extends DeviceBaseModel implements Parcelable {

    private int appType;
    private int modelId;
    private String name;
    private String frontViewUrl;
    private int attendMode;
    private String brand;
    private String matchBalanceUrl;
    private String content;
    private int distributionNetworkType;

    public String getMatchBalanceUrl() {
        return matchBalanceUrl;
    }

    public void setMatchBalanceUrl(String matchBalanceUrl) {
        this.matchBalanceUrl = matchBalanceUrl;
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

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFrontViewUrl() {
        return frontViewUrl;
    }

    public void setFrontViewUrl(String frontViewUrl) {
        this.frontViewUrl = frontViewUrl;
    }

    public int getAttendMode() {
        return attendMode;
    }

    public void setAttendMode(int attendMode) {
        this.attendMode = attendMode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly; a
        // field added to one side only shifts every later read.
        dest.writeInt(this.appType);
        dest.writeInt(this.modelId);
        dest.writeString(this.name);
        dest.writeString(this.frontViewUrl);
        dest.writeInt(this.attendMode);
        dest.writeString(this.brand);
    }

    public DeviceListBean() {
    }

    /**
     * Used by CREATOR; fields not read here keep their Java defaults.
     */
    protected DeviceListBean(Parcel in) {
        this.appType = in.readInt();
        this.modelId = in.readInt();
        this.name = in.readString();
        this.frontViewUrl = in.readString();
        this.attendMode = in.readInt();
        this.brand = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so it must
     * keep that name.
     */
    public static final Creator<DeviceListBean> CREATOR = new Creator<DeviceListBean>() {
        @Override
        public DeviceListBean createFromParcel(Parcel source) {
            return new DeviceListBean(source);
        }

        @Override
        public DeviceListBean[] newArray(int size) {
            return new DeviceListBean[size];
        }
    };
}
