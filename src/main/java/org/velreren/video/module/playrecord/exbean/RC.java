/*
 * Play-record entry that holds a video's identifiers, titles, image links, progress, timing and
 * flags. getID gives its identity for the cache layer by picking albumId, tvId or sourceId
 * according to keyType. A record can be flattened to a Parcel and rebuilt from one, with
 * writeToParcel and the Parcel constructor sharing one field order. The copy constructor
 * duplicates a record field by field. Two nested classes hold smaller field sets: one with
 * terminal, tvId, progress, add time, ext and type, and one with only tvId, com and type.
 */
package org.velreren.video.module.playrecord.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.basecore.dbcache.BaseData;

public class RC implements Parcelable, BaseData {

    /**
     * Lets readParcelable and createTypedArrayList rebuild RC objects, as PlayRecordExBean does
     * for mRc and mRCList.
     */
    public static final Creator<RC> CREATOR = new Creator<RC>() {
        @Override
        public RC createFromParcel(Parcel source) {
            return new RC(source);
        }

        @Override
        public RC[] newArray(int size) {
            return new RC[size];
        }
    };

    /**
     * Values of keyType that getID uses to choose which identifier names the record; any other
     * value falls back to albumId.
     */
    public final static int KEY_TYPE_ALBUM_ID = 0;
    public final static int KEY_TYPE_TV_ID = 1;
    public final static int KEY_TYPE_SOURCE_ID = 2;


    /**
     * No constructor sets a default for this field, so a new record starts at 0,
     * KEY_TYPE_ALBUM_ID.
     */
    public int keyType;
    // 1:等同代表专辑，综艺等，tvid表示具体视频。 2：纪录片 3:音乐 4:直播 5:专题 6:电视剧 7:动漫
    public int videoType = -1;
    public String albumId;
    public String tvId;
    // type_v6请求需要填该字段
    public String sourceId;
    public String subjectId;
    public int channelId;
    public String nextTvid;
    public String albumName;
    public String videoName;
    public String sourceName;
    public String videoId;
    public String shortTitle;
    public String tvYear;
    public String videoOrder;
    // 视频总时间
    public long videoDuration;
    // 播放时长,记忆时间点
    public long videoPlayTime;
    // 设备标识
    public int terminalId;
    public String userId;
    public String nextVideoUrl;
    //是否防剧透 0:不防剧透，其余支持防剧透
    public int allSet;
    public int isSeries; //是否为系列片
    public int is3D;  //是否为3D视频
    public int isVR;
    //添加的时间点
    public long addtime;
    public int playcontrol;//独播会员
    public int businessType; // 0: 普通content类型 2：vR 3,知识付费
    //杜比音效标识 字段为cover diff的Seinfo里返回的 原样入库
    public int isDolby;

    //统一给订阅的图片
    public String _img;
    public String _sc;
    public String tvfcs;
    /**
     * These three and com get the same defaults here and in every constructor; the Parcel and copy
     * constructors then overwrite them.
     */
    public int _pc = -1;
    public int t_pc = -1;
    public int _pc_next = -1;
    public int com = 1;

    //防盗链
    public String pps_url;
    public String img220124;
    public String img180236;
    public String videoImageUrl;
    //0-新录， 1-直播预约， 2-视频缓存
    public String ctype;
    public String id;
    /**
     * Private, unlike the other fields, and reached through isToDelete and setToDelete; it is
     * still parceled and copied with the rest.
     */
    private boolean toDelete = false;
    //精选的id
    public String feedId;
    //同步添加标志
    public int syncAdd = -1;
    //付费标识图
    public String payMarkUrl;
    // 播放权限。0:豆列观看，1:会员观看，2:付费观看
    public int playMode;
    //内容类型 1+3（直播录播）
    public int contentType;
    //1:多剧集，0:单集， fc:outsrc GetVideoVipPlayInfo 返回用
    public int episodeType;

