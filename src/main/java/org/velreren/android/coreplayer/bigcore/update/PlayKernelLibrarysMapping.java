package org.velreren.android.coreplayer.bigcore.update;

import java.util.HashMap;
import java.util.Map;

/**
 * Which zips make up a kernel, and which libraries each zip holds. Kernel "1" is the big core
 * (all zips), "5" the simplified big core bundled in the APK, "610" the part loaded while the
 * simplified core plays (DRM and live network).
 */
public class PlayKernelLibrarysMapping {

    private static final Map<String, String[]> KERNEL_TO_ZIPS = new HashMap<String, String[]>();
    private static final Map<String, String[]> ZIP_TO_LIBS = new HashMap<String, String[]>();

    static {
        ZIP_TO_LIBS.put("1001", new String[]{"libgnustl_shared.so", "libmctocurl.so", "libqtpclient.so",
                "libcupid.so", "libHCDNClientNet.so", "libCube.so", "libnetdoc.so"});
        ZIP_TO_LIBS.put("1002", new String[]{"libWasabiJni.so", "liblivenet6.so"});
        KERNEL_TO_ZIPS.put("1", new String[]{"1001", "1002"});
        KERNEL_TO_ZIPS.put("5", new String[]{"1001"});
        KERNEL_TO_ZIPS.put("610", new String[]{"1002"});
    }

    /** @return the zip ids of a kernel, empty for an unknown one */
    public static String[] getZipIdArrayByKernelId(String kernelId) {
        String[] zips = KERNEL_TO_ZIPS.get(kernelId);
        return zips == null ? new String[0] : zips.clone();
    }

    /** @return the library file names a zip holds, null for an unknown zip */
    public static String[] getLibsArrayByZipId(String zipId) {
        String[] libs = ZIP_TO_LIBS.get(zipId);
        return libs == null ? null : libs.clone();
    }
}
