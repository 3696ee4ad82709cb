/*
 * Control message for the seek preview window: an action id plus three int parameters that this
 * class neither checks nor interprets. It parcels as four ints in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package org.velreren.video.dlanmodule;

import android.os.Parcel;
import android.os.Parcelable;

public class SeekPreviewWindowControlData extends SeekPreviewWindowBaseData implements Parcelable {

    // 对应的数据集合
    protected int mParameterOne;
    protected int mParameterTwo;
    protected int mParameterThree;

    /**
     * @param actionId  控制行为类型
     * @param parameterOne  参数一
     * @param parameterTwo  参数二
     * @param parameterThree 参数三
     */
    public SeekPreviewWindowControlData(final int actionId,
                                        final int parameterOne,
                                        final int parameterTwo,
                                        final int parameterThree) {
        super(actionId);
        mParameterOne = parameterOne;
        mParameterTwo = parameterTwo;
        mParameterThree = parameterThree;
    }

    public int getParameterOne() {
        return mParameterOne;
    }

    public int getParameterTwo() {
        return mParameterTwo;
    }

    public int getParameterThree() {
        return mParameterThree;
    }

    public static final Parcelable.Creator<SeekPreviewWindowControlData> CREATOR = new Parcelable.Creator<SeekPreviewWindowControlData>() {
        public SeekPreviewWindowControlData createFromParcel(Parcel input) {
            return new SeekPreviewWindowControlData(input);
        }

        public SeekPreviewWindowControlData[] newArray(int size) {
            return new SeekPreviewWindowControlData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Example: new SeekPreviewWindowControlData(SEEK_WINDOW_ACTION_UPDATE_POSITION, 10, 20,
        // 30) writes 5, 10, 20, 30. Swapping any write or read here shifts every later value.
        out.writeInt(mParameterOne);
        out.writeInt(mParameterTwo);
        out.writeInt(mParameterThree);
    }

    protected SeekPreviewWindowControlData(Parcel in) {
        super(in);
        // These reads must follow super(in), which takes the action id off the parcel first.
        mParameterOne = in.readInt();
        mParameterTwo = in.readInt();
        mParameterThree = in.readInt();
    }

}
