/*
 * Carries no data. writeToParcel writes nothing and createFromParcel reads nothing, so each
 * ParamBean taken from a parcel is a new empty instance.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable parameter slot of DownloadExBean.
 */
public class ParamBean implements Parcelable {

    public ParamBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParamBean> CREATOR = new Creator<ParamBean>() {
        @Override
        public ParamBean createFromParcel(Parcel in) {
            return new ParamBean();
        }

        @Override
        public ParamBean[] newArray(int size) {
            return new ParamBean[size];
        }
    };
}
