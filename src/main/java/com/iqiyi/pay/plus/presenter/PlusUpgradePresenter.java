/*
 * Drives the upgrade steps. Each request is sent through PlusApi and answered through Answer,
 * which clears the view's loading state before the step-specific handling runs. loadUpgradeInfo
 * picks the view's page by the step it was given. The answer to sendSms is kept in smsModel, so
 * the view can read the SMS key and trade number through getSmsModel when it builds the later
 * upgrade submission.
 */
package com.iqiyi.pay.plus.presenter;

import android.app.Activity;

import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.pay.plus.contract.PlusUpgradeContract;
import com.iqiyi.pay.plus.models.PlusUpgradeInfoModel;
import com.iqiyi.pay.plus.models.PlusUpgradeResultModel;
import com.iqiyi.pay.plus.models.PlusVerifyNameModel;
import com.iqiyi.pay.plus.request.PlusApi;
import com.iqiyi.pay.wallet.bankcard.models.BankCardBinInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Upgrades the user's plus account: loads a step's page (1 real name, 2 bank card), checks the real
 * name, looks up a typed card's bank, asks the bank for the SMS code and submits the upgrade with
 * it. "SUC00000" is the server's success code.
 */
public class PlusUpgradePresenter implements PlusUpgradeContract.IPresenter {
    private final PlusUpgradeContract.IView view;
    /**
     * Null until the first non-null SMS answer; later answers replace it, and failed ones leave it
     * unchanged.
     */
    private PlusVerifyNameModel smsModel;

    public PlusUpgradePresenter(Activity activity, PlusUpgradeContract.IView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Reads the arguments as key, value pairs and turns a null value into "". A trailing key
     * without a value is dropped: params("a", "1", "b", null, "c") gives {a=1, b=""}.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return params;
    }

    /** Hands the answer on after the loading is gone; a failed request hands on null. */
    private abstract class Answer<T> implements IHttpCallback<T> {
        /**
         * Gets the decoded answer, or null after a network error, so every implementation must
         * accept null.
         */
        abstract void on(T answer);

        @Override
        public void onResponse(T answer) {
            view.dismissLoading();
            on(answer);
        }

        @Override
        public void onErrorResponse(PayHttpException e) {
            view.dismissLoading();
            on(null);
        }
    }

    @Override
    public void loadUpgradeInfo(final String step, String vFc) {
        // step is final because the callback reads it after the request returns.
        PlusApi.post("upgrade/info", PlusUpgradeInfoModel.class, params("step", step, "v_fc", vFc))
                .sendRequest(new Answer<PlusUpgradeInfoModel>() {
                    @Override
                    void on(PlusUpgradeInfoModel info) {
                        // A non-success code shows the same load error as a failed request.
                        if (info == null || !"SUC00000".equals(info.code)) {
                            view.showLoadError();
                        } else if ("1".equals(step)) {
                            view.showNameStep(info);
                        } else {
                            view.showBankStep(info);
                        }
                    }
                });
    }

    @Override
    public void verifyName(String name, String idNo, String vFc) {
        PlusApi.post("upgrade/verify", PlusVerifyNameModel.class, params("real_name", name, "id_no", idNo, "v_fc", vFc))
                .sendRequest(new Answer<PlusVerifyNameModel>() {
                    @Override
                    void on(PlusVerifyNameModel answer) {
                        // Passes the answer through unchecked, including null on failure; the view
                        // reads status and errorType itself.
                        view.onNameVerifyResult(answer);
                    }
                });
    }

    @Override
    public void checkCardBin(String cardNum, final String message) {
        PlusApi.post("upgrade/cardBin", BankCardBinInfo.class, params("card_num", cardNum))
                .sendRequest(new Answer<BankCardBinInfo>() {
                    @Override
                    void on(BankCardBinInfo info) {
                        // A failed lookup, or a null body, is dropped without telling the view. A
                        // body with any other code still reaches it, with false as the first
                        // argument.
                        if (info != null) {
                            view.onCardBinResult("SUC00000".equals(info.code), info, message);
                        }
                    }
                });
    }

    @Override
    public void sendSms(Map<String, String> params) {
        PlusApi.post("upgrade/sms", PlusVerifyNameModel.class, params).sendRequest(new Answer<PlusVerifyNameModel>() {
            @Override
            void on(PlusVerifyNameModel answer) {
                // The answer is stored and reported whatever its code; only null, meaning a failed
                // request, is ignored.
                if (answer != null) {
                    smsModel = answer;
                    view.onSmsResult();
                }
            }
        });
    }

    @Override
    public PlusVerifyNameModel getSmsModel() {
        return smsModel;
    }

    @Override
    public void submitUpgrade(Map<String, String> params) {
        PlusApi.post("upgrade", PlusUpgradeResultModel.class, params).sendRequest(new Answer<PlusUpgradeResultModel>() {
            @Override
            void on(PlusUpgradeResultModel answer) {
                // The view receives null when the request fails, and the raw model otherwise.
                view.onUpgradeResult(answer);
            }
        });
    }

    @Override
    public void submitCheckOption() {
        // Sends remind "1". Beyond the loading state that Answer clears, the answer is not used.
        PlusApi.post("upgrade/option", PlusUpgradeResultModel.class, params("remind", "1"))
                .sendRequest(new Answer<PlusUpgradeResultModel>() {
                    @Override
                    void on(PlusUpgradeResultModel answer) {
                    }
                });
    }
}
