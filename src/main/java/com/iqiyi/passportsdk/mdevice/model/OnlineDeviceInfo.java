/*
 * Holds an account's signed-in device list with its protection switch, device limits, alert
 * message and per-kind counts, and passes it between components as a Parcelable. The outer object
 * writes its scalars, then the Device list as a typed list, then NumItem as a nested parcelable.
 * Each of the three classes reads a Parcel in exactly the order it writes one, so adding or
 * reordering a field means changing both methods of that class together.
 */
package com.iqiyi.passportsdk.mdevice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OnlineDeviceInfo implements Parcelable {
    public boolean open_protect;// 设备安全性开关
    public int max_safe_num;// 最多安全设备个数
    public int max_num;// 最多设备个数
    public String alert_msg;// 告警信息
    public List<Device> device_list;// 设备列表
    /**
     * May be null after unparcelling when it was null at write time, because writeParcelable
     * stores a null marker for it.
     */
    public NumItem numItem;


    /**
     * One entry in device_list. Most flags such as isSafe, isMaster and isPlaying are kept as
     * strings rather than booleans, and only addTime and isCurrent are ints.
     */
    public static class Device implements Parcelable {

        public String deviceId;// 设备id
        public String agenttype;// 设备代理类型
        public String deviceName;// 设备名
        public String deviceType;// 设备类型
        public String location;// 设备位置
        public String platform;// 所属平台
        public String isSafe;// 是否为安全设备
        public String isMaster;// 是否为主设备
        public String picType;// 图标类型
        public String isPlaying;// 是否正在播放
        /**
         * Stored as a 32-bit int and copied as-is; this class applies no unit or conversion to it.
         */
        public int addTime;// 绑定时间
        public int isCurrent;// 是否为当前设备

        public Device() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ten strings and then two ints; the Parcel constructor must mirror this exact
            // sequence, or every later field would be read from the wrong slot.
            dest.writeString(this.deviceId);
            dest.writeString(this.agenttype);
            dest.writeString(this.deviceName);
            dest.writeString(this.deviceType);
            dest.writeString(this.location);
            dest.writeString(this.platform);
            dest.writeString(this.isSafe);
            dest.writeString(this.isMaster);
            dest.writeString(this.picType);
            dest.writeString(this.isPlaying);
            dest.writeInt(this.addTime);
            dest.writeInt(this.isCurrent);
        }

        protected Device(Parcel in) {
            this.deviceId = in.readString();
            this.agenttype = in.readString();
            this.deviceName = in.readString();
            this.deviceType = in.readString();
            this.location = in.readString();
            this.platform = in.readString();
            this.isSafe = in.readString();
            this.isMaster = in.readString();
            this.picType = in.readString();
            this.isPlaying = in.readString();
            this.addTime = in.readInt();
            this.isCurrent = in.readInt();
        }

        public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
            @Override
            public Device createFromParcel(Parcel source) {
                return new Device(source);
            }

            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }
        };
    }

    /**
     * Four int counters (all, pad, mba, pca) that are copied through the parcel unchanged; this
     * class adds nothing to them.
     */
    public static class NumItem implements Parcelable {
        public int all;
        public int pad;
        public int mba;
        public int pca;

        public NumItem() {

        }

        /**
         * Reads the four ints in the same order writeToParcel writes them: all, pad, mba, pca.
         */
        protected NumItem(Parcel in) {
            this.all = in.readInt();
            this.pad = in.readInt();
            this.mba = in.readInt();
            this.pca = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.all);
            dest.writeInt(this.pad);
            dest.writeInt(this.mba);
            dest.writeInt(this.pca);
        }

        public static final Parcelable.Creator<NumItem> CREATOR = new Parcelable.Creator<NumItem>() {
            @Override
            public NumItem createFromParcel(Parcel source) {
                return new NumItem(source);
            }

            @Override
            public NumItem[] newArray(int size) {
                return new NumItem[size];
            }
        };
    }


    public OnlineDeviceInfo() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.open_protect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.max_safe_num);
        dest.writeInt(this.max_num);
        dest.writeString(this.alert_msg);
        // writeTypedList writes the element count followed by each Device's own writeToParcel
        // data, and a null list is written as a count of -1.
        dest.writeTypedList(this.device_list);
        dest.writeParcelable(this.numItem, flags);
    }

    protected OnlineDeviceInfo(Parcel in) {
        this.open_protect = in.readByte() != 0;
        this.max_safe_num = in.readInt();
        this.max_num = in.readInt();
        this.alert_msg = in.readString();
        // Rebuilds each entry through Device.CREATOR. A count of -1 gives a null list rather than
        // an empty one, so a null device_list survives the round trip as null.
        this.device_list = in.createTypedArrayList(Device.CREATOR);
        // Reads back the nested NumItem, or null when a null marker was written, using NumItem's
        // class loader to find its CREATOR.
        this.numItem = in.readParcelable(NumItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<OnlineDeviceInfo> CREATOR = new Parcelable.Creator<OnlineDeviceInfo>() {
        @Override
        public OnlineDeviceInfo createFromParcel(Parcel source) {
            return new OnlineDeviceInfo(source);
        }

        @Override
        public OnlineDeviceInfo[] newArray(int size) {
            return new OnlineDeviceInfo[size];
        }
    };
}
