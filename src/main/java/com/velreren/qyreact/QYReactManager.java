/*
 * Entry point for the QYReact framework, made of static calls that set up the environment, set
 * global and per-business switches, open a business page, look up and refresh bundle files, and
 * preload a React host. The switch setters feed QYReactChecker, and its isEnable result decides
 * whether startBiz may open a page, so switches should be set before starting a business. init
 * hands the Application to QYReactEnv and then to ReactHostProvider. Bundle path lookups and
 * update checks go to the QYReactPatchManager instance obtained for the given context.
 */
package com.velreren.qyreact;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.qyreact.base.ReactHostProvider;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.core.QYReactBizInfo;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.utils.PatchDownloadParam;
import com.velreren.qyreact.utils.QYReactChecker;
import com.velreren.qyreact.utils.QYReactPatchManager;

/**
 * 启动QYReact框架入口
 */
public final class QYReactManager {

    /**
     * Every member is static, so the private constructor prevents instances.
     */
    private QYReactManager() {
    }

    /**
     * 内部初始化全局开关
     *
     * @param isGlobalOpen true 开, false 关
     */
    public static void enableGlobalSwitch(final boolean isGlobalOpen) {
        QYReactChecker.initGlobalSwitch(isGlobalOpen);
    }

    /**
     * 内部设置业务开关
     *
     * @param bizid bizid
     * @param open  true 开, false 关
     */
    public static void setBizSwitch(String bizid, boolean open) {
        QYReactChecker.setBizSwitch(bizid, open);
    }

    /**
     * Delegates with debug off and requestCode -1.
     */
    public static void startBiz(Context context, Class activity, QYReactBizInfo bizInfo) throws Exception {
        startBiz(context, activity, bizInfo, false, -1);
    }

    /**
     * Delegates with requestCode -1, which means the started page returns no result.
     */
    public static void startBiz(Context context, Class activity, QYReactBizInfo bizInfo, boolean isDebug) throws Exception {
        startBiz(context, activity, bizInfo, isDebug, -1);
    }

    /**
     * 启动接口
     *
     * @param context object, 可能是Application可能是Activity
     * @param activity class, 原生的Activity类
     * @param bizInfo  业务包信息
     */
    public static void startBiz(Context context, Class activity, QYReactBizInfo bizInfo, boolean isDebug, int requestCode) throws Exception {
        // The check uses the application context. If it fails, a plain Exception is thrown before
        // any Intent is built, so callers must catch it.
        if (!QYReactChecker.isEnable(context.getApplicationContext(), bizInfo.getBizId(), bizInfo.getFilePath(), isDebug)) {
            throw new Exception("Checker doesn't pass, won't start react native framework");
        }

        // The target activity receives the business data only through these extras, under the keys
        // bizId, bundlepath, mainComponentName, initprops and isdebug, so any rename must be
        // matched by the reader.
        final Intent intent = new Intent(context, activity);
        intent.putExtra("bizId", bizInfo.getBizId());
        intent.putExtra("bundlepath", bizInfo.getFilePath());
        intent.putExtra("mainComponentName", bizInfo.getMainComponentName());
        intent.putExtra("initprops", bizInfo.getInitParams());
        intent.putExtra("isdebug", isDebug);
        // From an Activity the page is started for a result. With the default requestCode -1,
        // Android delivers nothing to onActivityResult, because only non-negative codes are
        // returned.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A non-Activity context such as the Application has no task of its own, so Android
            // requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Builds a business info with only an id and a bundle file path.
     */
    public static QYReactBizInfo createBizInfo(String bizId, String filePath) {
        return new QYReactBizInfo(bizId, filePath);
    }

    /**
     * 获取filePath
     *
     * @param activity 上下文
     * @return 文件路径
     */
    public static String getFilePath(Activity activity, String bizId) {
        // This overload is chosen when the caller holds an Activity. Both overloads delegate to
        // the same per-context manager call.
        QYReactPatchManager manager = QYReactPatchManager.getInstance(activity);
        return manager.getFilePath(bizId, activity);
    }

    /**
     * 获取filePath
     *
     * @param context 上下文
     * @return 文件路径
     */
    public static String getFilePath(Context context, String bizId) {
        QYReactPatchManager manager = QYReactPatchManager.getInstance(context);
        return manager.getFilePath(bizId, context);
    }

    /***
     * 通过接口方式更新补丁
     *
     * @param activity  activity
     * @param qyid       QYID
     * @param platformid PlatformID
     */
    public static void checkBundle(Context activity, String qyid, String platformid) {
        QYReactPatchManager manager = QYReactPatchManager.getInstance(activity);
        manager.checkBundle(activity, qyid, platformid);
    }

    /**
     * Takes qyid and platformId from the baseline bridge instead of the caller. If the bridge
     * returns null, no check is made and nothing happens.
     */
    public static void checkBundle(Context activity) {
        PatchDownloadParam patchParam = BaseLineService.getBridge().getPatchDownloadParam(activity);
        if (patchParam != null) {
            QYReactPatchManager manager = QYReactPatchManager.getInstance(activity);
            manager.checkBundle(activity, patchParam.qyid, patchParam.platformId);
        }
    }

    /**
     * 初始化方法
     *
     * @param app 应用实例
     */
    public static void init(Application app) {
        // QYReactEnv is initialised before ReactHostProvider. Call this once with the Application
        // before the other entry points.
        QYReactEnv.init(app);
        ReactHostProvider.init(app);
    }

    /**
     * 提前预加载ReactNative环境
     *
     * @param activity 当前页面
     */
    public static void prepareHost(Activity activity) {
        // In a context that UserAgentUtils reports as restricted, preloading is skipped before the
        // checker is even consulted.
        boolean filter4Search = UserAgentUtils.isRestrictedContext(activity);
        if (filter4Search) {
            return;
        }
        boolean enable = QYReactChecker.isPreloadEnable(activity);
        if (enable) {
            //开启预加载host
            ReactHostProvider.setPreloadEnable(true);
            // Preload is switched on in the provider first, then a host is requested with a delay
            // of 0.
            ReactHostProvider.prepareHostDelay(0);
        }
    }
}
