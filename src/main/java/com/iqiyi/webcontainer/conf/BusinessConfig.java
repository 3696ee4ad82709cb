/*
 * Carries two strings through an Intent as a Parcelable. The parcel constructor reads them in the
 * same order writeToParcel writes them, key first, then class name.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names the business plugin of a container page (extra "QYWEBCONTAINER_BUSINESS_CONF_K"), by
 * registry key or class name.
 */
public class BusinessConfig implements Parcelable {
    public String businessKey = "";
    public String businessClassName = "";

    public BusinessConfig() {
    }

    /**
     * Reading in any other order than writeToParcel would swap the two values; a field set to null
     * round-trips as null, not as the "" default.
     */
    protected BusinessConfig(Parcel in) {
        businessKey = in.readString();
        businessClassName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(businessKey);
        dest.writeString(businessClassName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable protocol looks up this static field to rebuild objects from a parcel.
     */
    public static final Creator<BusinessConfig> CREATOR = new Creator<BusinessConfig>() {
        @Override
        public BusinessConfig createFromParcel(Parcel in) {
            return new BusinessConfig(in);
        }

        @Override
        public BusinessConfig[] newArray(int size) {
            return new BusinessConfig[size];
        }
    };
}
