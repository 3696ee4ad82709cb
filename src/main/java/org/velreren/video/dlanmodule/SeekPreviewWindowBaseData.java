/*
 * Base Parcelable message for the seek preview window. It carries only an action id, one of the
 * SEEK_WINDOW_ACTION codes, and subclasses append their own fields after it. writeToParcel and the
 * Parcel constructor must keep the same order, because each subclass calls super first on both
 * sides and then continues from where the base stopped.
 */
package org.velreren.video.dlanmodule;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 投屏进度条的数据基类
 */
public class SeekPreviewWindowBaseData implements Parcelable {

    // 任务id
    // 初始化显示window
    public static final int SEEK_WINDOW_ACTION_INIT_WINDOW          = 0x01;
    // 重置数据
    public static final int SEEK_WINDOW_ACTION_RESET_DATA           = 0x02;
    // 下载视频缩略图的数据
    public static final int SEEK_WINDOW_ACTION_DOWNLOAD_DATA        = 0x03;
    // 设置视频的总时长
    public static final int SEEK_WINDOW_ACTION_SET_DURATION         = 0x04;
    // 更新当前视频进度
    public static final int SEEK_WINDOW_ACTION_UPDATE_POSITION      = 0x05;
    // 暂停移动
    public static final int SEEK_WINDOW_ACTION_STOP_MOVE            = 0x06;
    // 显示画布在指定的坐标
    public static final int SEEK_WINDOW_ACTION_SHOW_AT_LOCATION     = 0x07;
    // 摧毁
    public static final int SEEK_WINDOW_ACTION_DISMISS              = 0x08;
    // 是否在显示中
    public static final int SEEK_WINDOW_ACTION_IS_SHOWING           = 0x09;
    // 释放 Parcelable 中 目标对象引用
    public static final int SEEK_WINDOW_ACTION_RELEASE_OBJECT       = 0x0A;
    // 已经初始化完成
    public static final int SEEK_WINDOW_ACTION_IS_INITIALIZED        = 0x0B;
    public static final String SEEK_WINDOW_ACTION_PARAMETER_KEY      = "Parameters";

    /**
     * Not range-checked: any int given to the constructor is kept and parcelled as is.
     */
    protected int mActionId;

    public SeekPreviewWindowBaseData(int actionId) {
        mActionId = actionId;
    }

    public int getActionId() {
        return mActionId;
    }

    /**
     * Reads back only the action id into a base instance; the shown subclasses each define their
     * own CREATOR to restore their extra fields.
     */
    public static final Parcelable.Creator<SeekPreviewWindowBaseData> CREATOR = new Parcelable.Creator<SeekPreviewWindowBaseData>() {
        public SeekPreviewWindowBaseData createFromParcel(Parcel input) {
            return new SeekPreviewWindowBaseData(input);
        }

        public SeekPreviewWindowBaseData[] newArray(int size) {
            return new SeekPreviewWindowBaseData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mActionId);
    }

    protected SeekPreviewWindowBaseData(Parcel in) {
        mActionId = in.readInt();
    }
}
