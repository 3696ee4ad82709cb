/*
 * Turns a JSON array of numeric feedback categories into joined log text, mapping each category to
 * an internal feedback type and collecting one log per category through a single reused
 * FeedbackLogModel.
 */
package com.velreren.feedback.config;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.context.QyContext;

import com.velreren.feedback.data.FaqItem;
import com.velreren.feedback.data.FeedbackLogModel;

public class FeedbackReplyBuilder {
    public static String buildFeedbackReplies(String items) {
        // Stays empty for null, empty or [] input, and also when any element fails, because the
        // exception skips the assignment below; for example "[1,0,13]" yields two logs, for types
        // 11 and 25, each followed by a blank line.
        String result = "";
        if (!TextUtils.isEmpty(items)) {
            try {
                JSONArray jsonArray = new JSONArray(items);
                if (jsonArray.length() > 0) {
                    FeedbackLogModel logModel = new FeedbackLogModel(QyContext.sAppContext, 0, true);
                    StringBuilder logs = new StringBuilder();
                    String eachLog;
                    de:
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is unboxed as an Integer, so a string, fractional or long
                        // value throws ClassCastException, which the outer catch absorbs; zero
                        // elements are skipped and produce no log.
                        int feedbackType = (int) jsonArray.opt(i);
                        if (feedbackType != 0) {
                            logModel.setFeedbackType(mapFeedbackTypeToId(feedbackType));
                        } else {
                            continue de;
                        }
                        HashMap<String, String> extra = new HashMap<>();
                        eachLog = logModel.collectLog(new FaqItem(), "", extra);
                        logs.append(eachLog).append("\n\n");
                    }
                    result = logs.toString();
                }
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * Maps categories 1 to 12 to ids 11 to 22, 13 to 25 and 14 to 26; any other value maps to 0.
     */
    private static int mapFeedbackTypeToId(int feedbackType) {
        int result = 0;
        switch (feedbackType) {
            case 1:
                result = 11;
                break;

            case 2:
                result = 12;
                break;

            case 3:
                result = 13;
                break;

            case 4:
                result = 14;
                break;

            case 5:
                result = 15;
                break;

            case 6:
                result = 16;
                break;

            case 7:
                result = 17;
                break;

            case 8:
                result = 18;
                break;

            case 9:
                result = 19;
                break;

            case 10:
                result = 20;
                break;

            case 11:
                result = 21;
                break;

            case 12:
                result = 22;
                break;

            case 13:
                result = 25;
                break;

            case 14:
                result = 26;
                break;
        }
        return result;
    }
}
