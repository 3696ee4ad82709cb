/*
 * Converts a raw player error, identified by its business, type and details fields, into a
 * QYMctoPlayerErrorV1 that carries a numeric code. transform picks the code through nested
 * business and type branches. Depending on the branch, it stores details either parsed into
 * response_code through getResponseString or as raw text in server_code. A known business with an
 * unmatched type or details leaves code unassigned; a business with no branch at all gets
 * "business-type-details" in server_code instead.
 */
package org.teldetix.video.data;

import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.QYMctoPlayerErrorV1;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class MctoPlayerErrorAdapter {

    /**
     * playerError must be non-null, because its fields are read without a check. Each call builds
     * a new error object, and no state is shared between calls.
     */
    public static QYMctoPlayerErrorV1 transform(MctoPlayerError playerError) {
        QYMctoPlayerErrorV1 errorV1 = new QYMctoPlayerErrorV1();

        // In most businesses, type 1 parses details into response_code and type 3 keeps them as
        // server_code. For example, business 1, type 1, details "0-404" gives code 101 and
        // response_code 404.
        if (playerError.business == 1) {
            switch (playerError.type) {
                case 1: // 网络解析
                    errorV1.code = 101;
                    errorV1.response_code = getResponseString(playerError.details);
                    break;
                case 2: // 网络播放
                    errorV1.code = 103;
                    break;
                case 3: // 服务器错误（VV）
                    errorV1.code = 106;
                    errorV1.server_code = playerError.details;
                    break;
                case 4: // 播放
                    errorV1.code = 105;
                    break;
                case 5: // 服务器错误（钥匙）
                    errorV1.code = 104;
                    errorV1.server_code = playerError.details;
                    break;
                default:
                    break;
            }
        } else if (playerError.business == 2) {
            switch (playerError.type) {
                case 1:
                    errorV1.code = 111;
                    errorV1.response_code = getResponseString(playerError.details);
                    break;
                case 2:
                    errorV1.code = 113;
                    break;
                case 3: // 服务器错误（VV）
                    errorV1.code = 114;
                    errorV1.server_code = playerError.details;
                    break;
                case 4:
                    errorV1.code = 115;
                    break;
                default:
                    break;
            }
        } else if (playerError.business == 3) {
            switch (playerError.type) {
                case 1: // 网络解析
                    errorV1.code = 501;
                    errorV1.response_code = getResponseString(playerError.details);
                    break;
                case 2: // 播放
                    errorV1.code = 503;
                    break;
                case 3: // 服务器错误（VV）
                    errorV1.code = 504;
                    errorV1.server_code = playerError.details;
                    break;
                default:
                    break;
            }
        } else if (playerError.business == 4) {
            switch (playerError.type) {
                case 1: // 网络解析
                    errorV1.code = 201;
                    errorV1.response_code = getResponseString(playerError.details);
                    break;
                case 2: // 播放
                    errorV1.code = 203;
                    break;
                default:
                    break;
            }
        } else if (playerError.business == 10) {
            // Business 10 ignores type and checks only details: "3" gives 5001, and any other
            // value, null included, gives 701.
            if ("3".equals(playerError.details)) { // 10-0-3 飞线，VV网络解析
                errorV1.code = 5001;
            } else { // 10-0-1 飞线，服务器错误
                errorV1.code = 701;
            }

        } else if (playerError.business == 14) {
            switch (playerError.type) {
                case 1: // 新飞线网络解析
                    errorV1.code = 121;
                    errorV1.response_code = getResponseString(playerError.details);
                    break;
                case 2:
                    errorV1.code = 123;
                    break;
                default:
                    break;
            }
        } else if (playerError.business == 5) {
            switch (playerError.type) {
                case 1: // 网络解析
                    errorV1.code = 3201;
                    errorV1.response_code = getResponseString(playerError.details);
                    break;
                case 2: // 播放
                    errorV1.code = 3203;
                    break;
                case 3: // 服务器错误（VV）
                    errorV1.code = 3204;
                    errorV1.server_code = playerError.details;
                    break;
                default:
                    break;
            }
        } else if (playerError.business == 6) { //广告构造器
            switch (playerError.type) {
                case 1: //压缩文件解析
                    errorV1.code = 4011;
                    errorV1.response_code = getResponseString(playerError.details);
                    break;
                case 2: //加载
                    // Same code as business 11 with details "3", so the code alone cannot tell
                    // these two cases apart.
                    errorV1.code = 4016;
                    break;
                default:
                    break;
            }
        } else if (playerError.business == 7) { //曝光流程错误
            errorV1.code = 8100;
            errorV1.server_code = playerError.details;
        } else if (playerError.business == 8) {
            errorV1.code = 655555;
        } else if (playerError.business == 9) {
            switch (playerError.type) {
                case 0:
                    // Only details "1" to "4" set a code; any other value, or any type other than
                    // 0, leaves code unassigned.
                    if ("1".equals(playerError.details)) {
                        errorV1.code = 655360; //加载失败
                    } else if ("2".equals(playerError.details)) {
                        errorV1.code = 655361; //广告文件解析出错
                    } else if ("3".equals(playerError.details)) {
                        errorV1.code = 655362; //下载vast文件网络超时
                    } else if ("4".equals(playerError.details)) {
                        errorV1.code = 655368;  //广告url为空，非法
                    }
                    break;
                default:
                    break;
            }
        } else if (playerError.business == 11) { //云广告
            switch (playerError.type) {
                case 0:
                    if ("1".equals(playerError.details)) {
                        errorV1.code = 4017; //云广告加载失败
                    } else if ("3".equals(playerError.details)) {
                        errorV1.code = 4016; //沙漏加载失败
                    }
                    break;
                default:
                    break;
            }
        } else if (playerError.business == 12) { //搜狐加载失败
            errorV1.code = 4018;
        } else if (playerError.business == 13) { //倍赛欧加载失败
            switch (playerError.type) {
                case 1:
                    // Only the exact text "-1--1" selects 4020 and skips parsing. Any other
                    // details are parsed, so "0-500" gives 4021 with response_code 500.
                    if ("-1--1".equals(playerError.details)) {
                        errorV1.code = 4020; //倍赛欧广告加载失败
                    } else {
                        errorV1.code = 4021; //倍赛欧服务器错误
                        errorV1.response_code = getResponseString(playerError.details);
                    }
                    break;
                case 2:
                    errorV1.code = 4019;  // 倍赛欧网络加载
                    break;
                default:
                    break;
            }
        } else if (playerError.business == 32 || playerError.business == 33 || playerError.business == 34) { // 离线模块
            errorV1.code = 800;
            errorV1.response_code = getResponseString(playerError.details);
        } else if(playerError.business == 15) { //周边加载失败.
            errorV1.code=3401;
        } else { // 其他没有方便识别的错误
            // Handles any business with no branch above. For example, business 99, type 2, details
            // "x" gives server_code "99-2-x" and leaves code unassigned.
            errorV1.server_code = playerError.business + "-" + playerError.type + "-" + playerError.details;
        }

        return errorV1;
    }

    /**
     * Returns the part after the first "-" as an int, or the whole string as an int when there is
     * no "-". Any failure, including null input or non-numeric text, is caught and returns 0.
     * Examples: "7" gives 7, "1-2-3" gives 2, and a leading "-" counts as a separator, so "-5"
     * gives 5. "5-" splits into just "5", so the whole text is parsed instead; that fails and
     * returns 0.
     */
    private static int getResponseString(String response_code) {
        int code = 0;
        try {
            if (response_code.contains("-")) {
                String[] strs = response_code.split("-");
                if (null != strs && strs.length > 1) {
                    return Integer.parseInt(strs[1]);
                }
            }
            code = Integer.parseInt(response_code);
        } catch (Exception e) {
            // The stack trace is printed only in debug mode; otherwise the failure is silent, and
            // the caller cannot tell it apart from a real 0.
            if (DebugLog.isDebug()) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return code;
    }
}
