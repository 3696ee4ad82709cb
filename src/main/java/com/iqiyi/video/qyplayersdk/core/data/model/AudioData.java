/*
 * Holds one audio block: its type and length are fixed at construction, and its bytes and
 * timestamps are added later through setters.
 */
package com.iqiyi.video.qyplayersdk.core.data.model;

public class AudioData {
    private int mType;
    private byte[] mData;
    private double mTps;
    private double mVideoTps;
    /**
     * Taken only from the constructor's size argument, never from mData, so it may differ from
     * getData().length.
     */
    private int mLength;

    public AudioData(int type, int size){
        mType = type;
        mLength = size;
    }

    public void setData(byte[] data){
        mData = data;
    }

    public void setTps(double tps){
        mTps = tps;
    }

    public void setVideoTps(double videoTps){
        mVideoTps = videoTps;
    }

    public int getType(){
        return mType;
    }

    public byte [] getData(){
        return mData;
    }

    public double getTps(){
        return mTps;
    }

    public double getVideoTps(){
        return mVideoTps;
    }

    public int getLength() {
        return mLength;
    }
}
