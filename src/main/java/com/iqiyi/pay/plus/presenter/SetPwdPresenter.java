/*
 * Sends the chosen pay password in a single request and reports only whether it succeeded. The
 * view's loading state is cleared first on both paths.
 */
package com.iqiyi.pay.plus.presenter;

import android.app.Activity;

import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.pay.plus.contract.SetPwdContract;
import com.iqiyi.pay.plus.model.ResultInfo;
import com.iqiyi.pay.plus.request.PlusApi;

import java.util.Collections;

/** Sets the wallet's pay password after the plus upgrade; "SUC00000" is the server's success code. */
public class SetPwdPresenter implements SetPwdContract.IPresenter {
    private final SetPwdContract.IView view;

    public SetPwdPresenter(Activity activity, SetPwdContract.IView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void setPassword(String password) {
        // The password is the only parameter; PlusApi.post adds the user's authcookie and uid in
        // front of it.
        PlusApi.post("pwd/set", ResultInfo.class, Collections.singletonMap("password", password))
                .sendRequest(new IHttpCallback<ResultInfo>() {
                    @Override
                    public void onResponse(ResultInfo result) {
                        view.dismissLoading();
                        // A null body, or any code other than "SUC00000", counts as a failure,
                        // just as a network error does.
                        view.showResult(result != null && "SUC00000".equals(result.code));
                    }

                    @Override
                    public void onErrorResponse(PayHttpException e) {
                        view.dismissLoading();
                        view.showResult(false);
                    }
                });
    }
}
