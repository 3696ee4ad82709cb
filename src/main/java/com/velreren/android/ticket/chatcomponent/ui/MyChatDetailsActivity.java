/*
 * Detail page for one chat entry, opened with a "chatqitanId" extra. It shows no title bar and no
 * page tags, and the back key first leaves landscape playback.
 */
package com.velreren.android.ticket.chatcomponent.ui;

import android.content.Intent;
import android.view.KeyEvent;

import com.iqiyi.videoview.util.PlayTools;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.presenter.ChatDetailPresenter;

public class MyChatDetailsActivity extends TkFixedTitleBarBaseActivity {

    /**
     * Starts as "" and is overwritten only when createDetailPresenter runs. If the intent lacks
     * the extra, getStringExtra returns null, so this becomes null rather than staying "".
     */
    private String qitanId = "";

    @Override
    protected BasePresenter createPresenter() {
        return createDetailPresenter();
    }

    /**
     * The id is read here, inside the presenter factory, so getQitanId returns "" if it is called
     * before the base class creates the presenter.
     */
    protected ChatDetailPresenter createDetailPresenter() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            qitanId = mIntent.getStringExtra("chatqitanId");
        }

        return new ChatDetailPresenter(this);
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected int getLayoutId() {
        return ChatComponentIds.ChatLayout.chat_my_details;
    }

    @Override
    protected String[] getPageTags() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves landscape playback first instead of closing the page
        if(keyCode == android.view.KeyEvent.KEYCODE_BACK && PlayTools.isLandscape(this)) {
            PlayTools.setLandscape(this, false);
            // Returning true consumes the event, so the base handler never gets it and the page
            // does not close.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public String getQitanId() {
        return qitanId;
    }
}
