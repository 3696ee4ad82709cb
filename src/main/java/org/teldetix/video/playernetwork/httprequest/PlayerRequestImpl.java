/*
 * Holds the settings of one request as plain fields: each setter stores its argument as given,
 * without checks or copies, and the matching getter hands it back. Some answers are fixed in this
 * base class, so getMethod, the read and write timeouts and autoAddNetSecurityParams give 0, 0, 0
 * and false unless a subclass overrides them. The cancel and finish flags are volatile, so a flag
 * set on one thread is seen by reads on another.
 */
package org.teldetix.video.playernetwork.httprequest;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * One player request: its URL, method (1 = GET, 2 = POST), timeouts, retries, headers, POST params
 * and body, and the class the body is read as. Subclasses build the URL from their arguments; a
 * plain instance sends to the URL set with setRequestUrl.
 */
public class PlayerRequestImpl<T> {

    private String mRequestUrl;
    private Class mGenericType;
    private Map<String, String> mHeaders;
    private List<NameValuePair> mPostParams;
    private int mConnectionTimeout;
    private String mBodyContentType;
    private Object mJsonBody;
    /**
     * Starts at 1 until setMaxRetries or setMaxRetriesAndTimeout replaces it.
     */
    private int mMaxRetries = 1;
    /**
     * True until disableAutoAddParams; nothing here turns it back on.
     */
    private boolean mAutoAddParams = true;
    private boolean mCallbackOnWorkThread;
    /**
     * Once setCancel sets it, nothing here clears it, so a cancelled instance stays cancelled.
     */
    private volatile boolean mIsCancel;
    private volatile boolean mIsFinish;

    /**
     * The arguments are ignored here, and the stored URL comes back, null if it was never set.
     */
    public String buildRequestUrl(Context context, Object... params) {
        return mRequestUrl;
    }

    public void setRequestUrl(String url) {
        mRequestUrl = url;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public int getMethod() {
        return 0;
    }

    public void setGenericType(Class type) {
        mGenericType = type;
    }

    public Class getGenericType() {
        return mGenericType;
    }

    public void setmHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public Map<String, String> getRequestHeader() {
        return mHeaders;
    }

    /**
     * Takes a raw List, so the element type is not checked; getPostParams returns it as
     * NameValuePair entries.
     */
    public void setPostParams(List postParams) {
        mPostParams = postParams;
    }

    public List<NameValuePair> getPostParams() {
        return mPostParams;
    }

    public void setBodyContentType(String contentType) {
        mBodyContentType = contentType;
    }

    public String getBodyContentType() {
        return mBodyContentType;
    }

    public void setJsonBody(Object jsonBody) {
        mJsonBody = jsonBody;
    }

    public Object getJsonBody() {
        return mJsonBody;
    }

    public void setConnectionTimeout(int timeout) {
        mConnectionTimeout = timeout;
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public int getConnectionReadTimeout() {
        return 0;
    }

    public int getConnectionWriteTimeout() {
        return 0;
    }

    public void setMaxRetries(int maxRetries) {
        mMaxRetries = maxRetries;
    }

    /**
     * The timeout goes to the same field that setConnectionTimeout writes.
     */
    public void setMaxRetriesAndTimeout(int maxRetries, int timeoutMs) {
        mMaxRetries = maxRetries;
        mConnectionTimeout = timeoutMs;
    }

    public int getMaxRetries() {
        return mMaxRetries;
    }

    public void disableAutoAddParams() {
        mAutoAddParams = false;
    }

    public boolean getAutoAddParams() {
        return mAutoAddParams;
    }

    public boolean autoAddNetSecurityParams() {
        return false;
    }

    public void setCallbackOnWorkThread(boolean onWorkThread) {
        mCallbackOnWorkThread = onWorkThread;
    }

    public boolean isCallbackOnWorkThread() {
        return mCallbackOnWorkThread;
    }

    public void setCancel() {
        mIsCancel = true;
    }

    public boolean isCancel() {
        return mIsCancel;
    }

    public void setIsFinish() {
        mIsFinish = true;
    }
}