    /**
     * Gives every String field an empty value instead of null and sets the numeric defaults.
     * Fields not listed, such as videoPlayTime, keyType, channelId and terminalId, keep Java's
     * zero.
     */
    public RC() {
        id = "";
        tvId = "";
        tvYear = "";
        sourceName = "";
        videoOrder = "";
        videoId = "";
        videoName = "";
        albumId = "";
        userId = "";
        nextVideoUrl = "";
        nextTvid = "";
        _img = "";
        _sc = "";
        tvfcs = "";
        _pc = -1;
        t_pc = -1;
        _pc_next = -1;
        com = 1;
        pps_url = "";
        img220124 = "";
        img180236 = "";
        videoImageUrl = "";
        ctype = "";
        toDelete = false;
        videoType = -1;
        sourceId = "";
        feedId = "";
        syncAdd = -1;
        payMarkUrl = "";
        subjectId = "";
        albumName = "";
        shortTitle = "";
        playMode = 0;
        contentType = 0;
        episodeType = 0;
    }

    /**
     * Rebuilds a record written by writeToParcel. The default block mirrors the no-arg
     * constructor, but every field is then read again from the parcel. The result therefore holds
     * exactly the written values, including any nulls.
     */
    protected RC(Parcel in) {
        id = "";
        tvId = "";
        tvYear = "";
        sourceName = "";
        videoOrder = "";
        videoId = "";
        videoName = "";
        albumId = "";
        userId = "";
        nextVideoUrl = "";
        nextTvid = "";
        _img = "";
        _sc = "";
        tvfcs = "";
        _pc = -1;
        t_pc = -1;
        _pc_next = -1;
        com = 1;
        pps_url = "";
        img220124 = "";
        img180236 = "";
        videoImageUrl = "";
        ctype = "";
        toDelete = false;
        videoType = -1;
        sourceId = "";
        feedId = "";
        syncAdd = -1;
        payMarkUrl = "";
        subjectId = "";
        albumName = "";
        shortTitle = "";
        playMode = 0;
        contentType = 0;
        episodeType = 0;

        // Read order must match writeToParcel field for field. If one read is out of order or of
        // the wrong type, every later field gets the wrong bytes.
        id = in.readString();
        tvId = in.readString();
        tvYear = in.readString();
        sourceName = in.readString();
        videoOrder = in.readString();
        videoId = in.readString();
        videoName = in.readString();
        videoPlayTime = in.readLong();
        videoDuration = in.readLong();
        albumId = in.readString();
        albumName = in.readString();
        addtime = in.readLong();
        terminalId = in.readInt();
        channelId = in.readInt();
        userId = in.readString();
        nextVideoUrl = in.readString();
        allSet = in.readInt();
        nextTvid = in.readString();
        isSeries = in.readInt();
        is3D = in.readInt();
        isVR = in.readInt();
        _img = in.readString();
        _sc = in.readString();
        tvfcs = in.readString();
        _pc = in.readInt();
        t_pc = in.readInt();
        _pc_next = in.readInt();
        com = in.readInt();
        pps_url = in.readString();
        img220124 = in.readString();
        img180236 = in.readString();
        videoImageUrl = in.readString();
        keyType = in.readInt();
        ctype = in.readString();
        // The boolean travels as one byte, and any nonzero value means true.
        toDelete = in.readByte() == 0 ? false : true;
        videoType = in.readInt();
        sourceId = in.readString();
        feedId = in.readString();
        syncAdd = in.readInt();
        payMarkUrl = in.readString();
        subjectId = in.readString();
        playcontrol = in.readInt();
        businessType = in.readInt();
        isDolby = in.readInt();
        shortTitle = in.readString();
        playMode = in.readInt();
        contentType = in.readInt();
        episodeType = in.readInt();
    }

    public boolean isToDelete() {
        return toDelete;
    }

    public void setToDelete(boolean toDelete) {
        this.toDelete = toDelete;
    }

