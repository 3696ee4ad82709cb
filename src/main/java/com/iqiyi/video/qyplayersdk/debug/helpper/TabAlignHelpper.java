/*
 * Lays out multi-line "key\tvalue" text so that every value starts at the same horizontal
 * position. buildTabAlignSpannable takes the text before the first tab of each line as that line's
 * key and measures every key with one shared Paint. It then covers that tab with a transparent
 * drawable wide enough to pad the key out to the widest key plus a fixed gap. The keys and
 * drawables are cached, and they are remeasured only after the keys change, setTextSize is called
 * or recycle empties the cache.
 */
package com.iqiyi.video.qyplayersdk.debug.helpper;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;

public class TabAlignHelpper {

    private static final String TAG = "{TabAlignHelpper}";
    private final static boolean DEBUG = true;

    /**
     * Gap in pixels added after the widest key, so even the widest key is followed by 50 px of
     * space before its value.
     */
    private static final int TAB_BASE_WIDTH = 50;
    private static final String TAB = "\t";
    private static final String NEW_LINE = "\n";

    private Paint mPaint = new Paint();

    private List<String> mKeys = new ArrayList<>();
    private List<ShapeDrawable> mDrawables = new ArrayList<>();

    /**
     * While true, buildTabAlignSpannable reuses the cached mDrawables without measuring;
     * setTextSize, recycle and any change in keys clear it.
     */
    private volatile boolean isMeasured;

    /**
     * setTextSize
     *
     * @param size 字体大小
     */
    public void setTextSize(float size) {
        mPaint.setTextSize(size);
        isMeasured = false;
    }

    /**
     * buildTabAlignSpannable
     *
     * @param textStr 文本内容
     * @return 带制表符对齐的SpannableString
     */
    public SpannableString buildTabAlignSpannable(String textStr) {
        List<String> keys = parseStringKeys(textStr);
        // List equality compares keys in order, so the same keys in another order also force a
        // remeasure, while new values under unchanged keys reuse the cached widths.
        if (!mKeys.equals(keys)) {
            if (DEBUG) DebugLog.i(TAG, "keys had been changed, so need measure again.");
            isMeasured = false;
            mKeys = keys;
        }
        if (!isMeasured) {
            if (DEBUG) DebugLog.i(TAG, "begin to measure key and create tab drawable.");

            List<ShapeDrawable> drawables = measureKeyWidthAndCreateTabDrawables(keys);
            isMeasured = true;
            mDrawables = drawables;
        }
        return buildSpannableStringWithImageSpan(textStr, mDrawables);
    }

    /**
     * parseStringKeys
     * 从要显示的文本内容解析出对应的所涉及的key key::value
     *
     * @param text 文本内容
     * @return 每行的key
     */
    private List<String> parseStringKeys(String text) {

        List<String> keys = new ArrayList<>();
        // String.split drops trailing empty strings, so a final newline adds no key, while an
        // empty line in the middle adds an empty key that still takes a drawable slot.
        String[] lines = text.split(NEW_LINE);

        if (lines != null) {
            for (String line : lines) {
                if (line != null) {
                    // A line without a tab yields the whole line as its key; for "bitrate\t800"
                    // the key is "bitrate".
                    String key = line.split(TAB)[0];
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    /**
     * measureKeyWidthAndCreateTabDrawables
     * 1)测量出所有key对应的文本宽度；
     * 2) 找到最大宽度的Key，再查加一定的PADDING，就是制表符所要实现的宽度；
     * 3) 对每个key，创建出Tab ShapeDrawable；
     * 制表符宽度的被扩充length = （key最大宽度 - 当前key宽度） + TAB_PADDING
     *
     * @param keys keys
     * @return 所有key的制表符
     */
    private List<ShapeDrawable> measureKeyWidthAndCreateTabDrawables(List<String> keys) {

        float[] measuredWidths = new float[keys.size()];

        int index = 0;
        float maxKeyWidth = 0f;
        for (String key : keys) {
            float textWidth = mPaint.measureText(key);
            if (textWidth >= maxKeyWidth) {
                maxKeyWidth = textWidth;
            }
            measuredWidths[index++] = textWidth;
        }

        // With key widths 30 and 80, maxKeyWidth is 80 and additional_length is 130.
        float additional_length = maxKeyWidth + TAB_BASE_WIDTH;

        List<ShapeDrawable> shapeDrawables = new ArrayList<>(measuredWidths.length);
        for (float textWidth : measuredWidths) {

            ShapeDrawable sd = new ShapeDrawable();
            Paint tabBorderPaint = sd.getPaint();
            tabBorderPaint.setColor(Color.TRANSPARENT);

            // In that example the fills are 100 and 50, so each key plus its drawable ends at 130
            // px; the int cast truncates fractional widths.
            int fillLength = (int) (additional_length - textWidth);
            sd.setBounds(0, 0, fillLength, 5);//第一、二个参数是相对偏移量，必须为0
            shapeDrawables.add(sd);
        }
        return shapeDrawables;
    }

    /**
     * buildSpannableStringWithImageSpan
     * 把制表符替换源String中的制表符
     *
     * @param origin    origin string
     * @param tabGroups 制表符组
     * @return 带tabGroups制表符的String
     */
    private SpannableString buildSpannableStringWithImageSpan(String origin, List<ShapeDrawable> tabGroups) {

        SpannableString ss = new SpannableString(origin);
        int tabGroupSize = tabGroups.size();
        int startIndex = 0;
        // Drawable i covers the first tab of line i. A line without a tab leaves its drawable
        // unused.
        for (int i = 0; i < tabGroupSize; i++) {
            ShapeDrawable drawable = tabGroups.get(i);
            // Line i runs from startIndex to the next newline, or to the end of the text for the
            // last line, and a tab counts only inside that range, so a tabless line never takes
            // the next line's tab.
            int lineEnd = origin.indexOf(NEW_LINE, startIndex);
            if (lineEnd < 0) {
                lineEnd = origin.length();
            }
            int tabIndex = origin.indexOf(TAB, startIndex);
            if (tabIndex >= 0 && tabIndex < lineEnd) {
                ss.setSpan(new ImageSpan(drawable), tabIndex, tabIndex + 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // parseStringKeys also splits on "\n", so each drawable stays matched to the key it
            // was measured for.
            startIndex = lineEnd + 1;
        }
        return ss;
    }

    /**
     * recycle
     */
    public void recycle() {

        // With the lists emptied, the next buildTabAlignSpannable call sees changed keys and
        // measures again.
        isMeasured = false;

        mKeys.clear();
        mDrawables.clear();
    }
}
