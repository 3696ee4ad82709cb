/*
 * Shows a floating "return to the calling app" layer across activities and processes. Query
 * parameters from an activity's launch intent fill one shared BackPopupInfo, which is then matched
 * against per-app entries parsed from preferences, a legacy JSON file or a built-in fallback,
 * keyed by both sid and package. The main process signals a content URI, and plugin processes
 * observe it and pull the same info. Lifecycle callbacks and public show or dismiss calls post
 * messages to a main-looper handler that owns the single BackPopupWindow. Drags move the window, a
 * left fling closes it, and position and close events are broadcast so every registered process
 * follows.
 */
package org.velreren.context.back;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.ui.ActivityUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.backpopupwindow.BackPopupWindow;
import org.velreren.context.QyContext;
import org.velreren.context.provider.QyContextProvider;
import org.velreren.pluginlibrary.runtime.PluginManager;
import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * 管理返回第三方app的提示浮层显示
 */
public class BackPopLayerManager {

    private final static String TAG = "BackPopLayerManager";

    /**
     * Created on the first getInstance call and holds all state shared by the lifecycle observer,
     * the broadcast receiver and the handler.
     */
    private static BackPopLayerManager sInstance;

    // 本地兜底配置
    private final static String LOCAL_JSON_CONFIG = "[{\"content\":\"返回百度\",\"logo\":\"http://pic0.img.example/common/lego/20180727/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"m16vpomd\",\"display_page\":\"0\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http://pic2.img.example/common/lego/20180906/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"logo_webp\":\"http://pic2.img.example/common/lego/20180906/402d8c2cf1464161a719e9f16ab350f1.webp\"}]";

    /**
     * Preference key for the JSON array of per-app entries, which loadJsonConfig reads before any
     * fallback.
     */
    public final static String THIRD_APP_JSON_KEY  = "third_app_float_json";
    /**
     * Preference key holding a base directory; fixResourceDir prefers its thirdapp subfolder when
     * that exists.
     */
    public final static String THIRD_APP_RES_DIR= "third_app_res_dir";
    /**
     * File name inside the resource directory read by getLegacyConfig; its JSON object carries the
     * array under back_3rdapp.
     */
    private final static String THIRD_APP_CONFIG_JSON = "third_app_config";

    /**
     * Broadcast with offsetX and offsetY extras, sent when the release animation ends; mReceiver
     * copies the values into mBackPopupInfo.
     */
    private final static String ACTION_LAYER_POSITION_CHANGED = "action_layer_position_changed";

    /**
     * Broadcast sent after a user close, so that every process with mReceiver registered also runs
     * closeLayer.
     */
    private final static String ACTION_LAYER_CLOSED = "action_layer_closed";

    /**
     * Preference flag written right after the slide guide is shown, so the guide appears at most
     * once while the flag is stored.
     */
    private final static String SLIDE_GUIDE_SHOWED = "slide_guide_show";

    /**
     * Minimum leftward distance, in raw screen pixels, for a mostly horizontal fling to close the
     * layer.
     */
    private final static int MAX_FLIP_DIS = 100;


    /**
     * Business tags that associateActivityWithBiz returns and that isSamePage compares with the
     * tag a caller passes in.
     */
    public final static String BIZ_PLAYER_TAG  = "Player";

    public final static String BIZ_WEBVIEW_TAG  = "Webview";

    public final static String BIZ_HOME_TAG  = "Home";

    public final static String BIZ_HOTSPOT_TAG  = "Hotspot";

    // 浮层所需的资源文件路径
    private String mResDir;
    // 传入的sourceId
    private String mSourceId;
    // 传入的packageNama
    private String mPackageName;
    // 是否需要加载配置，首次为true
    private boolean mShouldLoadJson = true;

    // 外界注册的事件监听器
    private IEventListener mEventListener;

    // 浮层对应的anchor view，用于获取window
    private View mAnchorView;

    // 浮层数据源，唤起播放器的intent
    private BackPopupInfo mBackPopupInfo;

    // 滑动手势
    private GestureDetector mGestureDetector;

    // Popupwindow对象
    private BackPopupWindow mBackPopupWindow;

    // 第三方app浮层配置信息缓存表，key为sourceId或packageName
    private Map<String, BackToAppConfig> mAppConfigs;

    // Activity生命周期观察者
    private PopLayerObserver mObserver;

