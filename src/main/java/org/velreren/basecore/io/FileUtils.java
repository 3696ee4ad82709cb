package org.velreren.basecore.io;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Reads and writes whole text files, deletes folders, and hands files to other apps through the
 * app's FileProvider (authority "&lt;package&gt;.fileprovider").
 */
public class FileUtils {
    private static final String ONLY_SIGN_FILE = "only_sign";
    private static final String MOBILE_PLAY_LOG = "app/player/mobileplay/mobilePlay.txt";

    public static void silentlyCloseCloseable(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** The file's text in UTF-8, or null when it can't be read. */
    public static String fileToString(String path) {
        return TextUtils.isEmpty(path) ? null : file2String(new File(path), null);
    }

    public static String file2String(File file) {
        return file2String(file, null);
    }

    /**
     * @param charset the text's encoding; null means UTF-8
     */
    public static String file2String(File file, String charset) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readAll(in, charset);
        } catch (IOException e) {
            return null;
        } finally {
            silentlyCloseCloseable(in);
        }
    }

    public static boolean string2File(String content, String path) {
        return string2File(content, path, false);
    }

    /** Writes the text in UTF-8, making missing parent folders. */
    public static boolean string2File(String content, String path, boolean append) {
        if (content == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            silentlyCloseCloseable(out);
        }
    }

    /** The last maxBytes bytes of the file as UTF-8 text, or null when it can't be read. */
    public static String readRandomAccessFile(String path, int maxBytes) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            long start = Math.max(0, file.length() - maxBytes);
            byte[] buffer = new byte[(int) (file.length() - start)];
            file.seek(start);
            file.readFully(buffer);
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            silentlyCloseCloseable(file);
        }
    }

    public static String readAssetsFile(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            return readAll(in, null);
        } catch (IOException e) {
            return null;
        } finally {
            silentlyCloseCloseable(in);
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            deleteFiles(file);
            return !file.exists();
        }
        return file.delete();
    }

    /** Deletes the folder's content and the folder. */
    public static void deleteFiles(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        if (folder != null) {
            folder.delete();
        }
    }

    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    /** The file of that name in the sub-folder of internal data files, made if missing. */
    public static File getFile(Context context, String dirName, String fileName) {
        File dir = new File(context.getFilesDir(), dirName);
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /** Appends one line to the player's event log that feedback uploads. */
    public static void mobilePlayEventToFile(Context context, String event) {
        if (context != null && event != null) {
            string2File(event + "\n", new File(context.getFilesDir(), MOBILE_PLAY_LOG).getPath(), true);
        }
    }

    /**
     * The stored first-start sign (key "isnew"), or null before one is stored.
     */
    public static HashMap<String, String> getOnlySign(Context context) {
        String value = file2String(new File(context.getFilesDir(), ONLY_SIGN_FILE), null);
        if (value == null) {
            return null;
        }
        HashMap<String, String> sign = new HashMap<>();
        sign.put("isnew", value.trim());
        return sign;
    }

    public static void storeOnlySign2File(Context context, String isNew) {
        string2File(isNew, new File(context.getFilesDir(), ONLY_SIGN_FILE).getPath(), false);
    }

    public static Uri getFileProviderUriFormPathName(Context context, String path) {
        return TextUtils.isEmpty(path) ? null : getFileProviderUriFormFile(context, new File(path));
    }

    /** A content:// uri of the app's FileProvider from Android 7 on, a file:// uri before. */
    public static Uri getFileProviderUriFormFile(Context context, File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** Lets every app that can handle the intent read and write the uri. */
    public static void applyUriPermission(Context context, Intent intent, Uri uri) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(info.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    private static String readAll(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(charset == null ? "UTF-8" : charset);
    }
}
