/*
 * Carries a VV statistics update in one of two forms: a single key with a string value, or a
 * SparseArray of string values by int key. Consumers must check which form is set.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import android.util.SparseArray;

public class UpdateVVStatisticsEvent implements IStatisticsEvent {
    private int mKey;
    private String mValue;
    private SparseArray<String> mVVDatas;

    public UpdateVVStatisticsEvent(int key, String value) {
        this.mKey = key;
        this.mValue = value;
    }

    public UpdateVVStatisticsEvent(int key, int value) {
        // The int is converted with String.valueOf, so 5 is stored as "5" and getValue returns a
        // String in both single-value forms.
        this(key, String.valueOf(value));
    }

    public UpdateVVStatisticsEvent(SparseArray<String> vvDatas) {
        // A null vvDatas leaves the field at its default null; in this form mKey stays 0 and
        // mValue null.
        if (vvDatas != null) {
            this.mVVDatas = vvDatas;
        }
    }

    public int getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public SparseArray<String> getVVDatas() {
        return mVVDatas;
    }

    @Override
    public int getStatisticsEventType() {
        return EVENT_UPDATE_VV;
    }

    @Override
    public String toString() {
        // Only the single key/value form is printed; a SparseArray-based event prints mKey=0,
        // mValue='null'.
        return "UpdateVVStatisticsEvent{" +
                "mKey=" + mKey +
                ", mValue='" + mValue + '\'' +
                '}';
    }

}
