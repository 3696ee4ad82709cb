/*
 * Process-wide singleton that opens app pages from a scheme string or a QYIntent. init stores the
 * application context, while route tables, mapping tables and dynamic configs are handed to
 * RouteControlCenter, which turns a QYIntent into an Intent. Each start and startForResult call
 * runs the lazy initializers, reports a null QYIntent through the callback, and lets the
 * registered interceptors veto the route before launching. start sends type 1 intents to the first
 * registered IBizRouter that accepts the parsed registry JSON and resolves the rest to an Intent,
 * while startForResult always resolves. Callbacks get beforeOpen, afterOpen, notFound or error,
 * and exceptions during launch are reported through error rather than thrown.
 */
package org.velreren.video.router.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.velreren.video.router.biz.IBizRouter;
import org.velreren.video.router.builder.ActivityRouteRuleBuilder;
import org.velreren.video.router.callback.IRouteCallBack;
import org.velreren.video.router.dynamic.AbsDynamicRouter;
import org.velreren.video.router.dynamic.DynamicConfig;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.registry.RegistryBean;
import org.velreren.video.router.registry.RegistryJsonUtil;
import org.velreren.video.router.utils.LogUtils;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class ActivityRouter {

    private static final String TAG = "ActivityRouter";

    public static final String DEFAULT_SCHEME = "iqiyi";

    public static final String DEFAULT_CENTER_HOST = "qiyi.video.center";

    /**
     * Default registration prefix: DEFAULT_SCHEME followed by "://router/".
     */
    public static final String DEFAULT_REGISTER = DEFAULT_SCHEME + "://router/";

    /**
     * Same key that RegistryJsonUtil uses; handleExtendBizRoute reads the registry JSON from the
     * QYIntent extras under it.
     */
    public static final String REG_KEY = RegistryJsonUtil.KEY;

    //真正的实例化类
    private static class ActivityRouterHolder {
        /**
         * Created on the first getInstance call; JVM class initialization makes this single
         * instance visible to every thread.
         */
        private static final ActivityRouter INSTANCE = new ActivityRouter();
    }

    //单例的对象
    public static ActivityRouter getInstance() {
        return ActivityRouterHolder.INSTANCE;
    }

    /**
     * Guards only init. Other methods do not check it, so before init mBaseContext is null and
     * callbacks receive a null context.
     */
    private boolean isInit = false;

    private Context mBaseContext;
    /**
     * 路由拦截器
     */
    private List<IRouteInterceptor> mRouteInterceptors = new ArrayList<>(3);

    /**
     * Registration order decides which router handles a bean when several routers accept it.
     */
    private List<IBizRouter> mBizHandlerList = new ArrayList<>();

    private AbsDynamicRouter mDynamicRouter;

    private ActivityRouter() {
    }

    /**
     * 初始化方法
     *
     * @param context
     */
    public void init(Context context) {
        // Only the first call with a non-null context takes effect. The application context is
        // kept, so the singleton holds no Activity.
        if (context != null && !isInit) {
            mBaseContext = context.getApplicationContext();
            isInit = true;
        }
    }

    /**
     * 初始化动态路由规则
     *
     * @param routeRuleList
     */
    public void initDynamicRoutes(List<DynamicConfig> routeRuleList) {
        // Configs are ignored until setDynamicRouter has set a router, so that call must come
        // first.
        if (isDynamicRouterEnable()) {
            RouteControlCenter.getInstance().initDynamicConfigs(mBaseContext, routeRuleList);
        }
    }

    public void addComponentRoutes(List<DynamicConfig> routeRuleList) {
        // Unlike initDynamicRoutes, this does not check for a dynamic router.
        RouteControlCenter.getInstance().addDynamicConfigs(routeRuleList);
    }

    /**
     * 注册扩展的业务处理
     *
     * @param router
     */
    public void registerExtendBizRouter(IBizRouter router) {
        mBizHandlerList.add(router);
    }

    /**
     * 获取扩展的业务处理
     *
     * @return
     */
    protected List<IBizRouter> getExtendBizRouters() {
        // Returns the live list, so changes made through it affect which routers
        // handleExtendBizRoute tries.
        return mBizHandlerList;
    }

    public boolean isDynamicRouterEnable() {
        // True once setDynamicRouter has set a non-null router; setting null makes
        // initDynamicRoutes skip its configs.
        return mDynamicRouter != null;
    }

    public AbsDynamicRouter getDynamicRouter() {
        return mDynamicRouter;
    }

    public void setDynamicRouter(AbsDynamicRouter dynamicRouter) {
        mDynamicRouter = dynamicRouter;
    }

    /**
     * 加载映射表
     *
     * @param mappingTable
     */
    public void addMappingTable(Map<String, String> mappingTable) {
        if (mappingTable != null) {
            // Merges into the table held by RouteControlCenter; an existing key gets the new
            // value.
            RouteControlCenter.getInstance().getMappingTable().putAll(mappingTable);
        }
    }

    @Deprecated
    public void addMapingTable(Map<String, String> mappingTable) {
        addMappingTable(mappingTable);
    }

    public Map<String, String> getMappingTable() {
        return RouteControlCenter.getInstance().getMappingTable();
    }

    /**
     * 获得路由表
     *
     * @return
     */
    public Map<String, String> getRouteTable() {
        return RouteControlCenter.getInstance().getRouteTable();
    }

    public Context getContext() {
        return mBaseContext;
    }

    /**
     * 添加路由跳转的拦截器
     *
     * @param interceptor
     */
    public void addRouteInterceptor(IRouteInterceptor interceptor) {
        // Null interceptors are dropped here, and the launch loops also skip nulls.
        if (interceptor != null) {
            mRouteInterceptors.add(interceptor);
        }
    }

    /**
     * 初始化 Activity 路由表
     *
     * @param initializer
     */
    public void initActivityRouterTable(IRouterTableInitializer initializer) {
        if (initializer != null) {
            // The initializer fills the shared route table in place. Entries whose key fails
            // ActivityRouteRuleBuilder.isActivityRuleValide are then removed through the iterator,
            // which avoids ConcurrentModificationException.
            Map<String, String> routerTable = getRouteTable();
            initializer.initRouterTable(routerTable);
            Iterator<String> iterator = routerTable.keySet().iterator();
            while (iterator.hasNext()) {
                String scheme = iterator.next();
                if (!ActivityRouteRuleBuilder.isActivityRuleValide(scheme)) {
                    LogUtils.e(TAG, "initActivityRouterTable, found invalid scheme=" + scheme);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 比较基础版本的路由跳转方式
     *
     * @param context
     * @param scheme
     */
    public void start(Context context, String scheme) {
        // Shorthand with no callback and no options; the four-argument overload resolves the
        // scheme to a QYIntent through RouteControlCenter.
        start(context, scheme, null, null);
    }

    public void start(Context context, String scheme, Bundle bundle) {
        start(context, scheme, null, bundle);
    }

    /**
     * 增加比较复杂的界面跳转方式，添加监听器
     *
     * @param context
     * @param scheme
     * @param callBack
     */
    public void start(Context context, String scheme, IRouteCallBack callBack) {
        start(context, scheme, callBack, null);
    }

    /**
     * 带动画效果的跳转
     *
     * @param context
     * @param scheme
     * @param callBack
     * @param outBundle
     */
    public void start(Context context, String scheme, IRouteCallBack callBack, Bundle outBundle) {
        // Here outBundle carries extras: they are merged into the QYIntent, and only its nested
        // "ACTIVITY_OPTIONS" bundle is passed on as launch options.
        QYIntent qyIntent = RouteControlCenter.getInstance().getQYIntent(context, scheme);
        if (outBundle != null) {
            qyIntent.addExtras(outBundle);
            start(context, qyIntent, callBack, outBundle.getBundle("ACTIVITY_OPTIONS"));
        } else {
            start(context, qyIntent, callBack, null);
        }
    }

    /**
     * 通过QYIntent来实现调用
     *
     * @param context
     * @param qyIntent
     */
    public void start(Context context, QYIntent qyIntent) {
        start(context, qyIntent, null, null);
    }

    public void start(Context context, QYIntent qyIntent, IRouteCallBack callBack) {
        start(context, qyIntent, callBack, null);
    }

    /**
     * In this overload outBundle is the launch options bundle itself, and it is handed to
     * Context.startActivity.
     */
    public void start(Context context, QYIntent qyIntent, IRouteCallBack callBack, Bundle outBundle) {
        //初始化需要的路由表
        RouterLazyInitializer.init();
        PPRouterLazyInitializer.init();
        if (qyIntent == null) {
            LogUtils.e(TAG, "start failed, qyIntent is null !");
            if (callBack != null) {
                // With no intent there is no URL, so "" is reported along with the application
                // context.
                callBack.error(mBaseContext, "", new NullPointerException("qyIntent is null"));
            }
            return;
        }

        // The lock covers only the interceptor loop, and the launch below runs outside it. A veto
        // returns without calling any callback method.
        synchronized (this) {
            //在此对qyintent进行拦截处理，
            if (mRouteInterceptors.size() > 0) {
                for (IRouteInterceptor interceptor : mRouteInterceptors) {
                    if (interceptor != null && interceptor.interceptor(context, qyIntent)) {
                        LogUtils.e(TAG, "start failed, because interceptor !");
                        return;
                    }
                }
            }
        }
        try {
            Activity activity = null;
            // Any non-Activity context, such as the application context, is passed as null so that
            // enterActivity launches in a new task.
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            // Exceptions from resolving or launching, from a biz router, or from the callback's
            // own methods all reach the catch below. It reports them through callBack.error with
            // the intent URL.
            enterActivity(activity, qyIntent, callBack, outBundle);
        } catch (Exception e) {
            //有可能存在系统找不到页面的问题，在这里进行捕获
            LogUtils.e(TAG, "start error, exception=" + e);
            if (callBack != null) {
                callBack.error(mBaseContext, qyIntent.getUrl(), e);
            }
        }
    }

    /**
     * 对于startActivityForResult的处理
     *
     * @param fragment
     * @param qyIntent
     * @param callBack
     */
    public void startForResult(Fragment fragment, QYIntent qyIntent, IRouteCallBack callBack) {
        RouterLazyInitializer.init();
        PPRouterLazyInitializer.init();
        if (qyIntent == null) {
            LogUtils.e(TAG, "startForResult failed, QYIntent is null !");
            if (callBack != null) {
                callBack.error(mBaseContext, "", new NullPointerException("QYIntent is null"));
            }
            return;
        }
        // A null fragment is reported as an error with the URL, since the QYIntent is known by
        // this point.
        if (fragment == null) {
            LogUtils.e(TAG, "startForResult failed, fragment is null !");
            if (callBack != null) {
                callBack.error(mBaseContext, qyIntent.getUrl(), new NullPointerException("fragment is null"));
            }
            return;
        }
        synchronized (this) {
            //在此对qyintent进行拦截处理，
            if (mRouteInterceptors.size() > 0) {
                for (IRouteInterceptor interceptor : mRouteInterceptors) {
                    // Interceptors see the fragment's host Activity, which is null while the
                    // fragment is detached.
                    if (interceptor != null && interceptor.interceptor(fragment.getActivity(), qyIntent)) {
                        LogUtils.e(TAG, "startForResult failed, because interceptor !");
                        return;
                    }
                }
            }
        }

        try {
            // Exceptions thrown by startActivityForResult or by the callback are caught below and
            // sent to callBack.error.
            enterActivityForResult(fragment, qyIntent, callBack);
        } catch (Exception e) {
            LogUtils.e(TAG, "startForResult exception=" + e);
            if (callBack != null) {
                callBack.error(mBaseContext, qyIntent.getUrl(), e);
            }
        }
    }

    /**
     * 对 startActivityForResult 的补充
     *
     * @param activity
     * @param qyIntent
     * @param callBack
     */
    public void startForResult(Activity activity, QYIntent qyIntent, IRouteCallBack callBack) {
        RouterLazyInitializer.init();
        PPRouterLazyInitializer.init();
        if (qyIntent == null) {
            LogUtils.e(TAG, "startForResult failed, QYIntent is null !");
            if (callBack != null) {
                callBack.error(mBaseContext, "", new NullPointerException("QYIntent is null"));
            }
            return;
        }
        if (activity == null) {
            LogUtils.e(TAG, "startForResult failed, activity is null !");
            if (callBack != null) {
                callBack.error(mBaseContext, qyIntent.getUrl(), new NullPointerException("activity is null"));
            }
            return;
        }
        synchronized (this) {
            //在此对qyintent进行拦截处理，
            if (mRouteInterceptors.size() > 0) {
                for (IRouteInterceptor interceptor : mRouteInterceptors) {
                    if (interceptor != null && interceptor.interceptor(activity, qyIntent)) {
                        LogUtils.e(TAG, "startForResult failed, because interceptor !");
                        return;
                    }
                }
            }
        }
        try {
            enterActivityForResult(activity, qyIntent, callBack);
        } catch (Exception e) {
            LogUtils.e(TAG, "startForResult exception=" + e);
            if (callBack != null) {
                callBack.error(mBaseContext, qyIntent.getUrl(), e);
            }
        }
    }


    private void enterActivity(Activity fromActivity, QYIntent qyIntent, IRouteCallBack callBack, Bundle bundle) {
        // type 1: extended business route
        if (1 == qyIntent.getType()) {
            handleExtendBizRoute(fromActivity, qyIntent, callBack);
        } else {
            // Every type other than 1 is resolved by RouteControlCenter. A null Intent means no
            // route matched and is reported as notFound, not as error.
            Intent intent = RouteControlCenter.getInstance().queryIntent(mBaseContext, qyIntent);
            if (intent == null) {
                LogUtils.e(TAG, "Route Not Found ! " + qyIntent.getUrl());
                if (callBack != null) {
                    callBack.notFound(mBaseContext, qyIntent.getUrl());
                }
            } else {
                if (callBack != null) {
                    // beforeOpen and afterOpen bracket the launch. If startActivity throws,
                    // afterOpen is skipped and the exception goes to error instead.
                    callBack.beforeOpen(mBaseContext, qyIntent.getUrl());
                }

                if (fromActivity == null) {
                    LogUtils.d(TAG, "startActivity  fromActivity is null !");
                    // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an Activity.
                    // setFlags replaces any flags the resolved Intent had, so QYIntent flags of 0
                    // become exactly NEW_TASK.
                    intent.setFlags(qyIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mBaseContext, intent, bundle);
                } else {
                    LogUtils.d(TAG, "startActivity  fromActivity is not null !");
                    // Starting from the caller's Activity keeps the new page in that Activity's
                    // task, unless the QYIntent flags say otherwise.
                    intent.setFlags(qyIntent.getFlags());
                    startActivity(fromActivity, intent, bundle);
                }
                LogUtils.d(TAG, "startActivity success ! " + qyIntent.getUrl());
                if (callBack != null) {
                    callBack.afterOpen(mBaseContext, qyIntent.getUrl());
                }
            }
        }
    }

    private void startActivity(Context context, Intent intent, Bundle bundle) {
        // Below LOLLIPOP the options bundle is dropped and the plain overload is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.startActivity(intent, bundle);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * support for startActivityForResult
     *
     * @param activity
     * @param qyIntent
     * @param callBack
     */
    private void enterActivityForResult(Activity activity, QYIntent qyIntent, IRouteCallBack callBack) {
        // The public callers already reject null; a null here would return without notifying the
        // callback.
        if (activity == null) {
            LogUtils.e(TAG, "startActivityForResult from Activity failed, activity is null !");
            return;
        }
        // Type 1 intents are not sent to biz routers on this path; they go to RouteControlCenter
        // like any other intent.
        Intent intent = RouteControlCenter.getInstance().queryIntent(mBaseContext, qyIntent);
        if (intent == null) {
            LogUtils.e(TAG, "startActivityForResult from Activity failed, QYIntent not found !");
            if (callBack != null) {
                callBack.notFound(mBaseContext, qyIntent.getUrl());
            }
        } else {
            if (callBack != null) {
                callBack.beforeOpen(mBaseContext, qyIntent.getUrl());
            }
            intent.setFlags(qyIntent.getFlags());
            // The result comes back to this Activity's onActivityResult under the QYIntent's
            // request code.
            activity.startActivityForResult(intent, qyIntent.getRequestCode());
            LogUtils.d(TAG, "startActivityForResult from Activity success ! " + qyIntent.getUrl());
            if (callBack != null) {
                callBack.afterOpen(mBaseContext, qyIntent.getUrl());
            }
        }
    }

    /**
     * support for startActivityForResult
     *
     * @param fragment
     * @param qyIntent
     * @param callBack
     */
    private void enterActivityForResult(Fragment fragment, QYIntent qyIntent, IRouteCallBack callBack) {
        if (fragment == null) {
            LogUtils.e(TAG, "startActivityForResult from support fragment failed, fragment is null !");
            return;
        }
        Intent intent = RouteControlCenter.getInstance().queryIntent(mBaseContext, qyIntent);
        if (intent == null) {
            LogUtils.e(TAG, "startActivityForResult from support fragment failed, QYIntent no found !");
            if (callBack != null) {
                callBack.notFound(mBaseContext, qyIntent.getUrl());
            }
        } else {
            if (callBack != null) {
                callBack.beforeOpen(mBaseContext, qyIntent.getUrl());
            }
            intent.setFlags(qyIntent.getFlags());
            // The result comes back to this fragment's onActivityResult rather than to its host
            // Activity's.
            fragment.startActivityForResult(intent, qyIntent.getRequestCode());
            LogUtils.d(TAG, "startActivityForResult from support Fragment success ! " + qyIntent.getUrl());
            if (callBack != null) {
                callBack.afterOpen(mBaseContext, qyIntent.getUrl());
            }
        }
    }


    private void handleExtendBizRoute(Activity fromActivity, QYIntent qyIntent, IRouteCallBack callBack) {
        // Callbacks and the biz router receive the calling Activity, or the application context
        // when there is none.
        Context context = fromActivity;
        if (fromActivity == null) {
            context = mBaseContext;
        }

        // The "url" given to callbacks and to dispatch is the registry JSON string itself, not a
        // scheme.
        String url = qyIntent.getExtras().getString(RegistryJsonUtil.KEY);
        RegistryBean registryBean = RegistryJsonUtil.parse(url);
        // The first router whose check accepts the bean handles it, between beforeOpen and
        // afterOpen. No match gives notFound, and a bean that failed to parse or has no biz_id
        // gives an error.
        if (isRegisterMode(registryBean)) {  //注册模式
            for (IBizRouter bizRouter : mBizHandlerList) {
                if (bizRouter != null && bizRouter.check(registryBean)) {
                    if (callBack != null) {
                        callBack.beforeOpen(context, url);
                    }
                    bizRouter.dispatch(context, registryBean, url, qyIntent.getExtras());
                    if (callBack != null) {
                        callBack.afterOpen(context, url);
                    }
                    return;
                }
            }
            if (callBack != null) {
                callBack.notFound(context, url);
            }
        } else {        //非注册模式
            if (callBack != null) {
                callBack.error(context, url, new IllegalArgumentException("Invalid Registry Json"));
            }
        }
    }

    /**
     * 判断是否为注册模式
     *
     * @param registryBean
     * @return
     */
    private boolean isRegisterMode(RegistryBean registryBean) {
        // parse returns null for empty JSON, and outside debug builds for malformed JSON;
        // optString leaves biz_id "" when the key is absent. Both cases fail this test.
        return registryBean != null && !TextUtils.isEmpty(registryBean.biz_id);
    }
}
