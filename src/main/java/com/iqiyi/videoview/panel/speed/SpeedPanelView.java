/*
 * Renders a picker with five playback speed options. onShow inflates the speed layout into the
 * container, wires each option TextView to this click listener and marks the option that matches
 * the presenter's speed. A click maps the tapped view to a percent speed and a statistics key,
 * then sets the speed, sends player parameter 11 with it, records the click, hides the panel,
 * refreshes the selection and passes the speed to the controller. onSelect must have run before
 * onShow or any click, because the presenter is used without a null check.
 */
package com.iqiyi.videoview.panel.speed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.control2.PlayerUi;
import com.iqiyi.videoview.util.PlayerContextUtils;

import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;

public class SpeedPanelView implements View.OnClickListener, SpeedContract.SpeedView {

    private Activity activity;
    private ViewGroup container;
    private SpeedContract.SpeedPresenter presenter;

    /**
     * Set by onShow and cleared by onHide; initViews looks up the options inside it.
     */
    private View rootView;

    private LinearLayout speedLayout;
    private TextView normalSpeedText;
    /**
     * Each option view is bound in initViews and matched in updateSelectedSpeed against one
     * percent value: 75, 100, 125, 150 or 200.
     */
    private TextView speed075Text;
    private TextView speed125Text;
    private TextView speed150Text;
    private TextView speed200Text;

    /**
     * May be null; it is used only to report the new speed after a click.
     */
    private PlayerUi controller;

    public SpeedPanelView(Activity activity, ViewGroup container, PlayerUi controller) {
        this.activity = activity;
        this.container = container;
        this.controller = controller;
    }

    @Override
    public void onSelect(Object presenter) {
        setPresenter((SpeedContract.SpeedPresenter) presenter);
    }

    @Override
    public void onShow() {
        Context context = PlayerContextUtils.getOriginalContext(activity);
        // Passing the container as parent attaches the layout to it and returns the container
        // itself, so the later lookups search the container's whole view tree.
        rootView = View.inflate(context, PlayerResources.Layout2.player_right_area_speed_play_layout, container);

        // Views must be bound before the selection is updated; otherwise the null checks skip
        // every option and none is marked.
        initViews();

        updateSelectedSpeed();
    }

    @Override
    public void onHide() {
        // Removing all views also drops the option views, which the next onShow finds again.
        if (container != null) {
            container.removeAllViews();
        }
        rootView = null;
    }

    public void setPresenter(SpeedContract.SpeedPresenter presenter) {
        this.presenter = presenter;
    }

    private void initViews() {
        // The options are looked up inside speedLayout, so their ids must sit under
        // speed_play_layout.
        speedLayout = (LinearLayout) rootView.findViewById(PlayerResources.IdRes.speed_play_layout);
        speed075Text = (TextView) speedLayout.findViewById(PlayerResources.IdRes.textview_075_speed);
        speed075Text.setOnClickListener(this);

        normalSpeedText = (TextView) speedLayout.findViewById(PlayerResources.IdRes.textview_normal_speed);
        normalSpeedText.setOnClickListener(this);

        speed125Text = (TextView) speedLayout.findViewById(PlayerResources.IdRes.textview_125_speed);
        speed125Text.setOnClickListener(this);

        speed150Text = (TextView) speedLayout.findViewById(PlayerResources.IdRes.textview_150_speed);
        speed150Text.setOnClickListener(this);

        speed200Text = (TextView) speedLayout.findViewById(PlayerResources.IdRes.textview_200_speed);
        speed200Text.setOnClickListener(this);
    }

    private void updateSelectedSpeed() {
        // Exactly one option is selected when the speed is one of the five percent values; any
        // other value, such as 110, leaves all five unselected.
        int speed = presenter.getSpeed();

        if (speed075Text != null) {
            speed075Text.setSelected(speed == 75);
        }

        if (normalSpeedText != null) {
            normalSpeedText.setSelected(speed == 100);
        }

        if (speed125Text != null) {
            speed125Text.setSelected(speed == 125);
        }

        if (speed150Text != null) {
            speed150Text.setSelected(speed == 150);
        }

        if (speed200Text != null) {
            speed200Text.setSelected(speed == 200);
        }
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        // Defaults to 100 with an empty key, so a click from any other view id sets normal speed
        // and records an empty key.
        int newSpeed = 100;
        VdsAgent.onClick(this, view);
        String statisticKey = "";

        // For example, tapping textview_125_speed gives newSpeed 125 and the key bsbf125.
        if (view.getId() == PlayerResources.IdRes.textview_075_speed) {
            newSpeed = 75;
            statisticKey = "bsbf075";
        } else if (view.getId() == PlayerResources.IdRes.textview_normal_speed) {
            newSpeed = 100;
            statisticKey = "bsbf1";
        } else if (view.getId() == PlayerResources.IdRes.textview_125_speed) {
            newSpeed = 125;
            statisticKey = "bsbf125";
        } else if (view.getId() == PlayerResources.IdRes.textview_150_speed) {
            newSpeed = 150;
            statisticKey = "bsbf15";
        } else if (view.getId() == PlayerResources.IdRes.textview_200_speed) {
            newSpeed = 200;
            statisticKey = "bsbf2";
        }

        // change speed
        presenter.setSpeed(newSpeed);
        // send player message
        presenter.setPlayerParam(11, newSpeed);

        // Statistics are reported only after the speed has been sent to the player, and before the
        // panel is hidden.
        QYPlayerSDKPingBackTool.onStatisticClickSpeed(statisticKey);
        presenter.hidePanel();

        updateSelectedSpeed();
        // When present, the controller gets the same percent value, for example 200.
        if (controller != null) {
            controller.setProgress(newSpeed);
        }
    }
}
