/*
 * Moves one token string between processes through Android's Parcel. writeToParcel writes that
 * single string, and CREATOR rebuilds the object through the Parcel constructor, so both must keep
 * the same field order.
 */
package com.iqiyi.passportsdk.interflow.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the main app hands back from a cross-app sign-in: the one-time token.
 */
public class InterflowObj implements Parcelable {
    public String interflowToken;

    public InterflowObj() {
    }

    protected InterflowObj(Parcel in) {
        // Reads in the order writeToParcel wrote; a null token comes back as null.
        interflowToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(interflowToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InterflowObj> CREATOR = new Creator<InterflowObj>() {
        @Override
        public InterflowObj createFromParcel(Parcel in) {
            return new InterflowObj(in);
        }

        @Override
        public InterflowObj[] newArray(int size) {
            return new InterflowObj[size];
        }
    };
}
