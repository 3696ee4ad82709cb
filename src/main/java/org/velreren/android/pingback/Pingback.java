/*
 * Holds one pingback request: target url, parameters, send policy, batching, HTTP method, retry
 * and delay settings, and a name and signature for blacklist matching. Callers get an instance
 * from the static factories, which reuse objects from a small shared pool, set it up through
 * chained setters, then call send. send drops the instance on a blacklist match and otherwise
 * hands it to the internal manager. Before sending, processBeforeSend (or getParams in debug mode)
 * adds common, network-security and stime parameters once each; the hasAdded flags stop retries
 * from adding them twice. handleRetry turns a failed pingback into a delayed one, and recycle
 * returns pooled instances after reset.
 */
package org.velreren.android.pingback;

import android.support.v4.util.Pools;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.StringUtils;
import org.velreren.android.pingback.params.PingbackParameterAppender;
import org.velreren.android.pingback.utils.PingbackStringUtils;

/**
 * Pingback 数据类。用于承载反馈请求时所需要的所有数据。
 * <p>
 * 提供基于参数的方式创建实例, 对于批量任务，可指定参数为空。 hasAddedFixedParams - 避免重试时重复添加固有参数
 * hasAddNetSecurityParams  - 避免重试时重复添加网络安全参数
 */
public final class Pingback implements Serializable {

    private static final long serialVersionUID = 20181224_110000L;

    private static final String TAG = "PingbackManager.PingbackClass";

    /**
     * Sentinel for id; hasValidId treats this value, and also 0, as not assigned.
     */
    public static final long ID_NOT_ASSIGNED = -1L;

    /**
     * Shared across threads through SynchronizedPool and holds at most 10 idle instances; release
     * into a full pool returns false and does not keep the extra instance.
     */
    private static final Pools.Pool<Pingback> PINGBACK_POOL = new Pools.SynchronizedPool<>(10);

    /* Built-in fields 内置属性 */

    /**
     * The unique id of current Pingback
     */
    private long mTrackingId;

    /**
     * Auto-inc number of current Pingback data
     */
    private long id = ID_NOT_ASSIGNED;

    /**
     * Send Pingback immediately / delay / accumulate
     */
    private PbSendPolicy mSendPolicy;

    /**
     * Send single Pingback / batch
     */
    private PbBatchSupport mBatchType;

    /**
     * GET / POST
     */
    private PbMethod mMethod;

    /**
     * Add default common parameters
     */
    private boolean mAddDefaultParams;

    /**
     * 是否添加网络安全参数
     */
    private boolean mAddNetSecurityParams;

    /**
     * 避免重试/复用时添加固有公共参数 default parameters
     */
    private boolean hasAddedFixedParams;

    /**
     * 避免重试时重复添加网络安全参数
     */
    private boolean hasAddNetSecurityParams;

    /**
     * Signature, matched against the black list together with the name
     */
    private String mSignature;

    /**
     * Name, matched against the black list together with the signature
     */
    private String mName;

    /**
     * The current retries count of current Pingback
     */
    private int mRetryCount;

    /**
     * The max retry times according to the current Pingback.
     * "0" means no retry, and the passed in value larger than 10 will be treated as guaranteed "10"
     */
    private int mMaxRetry;

    /**
     * The current Pingback is from PINGBACK_POOL or not
     */
    private transient boolean isFromPool = false;

    /* Timetamps */

    /**
     * The timestamp when the current Pingback is created
     */
    private long mCreateAt;

    /**
     * The timestamp when current Pingback is added
     */
    private transient long mAddTimestamp;

    /**
     * The delay time in milliseconds of current Pingback if it's DELAY policy
     */
    private long mDelayTimeMillis;

    /**
     * The target time in milliseconds of current Pingback to be sent if it's DELAY policy
     */
    private long mSendTargetTimeMillis = 0;

    /* Passed-in fields 传入属性 */

    /**
     * Query String Parameters
     */
    private Map<String, String> mParams;

    /**
     * Pingback Url. Url of the target server
     */
    private String mPingbackUrl;

