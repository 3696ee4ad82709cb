/*
 * Exposes the Binder service through a content provider. Any query returns a cursor carrying the
 * BridgeStub singleton, and getUri builds the URI a client queries for a given process. Creating
 * the provider initialises Cable with its Context and the default config. The numbered subclasses
 * add nothing, so they behave exactly like this class.
 */
package com.iqiyi.cable;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.iqiyi.cable.process.ProcessUtils;

@SuppressLint("Registered")
public class CableProvider extends ContentProvider {
    /**
     * The %s slots take the package name and, in CONTENT_URI_SUB only, the process alias.
     */
    private static final String CONTENT_URI_MAIN = "content://%s.cable/bridge";
    private static final String CONTENT_URI_SUB = "content://%s.cable.%s/bridge";

    @Override
    public boolean onCreate() {
        Cable.init(getContext()); // 初始化
        return false;
    }

    /**
     * 通过进程名获取CableProvider的Uri
     *
     * @param processName 包名或者包名:进程名
     */
    public static Uri getUri(String processName) {
        String processNameAlias = null;
        if (!ProcessUtils.isPackageName(Cable.getContext(), processName)) {
            processNameAlias = getSimpleProcessNameAlias(processName);
        }
        String packageName = Cable.getContext().getPackageName();
        if (TextUtils.isEmpty(processNameAlias)) {
            return Uri.parse(String.format(CONTENT_URI_MAIN, packageName)); //content://com.xxx.yyy.cable/bridge
        } else {
            return Uri.parse(String.format(CONTENT_URI_SUB, packageName, processNameAlias)); //content://com.xxx.yyy.cable.xxx/bridge
        }
    }


    /**
     * 取进程名中最后一个:之后的部分作为别名
     */
    private static String getSimpleProcessNameAlias(String processName) {
        // Keeps only the text after the last colon and turns dots into underscores, so "pkg:a.b"
        // yields "a_b"; a name without a colon is kept whole.
        if (processName.contains(":")) {
            processName = processName.substring(processName.lastIndexOf(":") + 1);
        }
        if (processName.contains(".")) {
            processName = processName.replaceAll("\\.", "_");
        }
        return processName;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Ignores the URI and all arguments; each query wraps the same singleton stub in a new
        // cursor.
        return BridgeCursor.create(BridgeStub.getInstance());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, update, delete and getType are unsupported and throw.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Keep
    public static class P0 extends CableProvider {
    }

    @Keep
    public static class P1 extends CableProvider {
    }

    @Keep
    public static class P2 extends CableProvider {
    }

    @Keep
    public static class P3 extends CableProvider {
    }

    @Keep
    public static class P4 extends CableProvider {
    }

    @Keep
    public static class P5 extends CableProvider {
    }

    @Keep
    public static class P6 extends CableProvider {
    }

    @Keep
    public static class P7 extends CableProvider {
    }

    @Keep
    public static class P8 extends CableProvider {
    }

    @Keep
    public static class P9 extends CableProvider {
    }

    @Keep
    public static class P10 extends CableProvider {
    }

    @Keep
    public static class P11 extends CableProvider {
    }

    @Keep
    public static class P12 extends CableProvider {
    }

    @Keep
    public static class P13 extends CableProvider {
    }

    @Keep
    public static class P14 extends CableProvider {
    }

    @Keep
    public static class P15 extends CableProvider {
    }

    @Keep
    public static class P16 extends CableProvider {
    }

    @Keep
    public static class P17 extends CableProvider {
    }

    @Keep
    public static class P18 extends CableProvider {
    }

    @Keep
    public static class P19 extends CableProvider {
    }

    @Keep
    public static class P20 extends CableProvider {
    }

    @Keep
    public static class P21 extends CableProvider {
    }

    @Keep
    public static class P22 extends CableProvider {
    }

    @Keep
    public static class P23 extends CableProvider {
    }

    @Keep
    public static class P24 extends CableProvider {
    }

    @Keep
    public static class P25 extends CableProvider {
    }

    @Keep
    public static class P26 extends CableProvider {
    }

    @Keep
    public static class P27 extends CableProvider {
    }

    @Keep
    public static class P28 extends CableProvider {
    }

    @Keep
    public static class P29 extends CableProvider {
    }

}
