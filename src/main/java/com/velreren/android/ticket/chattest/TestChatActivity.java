/*
 * Shows a test screen whose one button opens the chat screen through ARouter's path-based
 * navigation.
 */
package com.velreren.android.ticket.chattest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;

public class TestChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ChatComponentIds.ChatLayout.chat_activity_chat);
        findViewById(ChatComponentIds.ChatId.test_ss).setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO analytics SDK before navigating.
                VdsAgent.onClick(this, v);
                // The path must match the route registered for the target activity, or navigation
                // finds no destination.
                ARouter.getInstance().build("/chat/ChatActivity").navigation();
            }
        });
    }
}
