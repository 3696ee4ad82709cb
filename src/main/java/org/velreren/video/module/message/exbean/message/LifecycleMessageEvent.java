/*
 * Event object that carries a single Bundle through the event bus and can be flattened into a
 * Parcel. Setters return the same instance so calls chain, and reset clears the bundle. The parcel
 * constructor reads the base fields before the bundle, matching the order writeToParcel writes
 * them.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

public class LifecycleMessageEvent extends BaseEventBusMessageEvent<LifecycleMessageEvent> implements Parcelable {
    Bundle mMessageBundle;

    public Bundle getMessageBundle() {
        return mMessageBundle;
    }

    public LifecycleMessageEvent setMessageBundle(Bundle messageBundle) {
        mMessageBundle = messageBundle;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before readBundle;
        // changing either side alone would misread the stream.
        super.writeToParcel(dest, flags);
        dest.writeBundle(mMessageBundle);
    }

    @Override
    public void reset() {
        mMessageBundle = null;
    }

    public LifecycleMessageEvent() {
    }

    public LifecycleMessageEvent(Parcel in) {
        super(in);
        // A null bundle written by writeBundle comes back as null here.
        this.mMessageBundle = in.readBundle(getClass().getClassLoader());
    }

    public static final Parcelable.Creator<LifecycleMessageEvent> CREATOR = new Parcelable.Creator<LifecycleMessageEvent>() {
        @Override
        public LifecycleMessageEvent createFromParcel(Parcel source) {
            return new LifecycleMessageEvent(source);
        }

        @Override
        public LifecycleMessageEvent[] newArray(int size) {
            return new LifecycleMessageEvent[size];
        }
    };
}
