/*
 * Parcelable record holding a device MAC and an int button number together with a role's id, sex,
 * headPortraitUrl, name and description, plus an unbind flag. writeToParcel and the Parcel
 * constructor handle all eight fields in the same order, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.elneria.international.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class PressureKeyDetails implements Parcelable {

    private String mac;
    private int btn;
    private int roleId;
    private int sex;
    private String headPortraitUrl;
    private String roleName;
    private String description;
    private boolean unbind;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getBtn() {
        return btn;
    }

    public void setBtn(int btn) {
        this.btn = btn;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isUnbind() {
        return unbind;
    }

    public void setUnbind(boolean unbind) {
        this.unbind = unbind;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reads in the Parcel constructor follow this exact order; reordering or adding a field on
        // one side only misaligns every later value.
        dest.writeString(this.mac);
        dest.writeInt(this.btn);
        dest.writeInt(this.roleId);
        dest.writeInt(this.sex);
        dest.writeString(this.headPortraitUrl);
        dest.writeString(this.roleName);
        dest.writeString(this.description);
        // The boolean goes out as a byte, 1 for true and 0 for false, because Parcel has no
        // boolean writer before API level 29.
        dest.writeByte(this.unbind ? (byte) 1 : (byte) 0);
    }

    /**
     * Empty constructor for building instances in code; every field starts null, 0 or false.
     */
    public PressureKeyDetails() {
    }

    protected PressureKeyDetails(Parcel in) {
        this.mac = in.readString();
        this.btn = in.readInt();
        this.roleId = in.readInt();
        this.sex = in.readInt();
        this.headPortraitUrl = in.readString();
        this.roleName = in.readString();
        this.description = in.readString();
        // Any nonzero byte reads as true.
        this.unbind = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling.
     */
    public static final Creator<PressureKeyDetails> CREATOR = new Creator<PressureKeyDetails>() {
        @Override
        public PressureKeyDetails createFromParcel(Parcel source) {
            return new PressureKeyDetails(source);
        }

        @Override
        public PressureKeyDetails[] newArray(int size) {
            return new PressureKeyDetails[size];
        }
    };
}
