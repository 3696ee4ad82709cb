/*
 * Plain activity reachable through the ARouter path "/chat/MyChatActivity"'s sibling route, which
 * only inflates its layout.
 */
package com.velreren.android.ticket.chatcomponent.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.os.Bundle;

import com.velreren.android.ticket.chatcomponent.ChatComponentIds;

@Route(path = "/chat/ChatActivity")
public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ChatComponentIds.ChatLayout.chat_activity_chat);
    }
}
