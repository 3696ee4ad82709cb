package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * A GET of one server interface: the subclass names the URL and turns the answer text into its
 * result with paras(). The callback gets the answer text (paras is left to it) on the main thread.
 */
public abstract class BaseIfaceDataTask implements IDataTask {

    private static final String TAG = "BaseIfaceDataTask";

    protected abstract String getUrl(Context context, Object... objects);

    public abstract Object paras(Context context, Object response);

    /** Sends the URL as the subclass gives it, without the common parameters. */
    public void todoWithoutAppendParam(Context context, String tag, final AbsOnAnyTimeCallBack callBack, Object... objects) {
        String url = getUrl(context, objects);
        DebugLog.v(TAG, tag, " request ", url);
        new Request.Builder<String>().url(url).disableAutoAddParams().build(String.class)
                .sendRequest(new IHttpCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (callBack != null) {
                            callBack.onPostExecuteCallBack(response);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpException exception) {
                        if (callBack != null) {
                            callBack.onNetWorkException(exception);
                        }
                    }
                });
    }
}
