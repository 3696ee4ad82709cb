package com.velreren.android.ticket.base.app;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;

import java.lang.reflect.Field;
import java.util.Map;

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
        loadApiRouteTables();
        ARouter.init(application);
        routerReady = true;
        registerRoutes();
    }

    /**
     * On a device ARouter's init finds the route tables of its own API (the interceptor and
     * autowired services, which its init builds at the end) by scanning the app's dex files; this
     * host has none to scan, so they are handed to it before its init, as that scan would.
     */
    private static void loadApiRouteTables() {
        try {
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            new ARouter$$Root$$arouterapi().loadInto((Map) field(warehouse, "groupsIndex"));
            new ARouter$$Providers$$arouterapi().loadInto((Map) field(warehouse, "providersIndex"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * The paths the app's modules are reached by, and their classes: the module services and the
     * screens opened by path. ARouter finds no generated route table here, so each route is handed
     * to it as its own group; a module whose class is not in the build has no route.
     */
    private static final String[][] ROUTES = {
            {"/app/TicketMainActivity", "com.velreren.android.ticket.TicketMainActivity"},
            {"/movie/MovieServiceImpl", "com.velreren.android.ticket.moviecomponent.navigation.MovieModuleNavigator"},
            {"/me/MeServiceImpl", "com.velreren.android.ticket.mecomponent.router.MeRouterImpl"},
            {"/show/ShowServiceImpl", "com.velreren.android.ticket.showcomponent.provider.ShowComponentProvider"},
            {"/chat/ChatServiceImpl", "com.velreren.android.ticket.chatcomponent.service.ChatActionImpl"},
            {"/chat/MyChatActivity", "com.velreren.android.ticket.chatcomponent.ui.MyChatActivity"},
            {"/chat/ChatActivity", "com.velreren.android.ticket.chatcomponent.ui.ChatActivity"},
    };

    private static void registerRoutes() {
        for (final String[] route : ROUTES) {
            final Class<?> destination;
            try {
                destination = Class.forName(route[1]);
            } catch (ClassNotFoundException e) {
                continue;
            }
            final RouteType type = Activity.class.isAssignableFrom(destination) ? RouteType.ACTIVITY : RouteType.PROVIDER;
            ARouter.getInstance().addRouteGroup(new IRouteGroup() {
                @Override
                public void loadInto(Map<String, RouteMeta> atlas) {
                    atlas.put(route[0], RouteMeta.build(type, destination, route[0], route[0].split("/")[1], null, -1, Integer.MIN_VALUE));
                }
            });
        }
    }

    /**
     * The route string goes to ARouter unchanged; initRouter should have run first.
     */
    public Postcard buildRoute(String route){
        return ARouter.getInstance().build(route);
    }

}