    @Override
    public String getID() {
        // Example: keyType 1 returns tvId, and keyType 5 falls to the default and returns albumId.
        // String.valueOf on a null String returns the text "null", so a null identifier gives that
        // four-letter string, not null.
        String id;
        switch (keyType) {
            case KEY_TYPE_ALBUM_ID:
                id = String.valueOf(albumId);
                break;
            case KEY_TYPE_TV_ID:
                id = String.valueOf(tvId);
                break;
            case KEY_TYPE_SOURCE_ID:
                id = String.valueOf(sourceId);
                break;
            default:
                id = String.valueOf(albumId);
        }
        return id;
    }

    /**
     * Copy constructor: sets the same defaults, then copies every field from in, including the
     * private toDelete. Strings are immutable, so sharing their references keeps the copy
     * independent of later changes to in. A null in throws NullPointerException at the first field
     * access.
     */
    public RC(RC in) {
        id = "";
        tvId = "";
        tvYear = "";
        sourceName = "";
        videoOrder = "";
        videoId = "";
        videoName = "";
        albumId = "";
        userId = "";
        nextVideoUrl = "";
        nextTvid = "";
        _img = "";
        _sc = "";
        tvfcs = "";
        _pc = -1;
        t_pc = -1;
        _pc_next = -1;
        com = 1;
        pps_url = "";
        img220124 = "";
        img180236 = "";
        videoImageUrl = "";
        ctype = "";
        toDelete = false;
        videoType = -1;
        sourceId = "";
        feedId = "";
        syncAdd = -1;
        payMarkUrl = "";
        subjectId = "";
        albumName = "";
        shortTitle = "";
        playMode = 0;
        contentType = 0;
        episodeType = 0;

        // Overwrites each default just set, in the same field order as the parcel code, so the
        // three field lists are easy to check against each other.
        id = in.id;
        tvId = in.tvId;
        tvYear = in.tvYear;
        sourceName = in.sourceName;
        videoOrder = in.videoOrder;
        videoId = in.videoId;
        videoName = in.videoName;
        videoPlayTime = in.videoPlayTime;
        videoDuration = in.videoDuration;
        albumId = in.albumId;
        albumName = in.albumName;
        addtime = in.addtime;
        terminalId = in.terminalId;
        channelId = in.channelId;
        userId = in.userId;
        nextVideoUrl = in.nextVideoUrl;
        allSet = in.allSet;
        nextTvid = in.nextTvid;
        isSeries = in.isSeries;
        is3D = in.is3D;
        isVR = in.isVR;
        _img = in._img;
        _sc = in._sc;
        tvfcs = in.tvfcs;
        _pc = in._pc;
        t_pc = in.t_pc;
        _pc_next = in._pc_next;
        com = in.com;
        pps_url = in.pps_url;
        img220124 = in.img220124;
        img180236 = in.img180236;
        videoImageUrl = in.videoImageUrl;
        keyType = in.keyType;
        ctype = in.ctype;
        toDelete = in.toDelete;
        videoType = in.videoType;
        sourceId = in.sourceId;
        feedId = in.feedId;
        syncAdd = in.syncAdd;
        payMarkUrl = in.payMarkUrl;
        subjectId = in.subjectId;
        playcontrol = in.playcontrol;
        businessType = in.businessType;
        isDolby = in.isDolby;
        shortTitle = in.shortTitle;
        playMode = in.playMode;
        contentType = in.contentType;
        episodeType = in.episodeType;
    }

