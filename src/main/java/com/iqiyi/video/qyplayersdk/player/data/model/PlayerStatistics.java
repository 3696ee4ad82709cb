/*
 * Holds a fixed set of statistics values (three ints and eight strings) that are written only
 * through the nested Builder. Callers set values on a Builder, or seed one with copyFrom from an
 * existing record, then call build. build copies the builder's current values into a new instance.
 * The builder stays usable afterwards, and later changes to it never reach records already built.
 * No field has a setter, so a built record does not change.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import java.io.Serializable;

public class PlayerStatistics implements Serializable {
    private static final long serialVersionUID = -1443911153417020907L;
    private final int fromType;
    private final int fromSubType;
    private final int categoryId;
    private final String leafCategoryId;
    private final String cardInfo;
    private final String fromCategoryId;
    private final String albumExtInfo;
    private final String bstp;
    private final String ysData;
    private String fv;

    private final String isfan;

    /**
     * Private, so instances come only from Builder.build. Each field is copied from the builder
     * field of the same name, except isfan, which takes the builder's isfun. Builder fields that
     * were never set arrive as 0 or null.
     */
    private PlayerStatistics(Builder builder) {
        this.fromType = builder.fromType;
        this.fromSubType = builder.fromSubType;
        this.categoryId = builder.categoryId;
        this.leafCategoryId = builder.leafCategoryId;
        this.cardInfo = builder.cardInfo;
        this.fromCategoryId = builder.fromCategoryId;
        this.albumExtInfo = builder.albumExtInfo;
        this.bstp = builder.bstp;
        this.ysData = builder.ysData;
        this.fv = builder.fv;
        this.isfan = builder.isfun;
    }

    public int getFromType() {
        return fromType;
    }

    public int getFromSubType() {
        return fromSubType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getLeafCategoryId() {
        return leafCategoryId;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public String getFromCategoryId() {
        return fromCategoryId;
    }

    public String getAlbumExtInfo() {
        return albumExtInfo;
    }

    public String getBstp() {
        return bstp;
    }

    public String getYsData() {
        return ysData;
    }

    public String getFv() {
        return fv;
    }

    public String getIsfan() {
        return isfan;
    }

    /**
     * Every setter returns this, so calls chain. Ints default to 0 and strings to null until they
     * are set.
     */
    public static final class Builder {
        private int fromType;
        private int fromSubType;
        private int categoryId;
        private String leafCategoryId;
        private String cardInfo;
        private String fromCategoryId;
        private String albumExtInfo;
        private String bstp;
        private String ysData;
        private String fv;

        private String isfun;

        /**
         * Overwrites every builder field with the instance's values, so call it before any setter
         * whose value should win. For example, copyFrom(s).categoryId(9).build() gives a record
         * equal to s except that categoryId is 9. The instance is first passed to
         * PreconditionUtils.requireNonNull.
         */
        public final Builder copyFrom(PlayerStatistics instance) {
            PreconditionUtils.requireNonNull(instance, "instance");

            this.fromType(instance.getFromType());
            this.fromSubType(instance.getFromSubType());
            this.categoryId(instance.getCategoryId());
            this.leafCategoryId(instance.getLeafCategoryId());
            this.cardInfo(instance.getCardInfo());
            this.fromCategoryId(instance.getFromCategoryId());
            this.albumExtInfo(instance.getAlbumExtInfo());
            this.bstp(instance.getBstp());
            // ysData goes through the setter named ys, and isfan through isFun, so all eleven
            // values are copied.
            this.ys(instance.getYsData());
            this.fv(instance.getFv());
            this.isFun(instance.getIsfan());

            return this;
        }

        public final Builder fromType(int fromType) {
            this.fromType = fromType;

            return this;
        }

        public final Builder fromSubType(int fromSubType) {
            this.fromSubType = fromSubType;

            return this;
        }

        public final Builder categoryId(int categoryId) {
            this.categoryId = categoryId;

            return this;
        }

        public final Builder leafCategoryId(String leafCategoryId) {
            this.leafCategoryId = leafCategoryId;

            return this;
        }

        public final Builder cardInfo(String cardInfo) {
            this.cardInfo = cardInfo;

            return this;
        }

        public final Builder fromCategoryId(String fromCategoryId) {
            this.fromCategoryId = fromCategoryId;

            return this;
        }

        public final Builder albumExtInfo(String albumExtInfo) {
            this.albumExtInfo = albumExtInfo;

            return this;
        }

        public final Builder bstp(String bstp) {
            this.bstp = bstp;

            return this;
        }

        public final Builder ys(String ysData) {
            this.ysData = ysData;

            return this;
        }

        public final Builder fv(String fv) {
            this.fv = fv;

            return this;
        }

        public Builder isFun(String isfun) {
            this.isfun = isfun;
            return this;
        }

        /**
         * Each call builds a new instance from the builder's current state, so one builder can
         * produce several records.
         */
        public PlayerStatistics build() {
            return new PlayerStatistics(this);
        }
    }
}
