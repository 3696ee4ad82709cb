/*
 * Provides the chat module's show service through a router route. The router hands out a new chat
 * fragment and opens the chat list or a chat detail screen by id. It also answers whether a given
 * id is the one currently shown. That last check looks only at the top activity on the app's
 * activity stack. It returns true only when that activity is exactly the detail screen and its id
 * equals the argument. Any exception during the check is swallowed and reported as false. The
 * class holds no state, so each call stands alone.
 */
package com.velreren.android.ticket.chatcomponent.service;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.service.showmodule.ShowModuleService;
import com.velreren.android.ticket.chatcomponent.ui.MyChatActivity;
import com.velreren.android.ticket.chatcomponent.ui.MyChatDetailsActivity;
import com.velreren.android.ticket.chatcomponent.ui.fragment.ChatFragment;
import com.velreren.android.ticket.utils.ActivityStack;

/**
 * Callers obtain this implementation by this route path through the router.
 */
@Route(path = "/chat/ChatServiceImpl")
public class ChatActionImpl implements ShowModuleService {
    @Override
    public TkBaseFragment getFragment() {
        // A new fragment instance is created on every call.
        return new ChatFragment();
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void openShowList(Context context) {
        Intent intent = new Intent(context, MyChatActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openShowDetail(Context context, String qitanId) {
        Intent intent = new Intent(context, MyChatDetailsActivity.class);
        // The chat id travels to the detail screen under the extra key chatqitanId.
        intent.putExtra("chatqitanId", qitanId);
        context.startActivity(intent);
    }

    @Override
    public boolean hasShow(String showId) {
        try {
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            if (topActivity != null) {
                // Class names are compared exactly, so a subclass of the detail activity does not
                // match.
                if (topActivity.getClass().getName().equals(MyChatDetailsActivity.class.getName())) {
                    // Any exception is caught below and yields false, for example a null id on the
                    // detail screen.
                    return ((MyChatDetailsActivity) topActivity).getQitanId().equals(showId);
                }
            }
        } catch (Exception e) {

        }
        return false;
    }
}