    /* Computed fields 推算属性 */

    private String mPingbackHost;

    /**
     * Parsed from the url's query string by parseUrlInfo and cached with mPingbackHost; both stay
     * null until getHost or getQueryParams is first called.
     */
    private Map<String, String> mQueryParams;

    /**
     * Fills every field through update, so creation time and tracking id are stamped at
     * construction and the debug-mode checks in validate run.
     */
    @Deprecated
    protected Pingback(String url, Map<String, String> params, PbSendPolicy sendPolicy, PbBatchSupport batchType, PbMethod method, boolean addDefaultParams) {
        update(url, params, sendPolicy, batchType, method, addDefaultParams);
    }

    /**
     * Gives an instance outside the pool with the defaults from reset: ACCUMULATE, BATCH, GET,
     * default params on, and no url or params.
     */
    protected Pingback() {
        reset();
        clearFieldsValues();
    }

    private static PbMethod getDefaultMethod() {
        return PbMethod.GET;
    }

    /**
     * 立即发送
     */
    public static Pingback instantPingback() {
        return obtainByPolicy(PbSendPolicy.IMMEDIATELY);
    }

    /**
     * 积攒发送
     */
    public static Pingback accumulatePingback() {
        return obtainByPolicy(PbSendPolicy.ACCUMULATE);
    }

    /**
     * 延迟发送
     */
    public static Pingback delayPingback(long delayTimeMillis) {
        // obtainByPolicy stores DELAY, but setDelayTimeMillis keeps DELAY only for delays of at
        // least 1000 ms, so delayPingback(500) ends up IMMEDIATELY with no delay.
        return obtainByPolicy(PbSendPolicy.DELAY)
                .setDelayTimeMillis(delayTimeMillis);
    }

    private static Pingback obtainByPolicy(PbSendPolicy sendPolicy) {
        // Passes a null url and null params, so getUrl later falls back to the registry's default
        // url and the params map is created on the first addParam; default parameters are on.
        return obtain(null, null, sendPolicy, true);
    }

    /**
     * 无默认参数，不积攒，替换为立即发送 {@link #instantPingback()}
     */
    @Deprecated
    public static Pingback obtainNoBatch(String url) {
        return instantPingback()
                .initUrl(url)
                .disableDefaultParams();
    }

    /**
     * 无参数，有默认参数，立即发送， 替换为 {@link #instantPingback()}
     */
    @Deprecated
    public static Pingback obtain(String url) {
        return instantPingback()
                .initUrl(url);
    }

    /**
     * 无url，有参数，默认参数，立即发送， 替换为 {@link #instantPingback()}
     */
    @Deprecated
    public static Pingback obtain(Map<String, String> params) {
        return instantPingback()
                .initParameters(params);
    }

    /**
     * 无url/参数，有默认参数，立即发送， 替换为 {@link #instantPingback()}
     */
    @Deprecated
    public static Pingback obtain() {
        return instantPingback();
    }

    /**
     * 有默认参数，立即发送， 替换为 {@link #instantPingback()}
     */
    @Deprecated
    public static Pingback obtain(String url, Map<String, String> params) {
        return instantPingback()
                .initUrl(url)
                .initParameters(params);
    }

    /**
     * 有默认参数，积攒， 替换为 {@link #accumulatePingback()}
     */
    @Deprecated
    public static Pingback obtainBatch(String url, Map<String, String> params) {
        return accumulatePingback()
                .initUrl(url)
                .initParameters(params);
    }

    @Deprecated
    public static Pingback obtain(String url, Map<String, String> params, PbSendPolicy sendPolicy, boolean addDefaultParams) {
        // acquire returns null when the pool is empty, and a fresh instance is built; otherwise
        // update overwrites the reused one.
        Pingback tempPingback = PINGBACK_POOL.acquire();

        if (tempPingback == null) {
            tempPingback = new Pingback(
                    url,
                    params,
                    sendPolicy,
                    PbBatchSupport.BATCH,
                    getDefaultMethod(),
                    addDefaultParams);
        } else {
            tempPingback.update(
                    url,
                    params,
                    sendPolicy,
                    PbBatchSupport.BATCH,
                    getDefaultMethod(),
                    addDefaultParams);
        }

        // Must come after construction or update, because both end in clearFieldsValues, which
        // sets isFromPool back to false; only instances flagged here go back to the pool in
        // recycle.
        tempPingback.isFromPool = true;
        return tempPingback;
    }

