/*
 * Formats server-supplied counts into short labels, using a w suffix for tens of thousands, and
 * advances a shown label by one when an operation such as share happens. A static HashMap, shared
 * by all callers and filled by addOperationDefaultText, maps each operation id to a set of
 * placeholder texts. updateText sets a TextView that shows a registered placeholder to 1 and
 * otherwise increments its number. updateText does nothing for an operation with no registered
 * placeholders.
 */
package org.teldetix.video.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.StringUtils;

/**
 * 播放页，操作控件的默认数字文案的管理类
 */
public class PlayerOperationTextHelper {

    private static final String TAG = "PlayerOperationTextHelper";
    /**
     * Largest count shown with a decimal: 9990000 / 10000 is 999.0, so any larger count reads
     * 999w+.
     */
    private static final int COUNT_THRESHOLD = 9990000;
    public static final String OPERATION_SHARE = "share";

    private static final Map<String, Set<String>> OPERATION_DEFAULT_TEXT_MAP = new HashMap<>();

    /**
     * 通过后台下发的数字，获取对应展示的文案
     * <p>
     * 规则：
     * 1. 若0<数字<=9999，则直接展示数字
     * 2. 若数字=10000，则显示1w
     * 3. 若10000<数字<=9990000，则保留小数点后一位数字，例如76543 -> 7.6w，9367777 -> 936.7w
     * 4. 若数字>9990000，则都显示999w+
     *
     * @param countStr 分享数字
     * @return 格式化展示在界面的文案
     */
    public static String getFormattedCountText(String countStr) {
        if (TextUtils.isEmpty(countStr)) {
            return "";
        }
        if (!StringUtils.isNumber(countStr)) {
            return countStr;
        }
        int count = StringUtils.parseInt(countStr);
        if (count > 0 && count <= 9999) {
            return countStr;
        }
        if (count == 10000) {
            return "1w";
        }
        if (count > 10000 && count <= COUNT_THRESHOLD) {
            // Truncates to one decimal rather than rounding. 76543 gives the float 7.6543, which
            // is cut to 7.6 and shown as 7.6w. 700000 gives 70.0, which ends in 0 and becomes 70w.
            // Quotients here lie between 1.0 and 999.0, so the float text never uses exponent form
            // and always has a dot followed by at least one digit.
            String numText = String.valueOf(count / 10000F);
            int dotIndex = numText.indexOf(".");
            numText = numText.substring(0, dotIndex + 2);
            if (numText.endsWith("0")) {
                //numText如果形参70.0w这样的格式，则取消小数点的部分
                numText = numText.substring(0, dotIndex) + "w";
            } else {
                numText += "w";
            }
            return numText;
        }
        if (count > COUNT_THRESHOLD) {
            return "999w+";
        }
        // Reached only for counts of 0 or below, which are returned unchanged.
        DebugLog.w(TAG, "count is less than 0");
        return countStr;
    }

    public static void updateText(String operationId, TextView operationTv) {
        if (null == operationTv) {
            return;
        }
        Set<String> defaultTextSet = OPERATION_DEFAULT_TEXT_MAP.get(operationId);
        if (defaultTextSet == null || defaultTextSet.isEmpty()) {
            return;
        }
        String oldText = operationTv.getText().toString();
        if (isShowDefaultText(operationId, oldText)) {
            //若当前界面展示的是默认数字文案，则直接展示1，不需要再进行数字的累加
            DebugLog.i(TAG, "Share view is showing default text");
            operationTv.setText("1");
        } else {
            // For example, 42 becomes 43 and 9999 becomes 1w, while labels such as 1w or 12.3w are
            // left as they are.
            String updatedCount = getUpdatedCount(oldText);
            DebugLog.i(TAG, "Share view is showing share count, updatedCount=", updatedCount);
            operationTv.setText(updatedCount);
        }
    }

    /**
     * 在原有计数的基础上进行+1，若最终数字为10000，则显示1w；
     * 其余情况（非数字、非正数或不小于10000）不更新
     *
     * @param count 数字计数
     * @return 全新的数字文案
     */
    private static String getUpdatedCount(String count) {
        //非数字的，直接不更新
        if (!StringUtils.isNumber(count)) {
            return count;
        }
        //get oldValue
        int oldValue = StringUtils.toInt(count, -1);
        // Unparsable text falls back to -1 and, like 0 or any value of 10000 and up, leaves count
        // unchanged.
        if (oldValue > 0 && oldValue < 9999) {
            //计数<9999时，默认进行+1
            count = String.valueOf(oldValue + 1);
        } else if (oldValue == 9999) {
            //若当前计数为9999，则算上此次计数为10000，则默认展示1w，而不是10000
            count = "1w";
        }
        return count;
    }

    public static boolean isShowDefaultText(String operationId, String text) {
        Set<String> defaultTextSet = OPERATION_DEFAULT_TEXT_MAP.get(operationId);
        return defaultTextSet != null && defaultTextSet.contains(text);
    }

    public static void addOperationDefaultText(String operationId, String defaultText) {
        if (TextUtils.isEmpty(operationId) || TextUtils.isEmpty(defaultText)) {
            return;
        }
        // Creates the set on first use for an id; otherwise put stores the same set again, and
        // duplicate texts collapse inside it.
        Set<String> defaultTextSet = OPERATION_DEFAULT_TEXT_MAP.get(operationId);
        if (defaultTextSet == null) {
            defaultTextSet = new HashSet<>();
        }
        defaultTextSet.add(defaultText);
        OPERATION_DEFAULT_TEXT_MAP.put(operationId, defaultTextSet);
    }
}