    /**
     * Handler message codes; SHOW and POP_INFO_UPDATE both reach showBackPopupWindowIfNeed, and
     * only while an anchor view is set.
     */
    private static final int MSG_SHOW_BACK_LAYER = 1;
    private static final int MSG_DISMISS_BACK_LAYER = 2;
    private static final int MSG_POP_INFO_UPDATE = 3;
    /**
     * Set to true when a showing window is dismissed and back to false each time a window is
     * shown.
     */
    private boolean isPopWindowsHasShowed = false;

    // 是否允许显示浮层
    private boolean mAllowShow = false;

    // 第一个满足条件的打开页面及其业务标识，用于判断是否在该页面显示浮层
    private String mLaunchPage = "";
    /**
     * Stays empty when the launch page maps to no business line; isSamePage then treats an empty
     * caller tag as a match.
     */
    private String mLaunchTag = "";

    /**
     * 注册监听器，监听Activity的生命周期及浮层相关广播
     */
    public void registerObserver(Application application) {
        // Registering with both the application and the plugin manager feeds activities hosted
        // either way into the same observer.
        application.registerActivityLifecycleCallbacks(mObserver);
        PluginManager.registerActivityLifecycleCallbacks(mObserver);
        // Only plugin processes observe the content URI, because the main process is the one that
        // calls notifyChange in notifyBackPopInfoChanged.
        if (QyContext.isPluginProcess(application))  {
            registerBackObserver(application);
        }
        // 回到后台隐藏退出浮层
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velreren.video.action.ENTER_BACKGROUND");
        filter.addAction(ACTION_LAYER_POSITION_CHANGED);
        filter.addAction(ACTION_LAYER_CLOSED);
        application.registerReceiver(mReceiver, filter);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if ("com.velreren.video.action.ENTER_BACKGROUND".equals(intent.getAction())) {
                closeLayer();
            }else if (ACTION_LAYER_POSITION_CHANGED.equals(intent.getAction())) {
                int offsetX = intent.getIntExtra("offsetX", 0);
                // If the extra is absent, Y defaults to one fifth of the screen height, so a 2000
                // px screen gives 400.
                int offsetY = intent.getIntExtra("offsetY", ActivityUtils.getScreenHeight(context)/5);
                // Only the stored position changes here; a window already on screen is not moved
                // until it is shown again.
                mBackPopupInfo.mOffsetX = offsetX;
                mBackPopupInfo.setOffsetY(offsetY);
            }else if (ACTION_LAYER_CLOSED.equals(intent.getAction())) {
                closeLayer();
            }
        }
    };

    /**
     * X starts at 0, and the touch handling clamps X to 0 or less and animates it back to 0, so 0
     * is the resting X.
     */
    private BackPopLayerManager() {
        mAppConfigs = new HashMap<>();
        mBackPopupInfo = new BackPopupInfo();
        mObserver = new PopLayerObserver();
        // 默认x轴在0
        mBackPopupInfo.mOffsetX = 0;
    }

    public static BackPopLayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new BackPopLayerManager();
        }
        return sInstance;
    }

    /**
     * Returns the live shared object, so callers see later changes to it.
     */
    public BackPopupInfo getBackPopupInfo() {
        return mBackPopupInfo;
    }

    /**
     * The resource directory is re-read on every call. The first time, the config is parsed on the
     * job queue, which then calls updateBackPopInfo on that job's thread. Later calls update
     * directly on the caller's thread. mShouldLoadJson is cleared only after a full parse, so a
     * JSONException leaves it true and the next prepare tries again.
     */
    public void prepare(final Context context) {
        mResDir = SharedPreferencesFactory.get(context, THIRD_APP_RES_DIR, "");
        // 获取thirdapp目录下的资源
        mResDir = fixResourceDir(mResDir);
        DebugLog.v(TAG, "prepare data, res dir=", mResDir);
        if (mShouldLoadJson) {
            JobManagerUtils.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadJsonConfig(context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, TAG);
        }else {
            updateBackPopInfo();
        }
    }

    /**
     * Returns LOCAL_JSON_CONFIG whenever the directory, the file, its content or the back_3rdapp
     * field is missing or empty. Malformed JSON also falls back, because the caught exception
     * leaves jsonArray null.
     */
    private String getLegacyConfig() {
        DebugLog.v(TAG, "json from fusion switch is empty, load from old local data");
        File file = new File(mResDir);
        if (file.exists() && file.isDirectory()) {
            File jsonFile = new File(file, THIRD_APP_CONFIG_JSON);
            if (jsonFile != null && jsonFile.exists() && jsonFile.isFile()) {
                String jsonData = FileUtils.fileToString(jsonFile.getAbsolutePath());
                if (TextUtils.isEmpty(jsonData)) {
                    DebugLog.v(TAG, "json config is empty, just return");
                    return LOCAL_JSON_CONFIG;
                }
                String jsonArray = null;
                try {
                    JSONObject object = new JSONObject(jsonData);
                    jsonArray = object.optString("back_3rdapp");
                }catch (JSONException e) {}
                return !TextUtils.isEmpty(jsonArray)? jsonArray: LOCAL_JSON_CONFIG;
            }else {
                DebugLog.v(TAG, "json file not exist or not a file");
                return LOCAL_JSON_CONFIG;
            }
        }else {
            DebugLog.v(TAG, "res dir not exist or not a directory, ", file);
            return LOCAL_JSON_CONFIG;
        }
    }

    /**
     * 功能 ：加载浮层配置文件，与sourceId对应
     */
    private void loadJsonConfig(Context context) throws JSONException {
        String jsonArrayData = SharedPreferencesFactory.get(context, THIRD_APP_JSON_KEY, "");
        if (TextUtils.isEmpty(jsonArrayData)) {
            DebugLog.v(TAG, "json from fusion switch is empty, use local json config");
            jsonArrayData = getLegacyConfig();
        }
        // Throws on malformed data; the exception reaches the catch in prepare and skips both the
        // flag reset and updateBackPopInfo.
        JSONArray jsonArray = new JSONArray(jsonArrayData);
        DebugLog.v(TAG, "parse json data start......");
        for(int i = 0; i < jsonArray.length(); i ++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if(jsonObject != null) {
                BackToAppConfig config = new BackToAppConfig();
                config.sourceId = jsonObject.optString("sid", "");
                config.fsid = jsonObject.optString("f_sid", "");
                config.packageName = jsonObject.optString("package", "");
                config.background = jsonObject.optString("background", "");
                config.logo = jsonObject.optString("logo", "");
                config.content = jsonObject.optString("content", "");
                // Only the string "1" counts as true. The defaults give close button off, slide
                // close on and display-all off, the same as the BackToAppConfig field defaults.
                config.showCloseBtn = jsonObject.optString("show_close", "0").equals("1");
                config.showSlideClose = jsonObject.optString("show_slideclose", "1").equals("1");
                config.displayAllPage = jsonObject.optString("display_page", "0").equals("1");
                // An entry without sid falls back to being keyed by its package, so both puts
                // below then use the same key.
                if(TextUtils.isEmpty(config.sourceId)) {
                    config.sourceId = config.packageName;
                }
                if(!TextUtils.isEmpty(config.sourceId)) {
                    mAppConfigs.put(config.sourceId, config);
                }
                if(!TextUtils.isEmpty(config.packageName)) {
                    mAppConfigs.put(config.packageName, config);
                }
            }
        }
        // Entries only accumulate in mAppConfigs; this flag keeps later prepare calls from parsing
        // again.
        mShouldLoadJson = false;
        DebugLog.v(TAG, "parse json data end......");
        updateBackPopInfo();
    }


    /**
     *  功能 ： 获取资源目录，即thirdapp文件夹
     */
    private String fixResourceDir(String resourceDir) {
        if(TextUtils.isEmpty(resourceDir)) {
            return "";
        }
        File file = new File(resourceDir, "thirdapp");
        if(file != null && file.exists() && file.isDirectory()) {
            return file.getAbsolutePath();
        }
        return resourceDir;
    }

    /**
     * Looks up the config by sid first and then by package. It copies text, flags and images into
     * the shared info and then posts MSG_POP_INFO_UPDATE, so the window refresh happens on the
     * main looper even when this runs on the job thread. With no sid it returns before posting.
     * With no matching config the info is left as it was, but the message is still posted.
     */
    private void updateBackPopInfo() {
        BackToAppConfig config = null;
        if(TextUtils.isEmpty(mSourceId)) {
            DebugLog.v(TAG, "mSourceId is emtpy, no need to update backPopInfo");
            return;
        }else {
            // 先按sourceId取，没有就按包名取
            config = mAppConfigs.get(mSourceId);
            if (config == null) {
                config = mAppConfigs.get(mPackageName);
            }
        }
        if(config != null) {
            // An empty package in the config keeps the package already taken from the intent.
            if(!TextUtils.isEmpty(config.packageName)) {
                mBackPopupInfo.setPackage(config.packageName);
            }
            mBackPopupInfo.setFsid(config.fsid);
            mBackPopupInfo.setContent(config.content);

            // A value starting with "http" (which includes https) is passed on as a URL. Any other
            // value is read as a file under mResDir, and a missing or undecodable file keeps the
            // previous logo.
            if (!TextUtils.isEmpty(config.logo) && config.logo.startsWith("http")) {
                mBackPopupInfo.setLogo(config.logo);
            } else {
                File logoFile = new File(mResDir, config.logo);
                if (logoFile != null && logoFile.exists() && logoFile.isFile()) {
                    Bitmap logoBitmap = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
                    if (logoBitmap != null) {
                        mBackPopupInfo.setLogo(new BitmapDrawable(logoBitmap));
                    }
                }
            }

            // The background is only ever a local file; as with the logo, a failed decode leaves
            // the earlier drawable in place.
            File bgFile = new File(mResDir, config.background);
            if (bgFile != null && bgFile.exists() && bgFile.isFile()) {
                Bitmap bgBitmap = BitmapFactory.decodeFile(bgFile.getAbsolutePath());
                if (bgBitmap != null) {
                    mBackPopupInfo.setBackground(new BitmapDrawable(bgBitmap));
                }
            }
            mBackPopupInfo.mShowClose = config.showCloseBtn;
            mBackPopupInfo.mShowSlideClose = config.showSlideClose;
            mBackPopupInfo.mDisplayAll = config.displayAllPage;
        }
        DebugLog.v(TAG, "updateBackPopInfo end, ", mBackPopupInfo.toString());
        mHandler.sendEmptyMessage(MSG_POP_INFO_UPDATE);
    }

    public void setEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    /**
     * Pulls a snapshot stored by the main process under "backpop_info" and replays it through the
     * same setters as storeBackPopInfo. A sid or package therefore triggers prepare and the config
     * lookup in this process too. The method then copies the flags and position. mLaunchPage is
     * not set here, so for pulled info the per-page check passes only when mDisplayAll is true or
     * a local intent has recorded a launch page.
     */
    private void obtainBackPopInfo(Context context) {
        BackPopupInfo info = (BackPopupInfo) QyContextProvider.obtain(context, "backpop_info");
        if (info != null) {
            DebugLog.v(TAG, "update backpop info from main process");
            Context mContext = ContextUtils.getOriginalContext(context);
            // 计算配置
            String action = info.mAction;
            String content = info.mContent;
            String packageName = info.mPackageName;
            String sourceId = info.mSourceId;
            if (!StringUtils2.isEmpty(action) && !StringUtils2.isEmpty(content)) {
                setBaseInfo(action, content);
            }
            if (!StringUtils2.isEmpty(packageName) || !StringUtils2.isEmpty(sourceId)) {
                setPackageName(mContext, packageName);
                setSourceId(mContext, sourceId);
                setAction(action);
            }
            // 控制配置
            mBackPopupInfo.mShowClose = info.mShowClose;
            mBackPopupInfo.mShowSlideClose = info.mShowSlideClose;
            mBackPopupInfo.mDisplayAll = info.mDisplayAll;
            // 定制配置
            mBackPopupInfo.mOffsetX = info.mOffsetX;
            mBackPopupInfo.setOffsetY(info.getOffsetY());
            // 父子进程数据拉取完毕后再进行配置更新
            mAllowShow = mBackPopupInfo.hasAction();
        }
    }

    /**
     * The observer's handler is on the main looper, so onChange and the pull run on the main
     * thread. With notifyForDescendants false, only the exact URI is observed. The overrides other
     * than the two-argument onChange just defer to super.
     */
    private void registerBackObserver(final Context context) {
        DebugLog.v(TAG, "register content observer for plugin process");
        final Uri backUri = QyContextProvider.buildUri(context, "backpop_info");
        Handler handler = new Handler(Looper.getMainLooper());
        context.getContentResolver().registerContentObserver(backUri, false, new ContentObserver(handler) {
            @Override
            public boolean deliverSelfNotifications() {
                return super.deliverSelfNotifications();
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                // A SecurityException from the provider is caught and printed, and no pull happens
                // for that change.
                try {
                    if (uri.equals(backUri)) {
                        obtainBackPopInfo(context);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads content, deeplink or action, package and sid from the data URI. For example, data with
     * content=Back, action=a and sid=s1 calls setBaseInfo(a, Back), skips the empty package and
     * prepares for s1. setPackageName runs before setSourceId, so an explicit sid replaces the
     * package that the first call used as sid. Each non-empty setter runs prepare.
     */
    public void storeBackPopInfo(Activity activity, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        Uri uri = intent.getData();
        try {
            // getQueryParameter throws UnsupportedOperationException on non-hierarchical URIs; the
            // Throwable catch below absorbs that.
            String content = uri.getQueryParameter("content");
            // 指定了deeplink直接使用，为空则取通用action
            String action = uri.getQueryParameter("deeplink");
            if (TextUtils.isEmpty(action)) {
                action = uri.getQueryParameter("action");
            }
            String packageName = uri.getQueryParameter("package");
            String sourceId = uri.getQueryParameter("sid");
            if (!StringUtils2.isEmpty(action) && !StringUtils2.isEmpty(content)) {
                setBaseInfo(action, content);
            }
            if (!StringUtils2.isEmpty(packageName) || !StringUtils2.isEmpty(sourceId)) {
                setPackageName(activity, packageName);
                setSourceId(activity, sourceId);
                setAction(action);
            }

            // Recomputed for every intent that carries data, from the info's current action, which
            // may have been set by an earlier intent.
            mAllowShow = mBackPopupInfo.hasAction();
            // 记录启动的页面
            if (mAllowShow) {
                // The full class name is stored; isSamePage compares it exactly.
                mLaunchPage = activity.getClass().getName();
                // 对几个重要的类别打上业务标识
                mLaunchTag = associateActivityWithBiz(mLaunchPage);
                // 在主进程中通知其他进程更新BackPopInfo
                notifyBackPopInfoChanged(activity);
            }
        }catch(Throwable e) {
            e.printStackTrace();
        }

    }

    private void notifyBackPopInfoChanged(Context context) {
        if (QyContext.isMainProcess(context)) {
            context.getContentResolver().notifyChange(QyContextProvider.buildUri(context, "backpop_info"), null);
        }
    }

    /**
     * mReceiver in every registered process, this one included, receives the broadcast and
     * rewrites the same values.
     */
    private void notifyLayerPositionChanged(Context context) {
        Intent intent = new Intent(ACTION_LAYER_POSITION_CHANGED);
        intent.putExtra("offsetX", mBackPopupInfo.mOffsetX);
        intent.putExtra("offsetY", mBackPopupInfo.getOffsetY());
        context.sendBroadcast(intent);
    }

    /**
     * 功能 ：对启动的Activity关联业务线
     */
    private String associateActivityWithBiz(String activityName) {
        if(TextUtils.isEmpty(activityName)) {
            return "";
        }
        if(activityName.endsWith("PlayerActivity")) {
            return BIZ_PLAYER_TAG;
        }
        if(activityName.endsWith("MainActivity")) {
            return BIZ_HOME_TAG;
        }
        if(activityName.toLowerCase().contains("webview") || activityName.endsWith("ADActivity")) {
            return BIZ_WEBVIEW_TAG;
        }
        return "";
    }

    /**
     * An empty sid is ignored, so an earlier sid stays. Every non-empty call runs prepare again.
     */
    public void setSourceId(Context context, String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            DebugLog.v(TAG, "sourceId is empty then return");
            return;
        }
        mSourceId = sourceId;
        mBackPopupInfo.setSourceId(sourceId);
        prepare(context);
    }

    /**
     * The package doubles as the sid when none is set yet. A first call with package p and no sid
     * makes mSourceId p, and lookups by p then hit the package key. Either branch ends in prepare.
     */
    public void setPackageName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            DebugLog.v(TAG, "packageName is empty then return");
            return;
        }
        mPackageName = packageName;
        mBackPopupInfo.setPackage(packageName);
        if (TextUtils.isEmpty(mSourceId)) {
            setSourceId(context, packageName);
        }else {
            prepare(context);
        }
    }

    /**
     * The action is passed on unchecked, so a null or empty value replaces the current one.
     */
    public void setAction(String action) {
        mBackPopupInfo.setAction(action);
    }

    public void setBaseInfo(String action, String content) {
        mBackPopupInfo.setAction(action);
        mBackPopupInfo.setContent(content);
    }

    /**
     * 功能 ：在页面中创建浮层，往返回按钮更新view信息，如文字，图标等
     */
    public void showBackPopLayer(Activity activity, String tag) {
        if (!mAllowShow) {
            DebugLog.v(TAG, "mAllowShow is false, disable it");
            return;
        }
        final View view = activity.getWindow().getDecorView();
        if (mBackPopupInfo.mDisplayAll) {
            showBackPopLayer(view);
        }else {
            if (isSamePage(activity.getClass().getName(), tag)) {
                showBackPopLayer(view);
            }else {
                DebugLog.v(TAG, "launchPage is not same, do not show");
            }
        }
    }

    /**
     * Matches by exact class name, or by equal tag once a launch page is recorded. For example, a
     * launch page ending in MainActivity sets the Home tag, so another page passing Home also
     * shows the layer.
     */
    private boolean isSamePage(String pageName, String tag) {
        if (TextUtils.equals(pageName, mLaunchPage)) {
            return true;
        }
        if (!TextUtils.isEmpty(mLaunchPage) && TextUtils.equals(tag, mLaunchTag)) {
            return true;
        }
        return false;
    }

    /**
     * 功能 ：在页面中创建浮层，往返回按钮更新view信息，如文字，图标等
     */
    public void showBackPopLayer(View anchorView) {
        mAnchorView = anchorView;
        mHandler.sendEmptyMessage(MSG_SHOW_BACK_LAYER);
    }

    public void dismissBackPopLayerGlobal() {
        dismissBackPopLayer(true);
    }

    public void dismissBackPopLayer() {
        dismissBackPopLayer(false);
    }

    /**
     * 功能 ：页面失活时，移除浮层
     */
    public void dismissBackPopLayer(boolean global) {
        // 如果页面已经满足条件移除，需要判断是否是全局激活，如果是全局激活则不移除
        boolean canDismiss = global? true : !mBackPopupInfo.mDisplayAll;
        if (canDismiss) { // 非全局显示，移除浮层
            mAnchorView = null;
            mHandler.sendEmptyMessage(MSG_DISMISS_BACK_LAYER);
        }else {
            DebugLog.v(TAG, "cannot dismiss due to global show");
        }
    }


    /**
     * All window creation, showing and dismissal run through this main-looper handler, which keeps
     * them in order with one another.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_BACK_LAYER : {
                    DebugLog.v(TAG, "receive MSG_SHOW_BACK_LAYER");
                    if (mAnchorView != null) {
                        showBackPopupWindowIfNeed();
                    }
                }
                break;
                case MSG_DISMISS_BACK_LAYER : {
                    DebugLog.v(TAG, "receive MSG_DISMISS_BACK_LAYER");
                    dismissBackPopupWindowIfNeed();
                }
                break;
                case MSG_POP_INFO_UPDATE : {
                    DebugLog.v(TAG, "receive MSG_POP_INFO_UPDATE");
                    if (mAnchorView != null) {
                        showBackPopupWindowIfNeed();
                    }
                }
                break;
                default:
                    break;
            }

        }
    };

    /**
     * If the window is already showing in the anchor's root, it is kept and only reconfigured.
     * Otherwise it is dismissed, which nulls the field so a new window is built for the new root.
     * The show itself is posted to the anchor's queue and skipped if the window is already
     * showing, so the update path only refreshes content.
     */
    private void showBackPopupWindowIfNeed() {
        // 如果popupwindow已经显示出来了，就不需要在重新创建
        boolean isDisplay = mBackPopupWindow != null && mBackPopupWindow.isShowing() && mAnchorView.getRootView() == mBackPopupWindow.getParent();
        if (isDisplay) {
            DebugLog.v(TAG, "popupwindow is already display in window, just update");
        }else {
            dismissBackPopupWindowIfNeed();
        }
        if (mBackPopupInfo.shouldShow() && mAnchorView != null) {
            createBackPopupWindowIfNeed(mAnchorView.getRootView());
            mAnchorView.post(new Runnable() {
                @Override
                public void run() {
                    if (mBackPopupWindow != null && !mBackPopupWindow.isShowing()) {
                        DebugLog.v(TAG, "show popupwindow");
                        mBackPopupWindow.show(mBackPopupInfo.mOffsetX, mBackPopupInfo.getOffsetY());
                        showSlideGuideIfNeed();
                        // Cleared on every show, so isPopWindowsHasShowed reports true only after
                        // a later dismiss.
                        isPopWindowsHasShowed = false;
                        if (mEventListener != null) {
                            mEventListener.onShow();
                        }
                    }
                }
            });
        }
    }

    /**
     * Posted after the show so it runs once the window is visible. It needs slide close enabled
     * and the preference unset, and it sets the preference right away so the guide appears once.
     */
    private void showSlideGuideIfNeed() {
        if (mAnchorView != null) {
            mAnchorView.post(new Runnable() {
                @Override
                public void run() {
                    if (mBackPopupWindow != null && mBackPopupWindow.isShowing()) {
                        boolean slideGuideShowed = SharedPreferencesFactory.get(mBackPopupWindow.getContext(), SLIDE_GUIDE_SHOWED, false);
                        if (!slideGuideShowed && mBackPopupInfo.mShowSlideClose) {
                            mBackPopupWindow.showSlideGuide();
                            SharedPreferencesFactory.set(mBackPopupWindow.getContext(), SLIDE_GUIDE_SHOWED, true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Dismisses before releasing, so onDismiss still reaches the listener before release clears
     * it; release also empties sid and package.
     */
    private void closeLayer() {
        dismissBackPopupWindowIfNeed();
        release();
    }

    /**
     * The broadcast also reaches this process's receiver, whose second closeLayer finds no window
     * and only repeats the release.
     */
    private void closeLayerAndNotify(Context context) {
        closeLayer();
        context.sendBroadcast(new Intent(ACTION_LAYER_CLOSED));
    }

    /**
     * Reuses an existing window but rebinds content, listeners and the gesture detector on every
     * call, and a URL logo takes precedence over a drawable. The context is captured here because
     * closeLayerAndNotify runs after the field has been set to null.
     */
    private void createBackPopupWindowIfNeed(View anchor) {
        if (mBackPopupWindow == null) {
            mBackPopupWindow = new BackPopupWindow(anchor);
        }
        final Context mContext = mBackPopupWindow.getContext();
        mBackPopupWindow.setContentText(mBackPopupInfo.mContent);
        if (!TextUtils.isEmpty(mBackPopupInfo.mLogoUrl)) {
            mBackPopupWindow.setContentLogo(mBackPopupInfo.mLogoUrl);
        }else {
            mBackPopupWindow.setContentLogo(mBackPopupInfo.mLogoDrawable);
        }

        mBackPopupWindow.setBackground(mBackPopupInfo.mBackgroundDrawable);
        mBackPopupWindow.setCloseBtnVisibility(mBackPopupInfo.mShowClose);
        mBackPopupWindow.setCloseClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is called before closing, because release sets mEventListener to
                // null.
                if (mEventListener != null) {
                    mEventListener.onCloseClick(v);
                }
                closeLayerAndNotify(mContext);
            }
        });
        mBackPopupWindow.setBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Launches the return to the other app before closeLayerAndNotify releases the
                // info through close().
                mBackPopupInfo.goBackThirdParty(v.getContext());
                if (mEventListener != null) {
                    mEventListener.onBackClick(v);
                }
                closeLayerAndNotify(mContext);
            }
        });

        // 向左滑动关闭浮层
        mGestureDetector = new GestureDetector(anchor.getContext(),new GestureDetector.SimpleOnGestureListener(){
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean flag = false;
                float offsetX2 = e2.getRawX() - e1.getRawX();
                float offsetY2 = e2.getRawY() - e1.getRawY();

                DebugLog.v(TAG, "onFling offsetX=" + offsetX2 + ", offsetY=" + offsetY2);
                if(Math.abs(offsetX2) > Math.abs(offsetY2)) {
                    if(offsetX2 <= -MAX_FLIP_DIS && mBackPopupInfo.mShowSlideClose) {
                        closeLayerAndNotify(mContext);
                        flag = true;
                    }
                }
                return flag;
            }
        });

        // The down event is copied with obtain so it stays readable after the framework reuses the
        // original. The gesture detector sees every event first, and when it consumes one (a
        // closing fling) the drag code is skipped.
        mBackPopupWindow.setOnTouchListener(new View.OnTouchListener() {
            MotionEvent mDownEvent;
            // 水平移动偏移量,不能移动过头
            float offsetX;
            // 竖直移动偏移量
            float offsetY;

            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = true;
                int action = event.getAction();
                if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    mDownEvent = MotionEvent.obtain(event);
                    DebugLog.v(TAG, "ACTION_DOWN orgX: " + event.getRawX() + ", orgY: " + event.getRawY());
                }
                if (mGestureDetector.onTouchEvent(event)) {
                    DebugLog.v(TAG, "event handle by GestureDetector");
                }else {
                    int newX;
                    int newY;
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP: {
                            offsetX = event.getRawX() - mDownEvent.getRawX();
                            offsetY = event.getRawY() - mDownEvent.getRawY();
                            DebugLog.v(TAG, "ACTION_UP offsetX: " + offsetX + ", offsetY: " + offsetY);
                            // X is the stored X plus dx, clamped to at most 0, so the window moves
                            // only leftward. Y subtracts dy, so stored Y 400 with the finger 50 px
                            // lower gives 350. The stored X is reset to 0 and the new Y kept.
                            newX = Math.min(mBackPopupInfo.mOffsetX + (int) offsetX, 0);
                            newY = mBackPopupInfo.getOffsetY() - (int) offsetY;
                            DebugLog.v(TAG, "ACTION_UP update popupwindow location newX: " + newX + ", newY: " + newY);
                            mBackPopupWindow.update(newX, newY);
                            mBackPopupInfo.mOffsetX = 0;
                            mBackPopupInfo.setOffsetY(newY);
                            // 小幅度移动不处理动画
                            if (Math.abs(offsetX) < 10 && Math.abs(offsetY) < 10) {
                                flag = false;
                            }else {
                                tapReleaseAnimation(newX, newY);
                                flag = true;
                            }
                        }
                        break;
                        // Repositions live without storing the values, then continues into
                        // default, so move events report unhandled.
                        case MotionEvent.ACTION_MOVE: {
                            offsetX = event.getRawX() - mDownEvent.getRawX();
                            offsetY = event.getRawY() - mDownEvent.getRawY();
                            DebugLog.v(TAG, "ACTION_MOVE offsetX: " + offsetX + ", offsetY: " + offsetY);
                            newX = Math.min(mBackPopupInfo.mOffsetX + (int) offsetX, 0);
                            newY = mBackPopupInfo.getOffsetY() - (int) offsetY;
                            DebugLog.v(TAG, "ACTION_MOVE update popupwindow location newX: " + newX + ", newY: " + newY);
                            mBackPopupWindow.update(newX, newY);
                        }
                        default:
                            flag = false;
                            break;
                    }
                }
                return flag;
            }
        });
    }

    /**
     * Animates X from startX back to 0 at 2 ms per pixel, so -150 takes 300 ms. At the end it
     * stores the position and broadcasts it so other processes match.
     */
    private void tapReleaseAnimation(int startX, final int offsetY) {
        ValueAnimator mPositionAnimator = ValueAnimator.ofInt(startX, 0);
        mPositionAnimator.setDuration(Math.abs(startX)*2);
        mPositionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mBackPopupWindow.update(value, offsetY);
            }
        });
        mPositionAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBackPopupInfo.mOffsetX = 0;
                mBackPopupInfo.setOffsetY(offsetY);
                notifyLayerPositionChanged(mBackPopupWindow.getContext());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mPositionAnimator.start();
    }

    /**
     * 功能 ：移除正在显示的浮层
     */
    private void dismissBackPopupWindowIfNeed() {
        if (mBackPopupWindow != null && mBackPopupWindow.isShowing()) {
            DebugLog.v(TAG, "dismiss popupWindow");
            mBackPopupWindow.dismiss();
            isPopWindowsHasShowed = true;
            mBackPopupWindow = null;
            if (mEventListener != null) {
                mEventListener.onDismiss();
            }
        }
    }

    public boolean isPopWindowsHasShowed() {
        return isPopWindowsHasShowed;
    }

    /**
     * Clearing the anchor turns pending handler messages into no-ops, and emptying sid and package
     * makes updateBackPopInfo return early until a new sid arrives. The listener is removed, so
     * callers must set it again.
     */
    private void release() {
        mAnchorView = null;
        mBackPopupInfo.close();
        mBackPopupInfo.mOffsetX = 0;
        mBackPopupInfo.setOffsetY(-9999);
        mSourceId = "";
        mPackageName = "";
        mEventListener = null;
    }

    /**
     * One parsed entry; its defaults are the same ones loadJsonConfig applies to missing fields.
     */
    private class BackToAppConfig {
        String sourceId;
        String fsid;
        String packageName;
        String background;
        String logo;
        String content;
        boolean showCloseBtn = false;
        boolean showSlideClose = true;
        boolean displayAllPage = false;
    }

    // 监听Activity生命周期，控制浮层的显示与移除
    private class PopLayerObserver implements Application.ActivityLifecycleCallbacks {
        /**
         * Makes the pull happen on the first created activity only; later changes arrive through
         * the content observer.
         */
        private boolean queryPopupInfo = false;

        private boolean shouldDisplay() {
            return mBackPopupInfo.mDisplayAll;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            DebugLog.v(TAG, "onActivityCreated");
            storeBackPopInfo(activity, activity.getIntent());
            if (!queryPopupInfo && QyContext.isPluginProcess(activity)) {
                obtainBackPopInfo(activity);
                queryPopupInfo = true;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            DebugLog.v(TAG, "onActivityResumed");
            if (shouldDisplay()) {
                showBackPopLayer(activity, "");
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            DebugLog.v(TAG, "onActivityPaused");
            if (shouldDisplay()) {
                dismissBackPopLayerGlobal();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * onShow follows a window being shown and onDismiss follows its dismissal. The click callbacks
     * run before the layer closes, and the listener is cleared on each close.
     */
    public interface IEventListener {
        void onShow();
        void onDismiss();
        void onBackClick(View view);
        void onCloseClick(View view);
    }


}
