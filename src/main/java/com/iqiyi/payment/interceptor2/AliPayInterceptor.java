/*
 * Runs an Alipay payment. pay stores the callback, gets the order string from the subclass and
 * starts a background thread that calls PayTask.payV2. The thread posts the wrapped result to a
 * main-looper handler, which calls handleResult on the main thread. handleResult records the
 * status on the callback, chooses success or failure, then calls the onPayResult hook. The
 * callback field is shared by pay and handleResult, so a second pay before the first result
 * arrives redirects that earlier result to the newer callback.
 */
package com.iqiyi.payment.interceptor2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.ali.AliPayResult;
import com.iqiyi.payment.interceptor.AbstractPayInterceptor;
import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.model.PayError;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class AliPayInterceptor implements PayInterceptor {

    private Callback2 callback;
    /**
     * Bound to the main looper, so results posted from the worker thread are handled on the UI
     * thread.
     */
    private Handler handler = new ResultHandler(this);

    private static class ResultHandler extends Handler {

        /**
         * Held weakly so a pending message does not keep the interceptor alive; if it has been
         * collected, the result is dropped.
         */
        WeakReference<AliPayInterceptor> owner;

        public ResultHandler(AliPayInterceptor aliPayInterceptor) {
            super(Looper.getMainLooper());
            owner = new WeakReference<AliPayInterceptor>(aliPayInterceptor);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (owner.get() != null) {
                String resultStatus = "";
                String memo = "";

                // A null message or payload leaves both strings empty, so handleResult gets status
                // "" and takes the non-cancel path, recording a PayError and then calling
                // onSuccess.
                if(message != null && message.obj != null){
                    AliPayResult payResult = (AliPayResult) message.obj;
                    resultStatus = payResult.getResultStatus();
                    memo = payResult.getMemo();
                }
                owner.get().handleResult(resultStatus, memo);
            }
        }
    }

    @Override
    public void pay(final Callback2 callback) {

        final AbstractPayInterceptor abstractPayInterceptor = (AbstractPayInterceptor) callback;

        this.callback = callback;

        final String payInfo = getPayInfo(callback);

        if (CommonUtil.isEmpty(payInfo)) {
            callback.onFailure(PayError.newBuilderWithType3()
                    .reason("OrderContentNull").build());
        } else {

            final PayContext payContext = abstractPayInterceptor.getContext();

            if (payContext.getActivity() != null) {
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {

                        PayTask alipay = new PayTask(payContext.getActivity());
                        Map<String, String> result = alipay.payV2(payInfo, true);

                        AliPayResult payResult = new AliPayResult(result);
                        abstractPayInterceptor.setPayMethod(result.toString());

                        Message msg = handler.obtainMessage();
                        msg.obj = payResult;
                        msg.sendToTarget();
                        PayLog.i("AliInvokeAction", "aliFastPay return str:", result);
                    }
                };
                // Alipay's PayTask blocks, so it runs off the main thread
                Thread payThread = new Thread(payRunnable, "AliInvokeAction");
                payThread.start();
                // Runs right after the thread starts, while payV2 may still be running and before
                // any result is handled.
                onPaying(callback);
            } else {
                callback.onFailure(PayError.newBuilderWithType3().reason("ActivityNull")
                        .build());
            }
        }
    }


    private void handleResult(String resultStatus, String memo) {
        if (callback instanceof AbstractPayInterceptor) {
            ((AbstractPayInterceptor) callback).setExtra(resultStatus);
        }
        // Any status other than 9000 records a PayError with the status as both reason and code.
        // Only 6001 ends as a cancelled failure that carries the memo. Every other status still
        // proceeds through onSuccess, so the error travels through setPayError rather than
        // onFailure.
        if(!resultStatus.equals("9000")){
            if(callback instanceof AbstractPayInterceptor){
                ((AbstractPayInterceptor) callback).setPayError(PayError.newBuilderWithType3().reason(resultStatus).code(resultStatus).build());
            }
            if("6001".equals(resultStatus)) {
                callback.onFailure(PayError.newBuilderWithType3().code(resultStatus).message(memo).cancel(true).build());
            } else {
                callback.onSuccess();
            }
        } else {
            callback.onSuccess();
        }

        // Runs after the callback in every branch, with the same status and memo.
        onPayResult(callback, resultStatus, memo);
    }

    protected abstract String getPayInfo(Callback2 callback);

    @Override
    public void onResult(Object result) {

    }

    protected void onPaying(Callback2 callback){

    }

    protected void onPayResult(Callback2 callback, String resultStatus, String memo){

    }
}
