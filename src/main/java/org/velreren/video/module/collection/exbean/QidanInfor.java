/*
 * Holds one collected or subscribed item as a flat set of public fields with defaults, and moves
 * it between processes through Parcelable. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, including a nested Reminder and three private flags stored as
 * bytes. getID, the BaseData method, joins subType and subkey, and the two sync helper types build
 * their IDs the same way. The other nested classes are plain holders for single items, lists, or a
 * reply of operator, code, data and a list.
 */
package org.velreren.video.module.collection.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.velreren.basecore.dbcache.BaseData;

public class QidanInfor implements Parcelable, BaseData {

    /**
     * String defaults are empty rather than null, but the Parcel constructor overwrites each one
     * with whatever was written, so a sender that set a field to null delivers null.
     */
    public String albumId = "";
    public String tvId = "";
    public String feedId = "";
    public int channelId = -1;    //上次观看的分类id
    public long videoPlayTime = -1;
    public int videoOrder = -1;  //专辑的集数
    public String img = "";     //para_img
    public String albumName = "";  //专辑的名称
    public String videoName = "";  //子目录的名称
    public String shortTitle;  //短标题
    public int status = -1; //播放状态
    public int _pc = -1;  //播放进度
    public int t_pc = -1; //总进度
    public int mpd ; //片源是否支持dash
    public int ugc; // ugc
    public String img220_124;
    public String videoImageUrl;
    public long addtime;
    public long updateTime;
    public String videoDuration;
    public String uploader;
    public String vv;  // 播放量
    public String remind;
    public String tvFocus;
    public int isSeries;
    public int syncAdd;
    public int syncDelete;
    /**
     * Stays null unless set; writeParcelable and readParcelable carry a null through as null.
     */
    public Reminder reminder = null;

    public int updatedEpisodeCount = 0;
    public int subType = -1;
    public String subkey = "";
    public int hasVipPromotion = 0;
    public String itemIdStr = "";
    public int allSet = 0;     // 已结束

    /**
     * The three private flags are reachable only through their accessors yet still travel in the
     * Parcel as single bytes.
     */
    private boolean isDelete = false;

    public String payMarkUrl = "";
    public int qxStatus = 0;

    public String ext = "";
    public int type = 0; //频道
    public int end = 0; // 0 表示完结， 1表示连载
    public int current = 0; // 最新集
    public int panorama; // 是否有vr
    public boolean hasReminder = false;

    public int blockType;   // 0无标识，1-我的喜欢
    private boolean isBlockBegin = false;
    private boolean isBlockEnd = false;

    public String subjectId = "";    //合辑id
    public int playcontrol;
    public int isDolby;
    public int is3D;
    public int businessType; //关注类型 0:专辑，1:合辑，2、场次(票务)。
    public int playMode = 0;//0-普通 1-画中画
    public int contentType = 0; //playMode=1时 区分详情页跳转的 是头条还是客户端 0 客户端 1 头条
    public int episodeType = 0; //播放顺序 完整 0，倒序 1，正序 2

    /**
     * Keeps every field at its declared default; the Parcel constructor instead overwrites each
     * one.
     */
    public QidanInfor() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * one swapped or missing read shifts every later value into the wrong field.
     */
    protected QidanInfor(Parcel in) {
        albumId = in.readString();
        tvId = in.readString();
        channelId = in.readInt();
        videoPlayTime = in.readLong();
        videoOrder = in.readInt();
        img = in.readString();
        albumName = in.readString();
        videoName = in.readString();
        status = in.readInt();
        _pc = in.readInt();
        t_pc = in.readInt();
        img220_124 = in.readString();
        videoImageUrl = in.readString();
        addtime = in.readLong();
        videoDuration = in.readString();
        vv = in.readString();
        uploader = in.readString();
        remind = in.readString();
        ugc = in.readInt();
        tvFocus = in.readString();
        isSeries = in.readInt();
        // Uses Reminder's class loader so the nested type can be rebuilt.
        reminder = in.readParcelable(Reminder.class.getClassLoader());
        subType = in.readInt();
        subkey = in.readString();
        hasVipPromotion = in.readInt();
        itemIdStr = in.readString();
        allSet = in.readInt();
        // Booleans travel as one byte each, and any nonzero byte reads back as true.
        hasReminder = in.readByte() != 0;
        updatedEpisodeCount = in.readInt();
        mpd = in.readInt();
        current = in.readInt();
        panorama = in.readInt();
        type = in.readInt();
        end = in.readInt();
        qxStatus = in.readInt();
        updateTime = in.readLong();
        syncAdd = in.readInt();
        syncDelete = in.readInt();
        feedId = in.readString();
        shortTitle = in.readString();
        payMarkUrl = in.readString();
        ext = in.readString();
        blockType = in.readInt();
        isDelete = in.readByte() != 0;
        isBlockBegin = in.readByte() != 0;
        isBlockEnd = in.readByte() != 0;
        subjectId = in.readString();
        playcontrol = in.readInt();
        isDolby = in.readInt();
        is3D = in.readInt();
        businessType = in.readInt();
        playMode = in.readInt();
        contentType = in.readInt();
        episodeType = in.readInt();
    }