    public void recycle() {
        // Only instances handed out by obtain go back to the pool; for any other instance recycle
        // does nothing, including deserialized ones, whose transient flag reads false.
        if (isFromPool) {
            // reset runs before release, so a reused instance carries no url, params or retry
            // state from its last use.
            reset();
            try {
                PINGBACK_POOL.release(this);
            } catch (IllegalStateException ignored) {
                // the object is already being pooled.
            }
        }
    }

    @Deprecated
    protected Pingback(String url, Map<String, String> params, PbSendPolicy sendPolicy, boolean addDefaultParams) {
        this(url, params, sendPolicy, PbBatchSupport.BATCH, getDefaultMethod(), addDefaultParams);
    }

    /**
     * Sets the caller-facing settings, then stamps mCreateAt with the current time and reuses it
     * as mTrackingId. clearFieldsValues then drops per-use state left from a previous pooled use,
     * such as retry counters, delay, cached url parts and ids. validate only logs.
     */
    private void update(String pingbackUrl, Map<String, String> params, PbSendPolicy sendPolicy, PbBatchSupport batchType, PbMethod method, boolean addDefaultParams) {
        mPingbackUrl = pingbackUrl;
        mParams = params;
        mSendPolicy = sendPolicy;
        mBatchType = batchType;
        mMethod = method;
        mAddDefaultParams = addDefaultParams;

        // mAddNetSecurityParams is not a parameter of update, so a pooled instance starts with
        // network-security parameters off until setAddNetSecurityParams(true).
        mAddNetSecurityParams = false;

        mCreateAt = System.currentTimeMillis();
        mTrackingId = mCreateAt;

        clearFieldsValues();
        validate();
    }

    /**
     * Reset values to initialized
     */
    private void reset() {
        // Returns the instance to the same defaults as a new no-argument construction.
        mPingbackUrl = null;
        mParams = null;
        mSendPolicy = PbSendPolicy.ACCUMULATE;
        mBatchType = PbBatchSupport.BATCH;
        mMethod = getDefaultMethod();
        mAddDefaultParams = true;
        mAddNetSecurityParams = false;

        // mTrackingId and mCreateAt become ID_NOT_ASSIGNED (-1), so a reset instance has no
        // creation time until update stamps one.
        mTrackingId = mCreateAt = ID_NOT_ASSIGNED;

        clearFieldsValues();
    }

    /**
     * Clears the state that belongs to one use of the object: retry counters, delay and target
     * time, cached host and query map, name and signature, pool flag, add timestamp, store id, and
     * both "already added" guards. With the guards cleared, the next addAutoParameters appends
     * again.
     */
    private void clearFieldsValues() {
        mDelayTimeMillis = 0;
        mRetryCount = mMaxRetry = 0;
        mSendTargetTimeMillis = 0;
        mQueryParams = null;
        mPingbackHost = null;
        mName = mSignature = null;
        isFromPool = false;

        mAddTimestamp = -1;
        id = ID_NOT_ASSIGNED;
        hasAddedFixedParams = false;
        hasAddNetSecurityParams = false;
    }

    /**
     * 构建 pingback 所需url
     */
    public Pingback initUrl(String url) {
        // Replacing the url here does not clear mPingbackHost, so a host already parsed by getHost
        // or getQueryParams stays cached from the earlier url.
        mPingbackUrl = url;
        return this;
    }

