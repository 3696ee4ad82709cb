/*
 * Turns an installed ComponentInfo into PluginPackage objects registered with ComponentManager,
 * then reports readiness on the main thread. The children, which are its dependencies, are
 * registered before the component itself.
 */
package com.iqiyi.dynamic.component.installer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.dynamic.component.ComponentManager;
import com.iqiyi.dynamic.component.callback.ComponentCallback;
import com.iqiyi.dynamic.component.model.ComponentInfo;
import com.iqiyi.dynamic.component.model.PluginPackage;

import java.util.List;

public class ComponentLoadTask implements Runnable {

    private Context context;
    private ComponentManager componentManager;
    private ComponentInfo componentPackage;
    private ComponentCallback listener;
    /**
     * Bound to the main looper, so onReady runs on the UI thread whichever thread called start.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ComponentLoadTask(Context context, ComponentInfo componentPackage) {
        this.context = context;
        this.componentPackage = componentPackage;
        componentManager = ComponentManager.getInstance();
    }

    /**
     * Runs the work on the calling thread, not a new one; only the onReady callback is posted to
     * the main looper.
     */
    public void start(ComponentCallback listener) {
        this.listener = listener;
        run();
    }

    @Override
    public void run() {

        List<ComponentInfo> children = componentPackage.getChildren();
        for (ComponentInfo child : children) {
            PluginPackage childPackage = new PluginPackage(context, child);
            componentManager.registerPlugin(childPackage);
        }
        PluginPackage targetPackage = new PluginPackage(context, componentPackage);
        componentManager.registerPlugin(targetPackage);

        // With no listener, the packages are registered and nothing is reported.
        if(listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReady();
                }
            });
        }
    }
}
