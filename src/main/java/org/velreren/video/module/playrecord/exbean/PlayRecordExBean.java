/*
 * Message bean for the play-record module. It carries one RC, a list of RCs, a key, a sync-delete
 * flag, a type and a Bundle of extra params. Beans come from a synchronized pool through obtain
 * and go back through release. obtain ORs 0x2000000 into the action unless the action already has
 * a bit above the low 22 set. Beans can also be written to and rebuilt from a Parcel, after the
 * ModuleBean base fields.
 */
package org.velreren.video.module.playrecord.exbean;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pools;

import java.util.List;

import org.velreren.video.module.icommunication.ModuleBean;

public class PlayRecordExBean extends ModuleBean implements Parcelable {
    public Bundle params;

    /**
     * Holds at most five idle beans. acquire returns null when the pool is empty, and a bean
     * released into a full pool is not kept.
     */
    private static final Pools.SynchronizedPool<PlayRecordExBean> sPool = new Pools.SynchronizedPool<PlayRecordExBean>(5);

    public static PlayRecordExBean obtain() {
        return obtain(0);
    }

    /**
     * Reuses a pooled bean when one is free, otherwise constructs one; both paths apply the same
     * action rule. Example: 0x5 has no bits above the low 22, so it becomes 0x2000005, while
     * 0x1000003 already has one and is kept as is.
     */
    public static PlayRecordExBean obtain(int action) {
        PlayRecordExBean result = sPool.acquire();
        if (result != null) {
            if (checkHasModule(action)) {
                result.mAction = action;
            } else {
                result.mAction = 0x2000000 | action;
            }
        } else {
            result = new PlayRecordExBean(action);
        }
        return result;
    }

    public static PlayRecordExBean obtain(int action, Context context) {
        PlayRecordExBean result = obtain(action);
        result.mContext = context;
        return result;
    }

    // An action already carries a module id when any bit above the low 22 bits is set
    private static boolean checkHasModule(int action) {
        int cpMode = ~0x3fffff & action;
        if (cpMode > 0) {
            return true;
        }
        return false;
    }

    /**
     * Clears the payload fields because obtain hands a pooled bean back without resetting them;
     * mAction is left alone since obtain overwrites it. Do not use the bean after this call.
     */
    public static void release(PlayRecordExBean playRecordExBean) {
        playRecordExBean.mContext = null;
        playRecordExBean.mRc = null;
        playRecordExBean.key = null;
        playRecordExBean.mRCList = null;
        playRecordExBean.syncDelete = false;
        playRecordExBean.type = -1;
        playRecordExBean.params = null;

        sPool.release(playRecordExBean);
    }

    public static final Creator<PlayRecordExBean> CREATOR = new Creator<PlayRecordExBean>() {
        @Override
        public PlayRecordExBean createFromParcel(Parcel source) {
            return new PlayRecordExBean(source);
        }

        @Override
        public PlayRecordExBean[] newArray(int size) {
            return new PlayRecordExBean[size];
        }
    };

    public RC mRc;
    public String key;
    public List<RC> mRCList;
    public boolean syncDelete;
    public int type;

    public Context mContext;

    private PlayRecordExBean() {
    }

    private PlayRecordExBean(int action) {
        if (checkHasModule(action)) {
            this.mAction = action;
        } else {
            this.mAction = 0x2000000 | action;
        }
    }

    private PlayRecordExBean(int action, Context context) {
        this(action);
        this.mContext = context;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class fields go first. The Parcel constructor reads in exactly this order, so a
        // field added here must be read at the same position there. mContext is never written.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mRc, flags);
        dest.writeString(this.key);
        dest.writeTypedList(mRCList);
        dest.writeByte(this.syncDelete ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeBundle(this.params);
    }

    protected PlayRecordExBean(Parcel in) {
        super(in);
        this.mRc = in.readParcelable(RC.class.getClassLoader());
        this.key = in.readString();
        mRCList = in.createTypedArrayList(RC.CREATOR);
        this.syncDelete = in.readByte() != 0;
        this.type = in.readInt();
        // Uses this class's loader so Parcelable values inside the Bundle can be rebuilt.
        this.params = in.readBundle(getClass().getClassLoader());
    }

}
