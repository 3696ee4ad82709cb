/*
 * Carries the data of a promoted app or game and moves it between Android components as a
 * Parcelable. writeToParcel writes every field in a fixed sequence, and the Parcel constructor
 * reads them back in exactly that sequence. Adding, removing or reordering a field must therefore
 * change both methods in step, or later values land in the wrong fields. CREATOR is the hook
 * Android uses to rebuild instances.
 */
package org.velreren.android.corejar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Game implements Parcelable {
    /**
     * Required by the Parcelable contract; newArray only allocates an empty array of the given
     * size.
     */
    public static final Creator<Game> CREATOR = new Creator<Game>() {
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
    public String appDownloadUrl;
    public String appGiftId;
    public String appImgaeUrl;
    public String appName;
    public String appPackageName;
    public long appPackageSize;
    public String appPath;
    public String appType;
    public int appVersionCode;
    public String appVersionName;
    public int exitShowInstall;
    public String h5Url;
    public String md5;
    public String qipu_id;
    public String recomType;
    public String taskid;
    public String tunnelData;
    /**
     * These defaults apply only to objects built with the no-argument constructor, because the
     * Parcel constructor overwrites every field.
     */
    public int silentDownload = 0;
    public int downloadMgrSource = 0;
    public int adInternal = 0;
    public String onShelf = "";
    public int downWay = 2;
    public String rpage = "";
    public String rseat = "";
    public String serverId = "";
    public String block = "";

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qipu_id);
        dest.writeString(this.appGiftId);
        dest.writeString(this.appName);
        dest.writeString(this.appDownloadUrl);
        dest.writeString(this.appImgaeUrl);
        dest.writeString(this.appPackageName);
        // appPackageSize is a long, so it is written with writeLong and must be read back with
        // readLong at the same position.
        dest.writeLong(this.appPackageSize);
        dest.writeString(this.appVersionName);
        dest.writeInt(this.appVersionCode);
        dest.writeString(this.appType);
        dest.writeString(this.md5);
        dest.writeString(this.appPath);
        dest.writeString(this.recomType);
        dest.writeString(this.tunnelData);
        dest.writeString(this.taskid);
        dest.writeInt(this.exitShowInstall);
        dest.writeString(this.h5Url);
        dest.writeInt(this.silentDownload);
        dest.writeInt(this.downloadMgrSource);
        dest.writeInt(this.adInternal);
        dest.writeString(this.onShelf);
        dest.writeInt(this.downWay);
        dest.writeString(this.rpage);
        dest.writeString(this.rseat);
        dest.writeString(this.serverId);
        dest.writeString(this.block);
    }

    /**
     * Reads in the same sequence that writeToParcel writes; strings that were written as null come
     * back as null.
     */
    public Game(Parcel in) {
        this.qipu_id = in.readString();
        this.appGiftId = in.readString();
        this.appName = in.readString();
        this.appDownloadUrl = in.readString();
        this.appImgaeUrl = in.readString();
        this.appPackageName = in.readString();
        this.appPackageSize = in.readLong();
        this.appVersionName = in.readString();
        this.appVersionCode = in.readInt();
        this.appType = in.readString();
        this.md5 = in.readString();
        this.appPath = in.readString();
        this.recomType = in.readString();
        this.tunnelData = in.readString();
        this.taskid = in.readString();
        this.exitShowInstall = in.readInt();
        this.h5Url = in.readString();
        this.silentDownload = in.readInt();
        this.downloadMgrSource = in.readInt();
        this.adInternal = in.readInt();
        this.onShelf = in.readString();
        this.downWay = in.readInt();
        this.rpage = in.readString();
        this.rseat = in.readString();
        this.serverId = in.readString();
        this.block = in.readString();
    }

    /**
     * Leaves every field at its declared default, for example downWay 2 and empty strings for
     * onShelf, rpage, rseat, serverId and block.
     */
    public Game() {
    }
}
