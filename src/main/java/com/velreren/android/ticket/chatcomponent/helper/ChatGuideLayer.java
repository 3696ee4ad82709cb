/*
 * Shows a one-time overlay on top of an activity's window the first time chat is opened. It checks
 * a stored boolean preference, inflates the guide layout, and adds it to the window's decor view.
 * It then marks the preference so later calls do nothing. A tap anywhere on the overlay removes it
 * again. The type argument decides whether the bottom section of the guide is shown as well. The
 * single shared instance holds no state of its own, so all behaviour comes from the preference and
 * the activity passed in.
 */
package com.velreren.android.ticket.chatcomponent.helper;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.utils.SpUtils;

public class ChatGuideLayer {

    private static ChatGuideLayer instance;

    private ChatGuideLayer() {

    }

    /**
     * The instance is created lazily on the first call and then reused for the process.
     */
    public static ChatGuideLayer getInstance() {
        if (instance == null) {
            instance = new ChatGuideLayer();
        }
        return instance;
    }

    public void showGuideLayerIfNeeded(final Activity activity, int type) {
        // The flag defaults to false, so a fresh install shows the layer; it is written only after
        // the layer has been added.
        boolean showed = SpUtils.getBoolean("KEY_USER_GUIDE_CHAT_LAYER", false);
        if (!showed) {
            showGuideLayer(activity, type);
            SpUtils.putBoolean("KEY_USER_GUIDE_CHAT_LAYER", true);
        }
    }


    private void showGuideLayer(final Activity activity, int type) {
        final View childView = View.inflate(activity, ChatComponentIds.ChatLayout.chat_guide_layer, null);
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The overlay removes itself from the same decor view it was added to, so the tap
                // closes the guide.
                FrameLayout flParent = (FrameLayout) activity.getWindow().getDecorView();
                flParent.removeView(childView);
            }
        });
        // Only type 1 makes the bottom block visible; any other value leaves that block as the
        // layout defines it.
        if (type == 1) {
            childView.findViewById(ChatComponentIds.ChatId.chat_guid_bottom_lay).setVisibility(View.VISIBLE);
        }
        // The decor view is cast to FrameLayout, and adding the overlay last places it above all
        // window content.
        FrameLayout flParent = (FrameLayout) activity.getWindow().getDecorView();
        flParent.addView(childView);
    }


}
