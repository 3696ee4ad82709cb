/*
 * Carries a collection action code with a list of QidanInfor, a single QidanInfor, a subscription
 * key and type, and a Context, and recycles instances through a shared pool of up to five. Callers
 * take a bean from obtain and hand it back with release, which clears the payload fields so the
 * next obtain starts empty. mContext is never written to a Parcel, so it is null on the receiving
 * side.
 */
package org.velreren.video.module.collection.exbean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pools;

import java.util.List;

import org.velreren.video.module.icommunication.ModuleBean;

public class CollectionExBean extends ModuleBean implements Parcelable {

    public          List<QidanInfor>      qidanInforList;
    public          QidanInfor            mQidanInfor;
    public          Context               mContext;
    public          String                subKey;
    public          int                   subType;
    /**
     * Synchronized, so obtain and release may run on different threads; when five beans are
     * already pooled, release drops the extra one.
     */
    private static final Pools.SynchronizedPool<CollectionExBean> sPool = new Pools.SynchronizedPool<>(5);

    public static final Creator<CollectionExBean> CREATOR = new Creator<CollectionExBean>() {
        @Override
        public CollectionExBean createFromParcel(Parcel source) {
            return new CollectionExBean(source);
        }

        @Override
        public CollectionExBean[] newArray(int size) {
            return new CollectionExBean[size];
        }
    };

    public static CollectionExBean obtain() {
        return obtain(0);
    }

    public static CollectionExBean obtain(int action) {
        CollectionExBean exBean = sPool.acquire();
        if (exBean != null) {
            // A pooled bean gets the same action rule as the constructor: 0 becomes 0x2800000,
            // while a value that already has any of the top ten bits set is kept as is.
            if (checkHasModule(action)) {
                exBean.mAction = action;
            } else {
                exBean.mAction = 0x2800000 | action;
            }
        } else {
            exBean = new CollectionExBean(action);
        }

        return exBean;
    }

    public static CollectionExBean obtain(int action, Context context) {
        CollectionExBean exBean = obtain(action);
        exBean.mContext = context;
        return exBean;
    }

    /**
     * The bean must not be used after this call; releasing one that is already in the pool makes
     * the support Pools class throw IllegalStateException. mAction is left as is because obtain
     * always overwrites it.
     */
    public static void release(CollectionExBean exBean) {
        exBean.mContext = null;
        exBean.qidanInforList = null;
        exBean.mQidanInfor = null;
        exBean.subKey = null;
        exBean.subType = 0;
        sPool.release(exBean);
    }

    private CollectionExBean() {
    }

    /**
     * 构造函数
     * @param action
     */
    private CollectionExBean(int action) {
        if (checkHasModule(action)) {
            this.mAction = action;
        } else {
            this.mAction = 0x2800000 | action;
        }
    }

    /**
     * 构造函数
     *
     * @param action
     * @param context
     */
    private CollectionExBean(int action, Context context) {
        this(action);
        this.mContext = context;
    }


    private static boolean checkHasModule(int action) {
        return (0xFFC00000 & action) > 0;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Field order here must match the Parcel constructor: list, item, subType, then subKey.
        dest.writeTypedList(qidanInforList);
        dest.writeParcelable(mQidanInfor, flags);
        dest.writeInt(subType);
        dest.writeString(subKey);
    }

    protected CollectionExBean(Parcel in) {
        super(in);
        qidanInforList = in.createTypedArrayList(QidanInfor.CREATOR);
        mQidanInfor = in.readParcelable(QidanInfor.class.getClassLoader());
        subType = in.readInt();
        subKey = in.readString();
    }
}
