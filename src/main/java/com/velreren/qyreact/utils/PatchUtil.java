/*
 * Finds, fetches and unpacks React Native bundle patches. buildBundleRequest builds the patch
 * query, and getBundleUrl sends it and reports the entry whose id matches bizId through
 * ReactPatchCallback. getBundlePath and getBaseBundlePath resolve a bundle to a location: a
 * downloaded file first for business bundles, but a packaged asset first for the base bundle.
 * unpackZipBundle turns a downloaded file into index.android.js in a target directory, either by
 * extracting a ZIP or by renaming a plain file. verifyBundleCrc then compares that file's CRC32
 * with the CRC stored for the same entry in the ZIP. All members are static and hold no state.
 */
package com.velreren.qyreact.utils;

import android.app.Activity;
import android.content.Context;

import com.velreren.baselib.util.app.AppUtils;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.qyreact.baseline.services.SimpleService;
import com.velreren.qyreact.core.QYReactConstants;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import com.velreren.baselib.sysinfo.UserAgentUtils;

public class PatchUtil {

    /**
     * An empty qyid is sent as "0", so the qyid parameter is always present in the GET query
     * alongside type, platform, app version, user agent and OS.
     */
    public static Request<String> buildBundleRequest(Context context, String qyid, String platformId) {
        if (StringUtils2.isEmpty(qyid)) {
            qyid = "0";
        }

        Request.Builder builder = new Request.Builder<>();
        builder.disableAutoAddParams();
        builder.method(Request.Method.GET);
        builder.url("https://api.example/fusion/3.0/hotfix/common");
        builder.addParam("type", "RN");
        builder.addParam("platform_id", platformId);
        builder.addParam("app_v", AppUtils.getVersion(context));
        builder.addParam("dev_ua", UserAgentUtils.getUserAgent());
        builder.addParam("dev_os", UserAgentUtils.getOs());
        builder.addParam("qyid", qyid);
        builder.callBackOnWorkThread();

        return builder.build(String.class);
    }