    /**
     * Lets Parcel rebuild instances, as CollectionExBean does for its list through
     * createTypedArrayList and for its single item through readParcelable.
     */
    public static final Creator<QidanInfor> CREATOR = new Creator<QidanInfor>() {
        @Override
        public QidanInfor createFromParcel(Parcel in) {
            return new QidanInfor(in);
        }

        @Override
        public QidanInfor[] newArray(int size) {
            return new QidanInfor[size];
        }
    };

    /**
     * Joins subType and subkey with an underscore, e.g. subType 7 and subkey "abc" give "7_abc";
     * both sync holder classes below use the same format, so matching records share an ID.
     */
    @Override
    public String getID() {
        return subType + "_" + subkey;
    }

    /**
     * Returns 0 because neither this record nor its Reminder writes file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be appended here and read at the matching position in the Parcel
        // constructor.
        dest.writeString(albumId);
        dest.writeString(tvId);
        dest.writeInt(channelId);
        dest.writeLong(videoPlayTime);
        dest.writeInt(videoOrder);
        dest.writeString(img);
        dest.writeString(albumName);
        dest.writeString(videoName);
        dest.writeInt(status);
        dest.writeInt(_pc);
        dest.writeInt(t_pc);
        dest.writeString(img220_124);
        dest.writeString(videoImageUrl);
        dest.writeLong(addtime);
        dest.writeString(videoDuration);
        dest.writeString(vv);
        dest.writeString(uploader);
        dest.writeString(remind);
        dest.writeInt(ugc);
        dest.writeString(tvFocus);
        dest.writeInt(isSeries);
        // Passing flags on lets the nested Reminder write itself with the same options.
        dest.writeParcelable(reminder, flags);
        dest.writeInt(subType);
        dest.writeString(subkey);
        dest.writeInt(hasVipPromotion);
        dest.writeString(itemIdStr);
        dest.writeInt(allSet);
        dest.writeByte((byte) (hasReminder ? 1 : 0));
        dest.writeInt(updatedEpisodeCount);
        dest.writeInt(mpd);
        dest.writeInt(current);
        dest.writeInt(panorama);
        dest.writeInt(type);
        dest.writeInt(end);
        dest.writeInt(qxStatus);
        dest.writeLong(updateTime);
        dest.writeInt(syncAdd);
        dest.writeInt(syncDelete);
        dest.writeString(feedId);
        dest.writeString(shortTitle);
        dest.writeString(payMarkUrl);
        dest.writeString(ext);
        dest.writeInt(blockType);
        dest.writeByte((byte) (isDelete ? 1 : 0));
        dest.writeByte((byte) (isBlockBegin ? 1 : 0));
        dest.writeByte((byte) (isBlockEnd ? 1 : 0));
        dest.writeString(subjectId);
        dest.writeInt(playcontrol);
        dest.writeInt(isDolby);
        dest.writeInt(is3D);
        dest.writeInt(businessType);
        dest.writeInt(playMode);
        dest.writeInt(contentType);
        dest.writeInt(episodeType);
    }

    /**
     * Block type and the begin and end markers are plain setters with no cross-checks, so a record
     * can be marked both begin and end.
     */
    public void setBlockType(int type) {
        this.blockType = type;
    }

    public void setBlockBegin(boolean begin) {
        this.isBlockBegin = begin;
    }

    /**
     * These getters are the only way to read the private block flags outside the Parcel code.
     */
    public boolean isBlockBegin() {
        return this.isBlockBegin;
    }

    public void setBlockEnd(boolean end) {
        this.isBlockEnd = end;
    }

    public boolean isBlockEnd() {
        return this.isBlockEnd;
    }


    public boolean isDelete() {
        return isDelete;
    }

