/*
 * Base for senders that issue HTTP requests for pingbacks. Subclasses build and execute the
 * requests in send, then pass each response to handleResponse, which turns it into a callback
 * result.
 */
package org.velreren.android.pingback.internal.sender;

import com.velreren.net.request.HttpResponse;

import java.util.List;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.logger.PingbackLog;

abstract class AbstractSender {
    protected static final String TAG = "PingbackManager.Sender";

    abstract void send(SenderCallback callback);

    /**
     * A null response is only logged, and the callback is never called for it. A null callback
     * skips all reporting. On failure the callback runs before the warnings are logged, and the
     * error passed to it may be null.
     */
    void handleResponse(List<Pingback> pingbackList, HttpResponse<Object> httpResponse, SenderCallback callback) {
        if (httpResponse == null) {
            PingbackLog.e(TAG, "Null response, Dropping pingback. Have you initialized Network library?");
        } else if (callback != null) {
            if (httpResponse.isSuccess()) {
                callback.onSuccess(pingbackList);
            } else {
                Exception error = httpResponse.getError();
                callback.onFailure(pingbackList, error);
                if (PingbackLog.isEnableDetailLog()) {
                    PingbackLog.w(TAG, "Failed: ", pingbackList.size(), " ", pingbackList);
                }
                if (error != null) {
                    PingbackLog.w(TAG, error);
                }
            }
        }
    }
}
