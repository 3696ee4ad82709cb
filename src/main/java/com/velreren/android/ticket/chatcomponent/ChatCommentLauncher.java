/*
 * Opens ChatCommentActivity for a result with request code 1000. The card id and the comment
 * permission go in as extras, and passing zero for both enter and exit turns off the transition
 * animation.
 */
package com.velreren.android.ticket.chatcomponent;

import android.app.Activity;
import android.content.Intent;

import com.velreren.android.ticket.chatcomponent.ui.ChatCommentActivity;

public class ChatCommentLauncher {

    public static void start(Activity context, String qitanId, boolean canComment) {
        Intent intent = new Intent(context, ChatCommentActivity.class);
        intent.putExtra("chatqitanId", qitanId);
        intent.putExtra("chatcancomment", canComment);
        context.startActivityForResult(intent, 1000);
        context.overridePendingTransition(0, 0);
    }
}
