/*
 * Fetches a JSON list of cloud resource patches for the high-definition image type. For each patch
 * whose version is newer than the one stored in shared preferences under its id, it downloads a
 * signed zip through the file download agent. The inner callback unzips the finished file, asks
 * CloudResPatchManager to reload that id's config files, and only then stores the new version.
 * Up-to-date patches just reload their existing files, and request or parse failures fall back to
 * CloudResPatchManager.getConfigFiles(). obtainCloudRes is the only public entry point, and
 * everything after the request runs inside network and download callbacks.
 */
package com.iqiyi.video.download.cloudres;

import android.content.Context;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.utils.ApkUtil;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.context.cloudres.CloudResPatchManager;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class CloudResDownload {
    private static final String TAG = "CloudResDownload";

    private static final String IMG_H_TYPE = "IMG_H"; //高清
    private static final String IMG_M_TYPE = "IMG_M"; //中清
    private static final String IMG_L_TYPE = "IMG_L"; //标清

    private Context mContext = null;

    /**
     * The context is held strongly here and used for preferences, paths, the request and the
     * download agent, while each download callback keeps it only through a weak reference.
     */
    public CloudResDownload(Context context) {
        mContext = context;
    }
    public void obtainCloudRes() {
        DebugLog.d(TAG, "obtainCloudRes");
        //目前只需要高清资源的下载和存储
        getData(IMG_H_TYPE);
    }

    /**
     * 获取下载的json
     * @param type: IMG_H 高清 IMG_M 中清 IMG_L 标清
     */
    private void getData(String type) {

        // The platform id is chosen by two checks in order: a pad client first, then whether the
        // package is the main app, otherwise the last value.
        String mPlatformId = (QYProperties.isClientPad() ? "18" : (ApkInfoUtil.isQiyiPackage(mContext) ? "11114" : "5"));
        final StringBuffer url = new StringBuffer();
        url.append("https://iface2.iqiyi.com/");
        url.append("fusion/3.0/hotfix/common?");
        url.append("type");
        url.append("=");
        url.append(type);
        url.append("&");
        url.append("platform_id");
        url.append("=");
        url.append(mPlatformId);
        url.append("&");
        url.append("app_v");
        url.append("=");
        url.append(ApkUtil.getVersionName(mContext));
        url.append("&");
        url.append("dev_ua");
        url.append("=");
        url.append(DeviceUtil.getDeviceName());
        url.append("&");
        url.append("dev_os");
        url.append("=");
        url.append(DeviceUtil.getOSVersionInfo());
        url.append("&");
        url.append("qyid");
        url.append("=");
        url.append(QyContext.getQiyiId());
        url.append("&");
        url.append("app_k");
        url.append("=");
        url.append(QyContext.getAppChannelKey());

        DebugLog.d(TAG, "cloudres: url = ", url.toString());
        // The request is asynchronous, so getData returns at once and all further work happens in
        // the callbacks below.
        new Request.Builder<String>().url(url.toString()).build(String.class).sendRequest(new IHttpCallback<String>() {

            @Override
            public void onResponse(String response) {
                // An empty body does nothing, not even the fallback, so configs already loaded
                // stay as they are.
                if(StringUtils.isEmpty(response)) {
                    return;
                }
                DebugLog.d(TAG, "onResponse: ", response);
                try {
                    // Malformed JSON or a missing "patches" array lands in the catch below and
                    // triggers the full fallback load.
                    JSONObject jsonObject = new JSONObject(response);
                    checkDownloadRule(mContext, jsonObject.getJSONArray("patches"));
                } catch (Throwable e) {
                    /** 如果网络解析异常，使用兜底配置文件 */
                    CloudResPatchManager.getInstance().getConfigFiles();
                    DebugLog.e(TAG, "onResponse: json failed: " , e.getMessage());
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                DebugLog.e(TAG, "onFailure: cloudres patch visit failed: ", e.getMessage());
                /** 如果网络请求失败，使用兜底配置文件 */
                CloudResPatchManager.getInstance().getConfigFiles();
            }
        });
    }

    /**
     * 读取json，判断版本存储并解析下载文件id、下载地址、版本号
     */
    private void checkDownloadRule(Context context, JSONArray patches) {
        boolean needDownload;

        // A null or empty patch list returns without any fallback or reload.
        if (patches == null || patches.length() == 0){
            return;
        }

        for (int i = 0; i < patches.length(); i++) {
            try {
                JSONObject json =   patches.getJSONObject(i);
                String bizId = json.getString("id");
                String sign = json.getString("sig");
                int version = json.getInt("version");
                // The stored version defaults to 0, so an id never downloaded counts as outdated
                // for any positive server version; server version 3 against stored 2 downloads,
                // against stored 3 only reloads.
                int currentVersion = SharedPreferencesFactory.get(context, bizId, 0);
                needDownload = version > currentVersion;

                if (needDownload) {
                    DebugLog.d(TAG, "cloudres version updated");
                    String downloadUrl = json.getString("download");
                    startDownload(context, bizId, downloadUrl, sign, version);
                } else {
                    CloudResPatchManager.getInstance().getConfigFilesById(bizId);
                }

            } catch (Throwable e) {
                /** 如果网络解析异常，使用兜底配置文件 */
                CloudResPatchManager.getInstance().getConfigFiles();
                DebugLog.e(TAG, "checkDownloadRule: json failed: ",e.getMessage());
                // The break stops the loop, so patches after a malformed entry are neither
                // downloaded nor reloaded one by one; the full fallback above covers them instead.
                break;
            }
        }
    }

    /**
     * 开始文件下载
     */
    private void startDownload(Context context, String bizId, String downloadUrl, String verifySign, int version) {

        // The target path comes from CloudResPatchManager per id; unzip later needs it to contain
        // ".zip" to extract anything.
        String path = CloudResPatchManager.getInstance().getFilePath(bizId, context);

        File file = new File(path);
        if(file.exists()){
            //若文件已存在,删除后重新下载
            FileUtils.deleteFile(file);
        }

        FileDownloadObject obj = new FileDownloadObject(downloadUrl,
                                                        file.getName(),
                                                        path);
        FileDownloadObject.DownloadConfig config = new FileDownloadObject.DownloadConfig();
        // The patch's "sig" value is handed to the agent for verification, and the download is not
        // allowed on mobile networks.
        config.needVerify = true;
        config.verifyWay = 1;
        config.verifySign = verifySign;
        config.type = 20;
        config.allowedInMobile = false;//不支持非wifi环境
        obj.mDownloadConfig = config;

        // The callback carries the id and version so the version is written only after the
        // download and unzip finish.
        CloudResDownloadCallBack callback = new CloudResDownloadCallBack(bizId, version, context);
        FileDownloadAgent.addFileDownloadTask(context, obj, callback);

        DebugLog.d(TAG, "startDownload: obj.id = ", downloadUrl, ", download to path ", obj.getDownloadPath());
    }

    /**
     * Download listener for one patch; after complete, error or abort it unregisters itself, so
     * the agent does not keep it once the task ends.
     */
    class CloudResDownloadCallBack implements FileDownloadCallback {
        String bizId;
        int version;
        WeakReference<Context> contextWeakReference;

        public CloudResDownloadCallBack (String bizId, int version, Context context) {
            this.bizId = bizId;
            this.version = version;
            this.contextWeakReference = new WeakReference<Context>(context);
        }
        /**
         * 下载线程已启动回调
         *
         * @param obj 下载任务对象
         */
        @Override
        public void onStart(FileDownloadObject obj) {

        }

        /**
         * 文件下载中回调
         *
         * @param obj 下载任务对象
         */
        @Override
        public void onDownloading(FileDownloadObject obj) {

        }

        /**
         * 文件下载完成回调
         *
         * @param obj 下载任务对象
         */
        @Override
        public void onComplete(FileDownloadObject obj) {

            File file = new File(obj.getDownloadPath());
            // If the context has been collected, extraction, reload and the version write are all
            // skipped, so the stored version stays old and the patch is downloaded again on the
            // next run.
            if(contextWeakReference.get() != null) {
                unzip(file.getAbsolutePath());
                CloudResPatchManager.getInstance().getConfigFilesById(bizId);
                // The version is stored only after unzipping and reloading, so it is recorded only
                // once the new files are in place.
                // A successful unzip deletes the zip; a zip that remains means extraction failed.
                if (!file.exists() || file.getAbsolutePath().lastIndexOf(".zip") < 0) {
                    SharedPreferencesFactory.set(contextWeakReference.get(), bizId, version);
                }
                DebugLog.d(TAG, "cloudres download complete,path:", file.getAbsolutePath(), ",version:" , version);
            }

            FileDownloadAgent.unregisterFileDownloadCallback(obj.getId(), this);
        }

        /**
         * 文件下载失败回调
         *
         * @param obj 下载任务对象
         */
        @Override
        public void onError(FileDownloadObject obj) {

            DebugLog.d(TAG, "cloudres download onError");
            // Removing the partial file and leaving the stored version unchanged means the next
            // obtainCloudRes still sees this patch as newer and retries it.
            FileUtils.deleteFile(new File(obj.getDownloadPath()));
            FileDownloadAgent.unregisterFileDownloadCallback(obj.getId(), this);
        }

        /**
         * 文件下载被终止回调
         *
         * @param obj 下载任务对象
         */
        @Override
        public void onAbort(FileDownloadObject obj) {

            DebugLog.d(TAG, "cloudres download onAbort");
            // Handled the same way as an error: partial file removed, version untouched.
            FileUtils.deleteFile(new File(obj.getDownloadPath()));
            FileDownloadAgent.unregisterFileDownloadCallback(obj.getId(), this);
        }
    }

    /**
     * 解压缩功能.
     * 将path指向的zip文件解压到去掉".zip"后缀的同名目录下, 成功后删除zip文件.
     */
    private void unzip(String path) {
        int size;
        byte[] buffer = new byte[1024];

        // Everything before the last ".zip" names the target folder; "/data/res/abc.zip" extracts
        // into "/data/res/abc". A path without ".zip" is left as it is.
        int len = path.lastIndexOf(".zip");
        if (len < 0) {
            return;
        }

        String folderPath = path.substring(0, len);
        File folder = new File(folderPath);

        // Clearing the folder first keeps files left out of a newer zip from lingering from the
        // previous version.
        if (folder.exists()) {//目录先清空
            FileUtils.deleteFiles(folder);
        }
        folder.mkdirs();

        FileInputStream fis = null;
        ZipInputStream zis = null;
        ZipEntry ze = null;
        FileOutputStream out = null;
        try {
            fis = new FileInputStream(path);
            zis = new ZipInputStream(fis);
            // The trailing separator stops a sibling folder such as "/data/res/abcd" from passing
            // the prefix check meant for "/data/res/abc".
            String folderRoot = folder.getCanonicalPath() + File.separator;
            while ((ze = zis.getNextEntry()) != null) {
                String name = ze.getName();
                // 跳过指向解压目录之外的条目
                if (!new File(folderPath + File.separator + name).getCanonicalPath().startsWith(folderRoot)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    // Directory entry names end in "/", which is stripped before the directory is
                    // created.
                    name = name.substring(0, name.length() - 1);
                    File folderPacket = new File(folderPath + File.separator + name);
                    folderPacket.mkdirs();
                } else {
                    // For "img/h.png" the parent "img" is created first; index > 0 skips names
                    // with no directory part.
                    int index = name.lastIndexOf('/');
                    if (index > 0) {
                        File newFolder = new File(folderPath + File.separator + name.substring(0, index));
                        newFolder.mkdirs();
                    }

                    File newfile = new File(folderPath + File.separator + name);
                    if (newfile.exists()) {
                        FileUtils.deleteFile(newfile);
                    }
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry's bytes.
                    if (newfile.createNewFile()){
                        out = new FileOutputStream(newfile);
                        while ((size = zis.read(buffer)) != -1) {
                            out.write(buffer, 0, size);
                            out.flush();
                        }
                        close(out);
                    }
                }
            }
            // The zip is deleted only after every entry is processed, and onComplete takes its
            // absence as the sign of success.
            FileUtils.deleteFile(new File(path));
            DebugLog.d(TAG, "unzip file successfully!");
        } catch (Exception ex) {
            // delete folder
            FileUtils.deleteFile(folder);
            // On any failure the partly extracted folder is removed and the zip remains, so
            // onComplete does not record the version.
            DebugLog.e(TAG,"unzip file failed: ", ex.getMessage());
        } finally {
            // Streams still open after an exception are closed here; close ignores nulls.
            close(out);
            close(zis);
            close(fis);
        }
    }

    /**
     * Logs and swallows IOException so cleanup in a finally block cannot throw and hide the result
     * of the work before it.
     */
    private static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
        }
    }
}
