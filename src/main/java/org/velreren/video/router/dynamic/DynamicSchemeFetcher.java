/*
 * Keeps ActivityRouter's dynamic routes in step with a server: it loads the stored route document,
 * or a bundled asset when none is stored, asks the server for the latest patch version, downloads
 * the patch when versions differ, stores it, and registers its "schemes" array. Control runs
 * fetch, validateCache, readCache (result posted to the main thread), updateDynamicSchemes,
 * sendRequest and possibly downloadScheme, then back to the caller's callback. fetchRemoteData
 * skips the cache. The only shared state is the document string under one storage key, written by
 * updateCache and read by readCache.
 */
package org.velreren.video.router.dynamic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velreren.baselib.util.app.AppUtils;
import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.io.sp.SPBigStringFileFactory;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.context.QyContext;
import org.velreren.video.router.router.ActivityRouter;

/**
 * 动态路由列表更新类<br>
 * 负责从远程拉去路由注册表，然后动态更新到本地
 * <p>
 * 路由表生效的节点：
 * <ol>
 * <li>第一次安装启动App：加载本地内置的调度脚本</li>
 * <li>安装之后第二次启动App：检查是否存在缓存的调度脚本，存在则使用
 *      </li>
 * <li>请求到了远程的schemes文件：与缓存中的schemes文件比较，如果是一样，缓存不更新</li>
 * <li>请求到了远程的schemes文件：与缓存中的schemes文件不一致，下载文件更新到缓存中</li>
 * </ol>
 * <p>
 * 结果回调：
 * <ol>
 * <li>请求到了远程的schemes文件，以回调方式返回</li>
 * <li>请求或下载schemes失败时使用缓存的schemes，没有可用数据时回调onError</li>
 * </ol>
 *
 * 使用指南：
 * <ol>
 * <li>构造当前类的实例，使用{@link Builder}</li>
 * <li><code>fetch()</code>会检测是否存在缓存的调度脚本，如果存在就加载，否则加载本地内置的一份schemes文件</li>
 * <li><code>fetch()</code> 会向服务器请求，如果有新的schemes就拉下来更新，并回调</li>
 * </ol>
 */
public class DynamicSchemeFetcher extends AbsDynamicRouter {
    private static final String TAG = "DynamicSchemeFetcher";
    private static final String URL_ONLINE = "https://api.example/fusion/3.0/hotfix/common";
    private static final String URL_TEST = "http://203.0.113.10/fusion/3.0/hotfix/common";
    /**
     * Selects the endpoint in sendRequest; with false every request goes to URL_ONLINE.
     */
    private static final boolean TEST_ENV_ENABLED = false;  // !!! 只有在调试时改为true，调试完毕改为false
    private static final String CDN_ONLINE = "cdn.example";
    private static final String CDN_TEST = "10.10.130.33";
    /**
     * Fixed values sent as the type and platform_id request parameters.
     */
    private static final String TYPE = "CNT";
    private static final String PLATFORM_ID = "10";
    /**
     * Single key holding the whole last good document as a JSON string; readCache reads it and
     * updateCache replaces it.
     */
    private static final String SP_KEY_DYNAMIC_SCHEME_CACHE = "key_dynamic_scheme_cache";

    /**
     * Captured once at construction and sent with every request, so later changes to these values
     * are not seen by this instance.
     */
    private final String mAppVersion;
    private final String mQyid;
    private final String mAppChannelKey;
    private final SPBigStringFileFactory mSPBigStringFileFactory;

    /**
     * Private; instances come only from Builder, whose context must be set before build because it
     * is read here.
     */
    private DynamicSchemeFetcher(Builder builder) {
        mAppVersion = AppUtils.getAppVersion(builder.mContext);
        mQyid = QyContext.getQiyiId();
        mAppChannelKey = QyContext.getAppChannelKey();
        mSPBigStringFileFactory = SPBigStringFileFactory.getInstance(builder.mContext);
    }

    /**
     * Shorthand for fetch(null), which substitutes the no-op DEFAULT callback.
     */
    public void fetch() {
        fetch(null);
    }