    /**
     * Only flips the flag; it removes nothing from any list or store.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
    }
    @Override
    public String toString() {
        // Prints only the identifying and episode fields, not the full record.
        return "QidanInfor{" +
                "subType='" + subType + '\'' +
                ", subkey='" + subkey + '\'' +
                ", businessType='" + businessType + '\'' +
                ", albumId='" + albumId + '\'' +
                ", tvId='" + tvId + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", albumName='" + albumName + '\'' +
                ", videoName='" + videoName + '\'' +
                ", shortTitle='" + shortTitle + '\'' +
                ", videoOrder='" + videoOrder + '\'' +
                ", current=" + current +
                ", allSet=" + allSet +
                ", playcontrol='" + playcontrol + '\'' +
                ", playMode='" + playMode + '\'' +
                ", contentType='" + contentType + '\'' +
                ", episodeType='" + episodeType + '\'' +
                '}';
    }

    /**
     * Two independent QidanInfor slots, both null until a caller fills them.
     */
    public static class QidanInforData {
        public QidanInfor mQidanInfor = null;

        public QidanInfor mQidanInforReminder = null;
    }

    /**
     * Two independent lists, null rather than empty by default, so readers must check before
     * iterating.
     */
    public static class ListData {

        public List<QidanInfor> mList = null;

        public List<QidanInfor> mListReminder = null;
    }

    /**
     * Groups an operator code, a string code and data with an item list; operator defaults to -1
     * and the strings to empty.
     */
    public static class BackData {

        public int operator = -1;
        public String code = "";
        public String data = "";
        public List<QidanInfor> list = null;
    }

    /**
     * A smaller parcelable record nested inside QidanInfor and written through its writeParcelable
     * call.
     */
    public static class Reminder implements Parcelable {
        public String albumId = "";
        public String tvId = "";
        public int cid = -1;       //cid
        public String videoName = "";  //子目录的名称
        public long videoPlayTime = -1;
        public int videoOrder = -1;  //专辑的集数
        public String albumPic = "";
        public String remind_words = "";
        public String tvFocus = "";
        public String tvName = "";
        public int mpd = 0; // 是否支持dash

        public Reminder() {

        }

        /**
         * Reads back in the same order writeToParcel uses, so both methods must change together.
         */
        protected Reminder(Parcel in) {
            albumId = in.readString();
            tvId = in.readString();
            cid = in.readInt();
            videoName = in.readString();
            videoPlayTime = in.readLong();
            videoOrder = in.readInt();
            albumPic = in.readString();
            remind_words = in.readString();
            tvFocus = in.readString();
            tvName = in.readString();
            mpd = in.readInt();
        }

        public static final Creator<Reminder> CREATOR = new Creator<Reminder>() {
            @Override
            public Reminder createFromParcel(Parcel in) {
                return new Reminder(in);
            }

            @Override
            public Reminder[] newArray(int size) {
                return new Reminder[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(albumId);
            dest.writeString(tvId);
            dest.writeInt(cid);
            dest.writeString(videoName);
            dest.writeLong(videoPlayTime);
            dest.writeInt(videoOrder);
            dest.writeString(albumPic);
            dest.writeString(remind_words);
            dest.writeString(tvFocus);
            dest.writeString(tvName);
            dest.writeInt(mpd);
        }
    }

    /**
     * Holds only the subType and subkey pair needed to build the same ID as QidanInfor.getID, and
     * is not parcelable.
     */
    public static class DeletedCollectionToSync implements BaseData {

        public int subType = -1;
        public String subkey = "";

        public String getID() {
            return subType + "_" + subkey;
        }

        @Override
        public String toString() {
            return "DeletedCollectionToSync{" +
                    "subType=" + subType +
                    ", subkey=" + subkey +
                    '}';
        }

    }

    /**
     * Adds addtime and channelId to the same ID pair, defaulting channelId to -1 like QidanInfor.
     */
    public static class AddedCollectionToSync implements BaseData {
        public int subType = -1;
        public String subkey = "";
        public long addtime;
        public int channelId = -1;

        public AddedCollectionToSync() {

        }

        public String getID() {
            return subType + "_" + subkey;
        }

        @Override
        public String toString() {
            return "AddedRCToSync{" +
                    "subType=" + subType +
                    ", subKey=" + subkey +
                    ", addtime=" + addtime +
                    ", channelId=" + channelId +
                    '}';
        }
    }
}
