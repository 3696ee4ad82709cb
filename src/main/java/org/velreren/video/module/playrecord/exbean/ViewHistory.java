/*
 * Viewing-history entry for play records and the other view types listed below, built as a flat
 * set of public fields with defaults in their initialisers. getID picks its cache identity first
 * by type and then by keyType. compareTo orders entries by add time, newest first. Besides the
 * play-record fields it carries comic reading fields such as status and end.
 */
package org.velreren.video.module.playrecord.exbean;

import org.velreren.basecore.dbcache.BaseData;

public class ViewHistory implements Comparable<ViewHistory>,BaseData {
    /**
     * String fields default to empty strings; ext has no initialiser and starts null.
     */
    public String tvId = "";
    // 当前看到第几集
    public String tvYear = "";
    public String videoOrder = "";
    // 视频subtitle
    public String videoName = "";
    public String albumId = "";
    // 短视频属性，id
    public String videoId = "";
    // 短视频属性，标签
    public String sourceName = "";
    public String userId = "";
    public String nextVideoUrl = "";
    //是否防剧透 0:不防剧透，其余支持防剧透
    public int allSet;
    public String nextTvid = "";

    //统一给订阅的图片
    public String _img = "";
    public String _sc = "";
    public String tvfcs = "";
    public int _pc = -1;
    public int t_pc = -1;
    public int _pc_next = -1;
    public int com = 1;

    //防盗链
    public String pps_url = "";
    public String img220124 = "";
    public String img180236 = "";
    public String videoImageUrl = "";
    //0-新录， 1-直播预约， 2-视频缓存
    public String ctype = "";
    /**
     * Private and reached through accessors, unlike the other fields; it starts false.
     */
    private boolean toDelete = false;
    // 1:等同代表专辑，综艺等，tvid表示具体视频。 2：纪录片 3:音乐 4:直播 5:专题 6:电视剧 7:动漫
    public int videoType = -1;
    // type_v6请求需要填该字段
    public String sourceId = "";
    //维度，1:播放记录，2:漫画，3:豆列，4:奇秀
    public int type = 1;
    //精选的id
    public String feedId = "";
    //同步添加标志
    public int syncAdd = -1;
    //付费标识图
    public String payMarkUrl = "";
    //新增漫画
    // 0:未浏览 1：已浏览
    public int status;
    // E:结束 非E:不是结束
    public String ext;
    public int keyType;
    // 漫画是否阅读到最后
    public int end;

    public int playMode = 0; // 播放权限。0:豆列观看，1:会员观看，2:付费观看
    public String subjectId = "";//专题ID，当某视频属于多个专题时，使用逗号分隔
    public int isSeries; //是否为系列片
    public int channelId;
    public int is3D;  //是否为3D视频
    public int isVR;
    public String albumName = "";
    public String shortTitle = "";
    public int playcontrol;//独播会员
    public int businessType; // 0: 普通content类型 2：vR 3,知识付费
    //杜比音效标识 字段为cover diff的Seinfo里返回的 原样入库
    public int isDolby;//0：无杜比 1：杜比音效标识

    //录播类型(连播、录播、直播)
    public int contentType = 0; //0 表示录播 1  代表连播  3 直播

    public int episodeType = 0; //1,多剧集0,单集
    //视频总时间
    public long videoDuration;
    //播放时长,记忆时间点
    public long videoPlayTime;
    //设备标识
    public int terminalId;
    //添加的时间点
    public long addtime;

    /**
     * Values of type. Only VIEW_TYPE_PLAY_RECORD, which is also the field's default, makes getID
     * look at keyType.
     */
    public final static int VIEW_TYPE_PLAY_RECORD = 1;
    public final static int VIEW_TYPE_COMMIC = 2;
    public final static int VIEW_TYPE_BOOK = 3;
    public final static int VIEW_TYPE_QIXIU = 4;
    public final static int VIEW_TYPE_GAME_LIVE = 5;

    public final static int BUSINESS_TYPE_KNOWLEGE = 3;

    /**
     * Same values as RC's KEY_TYPE constants; keyType itself starts at 0, the album id choice.
     */
    public final static int KEY_TYPE_ALBUM_ID = 0;
    public final static int KEY_TYPE_TV_ID = 1;
    public final static int KEY_TYPE_SOURCE_ID = 2;

    public boolean isToDelete() {
        return toDelete;
    }

    public void setToDelete(boolean toDelete) {
        this.toDelete = toDelete;
    }

    @Override
    public String getID() {
        // Example: type 1 with keyType 2 returns sourceId, and type 2 returns tvId whatever
        // keyType holds. A null field comes back as the text "null", since String.valueOf on a
        // null String gives that string.
        String id;
        if (type == VIEW_TYPE_PLAY_RECORD) {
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
        } else {
            id = String.valueOf(tvId);
        }
        return id;
    }

    @Override
    public String toString() {
        return "ViewHistory{" +
                "type=" + type +
                ", keyType=" + keyType +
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
    public int compareTo(ViewHistory other) {
        // A null other compares as equal, returning 0 instead of throwing.
        if (other == null || this == null) {
            return 0;
        }
        // The arguments are swapped to sort in descending order. With this.addtime 100 and
        // other.addtime 200, Long.compare(200, 100) returns 1, so this entry sorts after the newer
        // one. Equal times give 0, and Long.compare avoids the overflow a subtraction of longs
        // could hit.
        return Long.compare(other.addtime, addtime);
    }

}
