/*
 * Confirms a payment by querying the order status from the server, retrying on some error codes.
 * pay builds a QueryRequest from the CommonPay's order and pay method, then queries at once, or
 * first shows a dialog when the network is down. queryWithRetry and scheduleRetry share
 * retryCount, which pay resets to zero. Each retry is posted to the main thread after delayMillis.
 * Query outcomes dismiss the progress dialogs before calling onSuccess or onFailure.
 */
package com.iqiyi.payment.chain2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.dialog.PayDialog;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.payment.R;
import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.interceptor.PayProgressView;
import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayConfig;
import com.iqiyi.payment.model2.PayResultParcel;
import com.iqiyi.payment.model2.QueryRequest;
import com.iqiyi.payment.request.OrderRequests;
import com.velreren.net.request.ResponseListener;

/**
 * 轮询查单
 */
public class PollingQueryPay implements PayInterceptor {

    /**
     * Static, so a count passed to the three-argument constructor applies to all instances. With
     * the default of 1, a failing code gets one retry, which means at most two queries.
     */
    private static int maxRetries = 1;

    private Handler handler;
    /**
     * Retries already scheduled for the current pay. It is incremented in scheduleRetry and
     * compared against maxRetries in the response handler.
     */
    private int retryCount = 0;

    /**
     * Wait before each retry, in milliseconds. The constructors keep the 1500 default when given
     * zero or a negative value.
     */
    private long delayMillis = 1500;

    public PollingQueryPay() {
        handler = new Handler(Looper.getMainLooper());
    }

    public PollingQueryPay(long k) {
        this();
        if (k > 0) delayMillis = k;
    }

    public PollingQueryPay(long k, int maxRetries) {
        this(k);
        if (maxRetries > 0) PollingQueryPay.maxRetries = maxRetries;
    }

    @Override
    public void pay(final Callback2 callback) {
        final CommonPay commonPay = (CommonPay) callback;
        final PayContext context = commonPay.getContext();
        final QueryRequest queryInfo = buildQueryInfo(commonPay);
        final PayProgressView progressView = context.getProgressView();

        // A null request means the CommonPay has no order yet. The chain then fails with
        // "QueryNull" before the progress view is touched.
        if (queryInfo == null) {
            callback.onFailure(PayError.newBuilderWithType4().setErrorCode("QueryNull").setReportCode("QueryNull").build());
            return;
        }
        progressView.setProgress(4);
        // Reset on each pay so that an instance reused for another payment gets its full retry
        // budget.
        retryCount = 0;
        // With no network, nothing is queried until the user taps reconnect in the dialog.
        if (!CommonUtil.isNetworkAvailable(context.getActivity())) {
            showNetworkError(context.getActivity(), callback, queryInfo);
        } else {
            queryWithRetry(callback, queryInfo);
        }
    }

    private void scheduleRetry(final Callback2 callback, final QueryRequest queryInfo) {
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryWithRetry(callback, queryInfo);
            }
        }, delayMillis);
    }

    /**
     * Sends one status query. handleResult stores every response as the CommonPay's result before
     * deciding, including a null one.
     */
    private void queryWithRetry(final Callback2 callback, final QueryRequest queryInfo) {
        CommonPay commonPay = (CommonPay) callback;
        PayContext context = commonPay.getContext();
        final PayProgressView progressView = context.getProgressView();
        OrderRequests.checkOrder(context.getActivity(), queryInfo)
                .enqueue(new ResponseListener<PayResultParcel>() {
                    @Override
                    public void onResponse(PayResultParcel response) {
                        handleResult(response);
                    }

                    @Override
                    public void onErrorResponse(Exception exception) {
                        // A transport error fails the chain immediately and is not retried.
                        progressView.dismissDialogs();
                        callback.onFailure(PayError.newBuilderWithType4().setErrorCode("ErrorResponse").setReportCode("ErrorResponse").build());
                    }

                    public void handleResult(PayResultParcel result) {
                        commonPay.setResult(result);
                        if (result != null) {
                            // Success needs both code "A00000" and order status "1". "A00000" with
                            // any other status fails at once without a retry. Any other code is
                            // retried while retryCount < maxRetries: with maxRetries 1, the first
                            // bad code schedules a retry (retryCount becomes 1), and the second
                            // bad code fails the chain with that code and message.
                            if ("A00000".equals(result.getCode()) && "1".equals(result.getOrderStatus())) {
                                progressView.dismissDialogs();
                                callback.onSuccess();
                            } else {
                                if (!("A00000".equals(result.getCode()))) {
                                    if (retryCount < maxRetries) {//重试
                                        scheduleRetry(callback, queryInfo);
                                    } else {
                                        progressView.dismissDialogs();
                                        callback.onFailure(PayError.newBuilderWithType4().setErrorCode(result.getCode()).setReportCode(result.getCode()).setErrorMessage(result.getMessage()).build());
                                    }
                                } else {
                                    progressView.dismissDialogs();
                                    callback.onFailure(PayError.newBuilderWithType4().setErrorCode(result.getCode()).setReportCode(result.getCode()).setErrorMessage(result.getMessage()).build());
                                }
                            }
                        } else {
                            progressView.dismissDialogs();
                            callback.onFailure(PayError.newBuilderWithType4().setErrorCode("ResponseNull").setReportCode("ResponseNull").build());
                        }
                    }
                });
    }

    @Override
    public void onResult(Object data) {

    }

    /**
     * Copies the pay method, title, desc, order number, order code and pay type from the
     * CommonPay, plus bizType from the config when there is one. Returns null only when there is
     * no order.
     */
    protected QueryRequest buildQueryInfo(CommonPay pay) {
        if (pay.order == null) return null;
        QueryRequest info = new QueryRequest();
        info.payMethod = pay.getPayMethod();
        info.title = pay.getTitle(pay.order);
        info.desc = pay.order.desc;
        info.orderNo = pay.order.orderNo;
        info.orderCode = pay.order.orderCode;
        info.payType = pay.order.payType;

        PayConfig config = pay.getArg();
        if (config != null) {
            info.bizType = config.bizType;
        }
        return info;
    }

    /**
     * Reconnect dismisses the dialog and queries again without rechecking the network. Cancel
     * dismisses the progress dialogs and fails the chain with "NoNetwork".
     */
    private void showNetworkError(final Activity activity, final Callback2 callback, final QueryRequest query) {
        final PayDialog dialog = PayDialog.createWithView(activity, null);
        dialog.setMessageText(activity.getString(R.string.p_net_error));
        dialog.setPositiveAction(activity.getString(R.string.p_reconnet_network), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
                queryWithRetry(callback, query);
            }
        });
        dialog.setPositiveBackground(activity.getResources().getDrawable(R.drawable.p_draw_10dp_rb_white));
        dialog.setPositiveTextColor(ParseUtil.parseColor("#ff7e00"));
        dialog.setNegativeAction(activity.getString(R.string.p_cancel), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
                ((CommonPay) callback).getContext().getProgressView().dismissDialogs();
                callback.onFailure(PayError.newBuilderWithType4().setErrorCode("NoNetwork").setReportCode("NoNetwork").build());
            }
        });
        dialog.setNegativeTextColor(activity.getResources().getColor(R.color.p_color_666666));
        dialog.show();
    }
}
