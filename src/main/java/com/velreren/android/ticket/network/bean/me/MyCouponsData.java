/*
 * Models a coupon list response: alongside TkBaseData's fields it holds a timestamp and a DataBean
 * that splits coupons into a valid and an invalid list. The two entry types share the display
 * fields, a numeric and a text discount, an int type code and a gift-package flag; valid entries
 * add jumpType, jumpParam and showUse, while invalid entries add reason and implement
 * Serializable. Entries only store values, and each list getter returns the same ArrayList that
 * was set, so changes made through it show in the bean.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCouponsData extends TkBaseData {

    /**
     * Named timeStamp with a capital S, while MeData uses timestamp; each class has its own field
     * and accessors.
     */
    private String timeStamp;
    private DataBean data;


    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Either list stays null when never set, so callers check it before iterating or sizing; a
         * null list and an empty list are different states here.
         */
        private ArrayList<ValidBean> valid;
        private ArrayList<InvalidBean> invalid;

        public ArrayList<ValidBean> getValid() {
            return valid;
        }

        public void setValid(ArrayList<ValidBean> valid) {
            this.valid = valid;
        }

        public ArrayList<InvalidBean> getInvalid() {
            return invalid;
        }

        public void setInvalid(ArrayList<InvalidBean> invalid) {
            this.invalid = invalid;
        }

        /**
         * Does not implement Serializable, unlike InvalidBean, so writing a ValidBean through Java
         * object serialization throws NotSerializableException.
         */
        public static class ValidBean {

            private String bossTicket;
            /**
             * Raw code; CouponTypeEnum.getEnumByKey can turn it into a constant, returns null for
             * codes it lacks, and resolves code 3 to NONE.
             */
            private int couponType;

            private String displaySubType;

            /**
             * Field named isGiftPackage while the accessors are isGiftPackage() and
             * setGiftPackage(), so the setter's parameter differs in name and it assigns without
             * this.
             */
            private boolean isGiftPackage;

            /**
             * Numeric discount kept next to disCountStr; the two are set separately and nothing
             * here keeps them in step.
             */
            private double disCount;
            private String disCountStr;
            private String displayName;
            private String displaySubName;
            private String availableTips;
            private String desc;
            private String jumpParam;
            private String jumpType;
            /**
             * Stored flag only; nothing here derives it from jumpType or jumpParam.
             */
            private boolean showUse;

            public boolean isShowUse() {
                return showUse;
            }

            public void setShowUse(boolean showUse) {
                this.showUse = showUse;
            }

            public String getJumpType() {
                return jumpType;
            }

            public void setJumpType(String jumpType) {
                this.jumpType = jumpType;
            }

            public String getJumpParam() {
                return jumpParam;
            }

            public void setJumpParam(String jumpParam) {
                this.jumpParam = jumpParam;
            }

            public String getDisplaySubType() {
                return displaySubType;
            }

            public void setDisplaySubType(String displaySubType) {
                this.displaySubType = displaySubType;
            }

            public boolean isGiftPackage() {
                return isGiftPackage;
            }

            public void setGiftPackage(boolean giftPackage) {
                isGiftPackage = giftPackage;
            }

            public int getCouponType() {
                return couponType;
            }

            public void setCouponType(int couponType) {
                this.couponType = couponType;
            }

            public String getBossTicket() {
                return bossTicket;
            }

            public void setBossTicket(String bossTicket) {
                this.bossTicket = bossTicket;
            }

            public double getDisCount() {
                return disCount;
            }

            public void setDisCount(double disCount) {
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
        }

        /**
         * Implements Serializable with no declared serialVersionUID, so the runtime derives one
         * from the class structure and adding or removing fields changes that id.
         */
        public static class InvalidBean implements Serializable {

            /**
             * Held only by this type; ValidBean has no counterpart, while this type lacks
             * jumpType, jumpParam and showUse.
             */
            private String reason;
            private String bossTicket;
            /**
             * Same raw code as in ValidBean, resolvable the same way through
             * CouponTypeEnum.getEnumByKey.
             */
            private int couponType;

            private String displaySubType;

            /**
             * Same accessor pattern as ValidBean: isGiftPackage() reads it and setGiftPackage()
             * writes it.
             */
            private boolean isGiftPackage;

            /**
             * As in ValidBean, this double and disCountStr are independent values set through
             * separate setters.
             */
            private double disCount;
            private String disCountStr;
            private String displayName;
            private String displaySubName;
            private String availableTips;
            private String desc;

            public String getDisplaySubType() {
                return displaySubType;
            }

            public void setDisplaySubType(String displaySubType) {
                this.displaySubType = displaySubType;
            }

            public boolean isGiftPackage() {
                return isGiftPackage;
            }

            public void setGiftPackage(boolean giftPackage) {
                isGiftPackage = giftPackage;
            }

            public int getCouponType() {
                return couponType;
            }

            public void setCouponType(int couponType) {
                this.couponType = couponType;
            }

            public String getBossTicket() {
                return bossTicket;
            }

            public void setBossTicket(String bossTicket) {
                this.bossTicket = bossTicket;
            }

            public double getDisCount() {
                return disCount;
            }

            public void setDisCount(double disCount) {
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

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }
}
