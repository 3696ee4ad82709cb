/*
 * Carries a single int telling where a password change started, one of the FROM_ constants, and
 * lets it travel between Android components as a Parcelable. writeToParcel writes only that int
 * and the Parcel constructor reads it back, so both must keep the same order if fields are added.
 */
package com.iqiyi.passportsdk.mdevice;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyPwdCall implements Parcelable {

    public static final int FROM_OTHER = 0;
    public static final int FROM_PWDLOGIN = 1;
    public static final int FROM_REPWDLOGIN = 2;
    public static final int FROM_EMAILLOGIN = 3;
    public static final int FROM_UNDERLOGIN = 4;
    public static final int FROM_HITLIBRRY = 5;

    public int from;

    public static ModifyPwdCall create(int from){
        ModifyPwdCall call = new ModifyPwdCall();
        call.from = from;
        return call;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.from);
    }

    public ModifyPwdCall() {
    }

    protected ModifyPwdCall(Parcel in) {
        this.from = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ModifyPwdCall> CREATOR = new Parcelable.Creator<ModifyPwdCall>() {
        @Override
        public ModifyPwdCall createFromParcel(Parcel source) {
            return new ModifyPwdCall(source);
        }

        @Override
        public ModifyPwdCall[] newArray(int size) {
            return new ModifyPwdCall[size];
        }
    };
}
