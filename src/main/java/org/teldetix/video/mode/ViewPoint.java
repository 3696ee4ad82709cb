package org.teldetix.video.mode;

/**
 * One stretch of a video where a star appears: start (sp) and end (ep) point.
 */
public class ViewPoint {
    private int sp;
    private int ep;

    public int getSp() {
        return sp;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }
}