    /**
     * 获取更新包信息
     */
    public static void getBundleUrl(Activity activity, String qyid, String platformId, final String bizId,
                                         final ReactPatchCallback callback) {
        // Reads the "patches" array and uses the first entry whose "id" equals bizId. For example,
        // with entries "a" and "b" and bizId "b", the second entry's download, version and sig
        // become the PatchInfo. An empty array fails with "no biz bundle info". No match, a
        // missing key, bad JSON or a null bizId all reach the catch or the loop's end and fail
        // with "fetch bundle info fail:" plus bizId.
        buildBundleRequest(activity, qyid, platformId).sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                QYReactLog.d("onResponse: ", response);

                String url = null;
                String crc = null;
                String msg = "";
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray jsonArray = json.getJSONArray("patches");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        msg = "no biz bundle info";
                        callback.onFail(msg);
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("id");
                        if (bizId.equals(id)) {
                            url = object.getString("download");
                            String version = object.getString("version");
                            crc = object.getString("sig");
                            PatchInfo info = new PatchInfo();
                            info.download = url;
                            info.id = id;
                            info.version = version;
                            info.sig = crc;
                            callback.onSuccess(info);
                            return;
                        }
                    }
                } catch (Throwable e) {
                    QYReactLog.e("onResponse: json failed: ", e.getMessage());
                }
                msg = "fetch bundle info fail:" + bizId;
                callback.onFail(msg);
            }

            @Override
            public void onErrorResponse(HttpException e) {
                String msg = "onFailure: rn patch visit failed: " + e.getMessage();
                QYReactLog.e(msg);
                callback.onFail(msg);
            }
        });
    }

    /**
     * 获取bundle文件路径
     *
     * @param bizId 业务对应的id
     * @return 有更新bundle，返回路径；没有更新bundle，返回asset路径
     */
    public static String getBundlePath(Context context, String bizId) {
        QYReactPatchManager patchManager = QYReactPatchManager.getInstance(context);
        String path = patchManager.getFilePath(bizId, context);
        if (new File(path).exists()) {
            return "file://" + path;
        }

        return "assets://" + bizId + ".bundle";
    }

    /**
     * 获取基础bundle文件路径
     */
    public static void getBaseBundlePath(Context context, final ReactPatchCallback<String> callback) {
        // Without a callback there is nowhere to report the result, so nothing is checked.
        if (callback == null) {
            return;
        }

        // 假如App内部有base包，优先用
        if (QYReactChecker.assetExists(context, QYReactConstants.BUNDLE_BASE)) {
            callback.onSuccess("assets://" + QYReactConstants.BUNDLE_BASE);
            return;
        }

        // 假如本地缓存了线上包，用线上包
        final QYReactPatchManager patchManager = QYReactPatchManager.getInstance(context);
        final String path = patchManager.getFilePath(QYReactConstants.KEY_BASE, context);
        if (new File(path).exists()) {
            callback.onSuccess(path);
            return;
        }

        // The bridge's own result string is ignored: on success the callback gets the path
        // computed above, and on failure it gets a null message.
        SimpleService.getBridge().prepareBaseBundle(new ReactPatchCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(path);
            }

            @Override
            public void onFail(String message) {
                callback.onFail(null);
            }
        });
    }

    /**
     * 解压Bundle。
     */
    public static boolean unpackZipBundle(String bundlePath, String targetPath) {
        boolean result = true;
        File targetFile = new File(targetPath);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        final String indexJsPath = targetPath + "/index.android.js";

        try {
            // 只兼容zip和非zip
            if (isZipFile(bundlePath)) { // 如果是ZIP格式，则需要解压
                if (unpackZip(bundlePath, targetPath)) {
                    result = new File(indexJsPath).exists();
                    if (!result) {
                        QYReactLog.e("unpackZipBundle fail", "index.android.js is not exists");
                    }
                } else {
                    result = false;
                }
            } else { // 非ZIP格式，则改名
                File file = new File(bundlePath);
                File indexJsFile = new File(indexJsPath);
                if (indexJsFile.exists()) {
                    indexJsFile.delete();
                }
                result = file.renameTo(indexJsFile);
            }
        } catch (IOException e) {
            result = false;
            QYReactLog.e("unpackZipBundle fail", e);
        }

        return result;
    }

    /**
     * 校验Bundle的CRC
     */
    public static boolean verifyBundleCrc(String zipPath, String bundlePath) {
        boolean verified = false;

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            ZipEntry entry = zipFile.getEntry("index.android.js");
            long bundleCRC = getBundleCRC(bundlePath);
            long zipCRC = entry != null ? entry.getCrc() : -1L;
            if (zipCRC != -1L && zipCRC == bundleCRC) {
                verified = true;
            } else {
                QYReactLog.e("verifyBundleCrc fail", "bundleCRC:", bundleCRC, ",zipCRC:",
                        zipCRC);
                verified = false;
            }
            zipFile.close();
        } catch (IOException e) {
            QYReactLog.e("verifyBundleCrc fail", e);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }

        return verified;
    }

    /**
     * 获取Bundle的CRC值
     */
    private static long getBundleCRC(String bundlePath) throws IOException {
        InputStream inputStream = new BufferedInputStream(new FileInputStream(bundlePath));
        CRC32 crc = new CRC32();
        byte[] arr = new byte[4096];
        int count;
        try {
            while ((count = inputStream.read(arr)) != -1) {
                crc.update(arr, 0, count);
            }
        } finally {
            inputStream.close();
        }
        return crc.getValue();
    }

    /**
     * 是否是有效的ZIP文件。
     */
    private static boolean isZipFile(String path) throws IOException {
        boolean isZip;
        File file = new File(path);
        if (file.isDirectory()) {
            isZip = false;
        } else if (!file.canRead()) {
            throw new IOException("Cannot read file " + file.getAbsolutePath());
        } else if (file.length() < 0x04) {
            isZip = false;
        } else {
            DataInputStream in = new DataInputStream(
                    new BufferedInputStream(new FileInputStream(file)));
            int test = in.readInt();
            in.close();
            isZip = test == 0x504b0304;
        }
        return isZip;
    }

    /**
     * 解压zip文件
     */
    private static boolean unpackZip(String zipPath, String unzipPath) {
        boolean result = true;
        ZipInputStream zis = null;
        try {
            File unzipFileDir = new File(unzipPath);
            if (!unzipFileDir.exists()) {
                unzipFileDir.mkdirs();
            } else {
                if (!unzipFileDir.isDirectory()) {
                    unzipFileDir.delete();
                    unzipFileDir.mkdirs();
                }
            }
            InputStream is = new FileInputStream(zipPath);
            BufferedInputStream bufferedIs = new BufferedInputStream(is);
            zis = new ZipInputStream(bufferedIs);
            String unzipDirPath = unzipFileDir.getCanonicalPath();

            // 写入指定文件夹
            byte[] buffer = new byte[1024];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                String entrName = entry.getName();
                // 拒绝解压到目标目录之外的条目
                String entryPath = new File(unzipPath + "/" + entrName).getCanonicalPath();
                if (!entryPath.equals(unzipDirPath) && !entryPath.startsWith(unzipDirPath + File.separator)) {
                    throw new IOException("Illegal zip entry: " + entrName);
                }
                if (entry.isDirectory()) {
                    File entryDir = new File(unzipPath + "/" + entrName);
                    entryDir.mkdirs();
                } else {
                    File entryFile = new File(unzipPath + "/" + entrName);
                    File parentDir = entryFile.getParentFile();
                    if (parentDir != null && !parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    try {
                        int count;
                        while ((count = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                    } finally {
                        fos.close();
                    }
                    zis.closeEntry();
                }
            }
            zis.close();
        } catch (IOException e) {
            result = false;
            QYReactLog.e("unpackZip fail", e);
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException ignored) {
                }
            }
        }

        return result;
    }

    /**
     * The result type depends on the caller: PatchInfo in getBundleUrl and a path string in
     * getBaseBundlePath. The onFail message can be null.
     */
    public interface ReactPatchCallback<T> {
        void onSuccess(T info);

        void onFail(String msg);
    }
}
