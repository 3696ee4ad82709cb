/*
 * Base parcelable message event whose only state is an action string; the self-referencing type
 * parameter T lets setAction return the subclass type so calls chain.
 */
package org.velreren.video.module.message.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p> Description:
 * 接入新的消息的BaseDragonModuleInfo，必须继承本类
 * 要求：
 * 1： 重写reset()方法，将本类所有指向引用型的变量置空，基本数据类型的变量置0
 */
public class BaseEventBusMessageEvent<T extends BaseEventBusMessageEvent> implements Parcelable {

    public String getAction() {
        return mMessageInfoAction;
    }

    public T setAction(String messageInfoAction) {
        mMessageInfoAction = messageInfoAction;
        // Unchecked cast that returns this as whatever T the subclass declared.
        return (T) this;
    }

    protected String mMessageInfoAction;

    public BaseEventBusMessageEvent() {
    }

    public BaseEventBusMessageEvent(Parcel in) {
        // Reads the single string that writeToParcel writes, so both must change together.
        mMessageInfoAction = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMessageInfoAction);
    }


    public void reset() {
        mMessageInfoAction = null;
    }


    /**
     * Rebuilds a base-class event holding only the action.
     */
    public static final Creator<BaseEventBusMessageEvent> CREATOR = new Creator<BaseEventBusMessageEvent>() {
        @Override
        public BaseEventBusMessageEvent createFromParcel(Parcel in) {
            return new BaseEventBusMessageEvent(in);
        }

        @Override
        public BaseEventBusMessageEvent[] newArray(int size) {
            return new BaseEventBusMessageEvent[size];
        }
    };

}
