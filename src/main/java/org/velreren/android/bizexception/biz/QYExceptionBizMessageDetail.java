/*
 * Carries a description and reporting limits (a proportion, a network value and a cloud flag), and
 * serializes itself through QYExceptionUtils.serizlize. setDesc returns this so calls can be
 * chained; the other setters return nothing.
 */
package org.velreren.android.bizexception.biz;

import org.velreren.basecore.exception.utils.QYExceptionUtils;

/**
 * 描述异常的详细信息。
 */
public class QYExceptionBizMessageDetail implements IQYExceptionBizSerializable {
    /** 异常详细信息  */
    protected String desc;
    /** 限制异常在用户中的比例 */
    protected String proportion;
    /** 限制异常在产生时的网络 */
    protected int network = -10000;
    /** 限制云控服务器对异常处理的上报 */
    protected int cloud;

    public QYExceptionBizMessageDetail(String desc) {
        this.desc = desc;
    }

    public QYExceptionBizMessageDetail setDesc(String bizDesc) {
        this.desc = bizDesc;
        return this;
    }

    public String getDetail() {
        return desc;
    }

    /**
     * Stores the ratio as text, so setProportion(1, 100) gives "1/100"; a division of 0 is kept as
     * is, as "1/0".
     */
    public void setProportion(int ret, int division) {
        proportion = String.valueOf(ret) + "/" + String.valueOf(division);
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    /**
     * Package-private and one-way: it only ever sets the flag to 1 and never clears it.
     */
    void cloud() {
        this.cloud = 1;
    }

    @Override
    public String serialize() {
        return QYExceptionUtils.serizlize(this);
    }
}
