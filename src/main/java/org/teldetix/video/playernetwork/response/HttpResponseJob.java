/*
 * Wraps an HTTP result that has already arrived as a job for the player job manager, and hands it
 * to a request callback when the job runs. A Builder sets the success flag, code, raw response,
 * callback, optional adapter and thread choice, and onRun then takes the success or the fail path.
 * On success the response is first passed through the adapter on the thread running the job. The
 * callback is then called either directly or through one of two inner Runnables posted to
 * UIThread. onCancel clears the callback and adapter, so a cancelled job delivers nothing.
 */
package org.teldetix.video.playernetwork.response;

import org.teldetix.video.jobmanager.PlayerJob;
import org.teldetix.video.playernetwork.UIThread;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class HttpResponseJob extends PlayerJob {
    private static final String TAG = "HttpResponseJob";
    private transient IPlayerRequestCallBack mCallBack;
    private int mCode;
    private boolean mPerformCallbackInWorkThread;
    private transient Object mResponse;
    private transient BaseResponseAdapter mResponseAdapter;
    private boolean mSuccuess;

    /**
     * Reads mCode and mResponse from the outer job at the moment it runs on the UI thread, and
     * checks the callback again because onCancel may clear it after the Runnable was posted.
     */
    class FailCallbackRunnable implements Runnable {
        FailCallbackRunnable() {
        }

        public void run() {
            if (HttpResponseJob.this.mCallBack != null) {
                HttpResponseJob.this.mCallBack.onFail(HttpResponseJob.this.mCode, HttpResponseJob.this.mResponse);
            }
        }
    }

    class SuccessCallbackRunnable implements Runnable {
        /**
         * Holds the response as parsed at posting time, so run only delivers it and does no
         * parsing on the UI thread.
         */
        final Object response;

        SuccessCallbackRunnable(Object response) {
            this.response = response;
        }

        public void run() {
            DebugLog.i(HttpResponseJob.TAG, "performSuccessCallback in UI Thread.");
            if (HttpResponseJob.this.mCallBack != null) {
                HttpResponseJob.this.mCallBack.onSuccess(HttpResponseJob.this.mCode, this.response);
            }
        }
    }

    public static final class Builder {
        private final HttpResponseJob mHttpResponseJob;

        /**
         * The job is created once, here. Each setter changes that same instance and build returns
         * it, so calling build twice yields one shared job.
         */
        public Builder(int jobType, boolean success, int code, Object response) {
            this.mHttpResponseJob = new HttpResponseJob(jobType);
            this.mHttpResponseJob.mSuccuess = success;
            this.mHttpResponseJob.mCode = code;
            this.mHttpResponseJob.mResponse = response;
        }

        public Builder requestCallback(IPlayerRequestCallBack callback) {
            this.mHttpResponseJob.mCallBack = callback;
            return this;
        }

        public Builder performCallbackThread(boolean shouldPerformInWorkThread) {
            this.mHttpResponseJob.mPerformCallbackInWorkThread = shouldPerformInWorkThread;
            return this;
        }

        public Builder baseResponseAdapter(BaseResponseAdapter responseAdapter) {
            this.mHttpResponseJob.mResponseAdapter = responseAdapter;
            return this;
        }

        public HttpResponseJob build() {
            return this.mHttpResponseJob;
        }
    }

    protected boolean shouldReRunOnThrowable(Throwable e) {
        return false;
    }

    private HttpResponseJob(int jobType) {
        super(jobType);
    }

    public Object onRun(Object... objects) throws Throwable {
        // Without a callback the job does nothing, and the response is not even parsed.
        if (this.mCallBack != null) {
            if (this.mSuccuess) {
                performSuccessCallback();
            } else {
                performFailCallback();
            }
        }
        return null;
    }

    protected void onCancel() {
        this.mCallBack = null;
        this.mResponseAdapter = null;
    }

    public void onPostExecutor(Object o) {
    }

    private void performFailCallback() {
        if (this.mPerformCallbackInWorkThread) {
            this.mCallBack.onFail(this.mCode, this.mResponse);
        } else {
            UIThread.getInstance().execute(new FailCallbackRunnable());
        }
    }

    private void performSuccessCallback() {
        if (this.mPerformCallbackInWorkThread) {
            DebugLog.i(TAG, "performSuccessCallback Thread :", Thread.currentThread().getName());
            // Parsing happens on the current worker thread just before delivery; for example a
            // String response with an adapter reaches onSuccess as whatever the adapter's
            // parse(String) returns.
            this.mCallBack.onSuccess(this.mCode, perfomResponseParse());
            return;
        }
        // Parsing before posting keeps the adapter's work off the UI thread; only the finished
        // result is handed to the Runnable.
        Object response = perfomResponseParse();
        UIThread.getInstance().execute(new SuccessCallbackRunnable(response));
    }

    /**
     * With no adapter, or with a response that is neither JSONObject nor String (null included),
     * the raw response comes back unchanged.
     */
    private Object perfomResponseParse() {
        DebugLog.i(TAG, "perfomResponseParse Thread :", Thread.currentThread().getName());
        if (this.mResponseAdapter == null) {
            return this.mResponse;
        }
        if (this.mResponse instanceof JSONObject) {
            return this.mResponseAdapter.parse((JSONObject) this.mResponse);
        }
        if (this.mResponse instanceof String) {
            return this.mResponseAdapter.parse((String) this.mResponse);
        }
        return this.mResponse;
    }
}
