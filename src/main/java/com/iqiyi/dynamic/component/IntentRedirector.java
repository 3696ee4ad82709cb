/*
 * Rewrites an outgoing intent so that it reaches a plugin component. First the target activity is
 * resolved to a plugin component name. Then either the plugin handles the intent, or a proxy
 * intent aimed at an installer activity carries the original as an extra. A marker extra keeps an
 * intent from being redirected twice.
 */
package com.iqiyi.dynamic.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.util.ArrayMap;

import com.iqiyi.dynamic.component.exception.ComponentNotFoundException;
import com.iqiyi.dynamic.component.installer.ComponentInstallActivity;
import com.iqiyi.dynamic.component.model.PluginPackage;
import com.iqiyi.dynamic.component.service.ServiceConnector;

import java.util.Map;

public class IntentRedirector {

    public static Intent redirect(Context context, Intent intent) {
        // An intent that already carries the marker passes straight through.
        if (intent.getBooleanExtra("_intent_processed_orpheus", false)) {
            return intent;
        }
        try {
            String targetClass = resolveTargetClass(context,intent);
            if (tryDispatchToPlugin(context, intent, targetClass)) {
                intent.putExtra("_intent_processed_orpheus",true);
                return intent;
            }
            // No plugin took the intent, so it is wrapped in a proxy intent; copying the flags
            // keeps the launch behaviour of the original.
            Intent newIntent = buildProxyIntent(context, intent, targetClass);
            newIntent.setFlags(intent.getFlags());
            newIntent.putExtra("_intent_processed_orpheus",true);
            return newIntent;
        } catch(ComponentNotFoundException e){
            e.printStackTrace();
        }
        // on failure the intent is returned unmarked
        return intent;
    }

    /**
     * Returns null when no activity resolves the intent, which sends the caller to the
     * loaded-package lookup. Throws when an activity resolves but no plugin info lists its class.
     */
    private static String resolveTargetClass(Context context, Intent intent)
            throws ComponentNotFoundException {
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        String targetClass = null;
        if (componentName != null) {
            String className = componentName.getClassName();
            String component = ComponentManager
                    .getInstance()
                    .findPluginInfoByComponent(className)
                    .getComponentName(className);
            targetClass = component;
        }
        return targetClass;
    }

    /**
     * With no name, reports whether any loaded package resolves the intent; with a name, asks that
     * plugin's service connector. On RemoteException it rebinds the connector and reports false,
     * so a proxy intent is built.
     */
    private static boolean tryDispatchToPlugin(Context context, Intent intent,
                                               String pluginName) {
        boolean isPlugin = false;
        if (pluginName == null) {
            PluginPackage orpheusPlugin = ComponentManager.getInstance()
                    .findPluginByIntent(intent);
            if (orpheusPlugin != null) {
                isPlugin = true;
            }
        } else {
            try {
                isPlugin = ServiceConnector.getInstance(pluginName)
                        .handleIntent(intent);
            } catch (RemoteException e) {
                e.printStackTrace();
                ServiceConnector.getInstance(pluginName).bind(context);
            }
        }
        return isPlugin;
    }

    private static Intent buildProxyIntent(Context context,
                                           Intent intent, String pluginName) {
        // A null plugin name is a legal ArrayMap key; with no entry, ComponentInstallActivity is
        // used.
        String installerClass = redirectTargets.get(pluginName);
        Intent proxyIntent = new Intent();
        proxyIntent.setClassName(context,
                installerClass == null ? ComponentInstallActivity.class.getName()
                        : installerClass);
        proxyIntent.putExtra("_intent", intent);
        return proxyIntent;
    }

    /**
     * Maps a plugin name to the activity class that should receive its proxy intent.
     */
    public static Map<String, String> redirectTargets = new ArrayMap<>();
    public static Map<String, String> redirectSources = new ArrayMap<>();
}