    @Override
    public String toString() {
        // Debug text covering the identifiers, titles, timing and flag fields; image links, user
        // and sync fields are left out.
        return "RC{" +
                "keyType=" + keyType +
                ", videoType=" + videoType +
                ", albumId='" + albumId + '\'' +
                ", tvId='" + tvId + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", channelId=" + channelId +
                ", nextTvid='" + nextTvid + '\'' +
                ", albumName='" + albumName + '\'' +
                ", videoName='" + videoName + '\'' +
                ", shortTitle='" + shortTitle + '\'' +
                ", tvYear='" + tvYear + '\'' +
                ", videoOrder='" + videoOrder + '\'' +
                ", videoDuration=" + videoDuration +
                ", videoPlayTime=" + videoPlayTime +
                ", terminalId=" + terminalId +
                ", playcontrol='" + playcontrol + '\'' +
                ", businessType='" + businessType + '\'' +
                ", isDolby='" + isDolby + '\'' +
                ", playMode='" + playMode + '\'' +
                ", contentType='" + contentType + '\'' +
                ", episodeType='" + episodeType + '\'' +
                ", addtime=" + addtime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.tvId);
        dest.writeString(this.tvYear);
        dest.writeString(this.sourceName);
        dest.writeString(this.videoOrder);
        dest.writeString(this.videoId);
        dest.writeString(this.videoName);
        dest.writeLong(this.videoPlayTime);
        dest.writeLong(this.videoDuration);
        dest.writeString(this.albumId);
        dest.writeString(this.albumName);
        dest.writeLong(this.addtime);
        dest.writeInt(this.terminalId);
        dest.writeInt(this.channelId);
        dest.writeString(this.userId);
        dest.writeString(this.nextVideoUrl);
        dest.writeInt(this.allSet);
        dest.writeString(this.nextTvid);
        dest.writeInt(this.isSeries);
        dest.writeInt(this.is3D);
        dest.writeInt(this.isVR);
        dest.writeString(this._img);
        dest.writeString(this._sc);
        dest.writeString(this.tvfcs);
        dest.writeInt(this._pc);
        dest.writeInt(this.t_pc);
        dest.writeInt(this._pc_next);
        dest.writeInt(this.com);
        dest.writeString(this.pps_url);
        dest.writeString(this.img220124);
        dest.writeString(this.img180236);
        dest.writeString(this.videoImageUrl);
        dest.writeInt(this.keyType);
        dest.writeString(this.ctype);
        dest.writeByte(this.toDelete ? (byte) 1 : (byte) 0);
        dest.writeInt(this.videoType);
        dest.writeString(this.sourceId);
        dest.writeString(this.feedId);
        dest.writeInt(this.syncAdd);
        dest.writeString(this.payMarkUrl);
        dest.writeString(this.subjectId);
        dest.writeInt(this.playcontrol);
        dest.writeInt(this.businessType);
        dest.writeInt(this.isDolby);
        dest.writeString(this.shortTitle);
        dest.writeInt(this.playMode);
        dest.writeInt(this.contentType);
        dest.writeInt(this.episodeType);
    }

    /**
     * Smaller record holding terminal, tvId, progress, add time, an ext id and a type. Its cache
     * identity is always tvId, with no keyType choice as in RC.
     */
    public static class AddedRCToSync implements BaseData {
        public int terminalId;
        public String tvId;
        public long videoPlayTime;
        public long addtime;
        // 关联id
        public String ext;
        //维度，0:专辑;其他:电影;2:电视剧;3:动漫;4:记录片，5:音乐，6:娱乐'
        public int type;

        @Override
        public String toString() {
            return "AddedRCToSync{" +
                    "terminalId=" + terminalId +
                    ", tvId=" + tvId +
                    ", videoPlayTime=" + videoPlayTime +
                    ", addtime=" + addtime +
                    ", ext=" + ext +
                    ", type=" + type +
                    '}';
        }

        @Override
        public String getID() {
            // Returns tvId as is, so a null tvId gives null here, unlike RC.getID, which turns a
            // null identifier into "null".
            return tvId;
        }
    }

    /**
     * Holds only tvId, com and type, with both ints defaulting to 1. It does not implement
     * BaseData, and toString leaves out type.
     */
    public static class DeletedRCToSync {
        public String tvId;
        // 设备标识
        public int com = 1;
        public int type = 1;

        @Override
        public String toString() {
            return "DeletedRCToSync{" +
                    "tvId=" + tvId +
                    ", com=" + com +
                    '}';
        }
    }
}
