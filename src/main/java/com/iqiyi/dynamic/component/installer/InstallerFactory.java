/*
 * Routes a PluginInfo to an installer chosen by its getVersionCode value, and installs the
 * plugin's dependencies before it. Dependencies are installed depth first by recursion. So by the
 * time AbstractComponentInstaller parses a component, each dependency's ComponentInfo is already
 * registered with ComponentManager. The three installers differ only in how they open the source
 * named by getLibPath: as an asset, a URL or a file path. One installer per type value is created
 * on first use and then reused.
 */
package com.iqiyi.dynamic.component.installer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.SparseArray;

import com.iqiyi.dynamic.component.ComponentManager;
import com.iqiyi.dynamic.component.exception.ComponentLoadException;
import com.iqiyi.dynamic.component.exception.ComponentNotFoundException;
import com.iqiyi.dynamic.component.model.ComponentInfo;
import com.iqiyi.dynamic.component.model.PluginInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class InstallerFactory implements ComponentInstaller {

    private static class UrlInstaller extends AbstractComponentInstaller {

        UrlInstaller(Context context) {
            super(context);
        }

        @Override
        protected InputStream openStream(String sdcardPath) throws IOException {
            // The getLibPath value is treated as a full URL, and the stream is read from the
            // connection's response.
            URL source = new URL(sdcardPath);
            URLConnection urlConnection = source.openConnection();
            return urlConnection.getInputStream();
        }
    }

    private static class AssetInstaller extends AbstractComponentInstaller {

        AssetInstaller(Context context) {
            super(context);
        }

        @Override
        protected InputStream openStream(String sdcardPath) throws IOException {
            AssetManager assets = getContext().getAssets();
            return assets.open(sdcardPath);
        }
    }

    private static class FileInstaller extends AbstractComponentInstaller {
        FileInstaller(Context context) {
            super(context);
        }

        @Override
        protected InputStream openStream(String sdcardPath) throws IOException {
            File file = new File(sdcardPath);
            return new FileInputStream(file);
        }
    }

    /**
     * Holds a Context in a static field; getInstance returns whatever this field holds.
     */
    @SuppressLint("StaticFieldLeak")
    private static InstallerFactory instance;

    private Context context;
    /**
     * Keyed by the type value, so each installer and its PackageManager are built once per type.
     */
    private SparseArray<ComponentInstaller> installersByType = new SparseArray<>();

    public static InstallerFactory getInstance() {
        return instance;
    }

    @Override
    public ComponentInfo install(PluginInfo component) throws ComponentLoadException {
        // A dependency shared by several components is installed again for each one. An existing
        // base.apk is then parsed again rather than copied.
        List<String> dependencies = component.getDependencies();
        for (String depend : dependencies) {
            try {
                // A dependency name unknown to ComponentManager aborts the whole install as a
                // ComponentLoadException.
                install(ComponentManager.getInstance().getPluginInfo(depend));
            } catch (ComponentNotFoundException e) {
                throw new ComponentLoadException(e);
            }
        }

        ComponentInstaller installer = getInstaller(component);
        return installer.install(component);
    }

    private ComponentInstaller getInstaller(PluginInfo p) throws ComponentLoadException {
        ComponentInstaller installer = installersByType.get(p.getVersionCode());
        if(installer == null) {
            // 0 reads from assets, 1 from a URL and 2 from the file system. Any other value fails;
            // for example, 3 gives "unknown type 3".
            switch (p.getVersionCode()) {
                case 0:
                    installer = new AssetInstaller(context);
                    break;
                case 1:
                    installer = new UrlInstaller(context);
                    break;
                case 2:
                    installer = new FileInstaller(context);
                    break;
                default:
                    throw new ComponentLoadException("unknown type " + p.getVersionCode());
            }
            installersByType.put(p.getVersionCode(), installer);
        }
        return installer;
    }
}
