/*
 * Module request bean that tags an action code with a module prefix and carries a context, a
 * LittleProgram reference and a Bundle. Only the base fields and the Bundle are written to a
 * Parcel, so mContext and mLittleProgram stay null on an instance rebuilt from one.
 */
package org.velreren.video.module.mymain.exbean;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class MyMainExBean extends ModuleBean implements Parcelable {
    public Context mContext;
    public LittleProgram mLittleProgram;
    public Bundle mBundle;

    public MyMainExBean(int action) {
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            // Example: action 5 has no bits above bit 21, so mAction becomes 0x5400000 | 5 =
            // 0x5400005; passing 0x5400005 again keeps it unchanged.
            mAction = 0x5400000 | action;
        }
    }

    // the module id sits in the bits above the lower 22 action bits
    private boolean checkHasModule(int action) {
        // A negative action makes this result negative, so it counts as having no module and gets
        // the prefix ORed in.
        return (action & ~0x3fffff) > 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBundle(mBundle);
    }

    protected MyMainExBean(Parcel in) {
        super(in);
        mBundle = in.readBundle(getClass().getClassLoader());
    }

    public static final Creator<MyMainExBean> CREATOR = new Creator<MyMainExBean>() {
        @Override
        public MyMainExBean createFromParcel(Parcel source) {
            return new MyMainExBean(source);
        }

        @Override
        public MyMainExBean[] newArray(int size) {
            return new MyMainExBean[size];
        }
    };
}
