/*
 * Holds one video download task: its identity, file location, progress, display metadata and a
 * large set of flags, all as public fields. Two ids, albumId and tvId, define the task: they build
 * the key returned by getId, and they drive equals and hashCode. The object crosses process bounds
 * through the Parcel constructor and writeToParcel, which must read and write in the same order,
 * and it can also be Java-serialized. The downloader works with it through the XTaskBean
 * overrides, which map integer status codes and progress to and from sizes. The rest turns the
 * stored fields into titles, play file paths, preview-image paths and star image lookups.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velreren.baselib.util.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class DownloadObject implements Parcelable, Serializable, Comparable<DownloadObject>, XTaskBean {

    /**
     * Fixed so that Java-serialized copies stay readable; changing it makes bytes written before
     * the change fail to deserialize.
     */
    private static final long serialVersionUID = -7276732366418609011L;

    public long downloadTime;
    public String segidx;
    public String svrip;

    /**
     * Plain code compared in several methods: 4 makes getPlayFile return the directory itself, 6
     * makes TV titles use text, and 8 turns on the temp-file fallback in isPlayFileExist and stops
     * autoNextTaskWhenError.
     */
    public int downloadWay = -1;//下载方式
    public String downloadRequestUrl;//下载请求路径
    public String downloadFileDir;//下载文件保存路径
    public int _id = 0;
    public String text;
    public String subTitle;
    public String fDownloadRequestUrl;
    public String fileName;
    /**
     * Total bytes; setCompleteSize treats zero or less as unknown and reports zero progress.
     */
    public long fileSize = 0;//文件大小
    public DownloadStatus status;// 下载状态
    /**
     * Percentage from 0 to 100, not a fraction, as getCompleteSize and setCompleteSize scale it by
     * 100.
     */
    public float progress = 0.0f;//下载进度
    public String imgUrl;
    public int episode;//第几集
    public long videoDuration;//影片时长
    public int cid;//分类id
    public String clm;
    public int res_type = 0;
    public DownloadSource downloadSource = DownloadSource.DOWNLOAD_DEFAULT;
    /**
     * Picks the branch in getFullName, getName and getAppendedTitle; those switch on it directly,
     * so it should not be left null.
     */
    public DisplayType displayType = DisplayType.SINGLE_EPISODE;//显示样式,电视剧显示名字和集数，综艺显示名字和期
    public String _a_t;
    public String year;//第几期
    public int clicked;//1 已经点击  0 未点击
    public boolean isDownloadPlay;// 是否可以播放，默认为false

    /**
     * 下载速度
     */
    public long speed;

    /**
     * 下载错误码
     */
    public String errorCode;

    public String f4vJsonUrl;

    /**
     * Kept as an opaque Serializable so the Parcel and the byte helpers below can carry it without
     * knowing its type.
     */
    public Serializable f4vSections;

    /**
     * Raw integer code from the downloader; setStatus keeps it and mirrors known codes into
     * status, so both should be set through setStatus.
     */
    private int taskStatus;
    /**
     * 是否VIP视频
     */
    public int _pc;

    public int auto;

    public String vid;

    public long playRc = -1;

    public int video_type;

    public boolean is3DSource;

    public long accelerate_speed;

    public int ctype;

    public String sourceId;

    public int vipVideo;

    public String vipType;

    public int t_pano;

    public int t_3d = 1;

    public boolean isDubi;
    public boolean showDubi;
 
    public String preImgUrl;
    public String preImgRule;
    public int preImgInterval;

    public String plistId;
    public boolean supportStar;
    public String starInfo;
    public String dl_cache_day;
    public long dl_complete_time;
    public boolean danmakuStateOnAdd;
    public int logo;
    public int logo_position;
    public String logo_hidden;
    public int cpt_r;
    public int videoBizType;
    public String rates;
    public int unlock;
    public int play_mode =-1;

    /**
     * Built as albumId + "_" + tvId by the two-id constructor, the Parcel constructor and
     * setDownloadKey; it is never parcelled, only rebuilt.
     */
    public String DOWNLOAD_KEY;//albumId_tvId

    public DownloadObject() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a read without the matching write shifts every later value.
     */
    public DownloadObject(Parcel p) {
        albumId = p.readString();
        tvId = p.readString();
        downloadRequestUrl = p.readString();
        downloadFileDir = p.readString();
        _id = p.readInt();
        text = p.readString();
        subTitle = p.readString();
        fDownloadRequestUrl = p.readString();
        fileName = p.readString();
        fileSize = p.readLong();
        status = (DownloadStatus) p.readSerializable();
        progress = p.readFloat();
        imgUrl = p.readString();
        episode = p.readInt();
        videoDuration = p.readLong();
        cid = p.readInt();
        clm = p.readString();
        res_type = p.readInt();
        downloadSource = (DownloadSource) p.readSerializable();
        displayType = (DisplayType) p.readSerializable();
        _a_t = p.readString();
        year = p.readString();
        clicked = p.readInt();
        // Booleans travel as ints, 1 or 0, since Parcel is written here with writeInt only.
        isDownloadPlay = p.readInt() == 1 ? true : false;
        speed = p.readLong();
        errorCode = p.readString();
        f4vJsonUrl = p.readString();
        f4vSections = p.readSerializable();
        taskStatus = p.readInt();
        _pc = p.readInt();
        downloadWay = p.readInt();
        auto = p.readInt();
        vid = p.readString();
        playRc = p.readLong();
        video_type = p.readInt();
        is3DSource = p.readInt() == 0 ? false : true;

        // Rebuilt here because albumId and tvId were already read at the top and the key itself is
        // not in the parcel.
        DOWNLOAD_KEY = albumId + "_" + tvId;

        accelerate_speed = p.readLong();
        ctype = p.readInt();
        sourceId = p.readString();
        vipVideo = p.readInt();
        vipType = p.readString();
        t_pano = p.readInt();
        t_3d = p.readInt();
        isDubi = p.readInt() == 0 ? false : true;
        showDubi = p.readInt() == 0 ? false : true;
        preImgUrl = p.readString();
        preImgRule = p.readString();
        preImgInterval = p.readInt();
        plistId = p.readString();
        supportStar = p.readInt() == 0 ? false : true;
        starInfo = p.readString();
        payMark = p.readString();
        dl_cache_day = p.readString();
        dl_complete_time = p.readLong();
        danmakuStateOnAdd = p.readInt() == 0 ? false : true;
        logo = p.readInt();
        logo_position = p.readInt();
        logo_hidden = p.readString();
        cpt_r = p.readInt();
        videoBizType = p.readInt();
        rates = p.readString();
        unlock = p.readInt();
        play_mode = p.readInt();
    }

    /**
     * Sets the two ids and builds the key at once, so getId and equals work on a record made this
     * way.
     */
    public DownloadObject(String albumId, String tvId, String vid) {
        this.albumId = albumId;
        this.tvId = tvId;
        this.vid = vid;

        this.DOWNLOAD_KEY = albumId + "_" + tvId;
    }

    /**
     * Maps a play position to the path of a preview image in the save directory, or "" when a
     * setting is missing or progress lies outside 0 to videoDuration. picNum is the count of
     * interval slices rounded up, readPic is picNum divided by the second part of preImgRule
     * rounded up, and displayPic scales progress into that range. Example: duration 600, interval
     * 10, rule "a-30" gives picNum 60 and readPic 2; progress 450 gives 2*450/600 = 1, plus 1 for
     * the remainder, so 2; progress 0 gives 0.
     */
    public String getPreImgPath(long progress) {
        if (preImgInterval <= 0) {
            return "";
        }
        if (TextUtils.isEmpty(preImgRule)) {
            return "";
        }
        if (videoDuration <= 0) {
            return "";
        }
        String[] split = preImgRule.split("-");
        if (split == null || split.length != 2) {
            return "";
        }
        if (progress < 0 || progress > videoDuration) {
            DebugLog.log("downloadObject", "preimgpath = ", "");
            return "";
        }

        // Used as the divisor when the second part of the rule does not parse as a number.
        int num = 30;
        try {
            num = Integer.parseInt(split[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int picNum;
        if (videoDuration % preImgInterval == 0) {
            picNum = ((int) videoDuration) / (int) preImgInterval;
        } else {
            picNum = ((int) videoDuration) / (int) preImgInterval + 1;
        }
        int readPic;
        if (picNum % num == 0) {
            readPic = picNum / num;
        } else {
            readPic = picNum / num + 1;
        }
        int displayPic;
        // An exact multiple of the duration, which in range means 0 or videoDuration itself, takes
        // no rounding up; any other position rounds up by one.
        if (progress % videoDuration == 0) {
            displayPic = (int) (readPic * progress / videoDuration);
        } else {
            displayPic = (int) (readPic * progress / videoDuration) + 1;
        }
        int lastIndex = preImgUrl.lastIndexOf(".");
        if (lastIndex == -1) {
            return "";
        }
        // Keeps the dot and everything after it from preImgUrl, so the result is save directory,
        // then image number, then that extension, with no separator added between them.
        String subUrl = preImgUrl.substring(lastIndex);
        StringBuilder root = new StringBuilder();
        String saveRoot = getSaveDir();
        root.append(saveRoot).append(displayPic).append(subUrl);
        return root.toString();
    }

    /**
     * 获取明星配置文件路径
     */
    public String getStarSliceFilePath(){
        // Appends ".star" to the full download path, so the file sits next to the video and shares
        // its name.
        return getDownloadPath()+".star";
    }

    /**
     * Builds a map from image path to star name by matching star ids against file names in
     * getStarImgDir. starInfo holds ids joined by "##"; a file matches when its name starts with
     * an id and splits on "##" into exactly two parts. Example: starInfo "12##34" and a file
     * "12##Name.png" give dir/12##Name.png mapped to "Name". When nothing matches, or a setting is
     * missing, the map is empty rather than null.
     */
    public HashMap<String, String> getStarNameAndImg() {
      HashMap<String, String> map = new HashMap<String, String>();
      if (TextUtils.isEmpty(starInfo)) {
        DebugLog.log("DownloadObject", "starInfo is null");
      } else {
        String[] starIds = starInfo.split("##");
        if (starIds == null || starIds.length == 0) {
          DebugLog.log("DownloadObject", "starIds is null");
        } else {
          String dir = getStarImgDir();
          if (TextUtils.isEmpty(dir)) {
            DebugLog.log("DownloadObject", "star img dir is null");
          } else {
            String[] paths = new File(dir).list();
            if (paths != null && paths.length != 0) {
              for (String starId : starIds) {
                for (String path : paths) {
                  if (path.startsWith(starId)) {
                    String[] split = path.split("##");
                    if (split != null) {
                      if (split.length == 2) {
                        try {
                          String img = dir + File.separator + path;
                          String name = split[1].replace(".png", "");
                          // The key is the full path, so a file matched by more than one id is
                          // stored once, with its last value.
                          map.put(img, name);
                          // URL-decoding is done only for the log line; the map keeps the name as
                          // found in the file name.
                          DebugLog.log("DownloadObject", URLDecoder.decode(name), "--", img);
                        } catch (Exception e) {
                          ExceptionUtils.printStackTrace(e);
                        }
                      }
                    }
                  }
                }
              }
            } else {
              DebugLog.log("DownloadObject", "img paths is null");
            }
          }
        }
      }
      return map;
    }

    /**
     * get star img root path
     */
    public String getStarImgDir() {
      String result = "";
      try {
        File file = new File(downloadFileDir);
        result = file.getParentFile().getAbsolutePath() + File.separator + "starImg" + File.separator + albumId;
      } catch (Exception e) {
        ExceptionUtils.printStackTrace(e);
      }
      DebugLog.log("DownloadObject", "getStarImgDir:", result);
      return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DownloadObject{");
        sb.append("albumId='").append(albumId).append('\'');
        sb.append(", tvId='").append(tvId).append('\'');
        sb.append(", res_type=").append(res_type);
        sb.append(", danmakuStateOnAdd=").append(danmakuStateOnAdd);
        sb.append(", unlock=").append(unlock);
        sb.append(", play_mode=").append(play_mode);
        sb.append(", _id=").append(_id);
        sb.append(", vid='").append(vid).append('\'');
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", downloadFileDir='").append(downloadFileDir).append('\'');
        sb.append(", imgUrl='").append(imgUrl).append('\'');
        sb.append(", text='").append(text).append('\'');
        sb.append(", subTitle='").append(subTitle).append('\'');
        sb.append(", DOWNLOAD_KEY='").append(DOWNLOAD_KEY).append('\'');
        sb.append(", downloadWay=").append(downloadWay);
        sb.append(", downloadRequestUrl='").append(downloadRequestUrl).append('\'');
        sb.append(", displayType=").append(displayType);
        sb.append(", fileSize=").append(fileSize);
        sb.append(", progress=").append(progress);
        sb.append(", status=").append(status);
        sb.append(", clicked=").append(clicked);
        sb.append(", videoDuration=").append(videoDuration);
        sb.append(", clm='").append(clm).append('\'');
        sb.append(", _a_t='").append(_a_t).append('\'');
        sb.append(", episode=").append(episode);
        sb.append(", year='").append(year).append('\'');
        sb.append(", playRc=").append(playRc);
        sb.append(", taskStatus=").append(taskStatus);
        sb.append(", speed=").append(speed);
        sb.append(", errorCode='").append(errorCode).append('\'');
        sb.append(", _pc=").append(_pc);
        sb.append(", vipType=").append(vipType);
        sb.append(", payMark=").append(payMark);
        sb.append(", dl_cache_day=").append(dl_cache_day);
        sb.append(", dl_complete_time=").append(dl_complete_time);
        sb.append(", logo=").append(logo);
        sb.append(", logo_position=").append(logo_position);
        sb.append(", logo_hidden=").append(logo_hidden);
        sb.append(", cpt_r=").append(cpt_r);
        sb.append(", videoBizType=").append(videoBizType);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(tvId);
        dest.writeString(downloadRequestUrl);
        dest.writeString(downloadFileDir);
        dest.writeInt(_id);

        dest.writeString(text);

        dest.writeString(subTitle);
        dest.writeString(fDownloadRequestUrl);
        dest.writeString(fileName);

        dest.writeLong(fileSize);

        // Enums and f4vSections go through writeSerializable, so they come back through
        // readSerializable and a cast.
        dest.writeSerializable(status);

        dest.writeFloat(progress);
        dest.writeString(imgUrl);

        dest.writeInt(episode);
        dest.writeLong(videoDuration);
        dest.writeInt(cid);

        dest.writeString(clm);
        dest.writeInt(res_type);
        dest.writeSerializable(downloadSource);
        dest.writeSerializable(displayType);
        dest.writeString(_a_t);
        dest.writeString(year);
        dest.writeInt(clicked);
        dest.writeInt(isDownloadPlay ? 1 : 0);
        dest.writeLong(speed);
        dest.writeString(errorCode);
        dest.writeString(f4vJsonUrl);
        dest.writeSerializable(f4vSections);

        dest.writeInt(taskStatus);
        dest.writeInt(_pc);
        dest.writeInt(downloadWay);
        dest.writeInt(auto);
        dest.writeString(vid);
        dest.writeLong(playRc);
        dest.writeInt(video_type);
        dest.writeInt(is3DSource ? 1 : 0);
        dest.writeLong(accelerate_speed);
        dest.writeInt(ctype);
        dest.writeString(sourceId);
        dest.writeInt(vipVideo);
        dest.writeString(vipType);
        dest.writeInt(t_pano);
        dest.writeInt(t_3d);
        dest.writeInt(isDubi ? 1 : 0);
        dest.writeInt(showDubi ? 1 : 0);
        dest.writeString(preImgUrl);
        dest.writeString(preImgRule);
        dest.writeInt(preImgInterval);
        dest.writeString(plistId);
        dest.writeInt(supportStar ? 1 : 0);
        dest.writeString(starInfo);
        dest.writeString(payMark);
        dest.writeString(dl_cache_day);
        dest.writeLong(dl_complete_time);
        dest.writeInt(danmakuStateOnAdd ? 1 : 0);
        dest.writeInt(logo);
        dest.writeInt(logo_position);
        dest.writeString(logo_hidden);
        dest.writeInt(cpt_r);
        dest.writeInt(videoBizType);
        dest.writeString(rates);
        dest.writeInt(unlock);
        dest.writeInt(play_mode);

    }

    /**
     * Required by Parcelable; unparcelling goes through the Parcel constructor.
     */
    public static final Creator<DownloadObject> CREATOR = new Creator<DownloadObject>() {

        @Override
        public DownloadObject createFromParcel(Parcel source) {
            return new DownloadObject(source);
        }

        @Override
        public DownloadObject[] newArray(int size) {
            return new DownloadObject[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadObject) {
            DownloadObject obj = (DownloadObject) o;
            // Only the argument's ids are checked for emptiness; this record's ids are compared as
            // they stand, so a null albumId here simply makes the match false.
            if (!TextUtils.isEmpty(obj.albumId)
                    && !TextUtils.isEmpty(obj.tvId)) {
                return obj.albumId.equals(this.albumId)
                        && obj.tvId.equals(this.tvId);
            }
        }
        return super.equals(o);
    }


    /**************
     * 下载来源
     */
    public static enum DownloadSource {
        DOWNLOAD_DEFAULT, DOWNLOAD_CLOUD_PUSH
    }

    /*******************
     * 显示模式
     */
    public static enum DisplayType {
        SINGLE_EPISODE, VARIETY_TYPE, TV_TYPE, SPECIAL_TYPE
    }


    /**
     * First half of the identity used by equals, hashCode, DOWNLOAD_KEY and the star image
     * directory.
     */
    public String albumId;

    /**
     * 获取AlbumId
     */
    public String getAlbumId() {
        return albumId;
    }

    /**
     * 电视剧ID
     */
    public String tvId;

    /**
     * 获取TVId
     */
    public String getTVId() {
        return tvId;
    }

    /**
     * 覆盖下载记录信息
     */
    public void update(DownloadObject record) {
        if (record.equals(this)) {
            downloadRequestUrl = record.downloadRequestUrl;
            downloadFileDir = record.downloadFileDir;
            _id = record._id;
            text = record.text;
            subTitle = record.subTitle;
            fDownloadRequestUrl = record.fDownloadRequestUrl;
            fileName = record.fileName;
            fileSize = record.fileSize;
            status = record.status;
            progress = record.progress;
            imgUrl = record.imgUrl;
            episode = record.episode;
            videoDuration = record.videoDuration;
            cid = record.cid;
            clm = record.clm;
            res_type = record.res_type;
            downloadSource = record.downloadSource;
            displayType = record.displayType;
            _a_t = record._a_t;
            year = record.year;
            clicked = record.clicked;
            downloadWay = record.downloadWay;
            playRc = record.playRc;
            accelerate_speed = record.accelerate_speed;

            isDownloadPlay = record.isDownloadPlay;
            speed = record.speed;
            errorCode = record.errorCode;
            f4vJsonUrl = record.f4vJsonUrl;
            f4vSections = record.f4vSections;
            taskStatus = record.taskStatus;
            _pc = record._pc;
            ctype = record.ctype;
            sourceId = record.sourceId;
            vipVideo = record.vipVideo;
            vipType = record.vipType;
            t_pano = record.t_pano;
            t_3d = record.t_3d;
            isDubi = record.isDubi;
            showDubi = record.showDubi;
            preImgUrl = record.preImgUrl;
            preImgRule = record.preImgRule;
            preImgInterval = record.preImgInterval;
            plistId = record.plistId;
            supportStar = record.supportStar;
            starInfo = record.starInfo;
            payMark = record.payMark;
            dl_cache_day = record.dl_cache_day;
            dl_complete_time = record.dl_complete_time;
            danmakuStateOnAdd = record.danmakuStateOnAdd;
            logo = record.logo;
            logo_position = record.logo_position;
            logo_hidden = record.logo_hidden;
            cpt_r = record.cpt_r;
            videoBizType = record.videoBizType;
            rates=record.rates;
            unlock=record.unlock;
            play_mode = record.play_mode;
        }
    }

    @Override
    public String getId() {
        return DOWNLOAD_KEY;
    }

    @Override
    public int getDownWay() {
        return downloadWay;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean recoverToDoStatus() {
        return true;
    }

    @Override
    public int getStatus() {
        return taskStatus;
    }

    @Override
    public void setStatus(int status) {
        taskStatus = status;
        switch (status) {
            case -1:
                this.status = DownloadStatus.WAITING;
                break;
            case 0:
                this.status = DownloadStatus.DEFAULT;
                break;
            case 1:
                this.status = DownloadStatus.DOWNLOADING;
                break;
            case 2:
                this.status = DownloadStatus.FINISHED;
                break;
            case 3:
                this.status = DownloadStatus.FAILED;
                break;
            case 4:
                this.status = DownloadStatus.STARTING;
                break;
            case 5:
                this.status = DownloadStatus.PAUSING;
                break;
        }
    }

    @Override
    public long getCompleteSize() {
        return (long) (this.fileSize * this.progress / 100f);
    }

    @Override
    public boolean isNeedForeground() {
        return true;
    }

    @Override
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void setErrorInfo(String errorInfo) {

    }

    @Override
    public boolean isAllowInMobile() {
        return false;
    }

    @Override
    public ScheduleBean getScheduleBean() {
        return null;
    }

    @Override
    public String getDownloadUrl() {
        return downloadRequestUrl;
    }

    @Override
    public void setDownloadUrl(String url) {
        downloadRequestUrl = url;
    }

    @Override
    public String getDownloadPath() {
        return downloadFileDir + File.separator + fileName;
    }

    @Override
    public long getFileSzie() {
        return fileSize;
    }

    @Override
    public void setFileSize(long size) {
        fileSize = size;
    }

    @Override
    public String getSaveDir() {
        return downloadFileDir;
    }

    @Override
    public void setCompleteSize(long completeSize) {
        if (fileSize <= 0) {
            progress = 0;
        } else {
            progress = (float) ((double) completeSize / fileSize) * 100;
        }
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public int getNeeddel() {
        // Returns the flag stored in mNeedDel, which nothing else here sets.
        return mNeedDel;
    }

    @Override
    public long getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed(long speed) {
        this.speed = speed;
    }

    @Override
    public String getDownloadingPath() {
        return downloadFileDir + File.separator + fileName;
    }

    @Override
    public int getPauseReason() {
        return 0;
    }

    @Override
    public void setPauseReason(int reason) {
    }

    /**
     * Changes identity and key together; setting albumId or tvId directly leaves DOWNLOAD_KEY out
     * of step.
     */
    public void setDownloadKey(String albumId, String tvId) {
        this.albumId = albumId;
        this.tvId = tvId;
        this.DOWNLOAD_KEY = albumId +
                "_" +
                tvId;
    }

    public int mNeedDel = 0;

    /**************************
     * 显示名称
     */
    public String getFullName() {
        String name = this.text;
        switch (displayType) {
            case SINGLE_EPISODE:
                name = text;
                break;

            case TV_TYPE:
                if (downloadWay == 6) {
                    name = text;
                } else {
                    name = _a_t + " 第" + episode + "集";
                }
                break;

            case VARIETY_TYPE:
                name = clm + " " + year;
                break;

            case SPECIAL_TYPE:
                name = text;
                break;
        }
        return name;
    }

    /**************************
     * 名称（电影显示影片名，电视剧显示电视剧名，综艺显示栏目名）
     */
    public String getName() {
        String name = this.text;
        switch (displayType) {
            case SINGLE_EPISODE:
                name = text;
                break;

            case TV_TYPE:
                name = _a_t;
                break;

            case VARIETY_TYPE:
                name = clm;
                break;

            case SPECIAL_TYPE:
                name = _a_t;
                break;
        }
        return name;
    }

    public String getJsonFileName() {
        // Names the JSON side file after the task key, such as "<albumId>_<tvId>.json".
        return getId() + ".json";
    }

    public boolean canPlay() {
        return isDownloadPlay;
    }

    /**
     * With downloadWay 4 the directory itself is the play target; every other way points at the
     * file inside it.
     */
    public File getPlayFile() {
        DebugLog.log("downloadplay", "播放视频，获取播放路径");
        File file = null;
        if (downloadWay == 4) {
            file = new File(downloadFileDir);
        } else {
            file = new File(downloadFileDir, fileName);
        }
        return file;
    }

    /**
     * Reports whether something playable exists on disk. For downloadWay 8 a missing final file is
     * replaced by the first of the .tqs, .temp and .tqc files that exists; for other ways only the
     * final file counts.
     */
    public boolean isPlayFileExist() {
        File file = new File(downloadFileDir, fileName);
        File playFile = file;
        if (downloadWay == 8) {
            if (!file.exists()) {
                // fall back to the temporary files of an unfinished download
                String abPath = file.getAbsolutePath() + ".tqs";
                playFile = new File(abPath);
                if (playFile.exists()) {
                    DebugLog.log("downloadplay", ".tqs文件存在");
                } else {
                    DebugLog.log("downloadplay", ".tqs文件不存在，检测.temp");
                    abPath = file.getAbsolutePath() + ".temp";
                    playFile = new File(abPath);
                    if (playFile.exists()) {
                        DebugLog.log("downloadplay", ".temp文件存在");
                    } else {
                        DebugLog.log("downloadplay", ".temp文件不存在,检测tqc");
                        abPath = file.getAbsolutePath() + ".tqc";
                        playFile = new File(abPath);
                        if (playFile.exists()) {
                            DebugLog.log("downloadplay", ".tqc文件存在");
                        } else {
                            DebugLog.log("downloadplay", ".tqc文件不存在");
                            playFile = file;
                        }
                    }
                }
            }
            // Checked again after the fallback, so the finished file wins over any temp file
            // whenever it exists.
            File downloadingFile = new File(downloadFileDir, fileName);
            if (downloadingFile.exists()) {
                playFile = downloadingFile;
            }
        }
        if (DebugLog.isDebug() && playFile != null) {
            DebugLog.log("downloadplay", "downloadplay路径 = " + playFile.getAbsolutePath());
        }
        return playFile.exists();
    }

    public boolean isVip() {
        // A positive _pc counts as VIP; zero and negatives do not.
        return _pc > 0;
    }


    /**
     * Turns f4vSections into bytes with Java object serialization, so it can be stored outside the
     * object; it returns null when the field is null or writing fails. bytes2F4vSectionsObj
     * reverses it.
     */
    public byte[] f4vSectionsObj2Bytes() {
        if (f4vSections != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(f4vSections);
                oos.close();
                return baos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads back bytes from f4vSectionsObj2Bytes and returns the object without storing it in
     * f4vSections; the caller must assign it. Null input or a failed read yields null.
     */
    public Serializable bytes2F4vSectionsObj(byte[] byteSections) {
        if (byteSections != null) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(byteSections);
                ObjectInputStream ois = new ObjectInputStream(bais);
                Serializable obj = (Serializable) ois.readObject();
                ois.close();
                return obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Builds a title from the record passed in, not from this one. isWhole appends subTitle with
     * two spaces; otherwise TV and variety names get _a_t or clm in front. Example: TV episode 5,
     * text "Pilot", empty subTitle: whole gives "第5集  Pilot", not whole gives "<_a_t> 第5集".
     * Variety with empty subTitle uses text as the subtitle, giving "<year>  <text>" when whole.
     */
    public String getAppendedTitle(DownloadObject downloadObject, boolean isWhole) {
        String text = downloadObject.text;
        String subTitle = downloadObject.subTitle;
        String name = "";
        switch (downloadObject.displayType) {
            case SINGLE_EPISODE:
                name = text;
                // A subtitle equal to the title is dropped, so a single item is not shown as "Name
                // Name".
                if (subTitle == null || subTitle.equals(name)) {
                    subTitle = null;
                }
                break;
            case TV_TYPE:
                if (downloadObject.downloadWay == 6) {
                    name = text;
                    // Leaves the switch early with text as the name; the prefix or subtitle step
                    // below still runs.
                    break;
                }
                name = "第" + downloadObject.episode + "集";
                if (isWhole && TextUtils.isEmpty(subTitle)) {
                    name += "  " + text;
                }
                break;
            case VARIETY_TYPE:
                name = downloadObject.year;
                if (StringUtils2.isEmpty(subTitle)) {
                    subTitle = text;
                }
                break;
            case SPECIAL_TYPE:
                name = text;
                break;
        }
        if (!isWhole) {
            if (downloadObject.displayType == DisplayType.TV_TYPE) {
                name = downloadObject._a_t + " " + name;
            } else if (downloadObject.displayType == DisplayType.VARIETY_TYPE) {
                name = downloadObject.clm + " " + name;
            }
        } else {
            if (!StringUtils2.isEmpty(subTitle)) {
                // A variety record with a null year would otherwise start the title with "null".
                if (name == null) {
                    name = "";
                }
                name += "  " + subTitle;
            }
        }
        return name;
    }

    @Override
    public int compareTo(DownloadObject another) {
        // Orders records by ascending _id.
        return this._id - another._id;
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the two ids, with null counted as 0, so records equal by ids also
        // share a hash code.
        return (this.albumId == null ? 0 : this.albumId.hashCode())
                + (this.tvId == null ? 0 : this.tvId.hashCode());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DownloadObject copy = null;
        try {
            copy = (DownloadObject) super.clone();
        } catch (CloneNotSupportedException e) {
            copy = this;
        }
        return copy;
    }

    @Override
    public boolean autoNextTaskWhenError() {
        // Only downloadWay 8 stops the downloader from moving on to the next task after an error.
        return downloadWay != 8;
    }

    /**
     * Parcelled and copied like the other fields, between starInfo and dl_cache_day in the parcel
     * order.
     */
    public String payMark;

}
