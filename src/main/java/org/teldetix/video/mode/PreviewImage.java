/*
 * Describes a video's preview thumbnail sheets and maps playback times onto them. A rule "H-T"
 * gives h_size columns by t_size rows per sheet, each cell covering mInterval time units, so one
 * sheet spans h_size*t_size*mInterval. After parse or the chained setters, callers set duration
 * and call initIndexSize. getIndex turns a time into a 1-based sheet number, which getImageUrl and
 * getSaveImgPath turn into a URL or a local path, and the getSmall methods find the cell inside
 * that sheet.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class PreviewImage implements Serializable {
    public String pre_img_url = "";
    public int mInterval = 10;
    public String mRule;
    public String mBaseName;
    public int mDuration;
    public String mBasePath;
    /**
     * Columns per sheet, from the rule's first number; t_size is the row count, from the second.
     * Both stay 0 until rule parses them.
     */
    public int h_size;
    public int t_size;
    /**
     * Sheet count for mDuration; getIndex overwrites it, and getImageUrl accepts only
     * 1..indexSize.
     */
    public int indexSize;

    public PreviewImage basePath(String mBasePath) {
        this.mBasePath = mBasePath;
        return this;
    }

    /**
     * 在rule 或 duration 或 mInterval 设置后调用 计算IndexSize
     *
     * @throws RuntimeException rule 或 duration 为空时
     */
    public void initIndexSize() throws RuntimeException {
        if (null != mRule && mDuration > 0 && mInterval > 0 && h_size > 0 && t_size > 0) {
            int tempDuration = h_size * t_size * mInterval;
            // Ceiling division: rule "10-10" with interval 10 spans 1000 per sheet, so duration
            // 2500 needs 3 sheets and duration 2000 exactly 2.
            this.indexSize = mDuration % tempDuration == 0 ? mDuration / tempDuration : (mDuration / tempDuration + 1);
        } else {
            // Throws only in debug builds; otherwise indexSize keeps its old value.
            if (DebugLog.isDebug()) {
                throw new RuntimeException("please check rule duration and interval");
            }
        }
    }

    public PreviewImage baseName(String baseName) {
        this.mBaseName = baseName;
        return this;
    }


    public PreviewImage duration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public PreviewImage preImgUrl(String imgUrl) {
        this.pre_img_url = imgUrl;
        return this;
    }

    public PreviewImage interval(int interval) {
        this.mInterval = interval;
        return this;
    }

    public PreviewImage rule(String rule) {
        this.mRule = rule;
        try {
            // Without a "-" the sizes keep their old values; a non-numeric part is caught and only
            // printed in debug builds.
            if (null != mRule && mRule.contains("-")) {
                this.h_size = Integer.parseInt(mRule.split("-")[0]);
                this.t_size = Integer.parseInt(mRule.split("-")[1]);
            }
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "PreviewImage{" +
                "pre_img_url='" + pre_img_url + '\'' +
                ", interval=" + mInterval +
                ", rule='" + mRule + '\'' +
                '}';
    }

    /**
     * Duration and basePath are not read from the JSON and must be set before initIndexSize and
     * the path methods are used.
     */
    public static PreviewImage parse(String baseName, JSONObject json) {
        String rule = json.optString("rule", "");
        int interval = json.optInt("interval", 10);
        String imgUrl = json.optString("pre_img_url", "");
        PreviewImage image = new PreviewImage();
        image.baseName(baseName)
                .rule(rule)
                .interval(interval)
                .preImgUrl(imgUrl);
        return image;
    }

    public String getImageUrl(int index) {
        String mImageUrl = "";
        if (index > 0 && index <= indexSize) {
            String tempUrl = this.pre_img_url;
            int index_ = tempUrl.lastIndexOf('.');
            mImageUrl = index_ == -1 ? "" : tempUrl.substring(0, index_) + "_" + index + tempUrl.substring(index_, tempUrl.length());
        }
        return mImageUrl;
    }

    public String getSuffix() {
        String suffix = "";
        if (!TextUtils.isEmpty(pre_img_url) && pre_img_url.indexOf('.') != -1) {
            suffix = pre_img_url.substring(pre_img_url.lastIndexOf('.'), pre_img_url.length());
        }
        return suffix;
    }

    public boolean imageExists(int time) {
        int index = getIndex(time);
        File mFile = new File(getSaveImgPath(index));
        if (DebugLog.isDebug()) {
            DebugLog.v("previewImg", " check image exists : ", mFile.exists(), " path--->", mFile.getAbsolutePath());
        }
        return mFile.exists();
    }

    /**
     * 与getImageUrl 简单理解为一对
     *
     * @throws RuntimeException
     */
    public int getIndex(int time) throws RuntimeException {
        int index = 0;
        if (null != mRule && mDuration > 0 && mInterval > 0 && h_size > 0 && t_size > 0) {
            int tempDuration = h_size * t_size * mInterval;
            // Same ceiling division applied to a time: with 1000 per sheet, times 1..1000 give
            // sheet 1, 1001 gives sheet 2, and 0 gives 0.
            this.indexSize = time % tempDuration == 0 ? time / tempDuration : (time / tempDuration + 1);
            index = this.indexSize;
        } else {
            if (DebugLog.isDebug()) {
                throw new RuntimeException("please check rule duration and interval");
            }
        }
        return index;
    }

    /**
     * 获取保存的文件名
     *
     * @return 文件名为baseName_index
     */
    public String getSaveImgName(int index) {
        return mBaseName + "_" + index + getSuffix();
    }

    public String getSaveImgPath(int index) throws RuntimeException {
        if (TextUtils.isEmpty(mBasePath)) {
            if (DebugLog.isDebug()) {
                throw new RuntimeException("please set basePath !");
            }
        }
        // mBasePath is joined without a separator, so it must end with one: "/cache/", base name
        // "v1", index 3 and suffix ".jpg" give "/cache/v1/v1_3.jpg".
        return mBasePath + mBaseName + File.separator + getSaveImgName(index);
    }

    public int getSmallIndex(int time) {
        int index = 0;
        int tempDuration = h_size * t_size * mInterval;
        // Cell number within the sheet, counted row by row from 0: time 1234 with 1000 per sheet
        // and interval 10 gives 234 / 10 = 23.
        index = (time % tempDuration) / mInterval;
        return index;
    }

    //在整个图片的X轴上的 第几个小图
    public int getSmallXIndex(int time) {
        int index = 0;
        int indexAll = getSmallIndex(time);
        // Column of the cell: 23 % 10 = 3 with 10 columns.
        index = indexAll % h_size;
        return index;
    }

    //在整个图片的Y轴上的 第几个小图
    public int getSmallYIndex(int time) {
        int index = 0;
        int indexAll = getSmallIndex(time);
        // Row of the cell: 23 / 10 = 2.
        index = indexAll / h_size;
        return index;
    }

    //在单张图片的X轴上的 第几个小图
    public int getSmallXIndexBySmallIndex(int index) {
        return index % h_size;
    }

    //在单张图片的Y轴上的 第几个小图
    public int getSmallYIndexBySmallIndex(int index) {
        return index / h_size;
    }
}