    /**
     * 构造 pingback 所需 Params Map
     */
    public Pingback initParameters(Map<String, String> params) {
        // The first non-null map is stored by reference, not copied, so later addParam calls write
        // into the caller's map. A second call throws in debug mode and merges into the existing
        // map otherwise. A null argument changes nothing.
        if (params != null) {
            if (mParams == null) {
                mParams = params;
            } else {
                if (PingbackLog.isDebug()) {
                    throw new PingbackRuntimeException("Parameters already initialized");
                } else {
                    mParams.putAll(params);
                }
            }
        }
        return this;
    }

    /**
     * 等同于{@link #setMethod(PbMethod)}， 传 {@code PbMethod.GET}
     */
    public Pingback useGetMethod() {
        this.mMethod = PbMethod.GET;
        return this;
    }

    /**
     * 等同于{@link #setMethod(PbMethod)}， 传 {@code PbMethod.POST}
     */
    public Pingback usePostMethod() {
        this.mMethod = PbMethod.POST;
        return this;
    }

    /**
     * 等同于{@link #setBatchType(PbBatchSupport)}， 传 {@code PbBatchSupport.NO_BATCH}
     */
    public Pingback disableBatch() {
        this.mBatchType = PbBatchSupport.NO_BATCH;
        return this;
    }

    /**
     * 设置反馈的请求方法（GET/POST）
     */
    public Pingback setMethod(PbMethod method) {
        this.mMethod = method;
        return this;
    }

    /**
     * 设置反馈是否可批量发送
     */
    @Deprecated
    public Pingback setBatchType(PbBatchSupport batchType) {
        this.mBatchType = batchType;
        return this;
    }

    /**
     * Url of the target server
     */
    public final String getUrl() {
        // An empty or null url is replaced by the registry's default and stored, so after the
        // first call mPingbackUrl is no longer empty.
        if (StringUtils.isEmpty(mPingbackUrl)) {
            mPingbackUrl = PingbackParameterRegistry.getInstance().getDefaultPingbackUrl();
        }
        return mPingbackUrl;
    }

    /**
     * Arbitrary key-value parameters to be sent
     */
    public final Map<String, String> getParams() {
        // Never returns null, because initParamsMap creates an empty map first. In debug mode,
        // reading the params also appends the automatic parameters; outside debug they appear only
        // after processBeforeSend.
        initParamsMap();
        if (PingbackLog.isDebug()) {
            addAutoParameters();
        }
        return mParams;
    }

    /**
     * 添加公共参数、网络安全参数及 stime，已添加过的不再重复添加
     */
    private void addAutoParameters() {
        // The registry picks the common appender by url, and getUrl here may fill mPingbackUrl
        // with the default. The guard is set even when no appender is found, so the warning is
        // logged once per use rather than on each call.
        if (mAddDefaultParams && !hasAddedFixedParams) {
            PingbackParameterAppender parameterAppender = PingbackParameterRegistry.getInstance()
                    .getCommonParameter(getUrl());
            if (parameterAppender != null) {
                parameterAppender.appendParameter(this);
            } else {
                PingbackLog.w(TAG, "No common parameters registered for url: ", getUrl());
            }

            hasAddedFixedParams = true;
        }
        if (mAddNetSecurityParams && !hasAddNetSecurityParams) {
            // Makes sure mParams exists before the network-security appender receives this
            // instance.
            initParamsMap();
            PingbackParameterAppender appender = PingbackParameterRegistry.getInstance()
                    .getNetworkSecurityParameterAppender();
            if (appender != null) {
                appender.appendParameter(this);
            }
            hasAddNetSecurityParams = true;
        }

        // stime is skipped when the url already carries it in its query string, and
        // addParamIfNotContains keeps any stime the caller set. The value is mCreateAt, so a
        // retried pingback still reports its original creation time.
        if (!TextUtils.isEmpty(mPingbackUrl) && !mPingbackUrl.contains("stime=")) {
            addParamIfNotContains("stime", String.valueOf(mCreateAt));
        }
    }

    public Pingback addParam(String key, String value) {
        initParamsMap();
        // A null value is ignored rather than stored, so addParam("k", null) leaves an existing
        // "k" as it was.
        if (value != null) {
            mParams.put(key, value);
        }
        return this;
    }

