/*
 * Parcelable data object that adds tvId and albumId strings to the fields of
 * PaopaoTranferDataBase, with setters that return this for chaining. Its class loader is the one
 * PaoPaoExBean uses to read back its obj1 field. Parent fields are written and read first, then
 * tvId, then albumId, and both sides must keep that order.
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Parcel;
import android.os.Parcelable;

public class PaopaoJumpPageDataBase extends PaopaoTranferDataBase implements Parcelable {
    private String tvId;
    private String albumId;

    public String getTvId() {
        return tvId;
    }

    public PaopaoJumpPageDataBase setTvId(String tvId) {
        this.tvId = tvId;
        return this;
    }

    public String getAlbumId() {
        return albumId;
    }

    public PaopaoJumpPageDataBase setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(tvId);
        dest.writeString(albumId);
    }

    public PaopaoJumpPageDataBase() {
    }

    protected PaopaoJumpPageDataBase(Parcel in) {
        super(in);
        // super(in) has already consumed the parent's fields, so the next two strings are tvId and
        // then albumId; either may be null.
        tvId = in.readString();
        albumId = in.readString();
    }

    public static final Parcelable.Creator<PaopaoJumpPageDataBase> CREATOR = new Parcelable.Creator<PaopaoJumpPageDataBase>() {
        @Override
        public PaopaoJumpPageDataBase createFromParcel(Parcel source) {
            return new PaopaoJumpPageDataBase(source);
        }

        @Override
        public PaopaoJumpPageDataBase[] newArray(int size) {
            return new PaopaoJumpPageDataBase[size];
        }
    };
}
