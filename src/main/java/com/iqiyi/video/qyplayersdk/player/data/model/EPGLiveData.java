/*
 * Holds one live-programme message as an immutable value. It carries the message type and failure
 * fields, the qd and pd codes, the paid and replay flags, the channel, tv and vod ids, a set of
 * times, the live flag and the attached BossInfo. Builder gives each string an empty default, each
 * number 0 and each flag false, and leaves bossInfo null; build() copies these into the private
 * constructor. To apply a newer message to an older one, copyFrom the old value, set the changed
 * fields and build a new instance.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import java.io.Serializable;

/**
 * A live programme message: its type, the episode on air (channel, tv and vod ids, times, whether it is live or can be replayed) and its paid state; built through Builder.
 */
public class EPGLiveData implements Serializable {
    /**
     * Explicit version id for Java serialization; instances only read back into a class with the
     * same value.
     */
    private static final long serialVersionUID = 1L;
    private final String msgType;
    private final long updateServerTime;
    private final String failType;
    private final String vrsResult;
    private final int qd;
    private final int pd;
    private final boolean charge;
    private final boolean canReplay;
    private final String channelId;
    private final String tvId;
    private final String vodId;
    /**
     * Nothing here checks that startTime <= endTime, or that liveDuration matches the gap between
     * them; whoever builds the value keeps the times consistent.
     */
    private final long serverTime;
    private final long startTime;
    private final long startFillerTime;
    private final long endTime;
    private final long liveDuration;
    private final boolean living;
    /**
     * Held by reference; BossInfo has only final fields, so sharing it between copies made through
     * copyFrom cannot let one copy change another.
     */
    private final BossInfo bossInfo;

    /**
     * Copies each of the eighteen builder fields; a field added to Builder must also be added here
     * and in copyFrom, or it is dropped without error.
     */
    private EPGLiveData(Builder builder) {
        this.msgType = builder.msgType;
        this.updateServerTime = builder.updateServerTime;
        this.failType = builder.failType;
        this.vrsResult = builder.vrsResult;
        this.qd = builder.qd;
        this.pd = builder.pd;
        this.charge = builder.charge;
        this.canReplay = builder.canReplay;
        this.channelId = builder.channelId;
        this.tvId = builder.tvId;
        this.vodId = builder.vodId;
        this.serverTime = builder.serverTime;
        this.startTime = builder.startTime;
        this.startFillerTime = builder.startFillerTime;
        this.endTime = builder.endTime;
        this.liveDuration = builder.liveDuration;
        this.living = builder.living;
        this.bossInfo = builder.bossInfo;
    }

    public String getMsgType() {
        return msgType;
    }

    public long getUpdateServerTime() {
        return updateServerTime;
    }

    public String getFailType() {
        return failType;
    }

    public String getVrsResult() {
        return vrsResult;
    }

    public int getQd() {
        return qd;
    }

    public int getPd() {
        return pd;
    }

    public boolean isCharge() {
        return charge;
    }

    public boolean isCanReplay() {
        return canReplay;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTvId() {
        return tvId;
    }

    public String getVodId() {
        return vodId;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStartFillerTime() {
        return startFillerTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getLiveDuration() {
        return liveDuration;
    }

    public boolean isLiving() {
        return living;
    }

    /**
     * Returns null unless the builder was given a BossInfo, so check before reading its codes.
     */
    public BossInfo getBossInfo() {
        return bossInfo;
    }

    public static final class Builder {
        /**
         * String defaults are empty rather than null, so getters return "" for unset ids, but a
         * setter given null overrides that.
         */
        private String msgType = "";
        private long updateServerTime;
        private String failType = "";
        private String vrsResult = "";
        private int qd;
        private int pd;
        /**
         * Flags default to false: a freshly built value is neither charged, replayable nor living
         * until set.
         */
        private boolean charge;
        private boolean canReplay;
        private String channelId = "";
        private String tvId = "";
        private String vodId = "";
        private long serverTime;
        private long startTime;
        private long startFillerTime;
        private long endTime;
        private long liveDuration;
        private boolean living;
        /**
         * The only field with no default, so it stays null unless set.
         */
        private BossInfo bossInfo;

        /**
         * Takes every field from other, and leaves the builder unchanged when other is null. For
         * example, copyFrom(old).isLiving(false).build() yields a value equal to old except that
         * living is false.
         */
        public Builder copyFrom(EPGLiveData other) {
            if (other != null) {
                msgType = other.msgType;
                updateServerTime = other.updateServerTime;
                failType = other.failType;
                vrsResult = other.vrsResult;
                qd = other.qd;
                pd = other.pd;
                charge = other.charge;
                canReplay = other.canReplay;
                channelId = other.channelId;
                tvId = other.tvId;
                vodId = other.vodId;
                serverTime = other.serverTime;
                startTime = other.startTime;
                startFillerTime = other.startFillerTime;
                endTime = other.endTime;
                liveDuration = other.liveDuration;
                living = other.living;
                bossInfo = other.bossInfo;
            }
            return this;
        }

        public Builder msgType(String msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder updateServerTime(long updateServerTime) {
            this.updateServerTime = updateServerTime;
            return this;
        }

        public Builder failType(String failType) {
            this.failType = failType;
            return this;
        }

        public Builder vrsResult(String vrsResult) {
            this.vrsResult = vrsResult;
            return this;
        }

        public Builder qd(int qd) {
            this.qd = qd;
            return this;
        }

        public Builder pd(int pd) {
            this.pd = pd;
            return this;
        }

        /**
         * Uses the is prefix of the getter while setting the field charge; isLiving below does the
         * same for living.
         */
        public Builder isCharge(boolean charge) {
            this.charge = charge;
            return this;
        }

        public Builder canReplay(boolean canReplay) {
            this.canReplay = canReplay;
            return this;
        }

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder tvId(String tvId) {
            this.tvId = tvId;
            return this;
        }

        public Builder vodId(String vodId) {
            this.vodId = vodId;
            return this;
        }

        public Builder serverTime(long serverTime) {
            this.serverTime = serverTime;
            return this;
        }

        public Builder startTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder startFillerTime(long startFillerTime) {
            this.startFillerTime = startFillerTime;
            return this;
        }

        public Builder endTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * Stored as given; it is not derived from startTime and endTime.
         */
        public Builder liveDuration(long liveDuration) {
            this.liveDuration = liveDuration;
            return this;
        }

        public Builder isLiving(boolean living) {
            this.living = living;
            return this;
        }

        public Builder bossInfo(BossInfo bossInfo) {
            this.bossInfo = bossInfo;
            return this;
        }

        /**
         * Each call returns a new instance, so the builder can keep being changed and built again
         * without affecting earlier results.
         */
        public EPGLiveData build() {
            return new EPGLiveData(this);
        }
    }
}
