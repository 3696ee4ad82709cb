/*
 * Keeps process-wide registries of loaded plugin packages, component infos and plugin infos, each
 * in a concurrent map keyed by name, and answers lookups against them. Lookups by class loader or
 * intent scan every registered package and return null when nothing matches. Lookups by name or
 * component class throw ComponentNotFoundException instead of returning null.
 */
package com.iqiyi.dynamic.component;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.iqiyi.dynamic.component.exception.ComponentNotFoundException;
import com.iqiyi.dynamic.component.model.ComponentEntry;
import com.iqiyi.dynamic.component.model.ComponentInfo;
import com.iqiyi.dynamic.component.model.PluginInfo;
import com.iqiyi.dynamic.component.model.PluginPackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentManager {

    /**
     * The instance is created when the class loads, so getInstance needs no locking and never
     * returns null.
     */
    @SuppressLint("StaticFieldLeak")
    private static ComponentManager instance = new ComponentManager();

    public static ComponentManager getInstance() {
        return instance;
    }

    /**
     * Keyed by each package's own package name, so registering a second package with the same name
     * replaces the first.
     */
    private Map<String, PluginPackage> plugins = new ConcurrentHashMap<>();
    /**
     * Keyed by ComponentInfo.packageName, so a later registration with the same name replaces the
     * earlier one.
     */
    private Map<String, ComponentInfo> componentInfos = new ConcurrentHashMap<>();
    private Map<String, PluginInfo> pluginInfos = new ConcurrentHashMap<>();
    private List<String> pluginNames = new ArrayList<>();

    public void registerPlugin(PluginPackage info) {
        plugins.put(info.getPackageName(), info);
    }
    
    public void registerComponentInfo(ComponentInfo info) {
        componentInfos.put(info.packageName, info);
    }

    public PluginPackage findPluginByClassLoader(ClassLoader classLoader) {
        for (PluginPackage plugin : plugins.values()) {
            // The comparison is by identity, so only the exact loader instance a package holds
            // will match.
            if (plugin.getClassLoader() == classLoader) {
                return plugin;
            }
        }
        return null;
    }

    public PluginPackage getPlugin(String packageName) {
        return plugins.get(packageName);
    }

    public PluginPackage findPluginByIntent(Intent intent) {
        for (PluginPackage plugin : plugins.values()) {
            // A package matches if any of its activities, services or receivers resolves the
            // intent, either by explicit class name or by intent filter.
            if (plugin.findActivityInfo(intent) != null
                    || plugin.findServiceInfo(intent) != null
                    || plugin.findReceiverInfo(intent) != null) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Scans the component class names of every plugin info; when several declare the same class,
     * map iteration order decides which one is returned.
     */
    public PluginInfo findPluginInfoByComponent(String componentClassName)
        throws ComponentNotFoundException {
        Collection<PluginInfo> values = pluginInfos.values();
        for (PluginInfo value : values) {
            Collection<String> componentNames = value.getComponentNames();
            if (componentNames.contains(componentClassName)) {
                return value;
            }
        }
        throw new ComponentNotFoundException();
    }

    public PluginInfo getPluginInfo(String pluginName) throws ComponentNotFoundException {
        PluginInfo pluginInfo = pluginInfos.get(pluginName);
        if (pluginInfo == null) {
            throw new ComponentNotFoundException();
        }
        return pluginInfo;
    }
    
    public ComponentInfo getComponentInfo(String packageName)
            throws ComponentNotFoundException {
        ComponentInfo pluginInfo = componentInfos.get(packageName);
        if (pluginInfo == null) {
            throw new ComponentNotFoundException();
        }
        return pluginInfo;
    }

    /**
     * Returns false both when no plugin declares the class and when its entry is not of activity
     * type.
     */
    public boolean isActivityComponent(String className) {
        Collection<PluginInfo> values = pluginInfos.values();
        for (PluginInfo value : values) {
            ComponentEntry componentEntry = value.findComponentEntry(className);
            if (componentEntry != null && componentEntry.isActivity()) {
                return true;
            }
        }
        return false;
    }

}
