/*
 * A module message bean for the debug-center module. It carries an id, a biz_id, a string and a
 * flag, and writes them to a Parcel after the base ModuleBean fields. When a caller's action code
 * has no module flag, the bean adds one.
 */
package com.velreren.debugcenter.module.exbean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class DebugCenterExBean extends ModuleBean implements Parcelable {
    public static final Parcelable.Creator<DebugCenterExBean> CREATOR = new Parcelable.Creator<DebugCenterExBean>() {
        protected DebugCenterExBean createBean(Parcel in) {
            return new DebugCenterExBean(in);
        }

        protected DebugCenterExBean[] createArray(int size) {
            return new DebugCenterExBean[size];
        }

        @Override
        public DebugCenterExBean createFromParcel(Parcel source) {
            return createBean(source);
        }

        @Override
        public DebugCenterExBean[] newArray(int size) {
            return createArray(size);
        }
    };
    public Context context = null;
    public int id = -1;
    public int biz_id = -1;
    public String str = "";
    public boolean bl = false;

    /**
     * Reads fields in exactly the order writeToParcel writes them: base fields first, then biz_id,
     * id, str, and bl as one byte. Changing either side's order without the other misreads every
     * later field.
     */
    public DebugCenterExBean(Parcel in) {
        super(in);
        biz_id = in.readInt();
        id = in.readInt();
        str = in.readString();
        bl = in.readByte() != 0;
    }

    /*
    * 未带模块标志时自动加上模块标志
    * */
    public DebugCenterExBean(int action){
        if (hasModuleFlag(action)) {
            mAction = action;
        } else {
            // Example: action 5 has no bit inside the mask, so mAction becomes 0x6000000 | 5 =
            // 0x6000005.
            mAction = 0x6000000 | action;
        }
    }

    private static boolean hasModuleFlag(int action){
        int flag_mask=0xFFC00000;
        // Any set bit from 22 upward counts as a flag. 0x6000000 sets bits 25 and 26, so an action
        // that was already combined passes this test and is kept as it is.
        return (action & flag_mask)>0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(biz_id);
        dest.writeInt(id);
        dest.writeString(str);
        dest.writeByte(bl ? (byte) 1 : (byte) 0);
    }
}