    public Pingback addParamIfNotContains(String key, String value) {
        // An existing key keeps its current value. With no map yet, the pair goes through
        // addParam, which still drops a null value.
        return (mParams == null || !mParams.containsKey(key)) ? addParam(key, value) : this;
    }

    public Pingback addParams(Map<String, String> otherParams) {
        // Unlike initParameters, entries are copied into this object's own map, created at the
        // incoming size when missing. Keys already present are overwritten, and a null or empty
        // map changes nothing.
        if (otherParams != null && !otherParams.isEmpty()) {
            if (mParams == null) {
                mParams = new LinkedHashMap<>(otherParams.size());
            }
            mParams.putAll(otherParams);
        }
        return this;
    }

    private void initParamsMap() {
        if (mParams == null) {
            // LinkedHashMap keeps parameters in the order they were added.
            mParams = new LinkedHashMap<>();
        }
    }

    /**
     * For Pingbacks requiring guaranteed send, for example important realtime data.
     */
    public Pingback setGuaranteed(boolean isGuaranteed) {
        // make the pingback data guaranteed, retry at most 10 times.
        if (isGuaranteed) {
            // Goes through setMaxRetry, so it takes effect only if no retry limit was set before.
            setMaxRetry(10);
        } else {
            setMaxRetry(0);
        }
        return this;
    }

    /**
     * 延迟发送的时间
     */
    public Pingback setDelayTimeMillis(long delayTimeMillis) {
        // Delays under one second count as no delay: the policy becomes IMMEDIATELY and both delay
        // and target time are zeroed. For example, 1500 ms keeps DELAY with 1500 ms, while 999 ms
        // gives IMMEDIATELY. Either branch replaces an ACCUMULATE policy.
        if (delayTimeMillis >= 1000L) {
            mDelayTimeMillis = delayTimeMillis;
            mSendPolicy = PbSendPolicy.DELAY;

            PingbackLog.i(TAG, "Set delay: ", delayTimeMillis, " ms");
        } else {
            mSendTargetTimeMillis = mDelayTimeMillis = 0L;
            mSendPolicy = PbSendPolicy.IMMEDIATELY;
        }

        return this;
    }

    /**
     * 延迟发送。{@code delayTimeSeconds}单位秒
     */
    public Pingback setDelayTimeSeconds(long delayTimeSeconds) {
        // Seconds become milliseconds, so 0 seconds means immediate sending and 1 second is the
        // smallest delay that keeps DELAY.
        return setDelayTimeMillis(delayTimeSeconds * 1000L);
    }

    public Pingback setAddDefaultParams(boolean isAddDefaultParams) {
        mAddDefaultParams = isAddDefaultParams;
        return this;
    }

    public Pingback disableDefaultParams() {
        mAddDefaultParams = false;
        return this;
    }

    public Pingback setAddNetSecurityParams(boolean addNetSecurityParams) {
        mAddNetSecurityParams = addNetSecurityParams;
        return this;
    }

    public boolean isAddNetSecurityParams() {
        return mAddNetSecurityParams;
    }

    public Pingback enableRetry() {
        // Default limit of 3, which with the counter starting at 1 allows two resends in
        // handleRetry.
        return setMaxRetry(3);
    }

    public Pingback enableRetry(int maxRetry) {
        return setMaxRetry(maxRetry);
    }

    public Pingback disableRetry() {
        return setMaxRetry(0);
    }

    /**
     * Whether the current Pingback is retry
     */
    boolean isRetryPingback() {
        // True for any limit other than 0, the value stored by disableRetry and
        // setGuaranteed(false).
        return mMaxRetry != 0;
    }

    /**
     * 仅适用于发送失败的请求
     */
    public Pingback setMaxRetry(int maxRetry) {
        // The limit can be set only while mRetryCount is still 0. Setting it moves mRetryCount to
        // 1, so later calls, including disableRetry, are ignored until clearFieldsValues runs.
        // Values of 10 and above are stored as 10, and smaller values are kept as given.
        if (mRetryCount <= 0) {
            if (maxRetry < 10) {
                this.mMaxRetry = maxRetry;
            } else {
                this.mMaxRetry = 10;
            }
            mRetryCount = 1;
        }

        return this;
    }

