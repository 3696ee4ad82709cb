/*
 * Pairs a subtitle type code with its Chinese display label. The constructor looks the label up
 * once in a static table of 17 entries, keyed 1 to 17. A code outside that range gives a null
 * label: new Subtitle(18).getLanguage() returns null, while new Subtitle(8) gives "中英文".
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import android.util.SparseArray;

public final class Subtitle {
    private static final SparseArray<String> SUBTITLES = new SparseArray<>(17);

    static {
        SUBTITLES.put(1, "中文简体");
        SUBTITLES.put(2, "中文繁体");
        SUBTITLES.put(3, "英文");
        SUBTITLES.put(4, "韩文");
        SUBTITLES.put(5, "日文");
        SUBTITLES.put(6, "法文");
        SUBTITLES.put(7, "俄文");
        SUBTITLES.put(8, "中英文");
        SUBTITLES.put(9, "中韩文");
        SUBTITLES.put(10, "中日文");
        SUBTITLES.put(11, "中法文");
        SUBTITLES.put(12, "中俄文");
        SUBTITLES.put(13, "繁英文");
        SUBTITLES.put(14, "繁韩文");
        SUBTITLES.put(15, "繁日文");
        SUBTITLES.put(16, "繁法文");
        SUBTITLES.put(17, "繁俄文");
    }

    private final String mLanguage;
    private final int mType;

    public Subtitle(int type) {
        mType = type;
        mLanguage = SUBTITLES.get(type);
    }

    public int getType() {
        return mType;
    }

    public String getLanguage() {
        return mLanguage;
    }
}
