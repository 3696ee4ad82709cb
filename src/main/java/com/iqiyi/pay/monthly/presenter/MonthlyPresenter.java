/*
 * Sits between the management view and MonthlyApi: each view request becomes one POST, and its
 * answer goes back to the view through a callback. The cancel screens come from loadDialog, with
 * step "cancel" for loadCancelDialog and "privilege" for requestCancel. cancelAutoRenew sends the
 * cancel itself, and keepAutoRenew leaves the flow by reloading the page. Every failure ends in
 * view.retry, except in loadBindPayTypes, so the view decides how to recover.
 */
package com.iqiyi.pay.monthly.presenter;

import com.iqiyi.basepay.net.callback.ResponseCallback;
import com.iqiyi.basepay.net.error.ApiError;
import com.iqiyi.pay.monthly.contract.MonthlyContract;
import com.iqiyi.pay.monthly.models.BindPayInfo;
import com.iqiyi.pay.monthly.models.CancelDialogModel;
import com.iqiyi.pay.monthly.models.DeleteResult;
import com.iqiyi.pay.monthly.models.MonthlyInfo;
import com.iqiyi.pay.monthly.request.MonthlyApi;

/** Loads the auto-renew state and runs the cancel flow for the management page. */
public class MonthlyPresenter implements MonthlyContract.MonthlyPresenterContract {

    /**
     * This is the only state; the presenter keeps no data between calls, and each answer goes
     * straight to the view.
     */
    private final MonthlyContract.MonthlyView view;

    public MonthlyPresenter(MonthlyContract.MonthlyView view) {
        this.view = view;
        // Registers itself on the view at construction, so the view can call the presenter as soon
        // as it exists.
        view.setPresenter(this);
    }

    @Override
    public void loadMonthlyInfo(String autoRenewType) {
        MonthlyApi.getMonthlyInfoRequest(autoRenewType).sendRequest(new ResponseCallback<MonthlyInfo>() {
            @Override
            public void onResponse(MonthlyInfo info) {
                view.onMonthlyInfoLoaded(info);
            }

            @Override
            public void onErrorResponse(ApiError error) {
                view.retry();
            }
        });
    }

    @Override
    public void loadBindPayTypes(String autoRenewType) {
        MonthlyApi.getBindPayTypesRequest(autoRenewType).sendRequest(new ResponseCallback<BindPayInfo>() {
            @Override
            public void onResponse(BindPayInfo info) {
                // A null answer and a failed request both reach the dialog as null, so
                // showPayTypeDialog must handle a null list.
                view.showPayTypeDialog(info == null ? null : info.payTypes);
            }

            @Override
            public void onErrorResponse(ApiError error) {
                view.showPayTypeDialog(null);
            }
        });
    }

    @Override
    public void loadCancelDialog(String autoRenewType) {
        loadDialog(autoRenewType, "cancel");
    }

    /** The second step of a cancel: the privileges that the user keeps until the period ends. */
    @Override
    public void requestCancel(String autoRenewType) {
        loadDialog(autoRenewType, "privilege");
    }

    private void loadDialog(String autoRenewType, final String step) {
        MonthlyApi.getCancelDialogRequest(autoRenewType, step).sendRequest(new ResponseCallback<CancelDialogModel>() {
            @Override
            public void onResponse(CancelDialogModel model) {
                // An answer without data or content is treated like a failed request, so the show
                // methods only ever get a model with both set.
                if (model == null || model.data == null || model.data.content == null) {
                    view.retry();
                } else if ("privilege".equals(step)) {
                    view.showGotPrivilegeDialog(model);
                } else {
                    view.showCancelDialog(model);
                }
            }

            @Override
            public void onErrorResponse(ApiError error) {
                view.retry();
            }
        });
    }

    /** The user keeps the auto-renew: the page is shown again as it is. */
    @Override
    public void keepAutoRenew(String autoRenewType) {
        loadMonthlyInfo(autoRenewType);
    }

    @Override
    public void cancelAutoRenew(String autoRenewType, final String no) {
        MonthlyApi.getCancelRequest(autoRenewType, no).sendRequest(new ResponseCallback<DeleteResult>() {
            @Override
            public void onResponse(DeleteResult result) {
                // Only code "A00000" counts as success; any other code or a null result asks the
                // view to retry, and the no passed in is echoed to showCancelResult.
                if (result != null && "A00000".equals(result.code)) {
                    view.showCancelResult(no);
                } else {
                    view.retry();
                }
            }

            @Override
            public void onErrorResponse(ApiError error) {
                view.retry();
            }
        });
    }
}
