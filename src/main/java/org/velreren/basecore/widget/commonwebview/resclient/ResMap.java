package org.velreren.basecore.widget.commonwebview.resclient;

import java.io.File;
import java.util.HashMap;

/**
 * The offline web resources kept in one folder: each file stands for the page resource whose
 * url-encoded address is its name, and the special page "h5toutiao" for the local news page.
 */
public class ResMap {

    private static final HashMap<String, ResMap> INSTANCES = new HashMap<>();
    private final String mDir;

    private ResMap(String dir) {
        mDir = dir;
    }

    public static synchronized ResMap getInstance(String dir) {
        ResMap resMap = INSTANCES.get(dir);
        if (resMap == null) {
            resMap = new ResMap(dir);
            INSTANCES.put(dir, resMap);
        }
        return resMap;
    }

    /** File name to absolute path, for every file in the folder, plus "h5toutiao". */
    public HashMap<String, String> getResMap() {
        HashMap<String, String> map = new HashMap<>();
        File dir = new File(mDir);
        map.put("h5toutiao", new File(dir, "h5toutiao/index.html").getAbsolutePath());
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    map.put(file.getName(), file.getAbsolutePath());
                }
            }
        }
        return map;
    }
}
