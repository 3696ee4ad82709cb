/*
 * A RelativeLayout that creates a cast icon, forwards its clicks to a CastActionListener, and can
 * show a one-time guide bubble pointing at that icon. The QIMO_ICON_FIRST_SHOW preference drives
 * the guide. While it is true, showOrHideGuide positions and shows the guide, then schedules
 * showGuideTask at 200 ms and hideGuideTask at 20 s on the icon. showGuideTask repositions once
 * more and clears the flag, so the 20 s pass hides the guide.
 */
package com.iqiyi.videoview.cast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.cast.control.CastActionListener;
import com.velreren.baselib.util.ui.DimenUtils;

import org.teldetix.video.facede.QYAppFacede;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class QYQimoView extends RelativeLayout {

    private CastActionListener actionListener;

    /**
     * Reports the click to VdsAgent first, then forwards it only when a listener was given through
     * the two-argument constructor.
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Instrumented
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (actionListener != null) {
                actionListener.onCastIconClick();
            }
        }
    };

    private void inflateGuide(){
        guideLayout = QYAppFacede.getInstance().getLayoutInflater().inflate(PlayerResources.Layout.qiyi_sdk_cast_guide_on_pre_ads, null);
    }

    private View qimoIcon;
    private View guideLayout;
    private View bubbleView;

    private void initIcon() {

        // The icon is inflated with a null parent and made visible at once; getQimoIcon returns it
        // to callers.
        qimoIcon = QYAppFacede.getInstance().getLayoutInflater().inflate(PlayerResources.Layout.qiyi_sdk_player_qimo_icon, null);
        qimoIcon.setVisibility(VISIBLE);
        qimoIcon.setOnClickListener(iconClickListener);

    }

    /**
     * Runs showOrHideGuide again; if the flag was cleared in the meantime, this hides the guide.
     */
    private Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            showOrHideGuide();
        }
    };

    private Runnable showGuideTask = new Runnable() {
        @Override
        public void run() {
            // Runs 200 ms after the first pass and repeats the positioning, but only when the icon
            // is visible and the guide views exist. This is the only path that sets the first-show
            // flag to false.
            if(qimoIcon != null && qimoIcon.getVisibility() == View.VISIBLE && guideLayout != null && bubbleView != null) {
                int[] position = new int[2];
                int[] location = new int[2];
                qimoIcon.getLocationOnScreen(position);
                guideLayout.getLocationOnScreen(location);
                // x sits 17.5 dp left of the icon, and y sits 15 dp above it, measured from the
                // guide's own top. Example: with the icon at (500, 300), the guide at screen y 50,
                // and 17.5 dp and 15 dp converting to 35 and 30 px, x = 465 and y = 220.
                float x = position[0] * 1.0f - DimenUtils.dip2px(QYQimoView.this.getContext(), 17.5f);
                float y = position[1] * 1.0f - DimenUtils.dip2px(QYQimoView.this.getContext(), 15.0f) - location[1];
                bubbleView.setX(x);
                bubbleView.setY(y);
                positionBubble(x, y);
                guideLayout.setVisibility(View.VISIBLE);
                SharedPreferencesFactory.set(PlayerGlobalStatus.playerGlobalContext, "QIMO_ICON_FIRST_SHOW", false);
            }
        }
    };

    public QYQimoView(Context context) {
        super(context);
        initIcon();
    }

    public QYQimoView(Context context, CastActionListener actionListener) {
        this(context);
        this.actionListener = actionListener;
    }

    public View getQimoIcon() {
        return qimoIcon;
    }

    private void showOrHideGuide() {
        // The preference defaults to true, so the guide keeps being shown until showGuideTask
        // clears it.
        if(SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "QIMO_ICON_FIRST_SHOW", true)) {
            DebugLog.log("showOrHiddenQimoGuide", bubbleView, guideLayout);
            // guideLayout is inflated once, lazily, and reused; bubbleView is looked up again on
            // each pass.
            if (guideLayout == null) {
                inflateGuide();
            }
            bubbleView = guideLayout.findViewById(PlayerResources.Id.cast_guide_bubble);
            int[] position = new int[2];
            int[] location = new int[2];
            qimoIcon.getLocationOnScreen(position);
            guideLayout.getLocationOnScreen(location);
            float x = position[0] * 1.0f - DimenUtils.dip2px(getContext(), 17.5f);
            float y = position[1] * 1.0f - DimenUtils.dip2px(getContext(), 15.0f) - location[1];
            bubbleView.setX(x);
            bubbleView.setY(y);
            positionBubble(x, y);
            guideLayout.setVisibility(View.VISIBLE);
            // Both tasks are posted on the icon each time the guide is shown. If the flag is still
            // true at 20 s, the guide is shown again and both tasks are posted again.
            qimoIcon.postDelayed(showGuideTask, 200l);
            qimoIcon.postDelayed(hideGuideTask, 20 * 1000l);
        } else if (guideLayout != null) {
            guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the frame around the bubble from its top-left corner (x, y) and a 65 dp width. Example
     * with a width of 130 px, x 465 and y 220: left is 465 wide, right starts at 594.5, top is 220
     * tall and 130 wide at x 465, bottom starts at y 349.5, and the text sits 2.5 dp above the
     * bottom.
     */
    private void positionBubble(float x, float y) {
        int width = DimenUtils.dip2px(65.0f);
        View left = guideLayout.findViewById(PlayerResources.Id.cast_guide_bubble_left);
        View right = guideLayout.findViewById(PlayerResources.Id.cast_guide_bubble_right);
        View top = guideLayout.findViewById(PlayerResources.Id.cast_guide_bubble_top);
        View bottom = guideLayout.findViewById(PlayerResources.Id.cast_guide_bubble_bottom);
        View text = guideLayout.findViewById(PlayerResources.Id.cast_guide_bubble_text);
        left.getLayoutParams().width = (int)(x + 0.5f);
        right.setX(x + width - 0.5f);
        ViewGroup.LayoutParams layoutParams = top.getLayoutParams();
        layoutParams.height = (int)(y + 0.5f);
        layoutParams.width = width;
        top.setX(x);
        bottom.setX(x);
        bottom.getLayoutParams().width = width;
        bottom.setY(y + width - 0.5f);
        text.setY(y + width -0.5f - DimenUtils.dip2px(qimoIcon.getContext(), 2.5f));
    }
}
