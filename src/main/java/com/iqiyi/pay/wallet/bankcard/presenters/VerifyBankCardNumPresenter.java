/*
 * Sends the first digits of a typed card number, with the auth cookie and client version, to the
 * pay server's card-bin endpoint. It shows the returned bank and card type, or the server's
 * message on failure. The page's loading indicator is shown before the request and dismissed in
 * both callbacks. The constructor registers this presenter with the page.
 */
package com.iqiyi.pay.wallet.bankcard.presenters;

import android.app.Activity;

import com.iqiyi.pay.wallet.bankcard.models.BankCardBinInfo;
import com.iqiyi.pay.wallet.bankcard.states.WVerifyBankCardNumState;
import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.base.request.RequestHelper;
import com.velreren.financesdk.forpay.config.UrlConfig;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import org.json.JSONObject;

/**
 * Asks the pay server which bank and card type a typed card number belongs to.
 */
public class VerifyBankCardNumPresenter {
    private final WVerifyBankCardNumState view;

    public VerifyBankCardNumPresenter(Activity activity, WVerifyBankCardNumState view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Runs asynchronously, and the answer reaches the page through showCardBin or showDataError.
     */
    public void queryCardBin(String cardNum) {
        view.showLoading();
        HttpRequest2.Builder<BankCardBinInfo> builder = new HttpRequest2.Builder<>();
        RequestHelper.applyTimeouts(builder)
                .setUrl(UrlConfig.payUrl + "bank/cardBin")
                .addParam("authcookie", AuthCookieUtils.getAuthCookie())
                .addParam("card_num_first", cardNum)
                .addParam("cversion", PayBaseInfoUtil.getVersion())
                .setParser(new CardBinParser())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setResponseClass(BankCardBinInfo.class);
        builder.build().enqueue(new ResponseListener<BankCardBinInfo>() {
            @Override
            public void onResponse(BankCardBinInfo result) {
                view.dismissLoading();
                // Only "A00000" counts as success.
                if (result != null && "A00000".equals(result.code)) {
                    view.showCardBin(result);
                } else {
                    // Shows errorMsg, which the parser fills from the server's "msg". A null
                    // result shows an empty message.
                    view.showDataError(result != null ? result.errorMsg : "");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                view.dismissLoading();
                // A transport failure shows an empty message after the loading state is dismissed.
                view.showDataError("");
            }
        });
    }

    /** {code, msg, data: {bank_code, bank_name, card_type}} */
    static class CardBinParser extends JsonParser<BankCardBinInfo> {
        @Override
        public BankCardBinInfo fromJson(JSONObject json) {
            BankCardBinInfo info = new BankCardBinInfo();
            info.code = optString(json, "code");
            // The server's "msg" is stored as errorMsg, which the error branch above displays.
            info.errorMsg = optString(json, "msg");
            JSONObject data = optJSONObject(json, "data");
            info.bankCode = optString(data, "bank_code");
            info.bankName = optString(data, "bank_name");
            info.cardType = optString(data, "card_type");
            return info;
        }
    }
}
