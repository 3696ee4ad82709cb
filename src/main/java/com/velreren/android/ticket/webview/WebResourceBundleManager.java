/*
 * Keeps a local cache of downloadable web resource bundles under a "web" folder in the app's
 * external cache. fetchBundleList asks the server for the patch list, and applyPatches handles the
 * response: it drops stale copies, checks what is left and queues downloads through downloadPatch.
 * When a download completes, the zip is extracted into the shared "h5offline" folder, its version
 * is stored through SpUtils, and OfflineFileMap is handed the cache directory. Every method works
 * from the static cacheDir, which is set when getInstance first builds the single instance, so
 * getInstance must run before any other call.
 */
package com.velreren.android.ticket.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.iqiyi.video.download.filedownload.verify.VerifyHelper;
import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.WebBundleData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.rn.RnLauncher;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.qyhotfix.utils.EncodeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class WebResourceBundleManager {
    private static WebResourceBundleManager instance;
    private static String logTag = "WebResourceBundleManager";
    private static String cacheDir = "";

    /**
     * Synchronized so that two threads making the first call at the same moment cannot build two
     * instances.
     */
    public synchronized static WebResourceBundleManager getInstance(final Context context) {
        if (instance == null) {
            instance = new WebResourceBundleManager(context);
        }
        return instance;
    }

    private WebResourceBundleManager(Context context) {
        // cacheDir is static and is filled here, when the one instance is constructed, from the
        // application context.
        cacheDir = getWebCacheDir(BaseApplication.sApplicationContext);
    }

    /**
     * Sends the app and device parameters to the server; a successful response goes to
     * applyPatches, and an error is only logged.
     */
    public void fetchBundleList(Context context) {
        HashMap<String, String> params = new HashMap<>();
        ApiParams.putParam(params, "type", "WEBVIEW_TEMPLATE");
        ApiParams.putParam(params, "app_v", "1.6.0");
        // The device model is passed through EncodeUtils.encode before it is sent.
        ApiParams.putParam(params, "dev_ua", EncodeUtils.encode(Build.MODEL));
        ApiParams.putParam(params, "qyid", QyContext.getQiyiId(context));
        ApiParams.putParam(params, "platform_id", RnLauncher.bizId);
        ApiParams.putParam(params, "dev_os", UserAgentUtils.getBrand());
        RxNetwork.getInstance().applySchedulers(RxHttp.getInstance().getApiService().getHotfixBundle(params))
                .subscribe(new BaseCallback<WebBundleData>() {
                    @Override
                    protected void handleData(WebBundleData data) {
                        applyPatches(data);
                    }

                    @Override
                    protected void handleError(String errorCode, String errorMsg, String errorStr) {
                        Log.d(logTag, "onError");
                    }
                });
    }

    private void applyPatches(WebBundleData webBundleData) {
        // A null or empty patch list deletes the whole cache directory, which removes every
        // bundle.
        if (webBundleData != null && webBundleData.patches != null && webBundleData.patches.size() != 0) {
            for (int i = 0; i < webBundleData.patches.size(); i++) {
                WebBundleData.Patch patch = webBundleData.patches.get(i);
                if (patch != null) {
                    // The stored version defaults to 0 when nothing is saved. For example, stored
                    // 3 and server 4 means removePatch deletes cacheDir/id and cacheDir/id.zip.
                    long curVersion = SpUtils.getInt(patch.id, 0);
                    // a newer version on the server makes the local copy stale
                    if (patch.version > curVersion) {
                        removePatch(patch.id);
                    }
                    // A download starts unless isPatchValid finds the zip, a non-empty h5offline
                    // folder and a passing signature check; the file is saved as id + ".zip".
                    if (!isPatchValid(patch.id, patch.sig))
                        downloadPatch(patch.id, patch.version, patch.id + ".zip", patch.download, patch.sig);
                }
            }
        } else {
            deleteRecursively(new File(cacheDir));
        }
    }

    private void downloadPatch(final String id, final long version, final String saveName, final String downloadUrl, String verifySignature) {
        // The file is written to cacheDir/saveName, which is the same path isPatchValid checks for
        // the zip.
        final FileDownloadObject downloadObject = new FileDownloadObject(downloadUrl, saveName, cacheDir + "/" + saveName);
        FileDownloadObject.DownloadConfig downloadConfig = new FileDownloadObject.DownloadConfig();
        // The download is verified against the server's signature and is not allowed over mobile
        // data.
        downloadConfig.needVerify = true;
        downloadConfig.verifyWay = 1;
        downloadConfig.verifySign = verifySignature;
        downloadConfig.type = 14;
        downloadConfig.allowedInMobile = false;
        downloadObject.mDownloadConfig = downloadConfig;
        FileDownloadAgent.addFileDownloadTask(BaseApplication.sApplicationContext, downloadObject, new FileDownloadCallback() {
            @Override
            public void onStart(FileDownloadObject fileDownloadObject) {
            }

            @Override
            public void onDownloading(FileDownloadObject fileDownloadObject) {

            }

            @Override
            public void onComplete(FileDownloadObject fileDownloadObject) {
                // The version is recorded only after a successful extraction, so after a failed
                // unzip the next fetch still treats the server version as newer.
                if (unzipFile(cacheDir + "/" + saveName, cacheDir + "/" + "h5offline")) {
                    SpUtils.putLong(id, version);
                }
                // This runs after every completed download, whatever the unzip result.
                OfflineFileMap.getInstance(cacheDir);
            }

            @Override
            public void onError(FileDownloadObject fileDownloadObject) {

            }

            @Override
            public void onAbort(FileDownloadObject fileDownloadObject) {

            }
        });
    }

    /**
     * Extracts each entry into targetDirectory and returns true only if the whole archive is read
     * without an IOException; files written before a failure remain on disk.
     */
    private boolean unzipFile(String fileName, String targetDirectory) {
        File targetDir = new File(targetDirectory);
        targetDir.mkdirs();
        boolean success = false;
        ZipInputStream zin = null;
        FileOutputStream fout = null;
        try {
            zin = new ZipInputStream(new FileInputStream(fileName));
            ZipEntry entry = null;
            while ((entry = zin.getNextEntry()) != null) {

                String zipEntryName = entry.getName();
                if (entry.isDirectory()) {
                    // Directory entry names end in '/', which is stripped here, so "css/" becomes
                    // "css".
                    String name = zipEntryName.substring(0, zipEntryName.length() - 1);
                    File d = new File(targetDirectory + File.separator + name);
                    // An entry such as "../x" resolves outside the target; throwing here aborts
                    // the whole extraction.
                    if (!isInsideDirectory(targetDir, d)) {
                        throw new IOException("Zip entry outside target directory: " + zipEntryName);
                    }
                    d.mkdirs();
                } else {
                    File f = new File(targetDirectory + File.separator + zipEntryName);
                    if (!isInsideDirectory(targetDir, f)) {
                        throw new IOException("Zip entry outside target directory: " + zipEntryName);
                    }
                    // Parent folders are built from the entry name because an archive need not
                    // list its directories. "js/app.js" creates "js"; a name with no '/' skips
                    // this step.
                    int index = zipEntryName.lastIndexOf('/');
                    if (index > 0) {
                        String dir = zipEntryName.substring(0, index);
                        new File(targetDirectory + File.separator + dir).mkdirs();
                    }
                    f.createNewFile();
                    fout = new FileOutputStream(f);
                    int readedBytes = 0;
                    byte[] buffer = new byte[1024];
                    while ((readedBytes = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, readedBytes);
                        fout.flush();
                    }
                    // Setting fout to null after closing keeps the finally block from closing it a
                    // second time.
                    fout.close();
                    fout = null;
                }
            }
            zin.close();
            success = true;
        } catch (IOException e) {
            // Deleting the zip makes isPatchValid fail later, so the patch is downloaded again.
            deleteRecursively(new File(fileName));
        } finally {
            // Closes whichever stream was still open when an exception ended the loop early.
            try {
                if (fout != null) fout.close();
            } catch (IOException ignored) {
            }
            try {
                if (zin != null) zin.close();
            } catch (IOException ignored) {
            }
        }
        return success;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The separator suffix stops a sibling such
     * as "h5offline2" from matching "h5offline".
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
    }

    public void clearCache(){
        File bundlesDir = new File(cacheDir);
        deleteRecursively(bundlesDir);
    }

    /**
     * Deletes children first, because File.delete only removes empty directories; a path that does
     * not exist is neither a file nor a directory, so it is left alone.
     */
    private void deleteRecursively(File dir) {
        if (dir.isFile()) dir.delete();
        else if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            // listFiles returns null on an I/O error; in that case the directory itself is deleted
            // directly.
            if (children == null || children.length == 0) {
                dir.delete();
                return;
            }
            for (int i = 0; i < children.length; i++) {
                deleteRecursively(children[i]);
            }
            dir.delete();
        }
    }

    /**
     * Only cacheDir/id and cacheDir/id.zip are deleted; content already extracted into h5offline
     * is not touched.
     */
    private void removePatch(String id) {
        deleteRecursively(new File(cacheDir + "/" + id));
        deleteRecursively(new File(cacheDir + "/" + id + ".zip"));
    }

    /**
     * Returns the external cache path plus "/web", or null when no external cache directory
     * exists.
     */
    public String getWebCacheDir(Context context) {
        String cachePath = null;
        if (context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        }
        return !TextUtils.isEmpty(cachePath) ? cachePath + File.separator + "web" : null;
    }

    /**
     * All three checks must pass. h5offline is shared by every patch, so files extracted from any
     * patch satisfy the folder check. An empty signature makes the patch invalid and forces a
     * download.
     */
    private boolean isPatchValid(String id, String signature) {
        String unzipDirPath = cacheDir + "/" + id;
        String zipPath = unzipDirPath + ".zip";

        File zipFile = new File(zipPath);
        File unzipFile = new File(cacheDir + "/" + "h5offline");

        boolean zipExists = zipFile.exists();
        File[] unzipFiles = unzipFile.listFiles();
        boolean unzipExists = unzipFile.exists() && unzipFiles != null && unzipFiles.length > 0;
        boolean zipValid = !TextUtils.isEmpty(signature) ? VerifyHelper.isDownloadFileModified(zipPath, signature) : false;
        return unzipExists && zipExists && zipValid;
    }
}
