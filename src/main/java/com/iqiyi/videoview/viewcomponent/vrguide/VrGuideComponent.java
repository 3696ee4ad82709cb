/*
 * Shows a full-size VR guide overlay with a countdown, a close button and two purchase buttons,
 * and forwards user choices to a VrCallbacks.VrActions listener. The constructor inflates the
 * layout into the container, runs two empty hooks for subclasses, and makes the overlay swallow
 * touches. showCountdown labels and filters the buttons from the listener, then re-attaches the
 * overlay if hide detached it; updateCountdown only rewrites the text. release drops the context
 * and container references.
 */
package com.iqiyi.videoview.viewcomponent.vrguide;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.videoview.R;
import com.iqiyi.videoview.vr.VrCallbacks;

import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * 360全景VR引导功能视图
 */

public class VrGuideComponent implements View.OnClickListener {
    protected Context context;
    protected ViewGroup container;
    protected VrCallbacks.VrActions listener;

    protected TextView countdownLeftView;
    protected TextView closeView;
    protected TextView buyVrView;
    private TextView buyTkView;
    protected View countdownLayout;

    public VrGuideComponent(Context context, ViewGroup container) {
        // inflateViews and setCountdownText use this unwrapped context for the layout and its
        // resources.
        this.context = ContextUtils.getOriginalContext(context);
        this.container = container;

        init();
    }

    public void setListener(VrCallbacks.VrActions listener) {
        this.listener = listener;
    }

    public void showCountdown(int seconds) {
        // Button text and visibility are refreshed from the listener on every show, so setListener
        // must come first for them to change.
        updateButtons();
        setCountdownText(seconds);

        countdownLayout.setVisibility(View.VISIBLE);

        // hide removes the overlay from the container and leaves it without a parent. Re-adding it
        // here with MATCH_PARENT in both directions (-1, -1) lets it be shown again.
        if (countdownLayout.getParent() == null) {
            container.addView(countdownLayout, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    public void updateCountdown(int seconds) {
        setCountdownText(seconds);
    }

    public void hide() {
        // These null checks let hide run after release without failing.
        if (container != null && countdownLayout != null) {
            container.removeView(countdownLayout);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // countdownLeftView also routes its clicks here, but its id matches no branch, so those
        // clicks reach only the analytics hook.
        int id = view.getId();
        if (id == R.id.countdown_close) {
            onCloseClicked();
        } else if (id == R.id.buy_vr_ad) {
            onBuyClicked(false);
        } else if (id == R.id.buy_tk_ad) {
            onBuyClicked(true);
        }
    }

    public void release() {
        context = null;
        container = null;
    }

    protected void onViewsBound() {
        // empty, for override
    }

    protected void onBindData() {
        // empty, for override
    }

    /**
     * The hooks run after the views exist and before touch blocking is installed.
     */
    private void init() {
        inflateViews();

        onViewsBound();

        onBindData();

        blockTouchEvents();
    }

    private void inflateViews() {
        // Without a context or a container nothing is inflated, and every view field stays null.
        if (context == null || container == null) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.player_landscape_vr_guide_ly, container, true);

        countdownLayout = container.findViewById(R.id.landscape_countdown_ly);

        countdownLeftView = (TextView) countdownLayout.findViewById(R.id.countdown_left);
        closeView = (TextView) countdownLayout.findViewById(R.id.countdown_close);
        buyVrView = (TextView) countdownLayout.findViewById(R.id.buy_vr_ad);
        buyTkView = (TextView) countdownLayout.findViewById(R.id.buy_tk_ad);

        countdownLeftView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        buyVrView.setOnClickListener(this);
        buyTkView.setOnClickListener(this);
    }

    private void onCloseClicked() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void onBuyClicked(boolean forTaoKe) {
        if (listener != null) {
            listener.launchVrApp(forTaoKe);
        }
    }

    private void updateButtons() {
        // Without a listener, the buttons keep their layout defaults.
        if (listener == null) {
            return;
        }

        buyVrView.setText(listener.getButtonText());
        buyTkView.setText(listener.getMachineText());

        String tag = listener.getMachineData();

        // Tag "1" shows only the VR button, "2" shows only the second button and "3" shows both.
        // Any other value, null included, leaves the current visibilities unchanged.
        if ("1".equals(tag)) {
            buyVrView.setVisibility(View.VISIBLE);
            buyTkView.setVisibility(View.GONE);
        } else if ("2".equals(tag)) {
            buyVrView.setVisibility(View.GONE);
            buyTkView.setVisibility(View.VISIBLE);
        } else if ("3".equals(tag)) {
            buyVrView.setVisibility(View.VISIBLE);
            buyTkView.setVisibility(View.VISIBLE);
        }
    }

    private void setCountdownText(int seconds) {
        // For example, seconds 5 fills the tip with "5秒"; its offset is then found in the result,
        // so only those two characters get the colored span.
        String cdText = context.getResources().getString(R.string.vr_countdown_tip, seconds + "秒");

        int secondsOffset = cdText.indexOf(seconds + "秒");

        SpannableStringBuilder ssb = new SpannableStringBuilder(cdText); //一条要改变font的字符串
        ssb.setSpan(new ForegroundColorSpan(0xFF0BDE06), secondsOffset, secondsOffset + (seconds + "秒").length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (countdownLeftView != null) {
            countdownLeftView.setText(ssb);
        }
    }

    private void blockTouchEvents() {
        countdownLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch on the overlay, so gestures do not reach the
                // views beneath it in the container.
                return true;
            }
        });
    }
}