    @Override
    public void fetch(final DynamicSchemeCallback<Void> callback) {
        // Replacing null with DEFAULT lets the inner callback call onSuccess or onError without
        // null checks.
        final DynamicSchemeCallback<Void> callbackOrDefault = callback == null ? DynamicSchemeCallback.DEFAULT : callback;
        // fetch returns at once; the callback fires later, after the cache read and the server
        // exchange finish.
        validateCache(new OnResultCallback<JSONObject>() {
            @Override
            public void onResult(final JSONObject schemes) {
                // In this path, schemes is the cached or bundled document, or a fresh download.
                // Only its "schemes" array is registered. If the stored text is not valid JSON,
                // a fresh download is attempted, and onError runs if that fails.
                if (schemes != null) {
                    // If "schemes" is missing or not an array, optJSONArray gives null, parse
                    // turns that into an empty list, and onSuccess still fires.
                    registerToActivityRouter(schemes.optJSONArray("schemes"));
                    callbackOrDefault.onSuccess(null);
                } else {
                    callbackOrDefault.onError();
                }
            }
        });
    }

    @Override
    public void fetchRemoteData(final DynamicSchemeCallback<Void> callback) {
        // With no cache passed, isValid is always false, so a download is always attempted. A
        // successful result is cached and registered, so the caller can resolve its route now. A
        // failure yields null and onError.
        updateDynamicSchemes(null, new OnResultCallback<JSONObject>() {
            @Override
            public void onResult(JSONObject schemes) {
                if (schemes != null) {
                    registerToActivityRouter(schemes.optJSONArray("schemes"));
                }
                // Unlike fetch, a null callback is skipped here rather than replaced with DEFAULT.
                if (callback != null) {
                    if (schemes != null) {
                        callback.onSuccess(null);
                    } else {
                        callback.onError();
                    }
                }
            }
        });
    }

