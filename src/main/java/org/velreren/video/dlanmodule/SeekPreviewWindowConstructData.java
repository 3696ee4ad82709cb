/*
 * Message for creating the seek preview window; it adds a preview image and a download object to
 * the action id. Parcelling writes the id, then the image as a Serializable, then the download
 * object as a Parcelable, and the Parcel constructor reads them back in that same order.
 */
package org.velreren.video.dlanmodule;

import android.os.Parcel;
import android.os.Parcelable;

import org.teldetix.video.mode.PreviewImage;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * 进度条创建的时候需要传递的数据类
 */
public class SeekPreviewWindowConstructData extends SeekPreviewWindowBaseData  implements Parcelable {

    protected PreviewImage mPreviewImage;
    protected DownloadObject mDownloadObject;

    /**
     * @param actionId 控制行为类型
     * @param previewImage 预览图
     * @param downloadObject 下载对象
     */
    public SeekPreviewWindowConstructData(final int actionId,
                                 final PreviewImage previewImage,
                                 final DownloadObject downloadObject) {
        super(actionId);
        this.mPreviewImage = previewImage;
        this.mDownloadObject = downloadObject;
    }

    public PreviewImage getPreviewImage() {
        return mPreviewImage;
    }

    public DownloadObject getDownloadObject() {
        return mDownloadObject;
    }

    public static final Parcelable.Creator<SeekPreviewWindowConstructData> CREATOR = new Parcelable.Creator<SeekPreviewWindowConstructData>() {
        public SeekPreviewWindowConstructData createFromParcel(Parcel input) {
            return new SeekPreviewWindowConstructData(input);
        }

        public SeekPreviewWindowConstructData[] newArray(int size) {
            return new SeekPreviewWindowConstructData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // PreviewImage must be Serializable for this call. A null image or download object is
        // written as null and read back as null.
        out.writeSerializable(mPreviewImage);
        out.writeParcelable(mDownloadObject, flags);
    }

    protected SeekPreviewWindowConstructData(Parcel in) {
        super(in);
        mPreviewImage = (PreviewImage) in.readSerializable();
        // DownloadObject's class loader lets the parcel find that type's CREATOR when the
        // framework loader cannot.
        mDownloadObject = in.readParcelable(DownloadObject.class.getClassLoader());
    }

}
