/*
 * Maps error codes to image files unpacked under the app's internal cloud_res directory. A scan
 * walks a directory tree and reads every file named config as JSON. Each key of its hight_pri
 * object is recorded as a code, and its image path is the config's grandparent directory name
 * joined with the listed value. getResFilePath then prefixes the root directory. The map is shared
 * process-wide through a lazily created singleton and only grows, with later entries for a code
 * replacing earlier ones.
 */
package org.velreren.context.cloudres;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.context.QyContext;

public class CloudResPatchManager {

    public static final String TAG = CloudResPatchManager.class.getSimpleName();

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile CloudResPatchManager mInstance = null;

    private static final String RES_FILE_DIR = "cloud_res";

    /**
     * Absolute path of cloud_res, fixed at construction. Relative values in cloudResMap are
     * resolved against it.
     */
    private String all_img_root_dir = "";

    /**
     * 一词一图的map
     */
    private Map<String, String> cloudResMap = new ConcurrentHashMap<>();

    private CloudResPatchManager() {
        all_img_root_dir = getRootDir(QyContext.sAppContext);
    }

    public static CloudResPatchManager getInstance() {
        if (mInstance == null) {
            synchronized (CloudResPatchManager.class) {
                if (mInstance == null) {
                    DebugLog.d(TAG, "mInstance = null");
                    mInstance = new CloudResPatchManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns an empty string for an empty code or for one no scan has recorded. The file itself
     * is not checked for existence.
     */
    public String getResFilePath(String errCode) {
        DebugLog.log(TAG, "MAP SIZE:" + cloudResMap.size());
        if (TextUtils.isEmpty(errCode)) {
            return "";
        }

        if (cloudResMap.containsKey(errCode)) {
            return all_img_root_dir + File.separator + cloudResMap.get(errCode);
        }

        return "";
    }

    /**
     * Scans the root computed from the given context rather than the cached one, covering the
     * whole tree.
     */
    public void initConfig(Context context) {
        getConfigFiles(getRootDir(context));
    }

    /**
     * Rescans a single subdirectory under the root, adding or replacing only the codes found
     * there.
     */
    public void getConfigFilesById(String resId) {
        String filesId = all_img_root_dir + File.separator + resId;
        getConfigFiles(filesId);
    }

    public void getConfigFiles() {
        getConfigFiles(all_img_root_dir);
    }

    /**
     * Only builds the path root/file.zip; nothing is read or created.
     */
    public String getFilePath(String file, Context context) {
        File unzipDir = new File(getRootDir(context), file + ".zip");
        return unzipDir.getAbsolutePath();
    }

    private void getConfigFiles(String configFilesDir) {
        DebugLog.log(TAG, "getConfigFiles: " + configFilesDir);
        LinkedList<String> configFiles = getConfigFilepath(configFilesDir);
        for (String configFilepath : configFiles) {
            DebugLog.log(TAG, "config file: " + configFilepath);
            // The grandparent name is the package directory. For root/packA/res/config holding
            // {"hight_pri":{"E1":"img.png"}}, E1 maps to packA/img.png, and getResFilePath("E1")
            // yields root/packA/img.png.
            String fileRootDirName = new File(configFilepath).getParentFile().getParentFile().getName();
            String content = FileUtils.fileToString(configFilepath);
            try {

                // A file that is not JSON, lacks hight_pri, or has a non-string value throws
                // JSONException. It is logged and the scan moves on to the next file, keeping any
                // entries already added from it.
                JSONObject obj = new JSONObject(content);
                JSONObject hight_pri = obj.getJSONObject("hight_pri");
                Iterator<String> hight_pri_it = hight_pri.keys();
                while (hight_pri_it.hasNext()) {
                    String errCode = hight_pri_it.next();
                    String camera_url_phone = hight_pri.getString(errCode);
                    String filePath = fileRootDirName + File.separator + camera_url_phone;
                    cloudResMap.put(errCode, filePath);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String getRootDir(Context context) {
        File rootDir = StorageCheckor.getInternalDataFilesDir(context, RES_FILE_DIR);
        return rootDir.getAbsolutePath();
    }

    private LinkedList<String> getConfigFilepath(String configFilesDir) {
        LinkedList<String> configFiles = new LinkedList<>();
        resuceConfigFiles(new File(configFilesDir), configFiles);
        return configFiles;
    }

    /**
     * A depth-first walk that stops on null, missing paths, plain files or unlistable directories,
     * and collects only files named exactly config. Visiting order follows listFiles, which is
     * unspecified, so that order decides which of two configs wins a shared code.
     */
    private void resuceConfigFiles(File current, LinkedList<String> configFiles) {

        if (current == null || !current.exists() || current.isFile() || current.listFiles() == null) {
            return;
        }

        for (File temp : current.listFiles()) {
            if (temp.isDirectory()) {
                resuceConfigFiles(temp, configFiles);
            } else if (temp.getName().equals("config")) {
                configFiles.add(temp.getAbsolutePath());
            }
        }

    }
}
