/*
 * Handles a bound card's page. Back closes it, and the right title text opens a bottom popup with
 * unbind and cancel. Unbind dismisses the popup and asks the view for the pay password. unbindCard
 * posts the card id and uid to the pay server, closes the loading state in both outcomes, then
 * either toasts the server message and finishes, or shows an error. The constructor registers this
 * presenter with the view.
 */
package com.iqiyi.pay.wallet.bankcard.presenters;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.bankcard.contracts.UnbindBankCardContract;
import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.base.bean.NamedBean;
import com.velreren.financesdk.forpay.base.request.RequestHelper;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.config.UrlConfig;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import org.json.JSONObject;

/**
 * A bound card's page: back closes it, "manage" offers unbind or cancel; unbind asks the page for
 * the pay password, and once it is verified the card is unbound on the pay server and the page closes.
 */
public class UnbindBankCardPresenter implements UnbindBankCardContract.UnbindBankCardPresenter, View.OnClickListener {
    private final Activity activity;
    private final UnbindBankCardContract.UnbindBankCardView view;

    public UnbindBankCardPresenter(Activity activity, UnbindBankCardContract.UnbindBankCardView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Returns this, so one onClick handles both title-bar ids.
     */
    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    /**
     * Back closes the page, the right title text opens the popup, and any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phoneTopBack) {
            activity.finish();
        } else if (v.getId() == R.id.phoneRightTxt) {
            showUnbindPopup();
        }
    }

    private void showUnbindPopup() {
        View content = LayoutInflater.from(activity).inflate(R.layout.p_w_unbind_bank_card_pop, null);
        // Full-screen and focusable, so it takes input until it is dismissed.
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The no-argument ColorDrawable is transparent, so the page stays visible behind the
        // popup's content.
        popup.setBackgroundDrawable(new ColorDrawable());
        // Anchored to the activity's decor view at the bottom edge, with no offset.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        content.findViewById(R.id.p_w_unbind_bank_card_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the password step starts, so it is not left over the next
                // screen.
                popup.dismiss();
                view.toVerifyPwd();
            }
        });
        content.findViewById(R.id.p_w_unbind_bank_card_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup and leaves the card bound.
                popup.dismiss();
            }
        });
    }

    @Override
    public boolean interceptBackKey() {
        // Returns false, so the back key is not consumed here and keeps its normal handling.
        return false;
    }

    @Override
    public void unbindCard() {
        // Every path through the callbacks calls closeLoading, so the loading state always ends.
        view.showLoading();
        HttpRequest2.Builder<UnbindResult> builder = new HttpRequest2.Builder<>();
        RequestHelper.applyTimeouts(builder)
                .setUrl(UrlConfig.payUrl + "pay-web-frontend/frontend/unbind")
                .addParam("authcookie", AuthCookieUtils.getAuthCookie())
                .addParam("card_id", view.getCardId())
                .addParam("uid", AuthCookieUtils.getUid())
                .setParser(new UnbindParser())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setResponseClass(UnbindResult.class);
        builder.build().enqueue(new ResponseListener<UnbindResult>() {
            @Override
            public void onResponse(UnbindResult result) {
                view.closeLoading();
                if (result != null && "A00000".equals(result.code)) {
                    // On success the server's msg is toasted and the page closes.
                    ToastUtils2.showToast(activity, result.msg);
                    activity.finish();
                } else {
                    // On failure the page stays open with the server's msg, or an empty message
                    // when there is no result.
                    view.showDataError(result != null ? result.msg : "");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                view.closeLoading();
                view.showDataError("");
            }
        });
    }

    /**
     * The unbind reply: only the top-level code and msg.
     */
    public static class UnbindResult extends NamedBean {
        public String code;
        public String msg;
    }

    /**
     * Reads just code and msg and ignores any data object.
     */
    public static class UnbindParser extends JsonParser<UnbindResult> {
        @Override
        public UnbindResult fromJson(JSONObject json) {
            UnbindResult result = new UnbindResult();
            result.code = optString(json, "code");
            result.msg = optString(json, "msg");
            return result;
        }
    }
}
