package org.velreren.video.module.paopao.exbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the data handed to the paopao module: an extra Bundle, parcelled first.
 */
public abstract class PaopaoTranferDataBase implements Parcelable {
    private Bundle mExtraData = new Bundle();

    public PaopaoTranferDataBase() {
    }

    protected PaopaoTranferDataBase(Parcel in) {
        mExtraData = in.readBundle(getClass().getClassLoader());
    }

    public Bundle getExtraData() {
        return mExtraData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mExtraData);
    }
}
