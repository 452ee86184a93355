/*
 * Carries a third-party client binding (client id, name, icon URL, bind time, tips and a scope
 * string) and lets it pass between Android components as a Parcelable. writeToParcel flattens the
 * six fields in a fixed order, and CREATOR rebuilds an instance through the protected Parcel
 * constructor, which reads them back in that same order. Any field added to one side must be added
 * to the other at the same position.
 */
package com.elneria.international.model.third;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyInfo implements Parcelable {

    public String clientId;
    public String clientName;
    public String clientIconUrl;
    public long bindTime;
    public String tips;
    public String scopeStr;

    public static final Creator<ThirdPartyInfo> CREATOR = new Creator<ThirdPartyInfo>() {
        @Override
        public ThirdPartyInfo createFromParcel(Parcel in) {
            return new ThirdPartyInfo(in);
        }

        @Override
        public ThirdPartyInfo[] newArray(int size) {
            return new ThirdPartyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because only strings and a long are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.clientId);
        parcel.writeString(this.clientName);
        parcel.writeString(this.clientIconUrl);
        parcel.writeLong(this.bindTime);
        parcel.writeString(this.tips);
        parcel.writeString(this.scopeStr);
    }

    /**
     * Lets callers build an empty instance and fill the public fields one by one, apart from the
     * Parcel path.
     */
    public ThirdPartyInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side shifts every later
     * value, for example putting bindTime's long where a string is expected.
     */
    protected ThirdPartyInfo(Parcel parcel) {
        this.clientId = parcel.readString();
        this.clientName = parcel.readString();
        this.clientIconUrl = parcel.readString();
        this.bindTime = parcel.readLong();
        this.tips = parcel.readString();
        this.scopeStr = parcel.readString();
    }
}
