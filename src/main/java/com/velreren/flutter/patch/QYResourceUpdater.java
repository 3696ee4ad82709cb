/*
 * Keeps the Flutter files in the app data directory up to date with a patch zip described by a
 * remote metadata endpoint. startUpdateOnce runs PatchUpdateTask in the background: if a patch.zip
 * is already on disk it is unpacked over the data directory and then checked against the server's
 * sig by VerifyDownloadedPathTask; otherwise the APK assets are extracted and DownloadTask fetches
 * the current patch, which a later run unpacks. Downloads go to a .download file, are checked with
 * VerifyHelper and only then renamed to patch.zip.
 */
package com.velreren.flutter.patch;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velreren.flutter.QYFlutterMain;
import com.iqiyi.video.download.filedownload.verify.VerifyHelper;

import org.velreren.net.toolbox.HostSetting;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QYResourceUpdater {

    private static final String TAG = "ResourceUpdater";
    /**
     * Result codes PatchUpdateTask passes from doInBackground to onPostExecute; any other value,
     * such as -1, starts no follow-up task.
     */
    private static final int MSG_VERYFY_PATCH = 1;
    private static final int MSG_DOWNLOAD_PATCH = 2;

    private final Context context;

    /**
     * Filled from the first "patches" entry with id "flutter" in the server JSON; sig is the value
     * later handed to VerifyHelper.
     */
    public class PatchInfo {
        public String download;
        public String version;
        public String sig;
        public String id;
    }

    public QYResourceUpdater(Context context) {
        this.context = context;
    }

    /**
     * Set by startUpdateOnce and cleared only when waitForUpdateCompletion sees it finish
     * normally, so after a failed wait startUpdateOnce does not start a new task.
     */
    private PatchUpdateTask updateTask;

    /**
     * Builds the metadata URL, each parameter prefixed with its own '&'. Device name and OS
     * version are URL-encoded as UTF-8, so MANUFACTURER "Acme" with MODEL "X 1" is sent as
     * dev_ua=Acme-X+1; the platform id, version name and getIMEI value are appended unencoded.
     */
    private String getDeviceInfoAppendUrl() throws UnsupportedEncodingException {
        String patcformId = "&platform_id=" + QYFlutterMain.getPatchPlatformId();
        String appVersion = "&app_v=" + getVersionName(context);
        String deviceUa = "&dev_ua=" + URLEncoder.encode(getDeviceName(), "UTF-8");
        String deviceOsVersion = "&dev_os=" + URLEncoder.encode(getOSVersionInfo(), "UTF-8");
        String qyid = "&qyid=" + getIMEI(context);
        return "https://api.example/fusion/3.0/hotfix/common?type=RN" + patcformId + appVersion
                + deviceUa + deviceOsVersion + qyid;
    }

    public static boolean hasSelfPermission(Context context, String permission) {
        boolean result = false;
        try {
            result =
                    context.checkPermission(
                            permission, android.os.Process.myPid(), android.os.Process.myUid())
                            == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
        }

        return result;
    }

    @SuppressLint("MissingPermission")
    private static String getIMEI(Context context) {
        // Falls back to an empty string when READ_PHONE_STATE is not granted, there is no
        // TelephonyManager, the call throws, or getDeviceId returns null.
        String res = "";
        if (hasSelfPermission(
                context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    res = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
            }
        }
        if (res == null) {
            res = "";
        }
        return res;
    }

    public static String getOSVersionInfo() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    public String getVersionName(Context context)  {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    String getDownloadedPatch() {
        return QYPathUtils.getFlutterDir(context) + "/patch.zip";
    }

    /**
     * Downloads land in this sibling file first and are renamed onto getDownloadedPatch only after
     * the check passes, so a partial download never sits at the patch.zip path.
     */
    String getDownloadingPath() {
        return getDownloadedPatch() + ".download";
    }

    public void startUpdateOnce() {
        if (updateTask == null) {
            updateTask = new PatchUpdateTask();
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Blocks until PatchUpdateTask's doInBackground has finished; the verify or download task it
     * starts from onPostExecute is separate and is not waited for. Errors are only logged and
     * leave updateTask set.
     */
    public void waitForUpdateCompletion() {
        if (updateTask != null) {
            try {
                updateTask.get();
                updateTask = null;
            } catch (CancellationException e) {
                Log.w(TAG, "updateTask cancelled: " + e.getMessage());
            } catch (ExecutionException e) {
                Log.w(TAG, "updateTask exception: " + e.getMessage());
            } catch (InterruptedException e) {
                Log.w(TAG, "updateTask interrupted: " + e.getMessage());
            }
        }
    }

    private class PatchUpdateTask extends AsyncTask<String, String, Integer> {
        /**
         * Copies the extractor's assets that are missing from the data directory; existing files,
         * including ones written from a patch, are kept.
         */
        private boolean extractApk() {
            return QYFlutterMain.buildResourceExtractor(context)
                    .extractAPK(new File(QYPathUtils.getDataDirectory(context)));
        }

        /**
         * Unpacks the zip at filePath into targetDir, creating targetDir or replacing a plain file
         * of that name. Returns false on any IOException, and files written before the error stay.
         * No parents are made for file entries, so each file's directory must come from an earlier
         * directory entry or the open fails.
         */
        private boolean extractPatch(String filePath, String targetDir) {
            ZipInputStream zipInputStream = null;
            try {
                File targetDirFile = new File(targetDir);
                if (!targetDirFile.exists()) {
                    targetDirFile.mkdirs();
                } else {
                    if (!targetDirFile.isDirectory()) {
                        targetDirFile.delete();
                        targetDirFile.mkdirs();
                    }
                }

                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filePath));

                zipInputStream = new ZipInputStream(bis);

                ZipEntry zipEntry;
                String szName;
                byte[] buf = new byte[1024];
                int len = -1;
                // The trailing separator makes the prefix test accept only paths strictly inside
                // targetDir; an entry named ../x resolves to targetDir's parent and is skipped.
                String targetCanonicalPath = targetDirFile.getCanonicalPath() + File.separator;

                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    szName = zipEntry.getName();
                    // skip entries that would end up outside the target directory
                    if (!new File(targetDir + "/" + szName).getCanonicalPath().startsWith(targetCanonicalPath)) {
                        continue;
                    }
                    if (zipEntry.isDirectory()) {
                        File file = new File(targetDir + "/" + szName);
                        file.mkdirs();
                        continue;
                    }

                    FileOutputStream fos = new FileOutputStream(targetDir + "/" + szName);

                    try {
                        while ((len = zipInputStream.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                    } finally {
                        fos.close();
                    }
                    zipInputStream.closeEntry();
                }
                zipInputStream.close();
            } catch (IOException e) {
                return false;
            } finally {
                closeQuietly(zipInputStream);
            }

            return true;
        }

        /**
         * Three paths. With patch.zip on disk: unpack it and return MSG_VERYFY_PATCH so it gets
         * verified, or on failure delete it and fall back to the APK assets. Without it: extract
         * assets and return MSG_DOWNLOAD_PATCH to fetch a patch next, or, if extraction fails,
         * download and unpack the patch right here. Both fallbacks return -1.
         */
        @Override
        protected Integer doInBackground(String... strings) {
            String downFile = getDownloadedPatch();
            if (new File(downFile).exists()) {
                // extract downloaded
                if (extractPatch(downFile, QYPathUtils.getDataDirectory(context))) {
                    return MSG_VERYFY_PATCH;
                } else {
                    // downFile invalid
                    deleteFile(new File(downFile));
                    // extract apk instead
                    extractApk();
                }
            } else {
                if (extractApk()) {
                    // download the patch afterwards
                    return MSG_DOWNLOAD_PATCH;
                } else {
                    if (downloadPatch()) {
                        extractPatch(getDownloadedPatch(), QYPathUtils.getDataDirectory(context));
                    }
                }
            }

            return -1;
        }

        /**
         * Runs on the main thread, so the follow-up work is handed to the thread pool; the Integer
         * result is unboxed for each comparison.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            if (integer == MSG_VERYFY_PATCH) {
                VerifyDownloadedPathTask verifyDownloadedPathTask = new VerifyDownloadedPathTask();
                verifyDownloadedPathTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (integer == MSG_DOWNLOAD_PATCH) {
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Only downloads and checks a new patch.zip; unpacking happens in the next PatchUpdateTask
     * run.
     */
    private class DownloadTask extends AsyncTask<String, String, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            downloadPatch();
            return null;
        }
    }

    /**
     * Verifies the downloaded patch against the signature from the server.
     */
    private class VerifyDownloadedPathTask extends AsyncTask<String, String, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            // A failed request, a non-200 status or a response without a "flutter" entry all leave
            // patchInfo null, which deletes patch.zip. Only the zip is removed; files already
            // unpacked from it into the data directory stay.
            PatchInfo patchInfo = null;
            try {
                patchInfo = fetchPatchInfo();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (patchInfo == null) {
                deleteFile(new File(getDownloadedPatch()));
            } else {
                File file = new File(getDownloadedPatch());
                if (file.exists()) {
                    // The zip is kept only when isDownloadFileModified returns true for the
                    // server's sig.
                    if (!VerifyHelper.isDownloadFileModified(getDownloadedPatch(), patchInfo.sig)) {
                        // clear invalid patch
                        deleteFile(new File(getDownloadedPatch()));
                    }
                }
            }
            return null;
        }
    }

    /**
     * Deletes a file, or a directory tree children first. A path that does not exist is ignored,
     * and any Throwable ends the walk silently, which can leave a partly deleted tree.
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
                    deleteFile(childFile);
                }
                file.delete();
            }
        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Reads the stream to its end in 4 KiB chunks and decodes the whole body as UTF-8; closing the
     * stream is left to the caller.
     */
    private static String inputStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = is.read(b)) != -1; ) {
            buffer.write(b, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns the first "patches" entry whose id is "flutter", or null when none matches; a parse
     * error or a missing download, version or sig field also yields null. With entries of id
     * "other" then "flutter", the first is skipped and the second returned.
     */
    private PatchInfo getPatchInfo(String jsonText) {
        try {
            JSONObject jsonBody = new JSONObject(jsonText);
            JSONArray patchList = jsonBody.getJSONArray("patches");
            if (patchList == null || patchList.length() == 0) {
                return null;
            }
            for (int i = 0; i < patchList.length(); i++) {
                JSONObject jsonObject = patchList.getJSONObject(i);
                String bundleId = jsonObject.getString("id");
                if ("flutter".equals(bundleId)) {
                    String downloadUrl = jsonObject.getString("download");
                    PatchInfo patchInfo = new PatchInfo();
                    patchInfo.download = downloadUrl;
                    patchInfo.id = bundleId;
                    patchInfo.version = jsonObject.getString("version");
                    patchInfo.sig = jsonObject.getString("sig");
                    return patchInfo;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Sends a GET to the metadata URL, passed through HostSetting.map, with 5-second connect and
     * read timeouts. A non-200 status gives null, while IOExceptions propagate to the caller; the
     * body is fully read and the connection closed before parsing.
     */
    private PatchInfo fetchPatchInfo() throws IOException {
        URL url = new URL(HostSetting.map(getDeviceInfoAppendUrl()));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        //设置请求方式
        conn.setRequestMethod("GET");
        //设置连接超时时间
        conn.setConnectTimeout(5000);
        //设置读取超时时间
        conn.setReadTimeout(5000);

        //连接服务器
        conn.connect();
        //返回值
        int responseCode = conn.getResponseCode();
        if (responseCode == 200) {
            //获取服务器返回过来的数据
            InputStream inputStream = conn.getInputStream();
            //将流转换成字符串返回.
            String resultStr;
            try {
                resultStr = inputStreamToString(inputStream);
            } finally {
                closeQuietly(inputStream);
                conn.disconnect();
            }
            return getPatchInfo(resultStr);
        } else {
            //失败
            conn.disconnect();
            return null;
        }
    }

    /**
     * Fetches metadata, streams the zip into getDownloadingPath, checks it and moves it onto
     * getDownloadedPatch; returns true only when patch.zip now holds the new download. Missing
     * metadata also deletes any existing patch.zip; a non-200 status, a stream error, a failed
     * check or a failed replace return false.
     */
    private boolean downloadPatch() {
        try {
            PatchInfo patchInfo = fetchPatchInfo();
            if (patchInfo == null) {
                deleteFile(new File(getDownloadedPatch()));
                return false;
            }
            URL url = new URL(HostSetting.map(patchInfo.download));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置连接超时时间
            conn.setConnectTimeout(5000);
            //设置读取超时时间
            conn.setReadTimeout(5000);

            final File tmp = new File(getDownloadingPath());

            int responseCode = conn.getResponseCode();
            if (responseCode != 200) {
                //失败
                return false;
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                //获取服务器返回过来的数据
                inputStream = conn.getInputStream();
                outputStream = new FileOutputStream(tmp);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                deleteFile(tmp);
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                deleteFile(tmp);
                return false;
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
                conn.disconnect();
            }

            // The temporary file is kept only when isDownloadFileModified returns true for the
            // server's sig; otherwise it is deleted.
            if (!VerifyHelper.isDownloadFileModified(tmp.getPath(), patchInfo.sig)) {
                Log.w(TAG, "Signature mismatch for " + tmp);
                deleteFile(tmp);
                return false;
            }

            final File target = new File(getDownloadedPatch());

            // The old patch is removed first because File.renameTo may not replace an existing
            // file; if that delete fails, the new download stays in the .download file.
            if (target.exists() && !target.delete()) {
                Log.w(TAG, "Could not delete file " + target);
                return false;
            } else if (!tmp.renameTo(target)) {
                Log.w(TAG, "Could not create file " + target);
                return false;
            }

            return true;
        } catch (IOException e) {
            Log.w(TAG, "Could not download update " + e.getMessage());
            return false;
        }
    }


}
