/*
 * Serializable size record for one rate: total, Dolby and audio lengths plus the rate type. Each
 * fluent setter returns the same object so calls can be chained.
 */
package org.teldetix.video.mode;

import java.io.Serializable;

public class PlayerDataSizeInfo implements Serializable {
    private static final long serialVersionUID = -4283227144802523899L;

    public String mDataType = "";

    public long mLen = 0;

    public long mDolbyLen = 0;

    public long mAudioLen = 0;

    public String getRateType() {
        return mDataType;
    }

    public long getLen() {
        return mLen;
    }

    public long getDolbyLen() {
        return mDolbyLen;
    }

    public long getAudioLen() {
        return mAudioLen;
    }
    public PlayerDataSizeInfo length(long length){
        this.mLen=length;
        return this;
    }
    public PlayerDataSizeInfo rateType(int ratet){
        // Stores the int as decimal text, e.g. 512 becomes "512", which getRateType returns.
        this.mDataType=ratet+"";
        return this;
    }
    public PlayerDataSizeInfo dolbyLength(long dolbyLen){
        this.mDolbyLen=dolbyLen;
        return this;
    }


    public PlayerDataSizeInfo audioLength(long audioLen){
        this.mAudioLen=audioLen;
        return this;
    }
}
