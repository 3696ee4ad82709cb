/*
 * Holds the phone-binding check result for an account and device, and moves it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, since a Parcel is read back strictly in sequence. The nested Account_in_process
 * travels inside the parent parcel through writeParcelable and readParcelable and keeps its own
 * matching order.
 */
package com.iqiyi.passportsdk.mdevice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机绑定判断信息
 */
public class MdeviceInfo implements Parcelable {
    /**
     * 设备状态
     */
    public int device_state;

    /**
     * 账号状态
     */
    public int account_state;

    /**
     * 账号是否绑定手机
     */
    public boolean has_phone;

    /**
     * 手机区号
     */
    public String area_code;

    /**
     * 账号注销申请状态
     */
    public Account_in_process account_in_process;

    public MdeviceInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.device_state);
        dest.writeInt(this.account_state);
        // Parcel has no boolean writer used here, so the flag goes as a byte 1 or 0, and the
        // constructor reads any nonzero byte back as true.
        dest.writeByte(this.has_phone ? (byte) 1 : (byte) 0);
        dest.writeString(this.area_code);
        // A null account_in_process is written as a null marker, and readParcelable then returns
        // null, so readers must allow for it.
        dest.writeParcelable(this.account_in_process, flags);
    }

    protected MdeviceInfo(Parcel in) {
        this.device_state = in.readInt();
        this.account_state = in.readInt();
        this.has_phone = in.readByte() != 0;
        this.area_code = in.readString();
        // Uses the nested class's loader so readParcelable can find Account_in_process.CREATOR
        // when the parcel is rebuilt.
        this.account_in_process = in.readParcelable(Account_in_process.class.getClassLoader());
    }

    public static final Parcelable.Creator<MdeviceInfo> CREATOR = new Parcelable.Creator<MdeviceInfo>() {
        @Override
        public MdeviceInfo createFromParcel(Parcel source) {
            return new MdeviceInfo(source);
        }

        @Override
        public MdeviceInfo[] newArray(int size) {
            return new MdeviceInfo[size];
        }
    };

    public static class Account_in_process implements Parcelable {
        public boolean ret;

        /**
         * 注销状态
         */
        public int status;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is ret first and then status; the Parcel constructor below reads them in
            // exactly this order.
            dest.writeByte(this.ret ? (byte) 1 : (byte) 0);
            dest.writeInt(this.status);
        }

        public Account_in_process() {
        }

        protected Account_in_process(Parcel in) {
            this.ret = in.readByte() != 0;
            this.status = in.readInt();
        }

        public static final Parcelable.Creator<Account_in_process> CREATOR = new Parcelable.Creator<Account_in_process>() {
            @Override
            public Account_in_process createFromParcel(Parcel source) {
                return new Account_in_process(source);
            }

            @Override
            public Account_in_process[] newArray(int size) {
                return new Account_in_process[size];
            }
        };
    }
}
