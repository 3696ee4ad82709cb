/*
 * Creates DownloadObject instances from long positional argument lists. The no-argument form
 * passes empty strings, zeros, DEFAULT status and SINGLE_EPISODE display straight to the full
 * form. The form without fileSize and progress supplies 0 and 0.0 for them and also delegates to
 * the full form. The full form builds the object from albumId, tvId and ctorExtra and copies most
 * other arguments onto its fields. It also derives the file name from the video text and parses
 * the duration string into a number.
 */
package com.iqiyi.video.download.utils;

import org.velreren.basecore.utils.StringUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

/**
 * 视频下载model Creater
 */
public class DownloadObjectFactory {

    /**
     * Appended to the video text to form fileName, so text "Ep1" gives "Ep1.mp4".
     */
    public static final String DEFAULT_DOWNLOAD_FILE_SUFFIX = ".mp4";

    /**
     * 创建一个空的[DownloadObject]
     *
     * @return [DownloadObject] 空的下载数据模型
     */
    public static DownloadObject createDownLoadObject() {
        // This call goes straight to the full overload with fileSize 0 and progress 0.0. Text ""
        // makes fileName ".mp4", albumDuration "0" makes videoDuration 0, and albumId and tvId are
        // both "0".
        DownloadObject res = DownloadObjectFactory.createDownLoadObject(
                "",
                "",
                0,
                DownloadStatus.DEFAULT,
                "0",
                "0",
                "",
                "",
                "",
                "",
                0,
                "0",
                0L,
                0.0F,
                0,
                "",
                0,
                false,
                DownloadObject.DisplayType.SINGLE_EPISODE,
                "",
                "",
                "");

        return res;
    }

    /**
     * @param downloadRequestUrl  下载的原始请求路径
     * @param downloadFileDir     下载文件的存储目录
     * @param dbId                [DownloadObject]数据库自增ID
     * @param status              [DownloadStatus]当前的下载状态
     * @param albumId             视频所属的专辑ID
     * @param tvId                视频ID
     * @param imgUrl              视频对应的图片URL
     * @param text                视频名字
     * @param subTitle            视频名字（空闲时展示）
     * @param fDownloadRequestUrl videoInfo请求的url（画质选择的信息来源）
     * @param episode             当前视频位于专辑上的几集
     * @param albumDuration       整个专辑的总时长
     * @param cid                 当前当前所属频道ID
     * @param clm                 当前视频最高支持的清晰度
     * @param resType             当前视频的片源类型
     * @param isDvdPlayList       当前视频是否为DVD播单
     * @param displayType         [DownloadObject.DisplayType]此视频的类型（专辑剧集 or 微视频）
     * @param _a_t                此视频对应的上级专辑
     * @param year                当前视频的发行时间（对于多季动漫，此参数用作提供一个消歧信息。大多数为空）
     * @param ctorExtra           一个可用作额外透传消息的定制消息（当前用于PPS进行上游统计信息的透传）
     * @return [DownloadObject]进行了必要参数初始化
     */
    public static DownloadObject createDownLoadObject(String downloadRequestUrl,
                                                      String downloadFileDir,
                                                      int dbId,
                                                      DownloadStatus status,
                                                      String albumId,
                                                      String tvId,
                                                      String imgUrl,
                                                      String text,
                                                      String subTitle,
                                                      String fDownloadRequestUrl,
                                                      int episode,
                                                      String albumDuration,
                                                      int cid,
                                                      String clm,
                                                      int resType,
                                                      boolean isDvdPlayList,
                                                      DownloadObject.DisplayType displayType,
                                                      String _a_t,
                                                      String year,
                                                      String ctorExtra) {


        // The values 0L and 0.0f go in as fileSize and progress right after albumDuration. Most
        // neighbouring parameters are Strings, so arguments shifted out of order would still
        // compile and silently land in the wrong fields.
        return createDownLoadObject(
                downloadRequestUrl,
                downloadFileDir,
                dbId,
                status,
                albumId,
                tvId,
                imgUrl,
                text,
                subTitle,
                fDownloadRequestUrl,
                episode,
                albumDuration,
                0L,
                0.0f,
                cid,
                clm,
                resType,
                isDvdPlayList,
                displayType,
                _a_t,
                year,
                ctorExtra);
    }

