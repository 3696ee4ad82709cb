/*
 * Carries one request or reply for the download module: an action code plus whichever lists,
 * single objects, scalar values, cache map or binder that action needs. The int constructor tags
 * actions that have none of the high bits set, then stores the result in the inherited mAction.
 * Parcelable support lets the bean cross a Binder boundary. mContext and mObj are not written to
 * the parcel, so they arrive null on the receiving side.
 */
package org.velreren.video.module.download.exbean;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

import org.velreren.video.module.icommunication.ModuleBean;

public class DownloadExBean extends ModuleBean implements Parcelable {

    public List<DownloadObject> mVideoList;
    public List<DownloadAPK> mAPKList;
    public List<_SD> mBList;
    public List<_SSD> mSSDList;
    public List<FeedbackObject> mFeedbackList;
    public List<String> mDownloadKeyList;
    public DownloadObject mVideoObj;
    public DownloadAPK mAPKObj;
    public AutoEntity mAutoEnitity;
    public List<AutoEntity> mAutoEnitityList;
    public String sValue1;
    public String sValue2;
    public int iValue;
    public int iVlue2;
    public long lValue;
    public Map<String, Object> mVideoCache;
    public ParamBean mParamBean;
    public Context mContext;
    public Object mObj;
    public int res_type;
    public IBinder mBinder;

    /**
     * For example, action 5 has no bits above bit 21 and becomes 5 | 0x400000 = 0x400005, while
     * 0x400005 is stored unchanged.
     */
    public DownloadExBean(int action) {
        // 检测是否有模块值
        if (checkHasModule(action)) {
            this.mAction = action;
        } else {
            this.mAction = action | 0x400000;
        }
    }

    public DownloadExBean() {
    }

    /**
     * 判断是否包含模块
     */
    private boolean checkHasModule(int action) {

        // Masking with ~0x3fffff keeps bits 22 and above. The result is positive only when one of
        // bits 22 to 30 is set. A negative action has bit 31 set, so it counts as having no module
        // and gets tagged.
        if ((~0x3fffff & action) > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the Parcel constructor field for field. Adding a field means
        // changing both places in the same position.
        dest.writeInt(mAction);
        dest.writeInt(res_type);
        dest.writeList(mVideoList);
        dest.writeList(mAPKList);
        dest.writeList(mBList);
        dest.writeList(mSSDList);
        dest.writeList(mFeedbackList);
        dest.writeList(mDownloadKeyList);
        dest.writeParcelable(mVideoObj, flags);
        dest.writeParcelable(mAPKObj, flags);
        dest.writeString(sValue1);
        dest.writeString(sValue2);
        dest.writeInt(iValue);
        dest.writeInt(iVlue2);
        dest.writeMap(mVideoCache);
        dest.writeParcelable(mParamBean, flags);
        dest.writeLong(lValue);
        dest.writeParcelable(mAutoEnitity, flags);
        dest.writeList(mAutoEnitityList);
        // The binder is written as a live reference, so the receiver's readStrongBinder talks to
        // the same object.
        dest.writeStrongBinder(mBinder);
    }

    public static final Creator<DownloadExBean> CREATOR = new Creator<DownloadExBean>() {
        @Override
        public DownloadExBean createFromParcel(Parcel source) {
            return new DownloadExBean(source);
        }

        @Override
        public DownloadExBean[] newArray(int size) {
            return new DownloadExBean[size];
        }

    };

    protected DownloadExBean(Parcel in) {
        mAction = in.readInt();
        res_type = in.readInt();
        // A list written as null reads back as null, so any of these list fields can be null on
        // the receiving side.
        mVideoList = in.readArrayList(DownloadObject.class.getClassLoader());
        mAPKList = in.readArrayList(DownloadAPK.class.getClassLoader());
        mBList = in.readArrayList(_SD.class.getClassLoader());
        mSSDList = in.readArrayList(_SSD.class.getClassLoader());
        mFeedbackList = in.readArrayList(FeedbackObject.class.getClassLoader());
        mDownloadKeyList = in.readArrayList(String.class.getClassLoader());
        mVideoObj = in.readParcelable(DownloadObject.class.getClassLoader());
        mAPKObj = in.readParcelable(DownloadAPK.class.getClassLoader());
        sValue1 = in.readString();
        sValue2 = in.readString();
        iValue = in.readInt();
        iVlue2 = in.readInt();
        // The cache always comes back as a HashMap, whatever Map type was written.
        mVideoCache = in.readHashMap(DownloadObject.class.getClassLoader());
        mParamBean = in.readParcelable(ParamBean.class.getClassLoader());
        lValue = in.readLong();
        mAutoEnitity = (AutoEntity) in.readParcelable(AutoEntity.class.getClassLoader());
        mAutoEnitityList = in.readArrayList(AutoEntity.class.getClassLoader());
        this.mBinder = in.readStrongBinder();
    }

}
