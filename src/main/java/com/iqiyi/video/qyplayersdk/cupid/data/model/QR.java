/*
 * Holds QR-code display data as four independent fields with plain accessors; qrHeightScale reads
 * 0.0 and the strings read null until set, and no value is checked.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * 二维码的数据model类
 */

public class QR {
    private double qrHeightScale;
    private String qrPos;
    private String qrDes;
    /**
     * The field name is capitalised, but its accessors are getQrTitle and setQrTitle.
     */
    private String QrTitle;

    public String getQrDes() {
        return qrDes;
    }

    public void setQrDes(String qrDes) {
        this.qrDes = qrDes;
    }

    public double getQrHeightScale() {
        return qrHeightScale;
    }

    public void setQrHeightScale(double qrHeightScale) {
        this.qrHeightScale = qrHeightScale;
    }

    public String getQrPos() {
        return qrPos;
    }

    public void setQrPos(String qrPos) {
        this.qrPos = qrPos;
    }

    public String getQrTitle() {
        return QrTitle;
    }

    public void setQrTitle(String qrTitle) {
        QrTitle = qrTitle;
    }

}
