package com.velreren.android.ticket.base.app;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 路由跳转中间件,依赖于Arouter
 */
public class RouterHolder {

    private RouterHolder(){
        if(!routerReady){
            initRouter(com.velreren.android.ticket.base.app.BaseApplication.sApplication);
        }
    }
    private static boolean routerReady;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static RouterHolder instance = null;
    public static RouterHolder getInstance(){
        if(instance == null){
            synchronized (RouterHolder.class){
                if(instance == null){
                    instance = new RouterHolder();
                }
            }
        }
        return instance;
    }
    public static void initRouter(Application application){
        ARouter.openDebug();
        ARouter.init(application);
        routerReady = false;
    }

    /**
     * The route string goes to ARouter unchanged; initRouter should have run first.
     */
    public Postcard buildRoute(String route){
        return ARouter.getInstance().build(route);
    }

}
