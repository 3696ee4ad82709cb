/*
 * Gathers the passport module's queued log entries into one text and passes it, with a feedback
 * type, to Passport.client().sendFeedback. A single shared instance is created lazily.
 */
package com.iqiyi.passportsdk.feedback;

import android.content.Context;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.LinkedList;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;

import org.velreren.video.module.icommunication.ModuleManager;

public class FeedbackManager {

    /**
     * The holder class is initialized only on the first getInstance call, so the instance is
     * created once, on first use.
     */
    private static class FeedbackManagerHolder{
        public static FeedbackManager feedbackManager = new FeedbackManager();
    }

    public static FeedbackManager getInstance(){
        return FeedbackManagerHolder.feedbackManager;
    }

    public void sendFeedbackToRemote(Context context, String type) {
        LinkedList<String> mList = (LinkedList<String>) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(IPassportPrivateAciton.ACTION_GET_LOG_QUEUE));

        // No queue returned, or an empty one, means nothing is sent.
        if(mList == null || mList.isEmpty()) {
            return;
        }
        StringBuilder logs = new StringBuilder();
        // Each entry is followed by a blank line, so ["a","b"] becomes "a\n\nb\n\n".
        for(String log : mList) {
            logs.append(log).append("\n\n");
        }
        sendFeedbackInnel(context, type, logs.toString());
    }
    private void sendFeedbackInnel(Context context, final String feedbackType, final String logs) {
        Passport.client().sendFeedback(context, feedbackType, logs);
    }
}
