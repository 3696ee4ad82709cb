/*
 * Turns each RxJava network event into a call to the abstract handleData or handleError hooks that
 * subclasses implement. Every subscription is handed to the shared RxNetwork instance. Responses
 * are judged by their TkBaseData return code, and stream errors map to fixed error codes, with
 * socket timeouts reported under a code of their own.
 */
package com.velreren.android.ticket.network.callback;

import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.utils.NetworkUtils2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;

public abstract class BaseCallback<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        RxNetwork.getInstance().addDisposable(d);
        // Offline, the subscription is disposed at once, so no request runs, and the failure goes
        // to handleError and is logged as NETERROR.
        if (!NetworkUtils2.isNetworkAvailable()){
            d.dispose();
            handleError("NET_ERROR_HTTP_UNCONNECTED", "无网络连接，请检查网络", "");
            UserLogManager.getInstance().recordLog("", "", "", "", "", UserLogData.LogType.NETERROR,
                    "[network-request] UNCONNECTED", 0, "");

        }
    }

    @Override
    public void onNext(T data) {

        if (data instanceof TkBaseData){
            String returnCode = ((TkBaseData) data).getCode();
            // Any of these four codes counts as success; any other code passes the server's code,
            // message and request id to handleError.
            if(returnCode.equals("A00000") || returnCode.equals("0") || returnCode.equals("A00151")
                    || returnCode.equals("Y113380")){
                handleData(data);
            }else{
                handleError(((TkBaseData) data).getCode(), ((TkBaseData) data).getMsg(), ((TkBaseData) data).getRequestId());
            }
        }else {
            // A body that is not a TkBaseData cannot be checked, so it is reported with empty
            // strings.
            handleError("", "", "");
        }

    }

    @Override
    public void onError(Throwable e) {

        if(e instanceof SocketTimeoutException){
            //判断是否是连接超时超时异常
            handleError("NET_ERROR_HTTP_TIMEOUT", "获取数据错误，请重试", "");
        }else {
            handleError("NET_ERROR_HTTP", e.getMessage(), "");
        }
    }

    @Override
    public void onComplete() {

    }

    protected abstract void handleData(T data);

    protected abstract void handleError(String code, String msg, String requestId);
}
