/*
 * Describes one audio track by integer language, track type and sound channel codes, plus an
 * extension string that can be replaced later. A static table, built once when the class loads,
 * maps language codes to Chinese display names. Each constructor looks up its language code in
 * that table once and stores the result, so getLanguageDescription returns a stored value and
 * never repeats the lookup. Type and channel codes are stored as given; the class constants are
 * the values other code compares them with.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import android.util.SparseArray;

public final class AudioTrack {
    /**
     * Sound channel codes for the soundChannel argument; the constructor stores any int without
     * checking it against them.
     */
    public static final int CHANEL_5_1 = 2;

    public static final int CHANEL_7_1 = 3;

    // 听声辩位
    public static final int CHANEL_PANORAMA = 4;

    public static final int CHANEL_STEREO = 1;

    // 杜比音轨
    public static final int TYPE_DOLBY = 1;

    // 多码流非杜比音轨
    public static final int TYPE_MULTIPLE_TRACKS_AAC = 2;

    // 普通单码流非杜比音轨
    public static final int TYPE_NORMAL_AAC = 0;

    /**
     * Maps language code to display name. The initial capacity of 70 covers the 69 entries put
     * below, so the array never has to grow. Codes are sparse: 1 to 6, then 101 to 170 with gaps
     * such as 110, 116 and 165, which have no entry.
     */
    private static final SparseArray<String> LANGUAGE_DESCRIPTIONS = new SparseArray<>(70);

    static {
        // The JVM runs this static initializer before any constructor of the class, so the lookup
        // in the constructor always sees the full table.
        LANGUAGE_DESCRIPTIONS.put(1, "普通话");

        LANGUAGE_DESCRIPTIONS.put(2, "粤语");

        LANGUAGE_DESCRIPTIONS.put(3, "英语");
        LANGUAGE_DESCRIPTIONS.put(4, "法语");
        LANGUAGE_DESCRIPTIONS.put(5, "韩语");
        LANGUAGE_DESCRIPTIONS.put(6, "日语");

        LANGUAGE_DESCRIPTIONS.put(101, "南非荷兰语");
        LANGUAGE_DESCRIPTIONS.put(102, "阿尔巴尼亚语");

        LANGUAGE_DESCRIPTIONS.put(103, "阿拉伯语");
        LANGUAGE_DESCRIPTIONS.put(104, "亚美尼亚语");
        LANGUAGE_DESCRIPTIONS.put(105, "阿塞拜疆语");
        LANGUAGE_DESCRIPTIONS.put(106, "白俄罗斯语");
        LANGUAGE_DESCRIPTIONS.put(107, "波斯尼亚语");
        LANGUAGE_DESCRIPTIONS.put(108, "保加利亚语");

        LANGUAGE_DESCRIPTIONS.put(109, "缅甸语");
        LANGUAGE_DESCRIPTIONS.put(111, "加泰罗尼亚语");

        LANGUAGE_DESCRIPTIONS.put(112, "克罗地亚语");
        LANGUAGE_DESCRIPTIONS.put(113, "捷克语");
        LANGUAGE_DESCRIPTIONS.put(114, "丹麦语");
        LANGUAGE_DESCRIPTIONS.put(115, "荷兰语");

        LANGUAGE_DESCRIPTIONS.put(117, "爱沙尼亚语");
        LANGUAGE_DESCRIPTIONS.put(118, "波斯语");

        LANGUAGE_DESCRIPTIONS.put(119, "芬兰语");

        LANGUAGE_DESCRIPTIONS.put(121, "盖尔语");
        LANGUAGE_DESCRIPTIONS.put(122, "德语");

        LANGUAGE_DESCRIPTIONS.put(123, "希腊语");
        LANGUAGE_DESCRIPTIONS.put(124, "古吉拉特语");

        LANGUAGE_DESCRIPTIONS.put(125, "希伯来语");
        LANGUAGE_DESCRIPTIONS.put(126, "印地语");
        LANGUAGE_DESCRIPTIONS.put(127, "匈牙利语");
        LANGUAGE_DESCRIPTIONS.put(128, "冰岛语");

        LANGUAGE_DESCRIPTIONS.put(129, "印度尼西亚语");
        LANGUAGE_DESCRIPTIONS.put(130, "意大利语");

        LANGUAGE_DESCRIPTIONS.put(132, "高棉语");
        LANGUAGE_DESCRIPTIONS.put(134, "老挝语");

        LANGUAGE_DESCRIPTIONS.put(135, "拉脱维亚语");
        LANGUAGE_DESCRIPTIONS.put(136, "立陶宛语");

        LANGUAGE_DESCRIPTIONS.put(137, "马其顿语");
        LANGUAGE_DESCRIPTIONS.put(138, "马来西亚语");

        LANGUAGE_DESCRIPTIONS.put(140, "蒙古语");
        LANGUAGE_DESCRIPTIONS.put(141, "挪威语");
        LANGUAGE_DESCRIPTIONS.put(142, "波兰语");

        LANGUAGE_DESCRIPTIONS.put(143, "葡萄牙语");

        LANGUAGE_DESCRIPTIONS.put(144, "旁遮普语");
        LANGUAGE_DESCRIPTIONS.put(145, "罗马尼亚语");
        LANGUAGE_DESCRIPTIONS.put(146, "俄语");
        LANGUAGE_DESCRIPTIONS.put(147, "塞尔维亚语");

        LANGUAGE_DESCRIPTIONS.put(148, "信德语");
        LANGUAGE_DESCRIPTIONS.put(149, "斯洛伐克语");
        LANGUAGE_DESCRIPTIONS.put(150, "斯洛文尼亚语");

        LANGUAGE_DESCRIPTIONS.put(151, "索马里语");

        LANGUAGE_DESCRIPTIONS.put(152, "西班牙语");

        LANGUAGE_DESCRIPTIONS.put(153, "斯瓦西里语");
        LANGUAGE_DESCRIPTIONS.put(154, "瑞典语");
        LANGUAGE_DESCRIPTIONS.put(155, "泰米尔语");
        LANGUAGE_DESCRIPTIONS.put(156, "鞑靼语");

        LANGUAGE_DESCRIPTIONS.put(157, "泰语");
        LANGUAGE_DESCRIPTIONS.put(158, "土耳其语");

        LANGUAGE_DESCRIPTIONS.put(159, "乌克兰语");
        LANGUAGE_DESCRIPTIONS.put(160, "乌尔都语");

        LANGUAGE_DESCRIPTIONS.put(161, "越南语");

        LANGUAGE_DESCRIPTIONS.put(162, "威尔士语");
        LANGUAGE_DESCRIPTIONS.put(163, "意第绪语");
        LANGUAGE_DESCRIPTIONS.put(164, "约鲁巴语");

        LANGUAGE_DESCRIPTIONS.put(166, "四川话");
        LANGUAGE_DESCRIPTIONS.put(167, "陕西话");
        LANGUAGE_DESCRIPTIONS.put(168, "闽南语");
        LANGUAGE_DESCRIPTIONS.put(169, "上海话");
        LANGUAGE_DESCRIPTIONS.put(170, "其他");
    }

    /**
     * The only non-final field; setExtendInfo can replace it after construction, while language,
     * type, channel and description stay fixed.
     */
    private String mExtendInfo;

    /**
     * 语言
     */
    private final int mLanguage;

    /**
     * 语言描述
     */
    private final String mLanguageDescription;

    /**
     * 音轨类型
     */
    private final int mType;

    /**
     * Holds the raw channel code, for example CHANEL_5_1 (2); any other int is kept as it is.
     */
    private final int mSoundChannel;

    /**
     * Passes an empty extension string, so getExtendInfo returns a non-null value unless
     * setExtendInfo later stores null.
     */
    public AudioTrack(int language, int type, int soundChannel) {
        this(language, type, soundChannel, "");
    }

    public AudioTrack(int language, int type, int soundChannel, String extendInfo) {
        mLanguage = language;
        mType = type;
        mSoundChannel = soundChannel;
        mExtendInfo = extendInfo;

        // SparseArray.get returns null for a missing key, so a code such as 7 or 110 leaves the
        // description null, and callers must allow for that. Code 2 gives "粤语".
        mLanguageDescription = LANGUAGE_DESCRIPTIONS.get(language);
    }

    public int getLanguage() {
        return mLanguage;
    }

    public int getType() {
        return mType;
    }

    public int getSoundChannel() {
        return mSoundChannel;
    }

    public String getExtendInfo() {
        return mExtendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        mExtendInfo = extendInfo;
    }

    public String getLanguageDescription() {
        return mLanguageDescription;
    }

    @Override
    public String toString() {
        // Prints every field; for an unmapped language the description prints as null.
        return "AudioTrack{" +
                "mLanguage=" + mLanguage +
                "mLanguageDescription=" + mLanguageDescription +
                ", mType=" + mType +
                ", mExtendInfo='" + mExtendInfo + '\'' +
                ", mSoundChannel=" + mSoundChannel +
                '}';
    }
}
