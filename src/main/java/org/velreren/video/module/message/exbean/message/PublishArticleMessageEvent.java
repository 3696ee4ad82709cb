/*
 * Event carrying an int status and an optional extra Bundle, parcelable so it can be passed as a
 * Parcel. Setters return this for chaining, and reset returns the instance to status 0 with no
 * bundle, the same values a fresh no-arg instance has. Parcel reading and writing keep one order:
 * base fields, then status, then the bundle.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

public class PublishArticleMessageEvent extends BaseEventBusMessageEvent<PublishArticleMessageEvent> implements Parcelable {
    protected Bundle extraBundle;
    protected int status;

    public Bundle getExtraBundle() {
        return extraBundle;
    }

    public PublishArticleMessageEvent setExtraBundle(Bundle extraBundle) {
        this.extraBundle = extraBundle;
        return this;
    }

    public PublishArticleMessageEvent setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void reset() {
        status = 0;
        extraBundle = null;
    }

    public PublishArticleMessageEvent() {
    }

    public PublishArticleMessageEvent(Parcel in) {
        super(in);
        // Status is read before the bundle because writeToParcel writes it first; swapping the
        // order on only one side would read the bundle bytes as the int.
        this.status = in.readInt();
        this.extraBundle = in.readBundle(getClass().getClassLoader());
    }

    public static final Parcelable.Creator<PublishArticleMessageEvent> CREATOR = new Parcelable.Creator<PublishArticleMessageEvent>() {
        @Override
        public PublishArticleMessageEvent createFromParcel(Parcel source) {
            return new PublishArticleMessageEvent(source);
        }

        @Override
        public PublishArticleMessageEvent[] newArray(int size) {
            return new PublishArticleMessageEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.status);
        dest.writeBundle(this.extraBundle);
    }
}