    /**
     * Asks the server for patch metadata, sending app version, user agent, OS version, user id and
     * channel key; the reply reaches onSuccess as is and HttpRequest2 failures reach onError.
     * Callers read only patches[0].version and patches[0].download from it.
     */
    private void sendRequest(final DynamicSchemeCallback<JSONObject> callback) {
        DebugLog.d(TAG, "request dynamic scheme patches info...");
        new HttpRequest2.Builder<JSONObject>()
                .setUrl(TEST_ENV_ENABLED ? URL_TEST : URL_ONLINE)
                .addParam("type", TYPE)
                .addParam("platform_id", PLATFORM_ID)
                .addParam("app_v", mAppVersion)
                .addParam("dev_ua", UserAgentUtils.getUserAgent())
                .addParam("dev_os", UserAgentUtils.getOsVersion())
                .addParam("qyid", mQyid)
                .addParam("app_k", mAppChannelKey)
                .setResponseClass(JSONObject.class)
                .build()
                .enqueue(new ResponseListener<JSONObject>() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        DebugLog.e(TAG, "request dynamic scheme failed, error=", e);
                        ExceptionUtils.printStackTrace(e);
                        // callback is called without a null check; its only caller,
                        // updateDynamicSchemes, always passes one.
                        callback.onError();
                    }

                    @Override
                    public void onResponse(JSONObject resp) {
                        // The reply is passed on even if null; isValid then treats it as not
                        // matching, which leads to the download path.
                        callback.onSuccess(resp);
                    }
                });
    }

    /**
     * Downloads the full route document. A reply counts only if it has a non-empty top-level
     * "version", because isValid later compares that field with the server's patch version.
     */
    private void downloadScheme(String url, final DynamicSchemeCallback<JSONObject> callback) {
        new HttpRequest2.Builder<JSONObject>()
                .setUrl(url)
                .setResponseClass(JSONObject.class)
                .build()
                .enqueue(new ResponseListener<JSONObject>() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        DebugLog.e(TAG, "download dynamic scheme failed, error=", e.getMessage());
                        ExceptionUtils.printStackTrace(e);
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onResponse(JSONObject resp) {
                        // For example {"schemes":[]} with no version is reported as an error and
                        // is not stored.
                        if (resp == null || TextUtils.isEmpty(resp.optString("version"))) {
                            DebugLog.e(TAG, "download dynamic scheme failed, resp=", resp);
                            if (callback != null) {
                                callback.onError();
                            }
                        } else {
                            // Stored before the callback so the saved copy and the routes about to
                            // be registered come from the same reply.
                            updateCache(resp.toString());
                            if (callback != null) {
                                callback.onSuccess(resp);
                            }
                        }
                    }
                });
    }

    /**
     * 将远程拉下来的路由表动态注册到系统中，调到{@link ActivityRouter}
     *
     * @param schemes 远程拉去的路由注册表
     */
    private void registerToActivityRouter(JSONArray schemes) {
        List<DynamicConfig> configs = DynamicConfigParser.parse(schemes);
        // Each call hands the router the whole parsed list from one document.
        ActivityRouter.getInstance().initDynamicRoutes(configs);
        DebugLog.d(TAG, "register to ActivityRouter, configs=", configs);
    }

    /**
     * 从服务器返回的JSON对象中获得更新脚本地址
     *
     * @param data 服务器返回的JSON对象
     * @return 下载脚本的地址
     */
    private String getSchemeDownloadUrl(JSONObject data) {
        String url = null;
        if (data != null) {
            JSONArray patches = data.optJSONArray("patches");
            if (patches != null) {
                // Only the first patch entry is read and later ones are ignored; no patches array
                // or no first entry gives null, while a missing "download" key gives "".
                JSONObject patch = patches.optJSONObject(0);
                if (patch != null) {
                    url = patch.optString("download");
                }
            }
        }

        return url;
    }

    /**
     * 从服务器返回的JSON对象中获得版本号
     *
     * @param data 服务器返回的JSON对象
     * @return 脚本版本号
     */
    private String getSchemeVersion(JSONObject data) {
        String version = null;
        if (data != null) {
            JSONArray patches = data.optJSONArray("patches");
            if (patches != null) {
                JSONObject patch = patches.optJSONObject(0);
                if (patch != null) {
                    // Same lookup as the download url; a missing "version" in the first patch
                    // gives "".
                    version = patch.optString("version");
                }
            }
        }

        return version;
    }

    /**
     * 检查远程更新路由表是否与本地缓存路由表一致
     *
     * @param data      远程更新返回数据
     * @param cachedObj 本地缓存数据
     * @return true：本地缓存数据有效；false：本地缓存数据无效
     */
    private boolean isValid(JSONObject data, JSONObject cachedObj) {
        // No cache (fetchRemoteData, or stored text that failed to parse) or no server reply means
        // invalid, which leads to a download.
        if (data == null || cachedObj == null) {
            return false;
        }

        // Worked cases: server patch version "6" against cached "5" is invalid, so a download
        // starts; "5" against "5" reuses the cache; when neither side has a version both read ""
        // and the cache is judged valid.
        return TextUtils.equals(getSchemeVersion(data), cachedObj.optString("version"));
    }

    /**
     * 调用远程数据更新本地路由表<br>
     * <p>如果返回的路由表与本地缓存一致，直接使用本地缓存，不需要下载<br>
     * 如果不一致，下载新的路由表，并更新到本地SP中
     *
     * @param cachedObj 本地缓存数据
     * @param callback  更新完毕回调
     */
    private void updateDynamicSchemes(final JSONObject cachedObj, final OnResultCallback<JSONObject> callback) {
        // Each path ends in one onResult call: the cache when versions match, the new document
        // after a good download, and the cache (possibly null) when the request or download fails.
        sendRequest(new DynamicSchemeCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (isValid(result, cachedObj)) {
                    DebugLog.d(TAG, "load cached schemes...");
                    callback.onResult(cachedObj);
                } else {
                    final String url = getSchemeDownloadUrl(result);
                    DebugLog.d(TAG, "invalid cached data, start download patch url=", url, "");
                    // On a version mismatch the new document is fetched from the first patch's
                    // download url.
                    downloadScheme(url, new DynamicSchemeCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            callback.onResult(result);
                        }

                        @Override
                        public void onError() {
                            // Keeping cachedObj means the previously stored routes are registered
                            // again rather than dropped.
                            callback.onResult(cachedObj);
                        }
                    });
                }
            }

            @Override
            public void onError() {
                DebugLog.e(TAG, "request failed, have to load cached schemes...");
                // A failed metadata request never touches storage; the existing document, if any,
                // stays in effect.
                callback.onResult(cachedObj);
            }
        });
    }

    /**
     * 校验并读取路由表缓存数据<br>
     * 只要本地缓存中存在数据，就认为本地数据正确，至于是否更新路由表，则由{@link #updateDynamicSchemes(JSONObject, OnResultCallback)}接口更新<br>
     * 如果本地缓存中不存在对应的数据，就从assets中读取
     *
     * @param callback 数据读取完毕回调 <i>不会为空</i>
     */
    private void validateCache(final OnResultCallback<JSONObject> callback) {
        // readCache delivers on the main thread, so the JSON parse and the start of the server
        // request run there.
        readCache(new OnResultCallback<String>() {
            @Override
            public void onResult(String schemes) {
                DebugLog.d(TAG, "read local cached schemes = ", schemes);
                JSONObject cachedObj;
                try {
                    cachedObj = new JSONObject(schemes);
                    // On a parse failure the request is made without a cache, so a fresh
                    // document is downloaded.
                    updateDynamicSchemes(cachedObj, callback);
                } catch (JSONException e) {
                    DebugLog.e(TAG, "read Json object failed, error=", e);
                    ExceptionUtils.printStackTrace(e);
                    updateDynamicSchemes(null, callback);
                }
            }
        });
    }

    /**
     * 从SP中读取路由调度脚本缓存，如果没有则读取assets中内置的schemes文件
     *
     * @param callback 数据读取完毕回调，在主线程中执行
     */
    private void readCache(final OnResultCallback<String> callback) {
        // A handler on the main looper makes every callback run on the main thread, whatever
        // thread the storage listener uses.
        final Handler handler = new Handler(Looper.getMainLooper());
        // With default "" and the isEmpty check below, a missing or empty stored value falls back
        // to the bundled asset.
        mSPBigStringFileFactory.getKeyAsyncWithCallBack(SP_KEY_DYNAMIC_SCHEME_CACHE, "", false, new SPBigStringFileFactory.ISPStringFileListener() {
            @Override
            public void onLoaderKey(String key, final String value) {
                if (TextUtils.isEmpty(value)) {
                    // The asset is read inside the listener before posting, so only the callback
                    // itself runs on the main thread.
                    final String schemes = FileUtils.readAssetsFile(QyContext.sAppContext, "router/schemes.json");
                    DebugLog.d(TAG, "try to read from Assets, schemes=", schemes);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(schemes);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(value);
                        }
                    });
                }
            }

            // Required by the listener interface; this listener is used only for a read, so both
            // write notifications are no-ops.
            @Override
            public void onAddKey(String key, Boolean isSuccess) {

            }

            @Override
            public void onRemoveKey(String key, Boolean isSuccess) {

            }
        });
    }

    /**
     * Replaces the single stored document; called only from downloadScheme after a reply passes
     * the version check.
     */
    private void updateCache(String schemes) {
        mSPBigStringFileFactory.addKeyAsync(SP_KEY_DYNAMIC_SCHEME_CACHE, schemes);
    }

    /**
     * 数据读取完毕回调
     *
     * @param <T> 回调，返回数据的类型
     */
    private interface OnResultCallback<T> {
        /**
         * 数据加载完毕回调
         *
         * @param result 加载的数据
         */
        void onResult(T result);
    }

    /**
     * Only a context can be set, and build reads it immediately in the constructor, so call
     * setContext first.
     */
    public static class Builder {
        private Context mContext;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public DynamicSchemeFetcher build() {
            return new DynamicSchemeFetcher(this);
        }
    }

}
