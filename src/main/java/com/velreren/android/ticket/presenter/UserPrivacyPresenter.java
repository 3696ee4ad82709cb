/*
 * Drives the privacy consent screen. The content string becomes styled text with clickable links
 * to the agreement and privacy policy pages. Agreeing stores the consent flag, then opens the main
 * screen when a cached location with a location string exists, and city selection marked as first
 * launch otherwise. Declining only shows a one-button dialog.
 */
package com.velreren.android.ticket.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.TicketMainActivity;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.main.databinding.ActivityUserPrivacyProtocolBinding;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.location.city.CityActivity;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.webview.WebViewActivity;

public class UserPrivacyPresenter extends BasePresenter<ActivityUserPrivacyProtocolBinding> implements View.OnClickListener{
    public UserPrivacyPresenter(Activity locationActivity) {
        super(locationActivity);
    }

    @Override
    protected void initView() {
        binding.userPrivacyContent.setText(buildPrivacyText(context.getString(R.string.user_privacy_content)));
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        binding.userPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        binding.userPrivacyNotAgreeBtn.setOnClickListener(this);
        binding.userPrivacyAgreeBtn.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    // Segments between "@@@" markers (odd indexes) are highlighted; agreement and policy segments become links.
    private SpannableStringBuilder buildPrivacyText(String content) {
        SpannableStringBuilder strBuider = new SpannableStringBuilder("");
        // For "intro @@@Agreement@@@ and @@@Policy@@@" the split gives ["intro ", "Agreement", "
        // and ", "Policy"], so indexes 1 and 3 are marked. A leading marker yields an empty first
        // element, so the text right after it still lands at an odd index.
        String[] words = content.split("@@@");
        for(int i = 0; i < words.length; i++) {
            if (i % 2 == 0) {
                strBuider.append(words[i]);
            }else {
                // Span bounds come from the builder length before and after the append, so they
                // cover exactly this segment.
                int start = strBuider.length();
                strBuider.append(words[i]);
                int end = strBuider.length();
                if (words[i].contains("网络服务使用协议")) {
                    strBuider.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Replaces the default link look with blue, underlined, bold text.
                            ds.setColor(Color.BLUE);
                            ds.setUnderlineText(true);
                            ds.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                        @Override
                        @Instrumented
                        public void onClick(View widget) {
                            VdsAgent.onClick(this, widget);
                            if (!StringUtils2.isBlank("https://www.videoportal.example/common/loginProtocol.html")) {
                                WebViewActivity.openPage(getActivity(), "https://www.videoportal.example/common/loginProtocol.html", "", "qymweb");
                            }
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else if (words[i].contains("隐私政策")) {
                    strBuider.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(Color.BLUE);
                            ds.setUnderlineText(true);
                            ds.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                        @Override
                        @Instrumented
                        public void onClick(View widget) {
                            VdsAgent.onClick(this, widget);
                            if (!StringUtils2.isBlank("https://www.videoportal.example/common/privateh5.html")) {
                                WebViewActivity.openPage(getActivity(), "https://www.videoportal.example/common/privateh5.html", "", "qymweb");
                            }

                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    // Other marked segments are bold and underlined but not clickable.
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

                    strBuider.setSpan(underlineSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    strBuider.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        }
        return strBuider;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.user_privacy_agree_btn) {
            // Stored before navigating, so consent is recorded whichever screen opens next.
            SpUtils.putInt("KEY_USER_PRIVACY", 1);
            if (LocationUtils.getCachedLocation() != null && !StringUtils2.isBlank
                    (LocationUtils.getCachedLocation().getLocationStr())) {
                TicketMainActivity.launchMain(context);
            } else {
                // Without a cached location string the user picks a city first, with ISFIRST set.
                Intent intent = new Intent(context, CityActivity.class);
                intent.putExtra("ISFIRST", true);
                getActivity().startActivity(intent);
            }
            // Finishing in both branches keeps the consent screen off the back stack.
            getActivity().finish();
        }else if (v.getId() == R.id.user_privacy_not_agree_btn) {
            // Declining stores nothing and keeps the screen open.
            DialogUtils.showSingleButtonDialog(getActivity(), "", getString(R.string.user_privacy_dialog_content),
                    getString(R.string.user_privacy_i_know), null, null, false);
        }
    }
}
