/*
 * Fills the language bottom tip: the language id is looked up in PlayerConstants.languagesMap and
 * the name is placed in a changing or changed message, colored in the text. reset and refresh both
 * redraw the text, and the close icon reports onCloseClick to the listener.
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

import com.iqiyi.videoview.R;
import com.iqiyi.videoview.tips.model.TipModel;

import org.teldetix.video.constants.PlayerConstants;

import com.velreren.baselib.util.StringUtils;

public class LanguageTipHolder extends TipViewHolder {

    private TextView languageText;
    private ImageView closeIcon;

    public LanguageTipHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View view) {
        languageText = (TextView) view.findViewById(R.id.player_language_tip);
        closeIcon = (ImageView) view.findViewById(R.id.player_language_close);
    }

    public void showLanguageTip(TipModel.LanguageTip language) {
        int lang = language.getLanguageId();
        StringBuilder text = new StringBuilder();
        String audioLanguage = PlayerConstants.languagesMap.get(lang);
        // An id with no name, or with an empty name, leaves the previous text as it was.
        if (!StringUtils.isEmpty(audioLanguage)) {
            if (language.isChanging()) {
                text.append(getString(R.string.play_control_language_changing, audioLanguage));
            } else {
                text.append(getString(R.string.play_control_language_changed, audioLanguage));
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // The span covers the first place the name appears in the message; with a message such
            // as "Switched to English", it runs from 12 to 19.
            int start = text.indexOf(audioLanguage);
            int end = audioLanguage.length();
            builder.setSpan(new ForegroundColorSpan(languageText.getResources().getColor(R.color.default_grean)),
                    start, start + end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            languageText.setText(builder);
        }
    }

    public void clearLanguageTip(TipModel.LanguageTip language) {
    }

    @Override
    public void setListener2(final Callback2 callback) {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callback.onCloseClick();
            }
        });
    }

    @Override
    public void refresh(Object model) {
        showLanguageTip((TipModel.LanguageTip) model);
    }

    @Override
    public void reset(Object model) {
        showLanguageTip((TipModel.LanguageTip) model);
    }

    /**
     * Formats the resource string with the given arguments using the text view's resources.
     */
    private String getString(int resId, Object... params) {
        return languageText.getResources().getString(resId, params);
    }
}
