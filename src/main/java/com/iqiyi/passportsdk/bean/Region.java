/*
 * Carries a phone region between Android components as a Parcelable: writeToParcel writes the
 * name, code and letters, and CREATOR rebuilds the object from them.
 */
package com.iqiyi.passportsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country or area of phone numbers: its name, calling code and the letters it sorts by.
 */
public class Region implements Parcelable {
    public String regionName;
    public String regionCode;
    public String regionLetters;

    public Region(String regionName, String regionCode, String regionLetters) {
        this.regionName = regionName;
        this.regionCode = regionCode;
        this.regionLetters = regionLetters;
    }

    protected Region(Parcel in) {
        // Reads in the same order writeToParcel writes, so a change to one must be made in the
        // other as well, or the fields come back swapped.
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionName);
        dest.writeString(regionCode);
        dest.writeString(regionLetters);
    }

    @Override
    public int describeContents() {
        // 0, because the object holds no file descriptors.
        return 0;
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
