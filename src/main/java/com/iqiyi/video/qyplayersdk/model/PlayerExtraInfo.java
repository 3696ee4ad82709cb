/*
 * Holds the extra settings for one play as an immutable value. Builder collects each field,
 * starting from its defaults: empty strings, saveRc and needUploadVV true, and ints 0. build()
 * hands the builder to the private constructor, which copies every field once. To change one field
 * of an existing instance, call copyFrom on a new Builder, override that setter and build again;
 * the old instance keeps its values because every field is final.
 */
package com.iqiyi.video.qyplayersdk.model;

import java.io.Serializable;

/**
 * What the caller adds to a play: the address to play, how records and VV are kept, and the keys that a protected video needs; built only through Builder.
 */
public class PlayerExtraInfo implements Serializable {
    /**
     * Explicit version id for Java serialization; a serialized instance only reads back into a
     * class with the same value.
     */
    private static final long serialVersionUID = 1L;
    private final String playAddress;
    private final int playAddressType;
    private final int cupidSource;
    private final boolean saveRc;
    private final int saveRcTime;
    private final int businessType;
    private final boolean needUploadVV;
    private final String kFrom;
    private final String sigt;
    private final String tm;
    private final String authKey;

    /**
     * Private, so build() is the only way to create an instance; values are copied here, so later
     * changes to the Builder never reach an instance already built.
     */
    private PlayerExtraInfo(Builder builder) {
        this.playAddress = builder.playAddress;
        this.playAddressType = builder.playAddressType;
        this.cupidSource = builder.cupidSource;
        this.saveRc = builder.saveRc;
        this.saveRcTime = builder.saveRcTime;
        this.businessType = builder.businessType;
        this.needUploadVV = builder.needUploadVV;
        this.kFrom = builder.kFrom;
        this.sigt = builder.sigt;
        this.tm = builder.tm;
        this.authKey = builder.authKey;
    }

    public String getPlayAddress() {
        return playAddress;
    }

    public int getPlayAddressType() {
        return playAddressType;
    }

    public int getCupidSource() {
        return cupidSource;
    }

    public boolean isSaveRc() {
        return saveRc;
    }

    public int getSaveRcTime() {
        return saveRcTime;
    }

    public int getBusinessType() {
        return businessType;
    }

    public boolean isNeedUploadVV() {
        return needUploadVV;
    }

    public String getkFrom() {
        return kFrom;
    }

    public String getSigt() {
        return sigt;
    }

    public String getTm() {
        return tm;
    }

    public String getAuthKey() {
        return authKey;
    }

    public static final class Builder {
        private String playAddress = "";
        private int playAddressType;
        private int cupidSource;
        /**
         * Defaults to true, as does needUploadVV, so a Builder that never calls saveRc(false)
         * builds info that keeps the record and uploads VV.
         */
        private boolean saveRc = true;
        private int saveRcTime;
        private int businessType;
        private boolean needUploadVV = true;
        private String kFrom = "";
        private String sigt = "";
        private String tm = "";
        private String authKey = "";

        /**
         * Overwrites every field with other's values; a null other leaves the builder as it was,
         * so new Builder().copyFrom(null).build() gives all defaults. The String fields are shared
         * by reference, which cannot leak changes because String is immutable.
         */
        public Builder copyFrom(PlayerExtraInfo other) {
            if (other != null) {
                playAddress = other.playAddress;
                playAddressType = other.playAddressType;
                cupidSource = other.cupidSource;
                saveRc = other.saveRc;
                saveRcTime = other.saveRcTime;
                businessType = other.businessType;
                needUploadVV = other.needUploadVV;
                kFrom = other.kFrom;
                sigt = other.sigt;
                tm = other.tm;
                authKey = other.authKey;
            }
            return this;
        }

        /**
         * No null check here or in the other String setters: passing null replaces the "" default,
         * and the matching getter then returns null.
         */
        public Builder playAddress(String playAddress) {
            this.playAddress = playAddress;
            return this;
        }

        public Builder playAddressType(int playAddressType) {
            this.playAddressType = playAddressType;
            return this;
        }

        public Builder cupidSource(int cupidSource) {
            this.cupidSource = cupidSource;
            return this;
        }

        public Builder saveRc(boolean saveRc) {
            this.saveRc = saveRc;
            return this;
        }

        public Builder saveRcTime(int saveRcTime) {
            this.saveRcTime = saveRcTime;
            return this;
        }

        public Builder businessType(int businessType) {
            this.businessType = businessType;
            return this;
        }

        /**
         * Named like the getter rather than the field; it sets needUploadVV, whose default is
         * true.
         */
        public Builder isNeedUploadVV(boolean needUploadVV) {
            this.needUploadVV = needUploadVV;
            return this;
        }

        public Builder kFrom(String kFrom) {
            this.kFrom = kFrom;
            return this;
        }

        public Builder sigt(String sigt) {
            this.sigt = sigt;
            return this;
        }

        public Builder tm(String tm) {
            this.tm = tm;
            return this;
        }

        public Builder authKey(String authKey) {
            this.authKey = authKey;
            return this;
        }

        /**
         * May be called more than once; each call yields a new, independent instance from the
         * builder's current fields.
         */
        public PlayerExtraInfo build() {
            return new PlayerExtraInfo(this);
        }
    }
}