    /**
     * Update target timestamp of current Pingback to be sent
     */
    long updateSendTargetTime() {
        // Computes an absolute send time from now plus the delay, so each call pushes the target
        // later; other policies get 0.
        if (mSendPolicy == PbSendPolicy.DELAY) {
            mSendTargetTimeMillis = System.currentTimeMillis() + mDelayTimeMillis;
            PingbackLog.v(TAG, "Delay target time updated: ", mSendTargetTimeMillis);
        } else {
            mSendTargetTimeMillis = 0;
        }
        return mSendTargetTimeMillis;
    }

    public void setId(long id) {
        this.id = id;
    }

    void resetId() {
        this.id = ID_NOT_ASSIGNED;
    }

    public long getId() {
        return id;
    }

    public boolean hasValidId() {
        // Only positive ids count as assigned, so both ID_NOT_ASSIGNED and 0 read as unassigned.
        return id > 0;
    }

    public PbSendPolicy getSendPolicy() {
        return mSendPolicy;
    }

    public PbMethod getMethod() {
        return mMethod;
    }

    public PbBatchSupport getBatchType() {
        return mBatchType;
    }

    public long getSendTargetTimeMillis() {
        return mSendTargetTimeMillis;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public int getMaxRetry() {
        return mMaxRetry;
    }

    public long getDelayTimeMillis() {
        return mDelayTimeMillis;
    }

    public boolean isAddDefaultParams() {
        return mAddDefaultParams;
    }

    /**
     * Parse for host and query params
     */
    private void parseUrlInfo() {
        // The host and query map are computed once and cached. A null mPingbackHost is the only
        // trigger, and clearFieldsValues is what resets it.
        if (mPingbackHost == null) {
            String url = getUrl();

            String query = null;
            int index = url.indexOf('?');

            if (index >= 0) {
                // Splits on the first '?' only, so "a/b?c=1?d" gives host "a/b" and query "c=1?d".
                // With limit 2, a trailing '?' still yields an empty string in results[1].
                String[] results = url.split("\\?", 2);
                mPingbackHost = results[0];
                query = results[1];
            } else {
                mPingbackHost = url;
            }

            // With no '?', the query passed here is null.
            mQueryParams = PingbackStringUtils.parseQueryParams(query);
        }
    }

    /**
     * Url host of the target server
     */
    public final String getHost() {
        parseUrlInfo();
        return mPingbackHost;
    }

    public final Map<String, String> getQueryParams() {
        parseUrlInfo();
        return mQueryParams;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Pingback{");
        sb.append("trackId=")
                .append(mTrackingId)
                .append(", id=")
                .append(id)
                .append(", createAt=")
                .append(mCreateAt)
                .append(", mSendPolicy=")
                .append(mSendPolicy)
                .append(", mBatchType=")
                .append(mBatchType)
                .append(", mPbMethod=")
                .append(mMethod)
                .append(", mAddDefaultParams=")
                .append(mAddDefaultParams)
                .append(", mSignature=")
                .append(mSignature);

        // 10 is the cap from setMaxRetry and prints as guaranteed. Smaller positive limits print
        // as count/limit with the count starting at 1, so a fresh enableRetry() prints 1/3.
        if (mMaxRetry >= 10) {
            sb.append(", Retry=")
                    .append("[Guaranteed], Requested=").append(mMaxRetry);
        } else if (mMaxRetry > 0) {
            sb.append(", Retry=")
                    .append(mRetryCount).append("/").append(mMaxRetry);
        } else {
            sb.append(", Retry=")
                    .append("[DISABLED]");
        }

        sb.append(", mParams=")
                .append(mParams)
                .append(", mUrl=")
                .append(mPingbackUrl)
                .append('}');
        return sb.toString();
    }

    public void setFromPool(boolean fromPool) {
        // Decides whether recycle returns this instance to the pool; obtain sets the flag and
        // clearFieldsValues clears it.
        isFromPool = fromPool;
    }

    private void validate() {
        // These checks run only in debug mode and only log, never throw. A query string inside the
        // url is reported as info for GET and as a warning otherwise. A delay without DELAY policy
        // is logged with a RuntimeException for its stack trace.
        if (PingbackLog.isDebug()) {
            if (!TextUtils.isEmpty(mPingbackUrl) && mPingbackUrl.indexOf('?') >= 0) {
                if (mMethod == PbMethod.GET) {
                    PingbackLog.i(TAG, "Passing pingback parameters in Url query string! -- ", mPingbackUrl);
                } else {
                    // we can not POST with the dual <url, params> with those query string in the mPingbackUrl
                    PingbackLog.w(TAG, "Passing pingback parameters in Url query string while Posting -- ", mPingbackUrl);
                }
            }

            if (mDelayTimeMillis > 0 && mSendPolicy != PbSendPolicy.DELAY) {
                PingbackLog.w(TAG, new RuntimeException("Invalid Pingback config: Set a delay time but mSendPolicy is not DELAY!"));
            }
        }
    }

    /**
     * Timestamp when the data is added
     */
    public long getAddTimestamp() {
        // -1 after clearFieldsValues, but 0 after deserialization, because transient fields are
        // not restored.
        return mAddTimestamp;
    }

    public void setAddTimestamp(long addTimestamp) {
        this.mAddTimestamp = addTimestamp;
    }

    /**
     * Timestamp when the Pingback data created
     */
    public long getCreateAt() {
        return mCreateAt;
    }

    public Pingback setSignature(String signature) {
        this.mSignature = signature;
        return this;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getName() {
        return mName;
    }

    public Pingback setName(String name) {
        this.mName = name;
        return this;
    }

    /**
     * 处理重试：未超过最大重试次数时，延迟 (10 * 当前次数) 秒（最多 300 秒）后重发
     */
    boolean handleRetry() {
        // Example with enableRetry(): mRetryCount is 1 and the limit is 3. The first failure
        // resends after 10 s with retry_times=1, the second after 20 s with retry_times=2, and the
        // third returns false.
        long retryCount = mRetryCount;
        if (retryCount >= mMaxRetry) {
            return false;
        }

        long delaySeconds = retryCount * 10L;
        // Caps the growing delay at five minutes.
        if (delaySeconds > 300L) {
            delaySeconds = 300L;
        }
        // Incremented before the delay is applied, while retry_times reports the count from before
        // the increment.
        mRetryCount++;
        // Always a delay of at least 10 s here, so the policy becomes DELAY whatever it was
        // before.
        setDelayTimeSeconds(delaySeconds);
        // addParam overwrites the previous retry_times, so only the current attempt number is
        // sent.
        addParam("retry_times", String.valueOf(retryCount));
        return true;
    }

    public final void processBeforeSend() {
        // Outside debug mode, this is where the automatic parameters are added. Repeated calls on
        // retries add nothing twice, because of the hasAdded guards and addParamIfNotContains.
        addAutoParameters();
    }

    public final void send() {
        // Name and signature are matched together. A matched pingback is only logged and dropped,
        // and it is neither queued nor recycled here.
        if (CloudControlManager.isBlackList(mName, mSignature)) {
            PingbackLog.d(TAG, "Dropping pingback due to black list matched: ", mName, ", ", mSignature);
        } else {
            PingbackManagerInternal.getInstance().addPingback(this);
        }
    }

    public final void appendParameters(PingbackParameterAppender appender, boolean markFixedParamsAdded) {
        // A null appender changes nothing, not even the flag. With markFixedParamsAdded true, a
        // later addAutoParameters skips the registry's common appender.
        if (appender != null) {
            appender.appendParameter(this);
            if (markFixedParamsAdded) {
                hasAddedFixedParams = true;
            }
        }
    }

}
