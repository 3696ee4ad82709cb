/*
 * Carries a module action code with an extras Bundle, plus a Context that is lost across a Parcel
 * because writeToParcel never writes it and the Parcel constructor leaves it null.
 */
package org.velreren.video.module.client.exbean;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class ClientExBean extends ModuleBean implements Parcelable {

    public Bundle mBundle  = new Bundle(ClientExBean.class.getClassLoader());
    public  Context           mContext;

    public static final Creator<ClientExBean> CREATOR = new Creator<ClientExBean>() {
        @Override
        public ClientExBean createFromParcel(Parcel source) {
            return new ClientExBean(source);
        }

        @Override
        public ClientExBean[] newArray(int size) {
            return new ClientExBean[size];
        }
    };

    /**
     * 构造函数
     *
     * @param action
     */
    public ClientExBean(int action) {
        // Actions with none of the top ten bits set get 0x2400000 ORed in; e.g. 5 becomes
        // 0x2400005, while 0x2400005 passes through unchanged.
        if (checkHasModule(action)) {
            this.mAction = action;
        } else {
            this.mAction = 0x2400000 | action;
        }
    }

    private boolean checkHasModule(int action) {
        return (0xFFC00000 & action) > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass fields, so the Parcel constructor must read it in that same
        // position.
        dest.writeBundle(mBundle);
    }

    protected ClientExBean(Parcel in) {
        super(in);
        mBundle = in.readBundle(getClass().getClassLoader());
    }
}
