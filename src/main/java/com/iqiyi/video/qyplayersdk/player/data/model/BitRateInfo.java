/*
 * Serializable holder for the bit rates a video offers, the current one, a separate list of Dolby
 * rates and a live-support flag. Its two setters return this so they can be chained after
 * construction. getPlayerRate finds an entry of the full list by its rate value.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import java.io.Serializable;
import java.util.List;

import org.teldetix.video.mode.PlayerRate;

public final class BitRateInfo implements Serializable {
    private static final String TAG = "BitRateInfo";

    private static final long serialVersionUID = 3204262314263534346L;

    private List<PlayerRate> mAllBitRates;
    private PlayerRate mCurrentBitRate;
    private List<PlayerRate> mLiveDolbyRates;
    private boolean mIsSupportDolbyForLive;
    public BitRateInfo() {
    }

    public BitRateInfo(PlayerRate currentBitRate, List<PlayerRate> allBitRates) {
        mCurrentBitRate = currentBitRate;
        mAllBitRates = allBitRates;
    }

    public PlayerRate getCurrentBitRate() {
        return mCurrentBitRate;
    }

    public List<PlayerRate> getAllBitRates() {
        return mAllBitRates;
    }

    public List<PlayerRate> getLiveDolbyRates() {
        return mLiveDolbyRates;
    }

    /**
     * Returns this so calls can be chained, as in new BitRateInfo(cur,
     * all).setLiveDolbyRates(d).setSupportDolbyForLive(true).
     */
    public BitRateInfo setLiveDolbyRates(List<PlayerRate> liveDolbyRates) {
        this.mLiveDolbyRates = liveDolbyRates;

        return this;
    }

    public BitRateInfo setSupportDolbyForLive(boolean isSupportDolbyForLive) {
        this.mIsSupportDolbyForLive = isSupportDolbyForLive;
        return this;
    }

    public boolean isSupportDolbyForLive() {
        return mIsSupportDolbyForLive;
    }

    /**
     * Scans the list in order and returns the first non-null entry whose getRate() equals bitRate,
     * skipping null entries. A null list or no match gives null. For entries with rates 4 and 8,
     * asking for 8 returns the second entry and asking for 16 returns null.
     */
    public PlayerRate getPlayerRate(int bitRate) {
        PlayerRate playerRate = null;
        for (int i = 0; mAllBitRates != null && i < mAllBitRates.size(); i++) {
            playerRate = mAllBitRates.get(i);
            if (playerRate != null && playerRate.getRate() == bitRate) {
                return playerRate;
            }
        }
        return null;
    }

}
