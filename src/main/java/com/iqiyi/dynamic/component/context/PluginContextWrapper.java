/*
 * Context wrapper that answers resources, assets, class loading and the application context from a
 * plugin package, while everything else goes to the base context.
 */
package com.iqiyi.dynamic.component.context;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.iqiyi.dynamic.component.model.PluginPackage;

public class PluginContextWrapper extends ContextWrapper {

    private PluginPackage component;
    private LayoutInflater inflater;

    public PluginContextWrapper(Context base, PluginPackage component) {
        super(base);
        this.component = component;
    }

    @Override
    public Resources getResources() {
        return component.getResources();
    }

    @Override
    public AssetManager getAssets() {
        // Assets come from the plugin resources, so they follow whatever getResources returns.
        return getResources().getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return component.getClassLoader();
    }

    @Override
    public Context getApplicationContext() {
        return component.getApplication();
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            // Cloned once and cached per wrapper, with this wrapper as its context, so inflated
            // layouts resolve resources and view classes through the plugin.
            if (inflater == null) {
                inflater = ((LayoutInflater) super.getSystemService(name))
                        .cloneInContext(this);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

}
