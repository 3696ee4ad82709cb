/*
 * Event that carries one JSON string through the event bus and across a Parcel; the string is
 * stored as given and not parsed here. The setter returns this for chaining, and reset sets the
 * string back to null. The parcel constructor reads the base fields before the string, in the
 * order writeToParcel writes them.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

public class VerticalVideoMessageEvent extends BaseEventBusMessageEvent<VerticalVideoMessageEvent> implements Parcelable {
    protected String jsonData;

    public String getJsonData() {
        return jsonData;
    }

    public VerticalVideoMessageEvent setJsonData(String jsonData) {
        this.jsonData = jsonData;
        return this;
    }

    @Override
    public void reset() {
        jsonData = null;
    }

    public VerticalVideoMessageEvent() {
    }

    public VerticalVideoMessageEvent(Parcel in) {
        super(in);
        // writeString and readString keep null, so a reset event arrives with jsonData still null.
        this.jsonData = in.readString();
    }

    public static final Parcelable.Creator<VerticalVideoMessageEvent> CREATOR = new Parcelable.Creator<VerticalVideoMessageEvent>() {
        @Override
        public VerticalVideoMessageEvent createFromParcel(Parcel source) {
            return new VerticalVideoMessageEvent(source);
        }

        @Override
        public VerticalVideoMessageEvent[] newArray(int size) {
            return new VerticalVideoMessageEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.jsonData);
    }
}
