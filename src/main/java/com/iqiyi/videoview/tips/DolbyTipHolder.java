/*
 * Fills the Dolby bottom tip from a DolbyTip model and the playback state given at construction.
 * reset picks a message from whether Dolby is being opened, the from and to types, VIP status,
 * headset, buffering, pause and the playback position measured against the trial length. After
 * each non-opening tip, a handler message 6000 ms later passes the same model back through the
 * listener's onRateSelected. refresh shows the free-trial-ended text once, after a free user saw
 * an open-success message, and the close button reports onCloseClick.
 */
package com.iqiyi.videoview.tips;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.iqiyi.videoview.R;
import com.iqiyi.videoview.control.PlaybackState;
import com.iqiyi.videoview.tips.model.TipModel;
import com.iqiyi.videoview.util.PlayTools;
import com.iqiyi.videoview.util.ResourceUtils;

import java.lang.ref.WeakReference;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;

public class DolbyTipHolder extends TipViewHolder {

    private TextView titleText;
    private TextView vipText;

    private Button closeButton;
    private TextView toggleText;

    /**
     * Set by setListener2 and used by the delayed refresh.
     */
    private Callback2 listener;

    /**
     * Set when an opening tip is shown and cleared after the next non-opening one, so that tip is
     * read as the result of the opening.
     */
    private boolean isOpened;
    private PlaybackState tipCallback;
    private ImageView vipIcon;

    /**
     * The handler holds this holder only weakly, so a pending refresh does not keep it reachable.
     */
    private Handler handler;

    /**
     * Last model shown; the delayed refresh sends it back to the listener.
     */
    private TipModel.DolbyTip dolbyData;

    /**
     * Trial length in milliseconds from the model; it is compared with the playback position and
     * converted to minutes for the free-end text.
     */
    private long tryEndTime;
    /**
     * Set after a free user sees an open-success text; showFreeTipEnd uses it up once.
     */
    private boolean freeTipShown;

    public DolbyTipHolder(View itemView, PlaybackState positionProvider) {
        super(itemView);
        this.tipCallback = positionProvider;
        this.handler = new DolbyTipHandler(this);
    }

    @Override
    protected void bindViews(View view) {
        titleText = (TextView) view.findViewById(getResourceId("player_dolby_tip"));
        vipText = (TextView) view.findViewById(getResourceId("buy_vip_image_left"));
        closeButton = (Button) view.findViewById(getResourceId("player_dolby_close"));
        toggleText = (TextView) view.findViewById(getResourceId("player_dolby_open_or_close_text"));
        toggleText.setVisibility(View.GONE);
        vipIcon = (ImageView) view.findViewById(getResourceId("player_dolby_tip_vip_image"));
        // VIP status is read once when the views are bound, so the icon and close background keep
        // that state for the life of the cached view.
        if (isVip()) {
            vipIcon.setVisibility(View.VISIBLE);
            closeButton.setBackgroundResource(getResourceId("player_control_tips_close_vip"));
        } else {
            vipIcon.setVisibility(View.GONE);
            closeButton.setBackgroundResource(getResourceId("player_bottom_tips_close"));
        }
    }

