/*
 * Shows the new playback speed with its label coloured. onSpeedEvent turns the tip's integer speed
 * into a label with formatSpeed. It then fills the speed-change string resource through the text
 * view's context and colours the first place the label appears. reset does nothing, and close
 * clicks go to onCloseClick.
 */
package com.iqiyi.videoview.tips;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.tips.model.TipModel.SpeedTip;
import com.iqiyi.videoview.util.ResourceUtils;

public class RateSpeedTipHolder extends TipViewHolder<SpeedTip> {
    private TextView text;
    private ImageView closeImg;

    @Override public void reset(SpeedTip data) {
        clearSpeedEvent(data);
    }

    @Override public void refresh(SpeedTip data) {
        onSpeedEvent(data);
    }

    public RateSpeedTipHolder(View itemView) {
        super(itemView);
    }

    @Override protected void bindViews(View itemView) {
        text = (TextView) itemView.findViewById(PlayerResources.IdRes.textRateSpeedTips);
        closeImg = (ImageView) itemView.findViewById(PlayerResources.IdRes.closeImgRateSpeedTips);
    }

    public void onSpeedEvent(SpeedTip tip) {
        int rate = tip.getSpeed();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String newDescription = formatSpeed(rate);
        String code_speed_change_info = text.getContext().getString(PlayerResources.StringRes.code_speed_change_info, newDescription);
        ssb.append(code_speed_change_info);
        // Example: speed 150 gives the label "1.5倍速", which is 5 characters long. If that label
        // starts at index 4 of the filled string, the green span covers indices 4 to 9.
        int ind = code_speed_change_info.indexOf(newDescription);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor2("player_default_green"));
        ssb.setSpan(colorSpan, ind, ind + newDescription.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(ssb);
    }


    /**
     * Speed is a percentage of normal speed: 75, 100, 125, 150 and 200 map to labels. Any other
     * value returns an empty string rather than null.
     */
    private String formatSpeed(int rate) {
        String speed = "";
        if (rate == 100) {
            speed = "1倍速";
        } else if (rate == 125) {
            speed = "1.25倍速";
        } else if (rate == 150) {
            speed = "1.5倍速";
        } else if (rate == 200) {
            speed = "2倍速";
        } else if (rate == 75) {
            speed = "0.75倍速";
        }
        return speed;
    }

    public void clearSpeedEvent(SpeedTip tip) {
        // do nothing
    }

    /**
     * Forwards close clicks to onCloseClick after reporting them to VdsAgent.onClick.
     */
    @Override public void setListener2(final Callback2 callback) {
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callback.onCloseClick();
            }
        });
    }
}
