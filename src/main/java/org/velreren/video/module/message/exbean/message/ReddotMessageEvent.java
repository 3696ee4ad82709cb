/*
 * Event that says whether a red dot should show and how many unread messages there are, parcelable
 * for transfer. The unread count starts at -1 and reset puts it back to -1, a value distinct from
 * a real count of 0. The flag and the count follow the base fields in the parcel, in the same
 * order on both sides.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

public class ReddotMessageEvent extends BaseEventBusMessageEvent<ReddotMessageEvent> implements Parcelable {

    protected boolean isShowRedDot;
    protected int unReadMsgNum = -1;

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public ReddotMessageEvent setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
        return this;
    }

    public ReddotMessageEvent setUnReadMsgNum(int unReadMsgNum) {
        this.unReadMsgNum = unReadMsgNum;
        return this;
    }

    public int getUnReadMsgNum() {
        return unReadMsgNum;
    }

    @Override
    public void reset() {
        isShowRedDot = false;
        this.unReadMsgNum = -1;
    }

    public ReddotMessageEvent() {
    }

    public ReddotMessageEvent(Parcel in) {
        super(in);
        // The flag travels as one byte: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        this.isShowRedDot = in.readByte() != 0;
        // Read after the flag byte, mirroring the write order, so a -1 written for an unset count
        // arrives as -1.
        this.unReadMsgNum = in.readInt();
    }

    public static final Parcelable.Creator<ReddotMessageEvent> CREATOR = new Parcelable.Creator<ReddotMessageEvent>() {
        @Override
        public ReddotMessageEvent createFromParcel(Parcel source) {
            return new ReddotMessageEvent(source);
        }

        @Override
        public ReddotMessageEvent[] newArray(int size) {
            return new ReddotMessageEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.isShowRedDot ? (byte) 1 : (byte) 0);
        dest.writeInt(this.unReadMsgNum);
    }
}
