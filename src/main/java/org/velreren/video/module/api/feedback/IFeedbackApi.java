/*
 * Lets other modules read the collected feedback logs, either all of them or only those of a types
 * string. It also sends a feedback report whose outcome arrives through a typed Callback.
 */
package org.velreren.video.module.api.feedback;

import android.content.Context;

import java.util.ArrayList;

import org.velreren.video.module.icommunication.Callback;

/**
 * Typed API of the "qyfeedback" module.
 */
public interface IFeedbackApi {
    String getAllFeedbackLog();

    String getLogForTypes(String types);

    <V> void sendFeedback(Context context, String entranceId, String productVersion, String type, String subType,
                          String attachedInfo, String phone, String email, String content,
                          ArrayList<String> paths, String feedbackLogPath, Callback<V> callback);
}
