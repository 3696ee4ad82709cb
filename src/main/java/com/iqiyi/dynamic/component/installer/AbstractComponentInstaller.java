/*
 * Installs a component APK into app-private storage and turns it into a registered ComponentInfo.
 * install resolves the target path filesDir/app_dynamiccomponent/<apkPath>/<dexPath>/base.apk and
 * removes the other dexPath folders beside it. It then either parses an APK already there or
 * copies one in from the stream the subclass opens through openStream. Parsing reads the package
 * name, version name and activity names through PackageManager, links dependency ComponentInfo
 * objects that ComponentManager must already hold, and unpacks lib/ entries next to the APK. The
 * result is registered with ComponentManager before it is returned.
 */
package com.iqiyi.dynamic.component.installer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iqiyi.dynamic.component.ComponentManager;
import com.iqiyi.dynamic.component.exception.ComponentLoadException;
import com.iqiyi.dynamic.component.exception.ComponentNotFoundException;
import com.iqiyi.dynamic.component.model.ComponentInfo;
import com.iqiyi.dynamic.component.model.PluginInfo;
import com.iqiyi.dynamic.component.util.FileUtils2;
import com.iqiyi.dynamic.component.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

abstract class AbstractComponentInstaller implements ComponentInstaller {

    private Context context;
    private PackageManager packageManager;

    AbstractComponentInstaller(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public  ComponentInfo install(PluginInfo component) throws ComponentLoadException {
        // resolveApkFile creates the <dexPath> folder, so the cleanup below always finds that
        // folder and keeps it.
        File localfile = resolveApkFile(component);
        // Two levels up from base.apk is the <apkPath> folder. With apkPath "a" and dexPath "v2",
        // a sibling such as a/v1 is deleted and a/v2 is kept, which leaves one installed copy per
        // apkPath.
        File localParent = localfile.getParentFile().getParentFile();
        File[] compList = localParent.listFiles();
        if(compList != null) {
            for (File componentFile : compList) {
                if (!componentFile.getName().equals(component.getDexPath())) {
                    FileUtils2.delete(componentFile);
                }
            }
        }

        ComponentInfo componentInfo;
        // An existing base.apk is reused without copying. If it fails to parse, parsePackage
        // deletes it, so the next install copies it again.
        if(localfile.exists()) {
            componentInfo = parsePackage(component, localfile);
        } else {
            String sdcardPath = component.getLibPath();
            InputStream is = null;
            try {
                is = openStream(sdcardPath);
                componentInfo = copyAndParse(component, is, localfile);
            } catch (IOException e) {
                // Failures from opening or copying surface as ComponentLoadException, and the
                // stream is closed in either case.
                throw new ComponentLoadException(e);
            } finally {
                StreamUtils.close(is);
            }
        }
        // Registering here lets a later install that lists this component as a dependency find it
        // through ComponentManager.getComponentInfo.
        ComponentManager.getInstance().registerComponentInfo(componentInfo);
        return componentInfo;
    }

    protected Context getContext() {
        return context;
    }

    private File resolveApkFile(PluginInfo p) {
        String apk = p.getApkPath();
        String dex = p.getDexPath();
        File baseFolder = new File(context.getFilesDir(), "app_dynamiccomponent");
        File resultBaseFolder = new File(baseFolder, apk + File.separator + dex);
        resultBaseFolder.mkdirs();
        return new File(resultBaseFolder, "base.apk");
    }

    private ComponentInfo copyAndParse(PluginInfo component, InputStream is, File localfile) throws ComponentLoadException {
        FileOutputStream os;
        try {
            os = new FileOutputStream(localfile);
            copyStream(is, os);
        } catch (IOException e) {
            throw new ComponentLoadException(e);
        }
        return parsePackage(component, localfile);
    }

    /**
     * Overridable hook for the byte copy; the default delegates to FileUtils2.copy.
     */
    protected void copyStream(InputStream is, FileOutputStream os) throws IOException {
        FileUtils2.copy(is, os);
    }

    private ComponentInfo parsePackage(PluginInfo component, File localfile) throws ComponentLoadException {
        String target = localfile.getAbsolutePath();
        // GET_ACTIVITIES is requested so that pkg.activities is filled. A null result means the
        // archive could not be parsed.
        PackageInfo pkg = packageManager.getPackageArchiveInfo(target, PackageManager.GET_ACTIVITIES);
        if (pkg == null) {
            FileUtils2.delete(localfile);
            throw new ComponentLoadException("Invalid component archive: " + target);
        }
        // Native libraries go into a lib folder beside base.apk, for example .../a/v2/lib.
        File localLibs = new File(localfile.getParent(), "lib");
        ComponentInfo componentPackage = new ComponentInfo();
        componentPackage.apkPath = localfile.getAbsolutePath();
        componentPackage.libDir = localLibs.getAbsolutePath();
        componentPackage.packageName = pkg.packageName;
        componentPackage.versionName = pkg.versionName;
        if(pkg.activities != null) {
            for (ActivityInfo a : pkg.activities) {
                componentPackage.activities.add(a.name);
            }
        }
        // Each dependency name must already be registered with ComponentManager. A missing one
        // becomes IllegalStateException, not ComponentLoadException.
        List<String> depends = component.getDependencies();
        for (String depend : depends) {
            try {
                ComponentInfo dependencyInfo = ComponentManager.getInstance().getComponentInfo(depend);
                componentPackage.addChild(dependencyInfo);
            } catch (ComponentNotFoundException notFoundException) {
                throw new IllegalStateException(notFoundException);
            }
        }
        // Libraries are extracted again on every parse, overwriting files with the same name.
        extractLibs(localfile, localLibs);
        return componentPackage;
    }

    private void extractLibs(File localfile, File localLibs) throws ComponentLoadException {
        if(!localLibs.exists()) {
            localLibs.mkdirs();
        }
        InputStream is = null;
        try {
            is = new FileInputStream(localfile);
            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry ze = zis.getNextEntry();
            byte[] buffer = new byte[1024];
            while(ze != null){
                String fileName = ze.getName();
                // Only entries under lib/ are unpacked, with that prefix stripped:
                // "lib/arm64-v8a/libx.so" becomes <libDir>/arm64-v8a/libx.so.
                if(fileName.startsWith("lib/")) {
                    File newFile = new File(localLibs, fileName.substring("lib/".length()));
                    // Entries whose canonical path falls outside localLibs are skipped. This
                    // includes the bare "lib/" entry, which maps to localLibs itself.
                    if (isInsideFolder(localLibs, newFile)) {
                        //create all non exists folders
                        //else you will hit FileNotFoundException for compressed folder
                        newFile.getParentFile().mkdirs();

                        FileOutputStream fos = new FileOutputStream(newFile);
                        try {
                            int len;
                            // Reading stops at the end of the current entry, so each file receives
                            // only the bytes of its own entry.
                            while ((len = zis.read(buffer)) > 0) {
                                fos.write(buffer, 0, len);
                            }
                        } finally {
                            fos.close();
                        }
                    }
                }
                zis.closeEntry();
                ze = zis.getNextEntry();
            }
            zis.closeEntry();
            zis.close();
        } catch (IOException e) {
            throw new ComponentLoadException(e);
        } finally {
            StreamUtils.close(is);
        }
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // The trailing separator stops a sibling such as ".../lib2/x" from matching a base of
        // ".../lib". It also means the folder itself does not count as inside.
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Opens the source named by PluginInfo.getLibPath; the caller closes the returned stream.
     */
    protected abstract InputStream openStream(String sdcardPath) throws IOException;
}
