/*
 * Base activity for plugin code: on attach it finds the plugin package whose class loader defined
 * the concrete subclass and swaps in that package's wrapped context, then on creation applies the
 * package's class loader, theme and label. Every outgoing activity launch passes through
 * redirectIntent first.
 */
package com.iqiyi.dynamic.component.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.dynamic.component.ComponentManager;
import com.iqiyi.dynamic.component.IntentRedirector;
import com.iqiyi.dynamic.component.model.PluginPackage;

public abstract class ComponentActivity extends Activity {

    private PluginPackage component;

    @Override
    protected void attachBaseContext(Context newBase) {
        // getClass() is the concrete subclass, so the lookup finds the plugin whose loader defined
        // it; a subclass from no registered plugin fails here with a NullPointerException.
        ClassLoader clazzLoader = getClass().getClassLoader();
        component = ComponentManager.getInstance().findPluginByClassLoader(clazzLoader);
        if (component == null) {
            throw new NullPointerException("loadedComponent is null");
        }
        super.attachBaseContext(component.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so Parcelable extras of plugin classes can be unmarshalled
        // with the plugin loader.
        applyExtrasClassLoader();
        super.onCreate(savedInstanceState);
        setTheme(component.getActivityTheme(this));
        int label = component.getActivityLabel(this);
        if (label != 0) {
            setTitle(label);
        }
    }

    private void applyExtrasClassLoader() {
        getIntent().setExtrasClassLoader(component.getClassLoader());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A null bundle falls back to one carried in the launching intent under the
        // _savedInstanceState key.
        if(savedInstanceState == null) {
            savedInstanceState = getIntent().getBundleExtra("_savedInstanceState");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(redirectIntent(intent));
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(redirectIntent(intent), options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(redirectIntent(intent), requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(redirectIntent(intent), requestCode, options);
    }

    /**
     * All four start overrides route here; subclasses may override this to change the redirection.
     */
    protected Intent redirectIntent(Intent intent) {
        return IntentRedirector.redirect(this, intent);
    }
}
