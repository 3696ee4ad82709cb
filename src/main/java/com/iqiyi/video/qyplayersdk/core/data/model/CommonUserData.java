package com.iqiyi.video.qyplayersdk.core.data.model;

/**
 * User data that the core found in the stream: its type, bytes, size and JSON description.
 */
public class CommonUserData {
    private int userDataType;
    private byte[] data;
    private int dataSize;
    private String dataDescritionJson;

    public void setUserDataType(int userDataType) {
        this.userDataType = userDataType;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public void setDataDescritionJson(String dataDescritionJson) {
        this.dataDescritionJson = dataDescritionJson;
    }
}
