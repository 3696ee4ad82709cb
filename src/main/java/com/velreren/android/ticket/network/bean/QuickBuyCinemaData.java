/*
 * Holds a cinema list as a DataBean of CinemasEntity entries, plus timeStamp, src, hasNext and
 * extraData. The field names match CinemaListData, but here they are private behind accessors and
 * have no "" defaults, so the strings start null.
 */
package com.velreren.android.ticket.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 影院列表页面数据
 */
public class QuickBuyCinemaData extends TkBaseData implements Serializable {

    private DataBean data;
    private String timeStamp;
    private String src;
    private boolean hasNext;
    private String extraData;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * DataBean and CinemasEntity both implement Serializable, so the nested cinema list can be
     * written by Java serialization along with this object; a new nested type must also implement
     * it.
     */
    public static class DataBean implements Serializable {

        private List<CinemasEntity> cinemaMaps;

        public List<CinemasEntity> getCinemaMaps() {
            return cinemaMaps;
        }

        public void setCinemaMaps(List<CinemasEntity> cinemaMaps) {
            this.cinemaMaps = cinemaMaps;
        }
    }
}
