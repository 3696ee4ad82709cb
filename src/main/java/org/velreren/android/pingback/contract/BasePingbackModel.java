/*
 * Base for the pingback models. Subclasses supply a URL, option flags, named parameters and
 * signature values. send() builds a Pingback on the executor thread: it applies the flags, the
 * cached signature, the name, the subclass parameters and then the extra parameters, lets an
 * optional callback adjust the request, sends it and finally calls reset(). Extra parameters can
 * come from extraParam() or from a parsed query string. They live in a lazily created map that
 * reset() empties but does not drop.
 */
package org.velreren.android.pingback.contract;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackModelCallback;
import org.velreren.android.pingback.internal.executor.PingbackExecutorUtil;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.utils.PingbackStringUtils;

public abstract class BasePingbackModel {

    /**
     * Created on the first extraParam() call with a non-empty key. reset() only clears it, so a
     * pooled instance reuses the map.
     */
    protected Map<String, String> mExtraParams = null;
    /**
     * Null means not yet built. buildSignature never returns null, so once computed the value
     * stays cached until reset().
     */
    private String mSignature = null;

    abstract protected String getUrl();

    protected void init() {

    }

    protected boolean supportBatch() {
        return true;
    }

    protected boolean supportPost() {
        return true;
    }

    /**
     * A value of -1 means no retry, because send() calls enableRetry only for counts above 0.
     * delayInMillis uses the same rule.
     */
    protected int retryCount() {
        return -1;
    }

    protected long delayInMillis() {
        return -1;
    }

    protected boolean disableAutoParams() {
        return false;
    }

    /**
     * Subclass parameters are added first and extra parameters afterwards, so values from
     * extraParam() come last in the request.
     */
    protected void onAddingParams(Pingback pingback) {
        addParams(pingback);
        if (mExtraParams != null) {
            pingback.addParams(mExtraParams);
        }
    }

    protected void addParams(Pingback pingback) {
    }

    protected void reset() {
        if (mExtraParams != null) {
            mExtraParams.clear();
        }
        mSignature = null;
    }

    protected abstract String[] getSignatureValues();

    public final void send() {
        send(null);
    }

    /**
     * Everything that reads model state runs later, inside the posted Runnable, so setters called
     * after send() can still change what goes out. The logged time covers only posting the task,
     * not building or sending the request. beforeSend sees the fully populated Pingback just
     * before it is sent, and reset() follows the send.
     */
    public void send(final PingbackModelCallback callback) {
        long time = System.currentTimeMillis();
        PingbackExecutorUtil.post(new Runnable() {
            @Override
            public void run() {
                Pingback pingback = Pingback.instantPingback().initUrl(getUrl());
                if (!supportBatch()) {
                    pingback.disableBatch();
                }
                if (supportPost()) {
                    pingback.usePostMethod();
                }
                if (disableAutoParams()) {
                    pingback.disableDefaultParams();
                }
                if (retryCount() > 0) {
                    pingback.enableRetry(retryCount());
                }
                if (delayInMillis() > 0) {
                    pingback.setDelayTimeMillis(delayInMillis());
                }
                pingback.setSignature(getSignature());
                pingback.setName(getName());
                onAddingParams(pingback);
                if (callback != null) {
                    callback.beforeSend(pingback);
                }
                pingback.send();
                reset();
            }
        });
        time = System.currentTimeMillis() - time;
        PingbackLog.i("PingbackModelPerformance", "cost: ", time);
    }

    /**
     * An empty or null key is ignored. A null value is stored as "", and a repeated key replaces
     * the earlier value in the HashMap. The cast to T is unchecked, so asking for a different
     * model type fails only where the result is used.
     */
    public <T extends BasePingbackModel> T extraParam(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (mExtraParams == null) {
                mExtraParams = new HashMap<>(10);
            }
            value = value == null ? "" : value;
            mExtraParams.put(key, value);
        }
        return (T) this;
    }

    /**
     * Every parsed key and value goes through extraParam(), so that method's rules for empty keys
     * and null values apply here too.
     */
    public void queryString(String queryString) {
        Map<String, String> params = PingbackStringUtils.parseQueryParams(queryString);
        if (!params.isEmpty()) {
            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                extraParam(entry.getKey(), entry.getValue());
            }
        }
    }

    public String getName() {
        return "";
    }

    public final String getSignature() {
        if (mSignature == null) {
            mSignature = buildSignature();
        }
        return mSignature;
    }

    /**
     * Joins the values with "||", writing nothing for a null value, then cuts off the trailing
     * separator. For example, {"a", null, "b"} builds "a||||b||" (8 chars), and deleting chars 6
     * to 8 leaves "a||||b". Each loop pass appends two chars, so length > 1 always holds once the
     * loop runs, and {null} alone yields "".
     */
    private String buildSignature() {
        StringBuilder sb;
        String signature = "";
        String[] values = getSignatureValues();
        if (values != null && values.length > 0) {
            sb = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                if (value != null) {
                    sb.append(value);
                }
                sb.append("||");
            }
            int length = sb.length();
            if (length > 1) {
                signature = sb.delete(length - 2, length).toString();
            } else {
                signature = sb.toString();
            }
        }
        return signature;
    }

}
