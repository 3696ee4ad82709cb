/*
 * Mutable pair holding an int ad type and an untyped payload; because the payload is an Object, a
 * reader has to cast it to whatever class goes with the type.
 */
package com.iqiyi.video.qyplayersdk.cupid;

public class QYAdDataSource {

    /**
     * Package-private fields, so same-package code can bypass the getters.
     */
    int mAdType;
    Object mObject;

    public QYAdDataSource(int type, Object obj){
        mAdType = type;
        mObject = obj;
    }

    public int getAdType() {
        return mAdType;
    }

    public void setAdType(int adType) {
        mAdType = adType;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }
}