    /**
     * @param downloadRequestUrl  下载的原始请求路径
     * @param downloadFileDir     下载文件的存储目录
     * @param dbId                [DownloadObject]数据库自增ID
     * @param status              [DownloadStatus]当前的下载状态
     * @param albumId             视频所属的专辑ID
     * @param tvId                视频ID
     * @param imgUrl              视频对应的图片URL
     * @param text                视频名字
     * @param subTitle            视频名字（空闲时展示）
     * @param fDownloadRequestUrl videoInfo请求的url（画质选择的信息来源）
     * @param episode             当前视频位于专辑上的几集
     * @param albumDuration       整个专辑的总时长
     * @param fileSize            这个TVid所包含的文件的总大小（bt的每个tvid对应一个文件）
     * @param progress            当前視頻的已下载百分比
     * @param cid                 当前当前所属频道ID
     * @param clm                 当前视频最高支持的清晰度
     * @param resType             当前视频的片源类型
     * @param isDvdPlayList       当前视频是否为DVD播单
     * @param displayType         [DownloadObject.DisplayType]此视频的类型（专辑剧集 or 微视频）
     * @param _a_t                此视频对应的上级专辑
     * @param year                当前视频的发行时间（对于多季动漫，此参数用作提供一个消歧信息。大多数为空）
     * @param ctorExtra           一个可用作额外透传消息的定制消息（当前用于PPS进行上游统计信息的透传）
     * @return [DownloadObject]进行了必要参数初始化
     */
    public static DownloadObject createDownLoadObject(String downloadRequestUrl,
                                                      String downloadFileDir,
                                                      int dbId,
                                                      DownloadStatus status,
                                                      String albumId,
                                                      String tvId,
                                                      String imgUrl,
                                                      String text,
                                                      String subTitle,
                                                      String fDownloadRequestUrl,
                                                      int episode,
                                                      String albumDuration,
                                                      long fileSize,
                                                      float progress,
                                                      int cid,
                                                      String clm,
                                                      int resType,
                                                      boolean isDvdPlayList,
                                                      DownloadObject.DisplayType displayType,
                                                      String _a_t,
                                                      String year,
                                                      String ctorExtra) {

        // Only albumId, tvId and ctorExtra go through the constructor; every other value is
        // assigned on the new object afterwards.
        DownloadObject downObj = new DownloadObject(albumId, tvId, ctorExtra);

        downObj.downloadRequestUrl = downloadRequestUrl;
        downObj.downloadFileDir = downloadFileDir;
        downObj._id = dbId;
        downObj.text = text;
        downObj.subTitle = subTitle;
        downObj.fDownloadRequestUrl = fDownloadRequestUrl;
        // The name comes from the display text, not from downloadFileDir, so two videos with the
        // same text get the same fileName.
        downObj.fileName = getDownloadFileName(text);
        downObj.fileSize = fileSize;
        downObj.status = status;
        // Size and progress come straight from the caller. The shorter overloads pass 0 for both,
        // so objects made through them start with no size and no progress.
        downObj.progress = progress;
        downObj.imgUrl = imgUrl;
        downObj.episode = episode;
        // The duration string is parsed with 0 passed as the fallback. DownloadDanmakuUtils splits
        // this videoDuration into 300-unit blocks, so a value of 0 yields no danmaku URLs.
        downObj.videoDuration = StringUtils.toLong(albumDuration, 0);
        downObj.cid = cid;
        downObj.clm = clm;
        downObj.res_type = resType;
        downObj.displayType = displayType;

        // Values that StringUtils.isEmpty reports as empty are stored as "", and year gets the
        // same treatment below.
        if (StringUtils.isEmpty(_a_t)) {
            _a_t = "";
        }

        downObj._a_t = _a_t;

        if (StringUtils.isEmpty(year)) {
            year = "";
        }

        downObj.year = year;

        // errorCode and f4vJsonUrl start as empty strings whatever the caller passes.
        downObj.errorCode = "";
        downObj.f4vJsonUrl = "";

        return downObj;
    }

    /**
     * Plain string concatenation, so a null videoName gives "null.mp4".
     */
    public static String getDownloadFileName(String videoName) {
        return videoName + DEFAULT_DOWNLOAD_FILE_SUFFIX;
    }
}