    public void showDolbyTip(TipModel.DolbyTip dolby) {
        dolbyData = dolby;
        int from = dolby.getFromType();
        int to = dolby.getToType();

        tryEndTime = dolby.getTrialDuration();
        int min = (int) (tryEndTime / 60 /1000);

        // When opening: a target type of 1 clears the title; otherwise a closing message is set
        // only while playback is neither playing nor paused, and both checks are false without a
        // playback state.
        if (dolby.isOpening()) {
            isOpened = true;
            if (to == 1) {
                titleText.setText("");
                vipText.setVisibility(View.GONE);
            } else {
                boolean startedTry = hasTryStarted();
                boolean endedTry = hasTryEnded();
                if (!startedTry && !endedTry) {
                    if (isVip()) {
                        titleText.setText(Html.fromHtml(PlayerGlobalStatus.playerGlobalContext
                                .getString(R.string.play_control_vip_dolby_closing)));
                    } else {
                        titleText.setText(Html.fromHtml(PlayerGlobalStatus.playerGlobalContext
                                .getString(R.string.play_control_dolby_closing)));
                    }
                }
                titleText.setTag(null);
                vipText.setVisibility(View.GONE);
            }
        } else {
            // Not following an opening tip: only non-VIP users get a message on this path.
            if (!isOpened) {
                if (!isVip()) {
                    // within the last 10 seconds of the trial
                    if (tipCallback.getPosition() >= tryEndTime - 10000) {
                        // For example, with a 360000 ms trial, any position from 350000 ms on
                        // shows the try-end text.
                        titleText.setText(Html.fromHtml(PlayerGlobalStatus.playerGlobalContext
                                .getString(R.string.play_control_dolby_try_end_and_open)));
                        titleText.setTag(TAG_TO_VIP);
                        vipText.setVisibility(View.GONE);
                    } else {
                        if (from == to) {
                            // Same from and to type: the whole tip view is made invisible, not
                            // just the text.
                            itemView.setVisibility(View.INVISIBLE);
                        } else {
                            if (to == 1) {
                                if (isVip()) {
                                    titleText.setText(Html.fromHtml(PlayerGlobalStatus.playerGlobalContext
                                            .getString(R.string.play_control_vip_dolby_open_success)));
                                } else {
                                    titleText.setText(Html.fromHtml(PlayerGlobalStatus.playerGlobalContext
                                            .getString(R.string.play_control_dolby_open_success)));
                                }
                                titleText.setTag(null);
                                vipText.setVisibility(View.GONE);

                                if (!isVip()) {
                                    freeTipShown = true;
                                }
                            }
                        }
                    }
                }
            } else {
                // Following an opening tip, a message is set only when the type actually changed.
                if (from != to) {
                    if (to == 1) {
                        // With a headset plugged in, the text depends on whether playback is
                        // buffering, and the free-trial flag is not set on this path.
                        if (PlayTools.isHeadsetPlugged()) {
                            if (tipCallback.isBuffering()) {
                                titleText.setText(ResourceUtils.getString("play_control_dolby_changed_quanjing"));
                                titleText.setTag(null);
                            } else {
                                titleText.setText(ResourceUtils.getString("play_control_dolby_changed_huanrao"));
                                titleText.setTag(null);
                            }
                            vipText.setVisibility(View.GONE);
                        } else {
                            if (isVip()) {
                                titleText.setText(Html.fromHtml(ResourceUtils.getString("play_control_vip_dolby_open_success")));
                            } else {
                                titleText.setText(Html.fromHtml(ResourceUtils.getString("play_control_dolby_open_success")));
                            }
                            titleText.setTag(null);
                            vipText.setVisibility(View.GONE);

                            if (!isVip()) {
                                freeTipShown = true;
                            }
                        }
                    } else {
                        // Switching to a type other than 1 while paused shows the free-end text
                        // with the VIP prompt visible.
                        if (tipCallback.isPaused()) {
                            titleText.setText(ResourceUtils.getString("play_control_dolbu_free_end_tips"));
                            vipText.setVisibility(View.VISIBLE);
                            toggleText.setVisibility(View.GONE);
                        } else {
                            if (isVip()) {
                                titleText.setText(Html.fromHtml(ResourceUtils.getString("play_control_vip_dolby_close_success")));
                            } else {
                                titleText.setText(Html.fromHtml(ResourceUtils.getString("play_control_dolby_close_success")));
                            }
                            vipText.setVisibility(View.GONE);
                        }
                        titleText.setTag(null);
                    }
                }
            }
            // Clears the opening flag for the next tip and posts the refresh; earlier pending
            // refreshes are not removed, so each non-opening tip posts its own message.
            isOpened = false;
            handler.sendEmptyMessageDelayed(MESSAGE_WHAT_REFRESH_DOLBY, 6000);
        }
    }


    public void showFreeTipEnd(TipModel.DolbyTip dolby) {
        // Runs only after a free open-success message and while playback has not completed, then
        // clears the flag so the text appears once. The minutes shown are the trial length in
        // milliseconds divided by 60000, so 600000 gives 10, and a zero length shows 30.
        if (freeTipShown && !tipCallback.isCompleted()) {
            titleText.setText(Html.fromHtml(ResourceUtils.getFormattedString("play_control_dolby_free_tips"
                    , Long.valueOf(tryEndTime == 0 ? 30 : tryEndTime / 60 / 1000))));
            titleText.setTag(null);
            vipText.setVisibility(View.VISIBLE);
            toggleText.setVisibility(View.GONE);
            freeTipShown = false;
        }
    }

    private final static int MESSAGE_WHAT_REFRESH_DOLBY = 1;
    private static final String TAG_TO_VIP = "to_vip";

    /**
     * Runs the delayed refresh on the holder if it is still reachable; any other message code is
     * ignored.
     */
    private static class DolbyTipHandler extends Handler {
        private WeakReference<DolbyTipHolder> holderRef;

        public DolbyTipHandler(DolbyTipHolder holder) {
            this.holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            DolbyTipHolder holder = holderRef.get();
            if (holder != null) {
                switch (msg.what) {
                    case MESSAGE_WHAT_REFRESH_DOLBY: {
                        holder.refreshDolbyTip();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    private boolean isVip() {
        return PlayerPassportUtils.isVip();
    }

    private int getResourceId(String name) {
        return PlayerResourcesTool.getResourceIdForID(name);
    }

    /**
     * Read as trial started and trial ended by showDolbyTip; they report playing and paused from
     * the playback state and are false when there is none.
     */
    private boolean hasTryStarted() {
        return tipCallback != null ? tipCallback.isPlaying() : false;
    }

    private boolean hasTryEnded() {
        return tipCallback != null ? tipCallback.isPaused() : false;
    }

    private void refreshDolbyTip() {
        // The listener comes from setListener2, which TipsManager calls when it creates the holder.
        listener.onRateSelected(dolbyData);
    }

    @Override
    public void setListener2(final Callback2 callback) {
        listener = callback;
        // The close button closes the bottom tips.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callback.onCloseClick();
            }
        });
    }

    /**
     * refresh is reached from TipsManager.onStatusUpdated, and reset from onStatus and
     * onStatusCleared.
     */
    @Override
    public void refresh(Object model) {
        showFreeTipEnd((TipModel.DolbyTip) model);
    }

    @Override
    public void reset(Object model) {
        showDolbyTip((TipModel.DolbyTip) model);
    }

}
