package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Where kernel zips are saved and unzipped, and the names a kernel still loads from the APK.
 */
public class LibraryPersistenceOperator {

    /** @return the folder of all kernel zips, ending with a separator */
    public static String getLibsBaseDir(Context context) {
        File dir = new File(context.getFilesDir(), "bigcore_libs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** "libs-" + kernel id, zip id, version and crc: one name for each library item */
    public static String getZipFileNamePreFix(LibraryItem item) {
        return UseConstants.ZIP_START_WITHS + item.kernelId + UseConstants.NAME_SPLIT + item.zipId
                + UseConstants.NAME_SPLIT + item.version + UseConstants.NAME_SPLIT + item.crcValue;
    }

    public static String getZipFileSavePath(Context context, LibraryItem item) {
        return getLibsBaseDir(context) + getZipFileNamePreFix(item) + UseConstants.ZIP;
    }

    /** @return the full paths of a zip's libraries in its unzip folder (ending with a separator) */
    public static String[] getLibsArrayFullPathByZipId(String zipId, String zipDir) {
        String[] libs = PlayKernelLibrarysMapping.getLibsArrayByZipId(zipId);
        if (libs == null) {
            return null;
        }
        String[] paths = new String[libs.length];
        for (int i = 0; i < libs.length; i++) {
            paths[i] = zipDir + libs[i];
        }
        return paths;
    }

    /**
     * @param libraryPaths the verified zips by zip id (an empty map: nothing is known)
     * @return the load names ("cupid" for libcupid.so) of the kernel's libraries that no verified
     * zip holds, so they load from the APK
     */
    public static String[] getNeedLoadNativeLibsNameListByKernelId(String kernelId, Map<String, String[]> libraryPaths) {
        if (libraryPaths == null || libraryPaths.isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        for (String zipId : PlayKernelLibrarysMapping.getZipIdArrayByKernelId(kernelId)) {
            if (!libraryPaths.containsKey(zipId)) {
                for (String lib : PlayKernelLibrarysMapping.getLibsArrayByZipId(zipId)) {
                    names.add(Tools.libsPath2LoadFormat(lib));
                }
            }
        }
        return names.toArray(new String[0]);
    }
}
