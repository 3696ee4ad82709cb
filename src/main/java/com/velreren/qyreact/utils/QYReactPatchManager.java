/*
 * Keeps downloaded script bundles under an app-private "rn" directory up to date with a remote
 * patch service. checkBundle first restores or revalidates the base bundle from assets, then asks
 * the service for patches. checkDownloadRule compares each remote version with the copy packaged
 * in assets and with the version stored in shared preferences under the bundle id, and starts a
 * verified download for anything newer or not ready. BundleDownloadCallBack moves the finished zip
 * into place, unpacks it, records the new version and clears the pending entry. The singleton
 * keeps paths, signatures and pending versions in plain maps, and the first getInstance call wipes
 * the whole directory after an app version change.
 */
package com.velreren.qyreact.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.iqiyi.video.download.filedownload.verify.VerifyHelper;
import com.velreren.baselib.util.app.ApplicationUtils;
import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.core.BizId;
import com.velreren.qyreact.core.QYReactConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class QYReactPatchManager {
    private static QYReactPatchManager manager;
    /**
     * Cache of bundle id to its index.android.js path, filled lazily by getFilePath; entries are
     * never removed, so a path stays fixed once computed.
     */
    private HashMap<String, String> pathMap = new HashMap<>();
    /**
     * Signatures from the latest patch response, keyed by bundle id; before any response
     * isBundleReady gets null here and reports the bundle as not ready.
     */
    private HashMap<String, String> sigMap = new HashMap<>();
    /**
     * Remote versions whose download has started but not yet been unpacked; getPendingPatchVersion
     * reports 0 for ids absent here.
     */
    private HashMap<String, Integer> remotePatchPendingMap = new HashMap<>();
    /**
     * Package name to platform id, filled in the constructor with two fixed entries.
     */
    private HashMap<String, String> platfromMap = new HashMap<>();
    private String mRNDir;

    /**
     * Expected signature of the installed base bundle, checked by checkBaseBundle.
     */
    private final static String BASE_BUNDLE_SIG = "sB27Pdu5pB38WPuVr1EhGNv6AJtK4a+X0+fXAHR+xKhEHt6E3/1UNWBvmzl/o1ETaSF/iWmakLQD5R+3BsAVQn3J1tGliSKT1A3pyQCaZAZGy/5AzwMlIxfr2PsC7/YgnvJjXVWQUWvqDiLG0BLkPuWuzHf+TPMocSUOhSMZIvE=";

    private QYReactPatchManager() {
        platfromMap.put("com.velreren.video", "10");
        platfromMap.put("tv.pps.mobile", "5");
    }

    private void initPathMap(Context context) {
        String versionName = ApplicationUtils.getVersionName(context);
        String localVersion = SharedPreferencesFactory.get(context, "rn_app_version", "0");
        // Compares the running app version with the one stored at the last wipe (default "0" when
        // unset) and deletes the entire bundle directory on mismatch, so bundles downloaded for
        // another build are not reused.
        if (!TextUtils.equals(versionName, localVersion)) {
            deleteFile(new File(getRNDir(context)));
            SharedPreferencesFactory.set(context, "rn_app_version", versionName, true);
        }
    }


    /**
     * Synchronized lazy creation; only the context given on the first call is used for the version
     * check and wipe.
     */
    public synchronized static QYReactPatchManager getInstance(Context context) {
        if (manager == null) {
            manager = new QYReactPatchManager();
            manager.initPathMap(context);
        }
        return manager;
    }

    /**
     * Returns null for a null context or for a package not in platfromMap.
     */
    public String getPlatformId(Context context) {
        if (context != null) {
            return platfromMap.get(context.getPackageName());
        }
        return null;
    }

    public void removePendingPatch(String id) {
        remotePatchPendingMap.remove(id);
    }

    public int getPendingPatchVersion(String id) {
        Integer version = remotePatchPendingMap.get(id);
        return version != null ? version : 0;
    }

    public String getFilePath(String id, Context context) {
        String path;
        // Returns the cached path if present; otherwise builds <rn dir>/<id>/index.android.js,
        // e.g. id "base" gives .../rn/base/index.android.js, and caches it.
        if (pathMap != null && pathMap.containsKey(id)) {
            return pathMap.get(id);
        }
        String rootPath = getBizPath(context, id);
        path = rootPath + "/index.android.js";
        pathMap.put(id, path);
        return path;
    }

    /**
     * 先从插件服务拉取下是否有更新的bundle
     *
     * @param bizId         业务bundle id
     */
    public void checkBundle(final Context context, String bizId, String pluginVersion) {
        // The base bundle is checked and restored first, even when restricted mode below stops the
        // network request.
        checkBaseBundle(context);

        if (UserAgentUtils.isRestrictedMode(context)) {
            return;
        }
        PatchUtil.buildBundleRequest(context, bizId, pluginVersion).sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                QYReactLog.d("onResponse: ", response);
                JSONObject data;
                try {
                    data = new JSONObject(response);
                    // Any parse failure, including a missing "patches" array, is logged and skips
                    // all patch handling for this response.
                    checkDownloadRule(context, data.getJSONArray("patches"));
                } catch (Throwable e) {
                    QYReactLog.e("onResponse: json failed: ", e.getMessage());

                }
            }

            @Override
            public void onErrorResponse(HttpException exception) {
                QYReactLog.e("onFailure: rn patch visit failed: ", exception.getMessage());
            }
        });


    }

    /**
     * 检查bundle规则
     * 1.assets内置bundle中的版本大于等于远程版本 不做处理
     * 2.远程版本大于app本地存储的版本 下载
     * 3.远程版本小于等于app本地储存的版本，并且本地bundle已就绪，则不做处理
     * <p>
     * 即远程版本大于app本地版本或app没有下载对应bundle时 下载bundle
     */
    private void checkDownloadRule(Context context, JSONArray patches) {
        if (patches == null || patches.length() == 0) return;
        // A malformed entry throws out of the loop, so later entries in the same array are not
        // processed.
        try {
            for (int i = 0; i < patches.length(); i++) {
                JSONObject patchObj = patches.getJSONObject(i);
                String id = patchObj.getString("id");
                String sig = patchObj.getString("sig");
                int version = patchObj.getInt("version");
                // Stored before any skip so that isBundleReady can verify this bundle later even
                // when no download starts.
                sigMap.put(id, sig);
                // If the copy packaged in assets is at least as new, e.g. asset version 5 against
                // remote 5, nothing is downloaded.
                if (isAssetsBundleNew(context, id, version)) {
                    continue;
                }
                boolean isPatch = false;
                // Version recorded after the last successful unpack, 0 if never set; remote 3
                // against stored 2 marks a patch.
                int localVersion = SharedPreferencesFactory.get(context, id, 0);
                if (version > localVersion) {
                    isPatch = true;
                    QYReactLog.d("bundle version updated, version:", version, "localVersion:", localVersion);
                }
                boolean isBundleReady = isBundleReady(id, context);
                // Skips only when the remote version is not newer and the files on disk pass the
                // checks; a bundle that fails them is downloaded again even at the same version.
                if (!isPatch && isBundleReady) {
                    continue;
                }
                QYReactLog.d("isBundleReady:", isBundleReady, ",id:", id);
                // Recorded before the download starts so callers can see which version is on its
                // way.
                remotePatchPendingMap.put(id, version);
                String download = patchObj.getString("download");
                String fileName = id + ".bundle";
                startDownload(context, id, download, fileName, sig, version);
            }
        } catch (Throwable t) {
            QYReactLog.e("checkDownloadRule: json failed: ", t.getMessage());
        }

    }


    /**
     * 检查assets中的bundle是否比云端最新
     *
     * @param version 云端版本
     * @return true 为平台assets下的bundle比云端bundle新，不需要下载 ，false 为云端bundle需要下载
     */
    private boolean isAssetsBundleNew(Context context, String id, int version) {
        String assetsPath = "assets://" + id + ".bundle";
        // parseBundle yields null when the asset cannot be parsed, and then the remote bundle is
        // treated as needed.
        BundleInfo bundleInfo = BundleInfo.parseBundle(context, assetsPath);
        if (bundleInfo == null) {
            QYReactLog.d("bundle parse error,bundle path:", assetsPath);
            return false;
        }
        if (version <= bundleInfo.getVersion()) {
            return true;
        }
        return false;
    }

    /**
     * 开始下载
     */
    private void startDownload(Context context, String id, String downloadUrl, String fileName, String sig, int version) {
        String bizPath = getZipPath(context, id);
        // The download goes to the zip path with a "_tmp" suffix, so a partial file never replaces
        // the current zip; the callback renames it on completion.
        FileDownloadObject obj = new FileDownloadObject(downloadUrl, fileName + "_tmp", bizPath + "_tmp");
        FileDownloadObject.DownloadConfig dc = new FileDownloadObject.DownloadConfig();
        dc.needVerify = true;
        dc.verifyWay = 1;
        // The signature from the patch response drives the download's verification.
        dc.verifySign = sig;

        dc.type = 2;
        // Mobile-data downloads are disabled, and start and progress callbacks are switched off,
        // so only completion, error and abort reach BundleDownloadCallBack.
        dc.allowedInMobile = false;
        dc.setNeedDownloadingCallback(false);
        dc.setNeedStartCallback(false);

        obj.mDownloadConfig = dc;
        // The callback receives the zip path, the directory to unpack into and the version to
        // record once unpacking succeeds.
        FileDownloadAgent.addFileDownloadTask(context, obj, new BundleDownloadCallBack(bizPath, id, version, context, getBizPath(context, id)));
        QYReactLog.d("startDownload: obj.id = ", downloadUrl, ", download to path ", obj.getDownloadPath());
    }

    /**
     * 检查是否已经下载好bundle
     *
     * @param id bizid
     */
    public boolean isBundleReady(String id, Context context) {
        // Without a zip, the unpacked index.android.js itself is checked against the stored
        // signature; with a zip, the zip is checked and then PatchUtil.verifyBundleCrc compares it
        // with the unpacked file. A missing bundle file or a missing signature for the id gives
        // false.
        boolean isBundleExist = isBundleExist(id, context);
        boolean isZipExist = isZipExist(id, context);
        if (isBundleExist) {
            if (!isZipExist) {
                return isBundleUnModified(getFilePath(id, context), sigMap.get(id), context);
            } else {
                String zipPath = getZipPath(context, id);
                if (isBundleUnModified(zipPath, sigMap.get(id), context)) {
                    return PatchUtil.verifyBundleCrc(zipPath, getFilePath(id, context));
                }
            }
        }
        return false;
    }


    private boolean isZipExist(String id, Context context) {
        String zipPath = getZipPath(context, id);
        File filepath = new File(zipPath);
        return filepath.exists();
    }

    /**
     * Returns false for an empty path or signature; otherwise returns what
     * VerifyHelper.isDownloadFileModified reports for that file and signature.
     */
    private boolean isBundleUnModified(String filePath, String sig, Context context) {
        // TODO: 判断版本
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(sig)) {
            return false;
        }
        return VerifyHelper.isDownloadFileModified(filePath, sig);
    }

    private boolean isBundleExist(String id, Context context) {
        String filePath = getFilePath(id, context);
        if (TextUtils.isEmpty(filePath)) return false;
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Deletes a file, or a directory tree depth-first so each directory is empty when its own
     * delete runs; a path that does not exist is left alone, and errors are logged, never thrown.
     */
    public static void deleteFile(File file) {
        try {
            if (file.isFile()) {
                file.delete();
                return;
            }

            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                if (childFiles == null || childFiles.length == 0) {
                    file.delete();
                    return;
                }
                for (File childFile : childFiles) {
                    // 递归删除文件夹下面的文件
                    deleteFile(childFile);
                }

                file.delete();
            }
        } catch (Throwable t) {
            QYReactLog.e("delete file error. ", file.toString(), t.toString());
        }
    }


    /**
     * 释放base.bundle到沙盒目录，
     */
    public boolean prepareBaseBundle(Context context) {
        // Copies the base bundle from assets only when the target file is absent; an existing file
        // counts as success without being checked here.
        String path = getFilePath(BizId.base.name(), context);
        File baseBundleFile = new File(path);
        if (!baseBundleFile.exists()) {
            String assetsPath = "assets://" + QYReactConstants.BUNDLE_BASE;
            // The asset is parsed first so its version can be stored under the base id after the
            // copy, where later version comparisons read it.
            BundleInfo bundleInfo = BundleInfo.parseBundle(context, assetsPath);
            if (bundleInfo == null) {
                QYReactLog.e("prepareBaseBundle faile:base.bundle parse error");
                return false;
            }
            boolean result = copyAssetsToFile(QYReactConstants.BUNDLE_BASE, path, context);
            if (result) {
                SharedPreferencesFactory.set(context, BizId.base.name(), bundleInfo.getVersion());
            }
            return result;
        }
        return true;
    }


    /**
     * 1.检查base.bundle 文件是否存在
     * 2.校验文件签名
     */
    public void checkBaseBundle(Context context) {
        // Uses QYReactConstants.KEY_BASE for the path while prepareBaseBundle uses
        // BizId.base.name(); both must name the same file for the restored copy to land where this
        // check looks.
        String id = QYReactConstants.KEY_BASE;
        String baseBundlePath = getFilePath(id, context);
        File baseBundleFile = new File(baseBundlePath);
        if (!baseBundleFile.exists()) {
            prepareBaseBundle(context);
        } else {
            // A present base bundle that fails the signature check is deleted and copied again
            // from assets.
            if (!isBundleUnModified(getFilePath(id, context), BASE_BUNDLE_SIG, context)) {
                deleteFile(baseBundleFile);
                prepareBaseBundle(context);
            }
        }

    }


    /**
     * Streams the asset into path + "_tmp", then deletes the old file and renames the temp file
     * over it, so a failed copy leaves the old file in place. Only IOException is caught, giving
     * false; both streams are closed in finally, ignoring close errors.
     */
    private static boolean copyAssetsToFile(String filename, String path, Context ctx) {
        InputStream in = null;
        FileOutputStream out = null;
        QYReactLog.d("prepareBaseBundle begin:", path);
        String tmpPath = path + "_tmp";
        try {
            in = ctx.getAssets().open(filename);
            File tmpFile = new File(tmpPath);
            File folder = tmpFile.getParentFile();
            // The bundle directory may not exist yet, e.g. right after the upgrade wipe in
            // initPathMap.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            out = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            File finalFile = new File(path);
            deleteFile(finalFile);
            tmpFile.renameTo(finalFile);
            QYReactLog.d("prepareBaseBundle end:", path);
            return true;
        } catch (IOException e) {
            QYReactLog.e("copyAssetsToFile fail", e);
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (Exception e2) {
                }
            if (out != null)
                try {
                    out.close();
                } catch (Exception e2) {
                }
        }
        return false;
    }

    /**
     * Holds what is needed to install one download; the context is held weakly so a pending
     * download does not keep it alive, and if it is gone the version is not recorded.
     */
    static class BundleDownloadCallBack implements FileDownloadCallback {
        String destPath;
        String bizId;
        int version;
        WeakReference<Context> contextWeakReference;
        String bizDir;

        public BundleDownloadCallBack(String path, String id, int version, Context context, String bizPath) {
            this.destPath = path;
            this.bizId = id;
            this.version = version;
            this.contextWeakReference = new WeakReference<>(context);
            this.bizDir = bizPath;
        }

        @Override
        public void onStart(FileDownloadObject fileDownloadObject) {

        }

        @Override
        public void onDownloading(FileDownloadObject fileDownloadObject) {

        }

        @Override
        public void onComplete(FileDownloadObject fileDownloadObject) {
            // Replaces any old zip with the downloaded temp file before unpacking it into the
            // bundle directory.
            File finalFile = new File(destPath);
            deleteFile(finalFile);
            File downloadFile = new File(fileDownloadObject.getDownloadPath());
            downloadFile.renameTo(finalFile);
            // Only a successful unpack records the version and clears the pending entry; otherwise
            // the stored version stays lower, so the next checkBundle downloads it again.
            if (PatchUtil.unpackZipBundle(destPath, bizDir)) { //文件下载完成后，记录到本地
                if (contextWeakReference.get() != null) {
                    SharedPreferencesFactory.set(contextWeakReference.get(), bizId, version);
                    QYReactLog.d("bundle download complete,path:", destPath, ",version:", version);
                    QYReactPatchManager.getInstance(contextWeakReference.get()).removePendingPatch(bizId);
                }
            }
            // Unregisters itself once the task ends so the agent does not call it again.
            FileDownloadAgent.unregisterFileDownloadCallback(fileDownloadObject.getId(), this);
        }

        @Override
        public void onError(FileDownloadObject fileDownloadObject) {
            // Removes the partial file; the pending entry stays, so getPendingPatchVersion still
            // reports this version.
            File downloadFile = new File(fileDownloadObject.getDownloadPath());
            QYReactPatchManager.deleteFile(downloadFile);
            FileDownloadAgent.unregisterFileDownloadCallback(fileDownloadObject.getId(), this);
        }

        @Override
        public void onAbort(FileDownloadObject fileDownloadObject) {
            File downloadFile = new File(fileDownloadObject.getDownloadPath());
            QYReactPatchManager.deleteFile(downloadFile);
            FileDownloadAgent.unregisterFileDownloadCallback(fileDownloadObject.getId(), this);
        }
    }

    public String getRNDir(Context context) {
        if (TextUtils.isEmpty(mRNDir)) {
            // Resolved once through the base line service's original context and cached for the
            // singleton's lifetime.
            mRNDir = StorageCheckor.getInternalDataFilesDir(BaseLineService.getOriginalContext(context), "rn").getAbsolutePath();
        }
        return mRNDir;
    }

    public String getBizPath(Context context, String id) {
        return getRNDir(context) + "/" + id;
    }

    public String getZipPath(Context context, String id) {
        // E.g. id "base" gives <rn dir>/base/base.zip, in the same directory as its
        // index.android.js.
        return getBizPath(context, id) + "/" + id + ".zip";
    }
}
