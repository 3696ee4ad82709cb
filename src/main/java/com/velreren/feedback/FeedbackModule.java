/*
 * The concrete feedback module, registered under "qyfeedback" for IFeedbackApi. It answers log
 * requests through FeedbackLogCollector and FeedbackReplyBuilder, and forwards submissions to the
 * FeedbackModel singleton. Its one instance is created on first use through a holder class.
 */
package com.velreren.feedback;

import android.content.Context;

import com.velreren.feedback.config.FeedbackLogCollector;
import com.velreren.feedback.config.FeedbackReplyBuilder;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.feedback.IFeedbackApi;
import org.velreren.video.module.icommunication.Callback;

@org.velreren.annotation.module.Module(v2 = true, value = "qyfeedback", api = IFeedbackApi.class)
public class FeedbackModule extends BaseFeedbackModule {

    @SingletonMethod(false)
    public static FeedbackModule getInstance() {
        // SingletonHolder is initialized only on the first call. Class initialization guarantees
        // one instance even if several threads make that first call at once.
        return SingletonHolder.instance;
    }

    @Override
    public String getAllFeedbackLog() {
        // Uses the application context from QyContext rather than a caller-supplied one, so the
        // call needs no arguments.
        return FeedbackLogCollector.buildFullLog(QyContext.sAppContext);
    }

    @Override
    public String getLogForTypes(String types) {
        long current = System.currentTimeMillis();
        try {
            return FeedbackReplyBuilder.buildFeedbackReplies(types);
        } finally {
            // Logging from finally records the elapsed milliseconds even when building the replies
            // throws.
            DebugLog.d("QyFeedbackModule", System.currentTimeMillis() - current + "@getLogForTypes ", types);
        }
    }

    @Override
    public <V> void sendFeedback(Context context, String entranceId, String productVersion, String type, String subType, String attachedInfo,
                                 String phone, String email, String content,
                                 ArrayList<String> paths, String feedbackLogPath,
                                 Callback<V> callback) {
        // The argument order is reshuffled here: attachedInfo moves from sixth place to after
        // paths, matching postFeedback's signature rather than this method's.
        FeedbackModel.getInstance().postFeedback(context, entranceId, productVersion, type, subType, phone, email, content, paths, attachedInfo, feedbackLogPath, callback);
    }

    private static class SingletonHolder {
        static FeedbackModule instance = new FeedbackModule();
    }
}
