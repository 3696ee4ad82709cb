/*
 * Stands in for an activity whose component has to be installed first. It shows a placeholder
 * layout, works out which class the target Intent resolves to, installs the plugin that provides
 * it, then starts the target and finishes. Installation runs on a shared background thread through
 * InstallerFactory, followed by ComponentLoadTask, whose onReady is posted to the main thread and
 * drives recoveryCallback. There the class is loaded through the plugin's ClassLoader before
 * startActivity. If no plugin is known for the class, notifyFailure receives a callback that can
 * retry the lookup or log and finish.
 */
package com.iqiyi.dynamic.component.installer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.iqiyi.dynamic.component.ComponentIds;
import com.iqiyi.dynamic.component.ComponentManager;
import com.iqiyi.dynamic.component.InstallerHolder;
import com.iqiyi.dynamic.component.callback.ComponentCallback;
import com.iqiyi.dynamic.component.exception.ComponentLoadException;
import com.iqiyi.dynamic.component.exception.ComponentNotFoundException;
import com.iqiyi.dynamic.component.model.ComponentInfo;
import com.iqiyi.dynamic.component.model.PluginInfo;
import com.iqiyi.dynamic.component.model.PluginPackage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ComponentRecoveryActivity extends Activity {

    /**
     * Static, so installs from every instance of this activity run one at a time on the single
     * named thread.
     */
    private static ExecutorService ioExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("installComponentIoService");
            return t;
        }
    });

    private Intent launchIntent;
    private String componentClassName;

    private ComponentManager componentManager;

    private PluginInfo componentInfo;

    /**
     * onReady runs on the main thread because ComponentLoadTask posts it there. It does nothing
     * when componentInfo is null, which leaves the activity open.
     */
    private RecoveryCallback recoveryCallback = new RecoveryCallback() {
        @Override
        public void onReady() {
            if(componentInfo != null) {
                final PluginPackage classLoaderHolder = componentManager.getPlugin(componentInfo.getApkPath());
                try {
                    ClassLoader classLoader = classLoaderHolder.getClassLoader();
                    // A missing class becomes a RuntimeException, so the activity neither launches
                    // the target nor finishes.
                    classLoader.loadClass(componentClassName);
                    startActivity(launchIntent);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                finish();
            }
        }

        @Override
        public void onFailure() {
            Log.e("ComponentRecovery", "未知组件");
            finish();
            // 未找到。
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle is not handed to the framework here. Instead it travels to the target inside
        // launchIntent as the "_savedInstanceState" extra.
        super.onCreate(null);
        ActivityContentSetter layoutProvider = getLayoutProvider();
        // Content is set before any lookup, so the placeholder shows while the install runs.
        layoutProvider.setContent(this);
        launchIntent = getTargetIntent();
        launchIntent.putExtra("_savedInstanceState", savedInstanceState);
        // Null when the intent resolves to no activity.
        componentClassName = resolveComponentClass();
        componentManager = ComponentManager.getInstance();
        try {
            componentInfo = componentManager.findPluginInfoByComponent(componentClassName);
            loadComponent();
        } catch (ComponentNotFoundException e) {
            // 找不到组件
            e.printStackTrace();
            // The retry callback looks the class up again and loads it. If the lookup still fails,
            // it falls back to its own onFailure, which logs the class name and finishes.
            notifyFailure(new RecoveryCallback() {
                @Override
                public void onReady() {
                    try {
                        componentInfo = componentManager.findPluginInfoByComponent(componentClassName);
                        loadComponent();
                    } catch (ComponentNotFoundException e) {
                        e.printStackTrace();
                        // 假装没找到
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    Log.e("ComponentRecovery", "未知组件 " + componentClassName);
                    finish();
                }
            });
        }
    }

    /**
     * Left empty, so the framework's default restore from the saved state is skipped.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Subclasses can point recovery at a different Intent; the default is the one that launched
     * this activity.
     */
    protected Intent getTargetIntent() {
        return getIntent();
    }
    /**
     * By default this ends at once with onFailure. A subclass may instead call onReady to repeat
     * the lookup.
     */
    protected void notifyFailure(RecoveryCallback callback) {
        callback.onFailure();
    }

    private void loadComponent() {
        if(componentInfo != null) {
            // The check and the scheduling happen under ComponentRegistry.lock, the same lock that
            // guards the registry's maps.
            synchronized (ComponentRegistry.lock) {
                final String apkPath = componentInfo.getApkPath();
                // For an apk path already listed as loaded, only an empty callback is recorded and
                // no install is started.
                if (ComponentRegistry.isLoaded(apkPath)) {
                    ComponentRegistry.registerCallback(apkPath, new ComponentRegistry.InstallCallback() {
                    });
                } else {
                    ioExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Installs the dependencies first, then this plugin. The returned
                                // ComponentInfo carries the dependency children that
                                // ComponentLoadTask registers.
                                ComponentInfo componentPackage = InstallerFactory.getInstance().install(componentInfo);
                                ComponentLoadTask componentLoadTask = new ComponentLoadTask(ComponentRecoveryActivity.this, componentPackage);
                                componentLoadTask.start(new ComponentCallback() {
                                    @Override
                                    public void onReady() {
                                        recoveryCallback.onReady();
                                    }
                                });
                            } catch (ComponentLoadException e) {
                                // Only ComponentLoadException is turned into onFailure, which is
                                // posted back to the UI thread.
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recoveryCallback.onFailure();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    private interface RecoveryCallback {
        void onReady();
        void onFailure();
    }

    /**
     * Uses InstallerHolder's setter, or the ui_recovery_component layout when none is set.
     */
    protected  ActivityContentSetter  getLayoutProvider() {
        ActivityContentSetter installer = InstallerHolder.getInstaller();
        if(installer == null) {
            installer = new ActivityContentSetter() {
                @Override
                public void setContent(Activity activity) {
                    activity.setContentView(ComponentIds.Id.ui_recovery_component);
                }
            };
        }
        return installer;
    }

    private String resolveComponentClass() {
        ComponentName resolveActivity = launchIntent.resolveActivity(getPackageManager());
        return resolveActivity != null ? resolveActivity.getClassName() : null;
    }
}
