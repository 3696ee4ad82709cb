/*
 * Builds the message shown when the playback rate changes. onRateEvent picks one of three
 * renderers: a fixed auto-rate message, a message for a non-automatic change built from the target
 * rate alone, or one for an automatic change that compares the old and new rates. The rate
 * renderers fill a string resource with the new rate's description, colour that description inside
 * it, and switch the VIP icon and close image by bit-stream type. reset does nothing, so the last
 * message and icon state stay until the next refresh.
 */
package com.iqiyi.videoview.tips;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.tips.model.TipModel.ChangeRateTip;
import com.iqiyi.videoview.util.ResourceUtils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.mode.PlayerRate;

public class RateChangeTipHolder extends TipViewHolder<ChangeRateTip> {
    private TextView text;
    private ImageView vipIcon;
    private ImageView closeImg;

    @Override public void reset(ChangeRateTip data) {
        clearRateEvent(data);
    }

    @Override public void refresh(ChangeRateTip data) {
        onRateEvent(data);
    }

    public RateChangeTipHolder(View itemView) {
        super(itemView);
    }

    @Override protected void bindViews(View itemView) {
        vipIcon = (ImageView) itemView.findViewById(PlayerResources.IdRes.vipIconRateChangeTips);
        text = (TextView) itemView.findViewById(PlayerResources.IdRes.textRateChangeTips);
        closeImg = (ImageView) itemView.findViewById(PlayerResources.IdRes.closeImgRateChangeTips);
    }

    /**
     * Reason 1 gets the fixed auto-rate message. Otherwise a non-automatic change is described
     * from the target rate, and an automatic one from both rates.
     */
    public void onRateEvent(ChangeRateTip tip) {
        // The reason check comes first, so it takes precedence over isAutoRate() whatever it returns.
        if (tip.getReason() == 1) {
            showAutoRateTip();
        } else if (!tip.isAutoRate()) {
            showRateTip(tip.getToRate());
        } else {
            showRateChangeTip(tip.getFromRate(), tip.getToRate());
        }
    }

    /**
     * Does nothing when newRate is null, so the previous text, icon and close image stay on
     * screen.
     */
    private void showRateTip(PlayerRate newRate) {
        if (newRate != null) {
            int newRateValue = newRate.getRate();
            String newDescription = newRate.getDescription();

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // VIP bit streams show the VIP icon and VIP close image and get gold colouring. Other
            // streams hide the icon and get the plain close image with a green span.
            if (newRate.isVipBitStream) {
                vipIcon.setVisibility(View.VISIBLE);
                closeImg.setImageDrawable(ResourceUtils.getDrawable2("player_bottom_tips_close_vip"));

                String code_vip_rate_changing_info = ResourceUtils.getFormattedString("code_vip_rate_changing_info", newDescription);
                ssb.append(code_vip_rate_changing_info);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ResourceUtils.getColor2("vip_gold_color"));
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ResourceUtils.getColor2("vip_gold_color_e2bc81"));
                // The bounds come from finding the description inside the formatted string. For
                // the text "Now 1080P" and the description "1080P", ind is 4 and end is 9, so only
                // those five characters get the second gold colour and the bold style.
                int ind = code_vip_rate_changing_info.indexOf(newDescription);
                int end = ind + newDescription.length();
                // The first gold span covers the whole string; the span over the description is
                // applied after it and sets its own colour there.
                ssb.setSpan(colorSpan1, 0, code_vip_rate_changing_info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(colorSpan2, ind, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), ind, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                vipIcon.setVisibility(View.GONE);
                closeImg.setImageDrawable(ResourceUtils.getDrawable2("player_bottom_tips_close"));

                String code_rate_tip_changing_info = ResourceUtils.getFormattedString("code_rate_tip_changing_info", newDescription);
                ssb.append(code_rate_tip_changing_info);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor2("player_default_green"));
                // Despite its name, end holds the start index of the description; the green span
                // runs from there for the description's length.
                int end = code_rate_tip_changing_info.indexOf(newDescription);
                ssb.setSpan(colorSpan, end, end + newDescription.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.setText(ssb);
        }
    }

    /**
     * Used for automatic changes. curRate must be non-null whenever newRate is, because its rate
     * is read without a check.
     */
    private void showRateChangeTip(PlayerRate curRate, PlayerRate newRate) {
        if (newRate != null) {
            int curRateValue = curRate.getRate();
            int newRateValue = newRate.getRate();

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String newDescription = newRate.getDescription();
            // Equal old and new rate values are treated as a failed change. A plain unstyled
            // string is shown, and the VIP icon and close image keep whatever state the previous
            // tip left.
            if (curRateValue == newRateValue) {
                ssb.append(PlayerGlobalStatus.playerGlobalContext.getString(PlayerResources.StringRes.code_rate_tip_changed_failed));
            } else {
                if (newRate.isVipBitStream) {
                    vipIcon.setVisibility(View.VISIBLE);
                    closeImg.setImageDrawable(ResourceUtils.getDrawable2("player_bottom_tips_close_vip"));

                    String code_vip_rate_changed_info = ResourceUtils.getFormattedString("code_vip_rate_changed_info", newDescription);
                    ssb.append(code_vip_rate_changed_info);
                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ResourceUtils.getColor2("vip_gold_color"));
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ResourceUtils.getColor2("vip_gold_color_e2bc81"));
                    int ind = code_vip_rate_changed_info.indexOf(newDescription);
                    int end = ind + newDescription.length();
                    ssb.setSpan(colorSpan1, 0, code_vip_rate_changed_info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(colorSpan2, ind, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), ind, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    vipIcon.setVisibility(View.GONE);
                    closeImg.setImageDrawable(ResourceUtils.getDrawable2("player_bottom_tips_close"));

                    String code_rate_tip_changed_info;
                    // A non-VIP target whose rate value is 16 gets the full-info string resource.
                    // Any other value gets the regular changed-info string, and both are coloured
                    // the same way.
                    if (newRateValue == 16) {
                        code_rate_tip_changed_info = ResourceUtils.getFormattedString("code_rate_tip_changed_full_info", newDescription);
                    } else {
                        code_rate_tip_changed_info = ResourceUtils.getFormattedString("code_rate_tip_changed_info", newDescription);
                    }

                    ssb.append(code_rate_tip_changed_info);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor2("player_default_green"));
                    int preIndex = code_rate_tip_changed_info.indexOf(newDescription);
                    ssb.setSpan(colorSpan, preIndex, preIndex + newDescription.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            text.setText(ssb);
        }
    }

    /**
     * Empty, so reset leaves the last message, icon visibility and close image as they were.
     */
    public void clearRateEvent(ChangeRateTip tip) {
    }

    /**
     * Unlike the other renderers, this checks text for null and leaves vipIcon and closeImg
     * untouched.
     */
    public void showAutoRateTip() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(PlayerGlobalStatus.playerGlobalContext.getString(PlayerResources.StringRes.player_chang_auto_rate_tip));
        // The span covers characters 5 and 6 at a fixed range, so the string resource must be at
        // least 7 characters long for setSpan to accept it.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0bbe06")), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (text != null) {
            text.setText(ssb);
        }
    }

    @Override public void setListener2(final Callback2 callback) {
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callback.onCloseClick();
            }
        });
    }
}
