package com.velreren.android.ticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.main.databinding.ActivityMainBinding;
import com.velreren.android.ticket.presenter.TicketMainPresenter;

/**
 * The main screen with the five tabs (movie, cinema, chat, show, me) that TicketMainPresenter
 * fills through the module services. Extras: main_tab_index (tab to show),
 * sub_page_level_one_index (sub-page of that tab), chatqitanId (chat to open); it also answers the
 * action com.android.ticket.category.ticketMainActivity.
 */
public class TicketMainActivity extends TkFixedTitleBarBaseActivity<TicketMainPresenter, ActivityMainBinding> {

    /** True while the main screen is in the foreground. */
    private boolean playing;

    public static void start(Context context) {
        Intent intent = new Intent(context, TicketMainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchMain(Context context) {
        start(context);
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected TicketMainPresenter createPresenter() {
        return new TicketMainPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.mainActivityReady = true;
        playing = true;
    }

    @Override
    protected void onPause() {
        playing = false;
        super.onPause();
    }

    @Override
    protected void onRightIconClicked() {
    }

    @Override
    protected String getTitleText() {
        return "";
    }
}
