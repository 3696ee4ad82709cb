/*
 * Holds a coupon-list response whose coupons can be written to an Android Parcel and rebuilt from
 * one. The outer class and DataBean are plain holders with getters and setters; only CouponBean
 * implements Parcelable. Its writeToParcel and Parcel constructor must visit the eleven fields in
 * the same order with matching write and read types, because a Parcel carries no field names.
 * CREATOR rebuilds instances through that constructor.
 */
package com.velreren.android.ticket.network.bean.movie;

import android.os.Parcel;
import android.os.Parcelable;

import com.velreren.android.ticket.network.bean.TkBaseData;

import java.util.ArrayList;

/**
 * 电影-优惠券信息
 */
public class DiscountPackageCouponData extends TkBaseData {

    private DataBean data;
    /**
     * Spelled timeStamp, whereas the sibling response classes in this package use timestamp.
     */
    private String timeStamp;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static class DataBean {
        /**
         * Declared as a concrete ArrayList. getCoupon hands back this stored list itself, so
         * callers can change it in place.
         */
        private ArrayList<CouponBean> coupon;

        public ArrayList<CouponBean> getCoupon() {
            return coupon;
        }

        public void setCoupon(ArrayList<CouponBean> coupon) {
            this.coupon = coupon;
        }

        public static class CouponBean implements Parcelable {

            private String bossTicket;
            /**
             * The numeric discount is kept next to its display string disCountStr. Nothing here
             * keeps the two in step.
             */
            private int disCount;
            private String disCountStr;
            private String displayName;
            private String displaySubName;
            private String displaySubType;
            private String availableTips;
            private String desc;
            /**
             * Written to and read from the Parcel like the other fields, so a rebuilt copy keeps
             * its selection.
             */
            private boolean selected;
            private int couponType;
            private boolean isGiftPackage;

            public String getBossTicket() {
                return bossTicket;
            }

            public void setBossTicket(String bossTicket) {
                this.bossTicket = bossTicket;
            }

            public int getDisCount() {
                return disCount;
            }

            public void setDisCount(int disCount) {
                this.disCount = disCount;
            }

            public String getDisCountStr() {
                return disCountStr;
            }

            public void setDisCountStr(String disCountStr) {
                this.disCountStr = disCountStr;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public String getDisplaySubName() {
                return displaySubName;
            }

            public void setDisplaySubName(String displaySubName) {
                this.displaySubName = displaySubName;
            }

            public String getDisplaySubType() {
                return displaySubType;
            }

            public void setDisplaySubType(String displaySubType) {
                this.displaySubType = displaySubType;
            }

            public String getAvailableTips() {
                return availableTips;
            }

            public void setAvailableTips(String availableTips) {
                this.availableTips = availableTips;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public int getCouponType() {
                return couponType;
            }

            public void setCouponType(int couponType) {
                this.couponType = couponType;
            }

            public boolean isIsGiftPackage() {
                return isGiftPackage;
            }

            public void setIsGiftPackage(boolean isGiftPackage) {
                this.isGiftPackage = isGiftPackage;
            }

            @Override
            public int describeContents() {
                // Returns 0 because the parcel holds no file descriptors or other special objects.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order is the contract: the Parcel constructor reads the same eleven
                // values back in exactly this sequence. Adding, removing or reordering a field
                // here without the same change there shifts every later read.
                dest.writeString(this.bossTicket);
                dest.writeInt(this.disCount);
                dest.writeString(this.disCountStr);
                dest.writeString(this.displayName);
                dest.writeString(this.displaySubName);
                dest.writeString(this.displaySubType);
                dest.writeString(this.availableTips);
                dest.writeString(this.desc);
                // Booleans travel as one byte, 1 for true and 0 for false. For example, selected =
                // true writes 1, and the constructor's readByte() != 0 turns it back into true.
                dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
                dest.writeInt(this.couponType);
                dest.writeByte(this.isGiftPackage ? (byte) 1 : (byte) 0);
            }

            /**
             * Kept so the bean can still be created empty, since declaring the Parcel constructor
             * removes the implicit default one.
             */
            public CouponBean() {
            }

            /**
             * Called by CREATOR below. It reads the fields in writeToParcel's order and types:
             * string, int, six strings, byte, int, byte.
             */
            protected CouponBean(Parcel in) {
                this.bossTicket = in.readString();
                this.disCount = in.readInt();
                this.disCountStr = in.readString();
                this.displayName = in.readString();
                this.displaySubName = in.readString();
                this.displaySubType = in.readString();
                this.availableTips = in.readString();
                this.desc = in.readString();
                this.selected = in.readByte() != 0;
                this.couponType = in.readInt();
                this.isGiftPackage = in.readByte() != 0;
            }

            /**
             * Parcelable needs a public static CREATOR field. createFromParcel delegates to the
             * Parcel constructor, and newArray only allocates an array of nulls of the given size.
             */
            public static final Parcelable.Creator<CouponBean> CREATOR = new Parcelable.Creator<CouponBean>() {
                @Override
                public CouponBean createFromParcel(Parcel source) {
                    return new CouponBean(source);
                }

                @Override
                public CouponBean[] newArray(int size) {
                    return new CouponBean[size];
                }
            };
        }
    }
}
