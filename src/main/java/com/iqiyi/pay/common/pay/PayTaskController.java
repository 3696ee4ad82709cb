package com.iqiyi.pay.common.pay;

import android.app.Activity;

import com.iqiyi.pay.core.models.PayResult;
import com.iqiyi.pay.result.models.ResultData;
import com.iqiyi.payment.interceptor.PayInterceptor;
import com.iqiyi.payment.interceptor.PayProgressView;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayRequest;

/**
 * Runs the pay of a VIP order through the pay engine and reports to the page. The VIP cashier
 * (type 1) pays by numeric pay codes (WeChat 64, Alipay 49, Google 326/327, ...), which are the
 * engine's code chains.
 */
public class PayTaskController implements PayProgressView {

    public static final int TYPE_VIP = 1;
    /** The common cashier and QiDou recharge pay by channel names (ALIPAYEASY, WECHATAPPV3, ...). */
    public static final int TYPE_COMMON = 2;
    private static final int ENGINE_CHANNEL_CHAINS = 1;
    private static final int ENGINE_CODE_CHAINS = 3;

    private static PayTaskController current;

    private final PayViewCallback view;
    private final PayManager manager;
    private com.iqiyi.payment.interceptor.PayManager engine;

    private PayTaskController(Activity activity, PayViewCallback view, PayManager manager, int engineType) {
        this.view = view;
        this.manager = manager;
        this.engine = com.iqiyi.payment.interceptor.PayManager.create(engineType, activity, this);
    }

    public static PayTaskController create(int type, Activity activity, PayViewCallback view, PayManager manager) {
        return new PayTaskController(activity, view, manager, ENGINE_CODE_CHAINS);
    }

    /** A cashier that hands its own order to pay: the common cashier's type pays by channel names. */
    public static PayTaskController create(int type, Activity activity, PayViewCallback view) {
        return new PayTaskController(activity, view, new PayManager(activity),
                type == TYPE_COMMON ? ENGINE_CHANNEL_CHAINS : ENGINE_CODE_CHAINS);
    }

    /** The controller whose pay a later channel answer (WeChat, QQ, web page) belongs to. */
    public static void setCurrent(PayTaskController controller) {
        current = controller;
        com.iqiyi.payment.interceptor.PayManager.setInstance(controller == null ? null : controller.engine);
    }

    public static PayTaskController getCurrent() {
        return current;
    }

    public void pay(final String payType, String params, final PayTask.PayCallback callback) {
        if (engine == null) {
            return;
        }
        PayRequest request = manager.toRequest(payType, params);
        engine.pay(payType, request, new PayInterceptor.InterceptorCallback<Object, Object>() {
            @Override
            public void onSuccess(Object arg, Object result) {
                view.dismissDialogs();
                callback.onSuccess(arg, toResultData(payType, arg));
            }

            @Override
            public void onSuccessWithExtra(Object arg, Object result, String extra) {
                onSuccess(arg, result);
            }

            @Override
            public void onFailure(Object arg, PayError error) {
                view.dismissDialogs();
                callback.onError(arg, new PayResult(error == null ? null : error.getErrorMsg(), true));
            }
        });
    }

    /** Pays an order the cashier built itself (a PayConfig); the success hands on the engine's result. */
    public void pay(String payType, Object order, final PayTask.PayCallback callback) {
        if (engine == null) {
            return;
        }
        engine.pay(payType, order, new PayInterceptor.InterceptorCallback<Object, Object>() {
            @Override
            public void onSuccess(Object arg, Object result) {
                view.dismissDialogs();
                callback.onSuccess(arg, result);
            }

            @Override
            public void onSuccessWithExtra(Object arg, Object result, String extra) {
                onSuccess(arg, result);
            }

            @Override
            public void onFailure(Object arg, PayError error) {
                view.dismissDialogs();
                callback.onError(arg, toPayResult(error));
            }
        });
    }

    private static PayResult toPayResult(PayError error) {
        PayResult result = new PayResult(error == null ? null : error.getErrorMsg(), true);
        result.errorType = error == null ? 0 : error.getErrorType();
        return result;
    }

    /** A confirmed order as the result page shows it. */
    private static ResultData toResultData(String payType, Object arg) {
        ResultData data = new ResultData();
        data.code = "A00000";
        data.status = "1";
        data.payType = payType;
        if (arg instanceof PayRequest) {
            PayRequest request = (PayRequest) arg;
            data.pid = request.pid;
            data.amount = String.valueOf(request.amount);
        }
        return data;
    }

    /** A channel's answer that arrived while the page was away is handed on now. */
    public void resume() {
        if (engine != null) {
            engine.retry();
        }
    }

    public void release() {
        if (engine != null) {
            engine.reset();
            engine = null;
        }
        if (current == this) {
            setCurrent(null);
        }
    }

    @Override
    public void setProgress(int progress) {
        if (view.isValidPage()) {
            view.showLoading(progress);
        }
    }

    @Override
    public void dismissDialogs() {
        view.dismissDialogs();
    }

    @Override
    public void hide() {
        view.dismissDialogs();
    }
}
