/*
 * Helpers for the account profile editing screen. They decide whether the multi-field edit page
 * applies, convert birthdays between yyyy-MM-dd text and second-based timestamps, map sex codes to
 * labels and derive a zodiac name. They also manage avatar image files: obtainImageSavePath builds
 * a timestamped file path, getFileProviderUriFormPathName and applyUriPermission expose that file
 * to a camera app, getPathByNormal or getPathByDocUri turn a picked Uri back into a path, and
 * getImage, checkPicture, compressImage and saveBitmap load, adjust and write the image.
 * clearTempFile empties the directory that obtainImageSavePath fills, so both must choose the root
 * directory the same way.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.velreren.android.video.ui.account.R;

public class EditInfoUtils {
    /**
     * Single-column projection shared by getPathByNormal; that method reads column 0, so this
     * array must keep the data path as its only entry.
     */
    private static final String[] DATA_PATH_PROJECTION = {MediaStore.Images.Media.DATA};
    /**
     * 外部存储(拍照)权限
     */
    public static final int PERMISSION_STORAGE = 3;
    /**
     * 相机权限
     */
    public static final int PERMISSION_CAMEAR = 1;
    private static final String TAG = "EditInfoUtils";
    /**
     * Process-wide flag with no synchronisation; it keeps its value between screens until
     * setGotoMultiEditInfoLite changes it, and starts out true.
     */
    private static boolean isModifyInfoAfterRegister = true;

    /**
     * Only static members exist, so instances are blocked.
     */
    private EditInfoUtils() {
    }

    /**
     * 是否进入多字多头像修改页面
     *
     * @return boolean
     */
    public static boolean isGotoMultiEditInfo() {
        // Returns false only for login action values 7, 17 and 30. Any other value, including ones
        // added later, opens the multi-field page.
        return LoginFlow.get().getLoginAction() != 7
                && LoginFlow.get().getLoginAction() != 17
                && LoginFlow.get().getLoginAction() != 30;
    }

    public static boolean isGotoMultiEditInfoLite() {
        return isModifyInfoAfterRegister;
    }

    public static void setGotoMultiEditInfoLite(boolean accurate) {
        isModifyInfoAfterRegister = accurate;
    }

    /**
     * month is zero-based on input and is shifted to 1..12 before indexing dayTable. Example:
     * month 0, day 10 gives index 1, and since 10 < 20 the index drops to 0. Day 25 stays at index
     * 1. For December, month 11 becomes 12, and day 25 (not below 22) gives index 12, which wraps
     * to 0. The string array must therefore hold 12 names, with index 0 being the sign that spans
     * the year end.
     */
    static String getAstro(Context context, int month, int day) {
        month += 1;
        //星座名称
        String[] astro = context.getResources().getStringArray(R.array.psdk_astro);
        int index = month;
        //每月第一个星座的起始日期
        int[] dayTable = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        //早于本月星座的起始日, 则属于上一个星座
        if (day < dayTable[month - 1]) {
            index -= 1;
        }
        //返回索引指向的星座string
        if (index > 11) {
            index = 0;
        }
        return astro[index];
    }

    static boolean validName(String name) {
        // Whitespace-only names count as empty. A null name throws rather than returning false.
        int length = name.trim().length();
        return length > 0;
    }

    private static boolean hasSdcard() {
        // Only a fully mounted state counts. Read-only media gives false, so callers fall back to
        // the cache directory.
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Copies the stream in 1024-byte chunks and closes both streams in finally, even on failure.
     * The caller's inputStream is consumed and closed by this call. Errors are only logged, so the
     * caller gets no result to check.
     */
    public static void writeFile(String filepath, FileInputStream inputStream) {
        FileOutputStream fos = null;
        try {
            File file = new File(filepath);
            fos = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            //len 记录读取的有效字节个数
            int len;
            while ((len = inputStream.read(buff)) != -1) {
                fos.write(buff, 0, len);
            }
        } catch (IOException e) {
            PassportLog.d(TAG, "writeFile:%s", e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    PassportLog.d(TAG, "inputStream.close:%s", e.getMessage());
                }
            }
            if (fos != null) {
                try {
                    fos.close();//关闭流
                } catch (IOException e) {
                    PassportLog.d(TAG, "outputStream.close:%s", e.getMessage());
                }
            }
        }
    }

    public static String getPathByNormal(final ContentResolver contentResolver,
                                         final Uri uri) {
        String imagePath = null;
        // file URIs already carry the path. Schemes other than file and content fall through and
        // return null.
        if (uri.getScheme().equals("file")) {
            imagePath = uri.getPath();
        } else if (uri.getScheme().equals("content")) {
            Cursor query = null;
            try {
                query = contentResolver.query(uri, DATA_PATH_PROJECTION, null, null, null);
                // A query that yields no row gives an empty string, while an exception gives null,
                // so callers may see either for an unresolved content Uri.
                if (query != null && query.moveToFirst()) {
                    imagePath = query.getString(0);
                } else {
                    imagePath = "";
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        return imagePath;
    }

    public static String getPathByDocUri(final ContentResolver contentResolver,
                                         final Uri uri) {
        String docId = "";
        try {
            // DocumentsContract.getDocumentId is reached through reflection. If it is absent or
            // fails, docId stays empty and the method returns null.
            Class<?> contractClass = Class.forName("android.provider.DocumentsContract");
            Method documentMethod = contractClass.getDeclaredMethod("getDocumentId", Uri.class);
            docId = (String) documentMethod.invoke(contractClass, uri);
        } catch (Exception e) {
            PassportLog.d(TAG, "getPathByDocUri:%s", e.getMessage());
        }
        if (!PsdkUtils.isEmpty(docId) && docId.contains(":")) {
            // Document ids have the form type:number, so the part after the first colon is used as
            // the MediaStore _ID. An id such as image:42 selects row 42 of the external images
            // table.
            String id = docId.split(":")[1];
            final String[] PROJECTION_DOCID = {MediaStore.Images.Media.DATA};
            final String SELECTION_DOCID = MediaStore.Images.Media._ID + "=?";
            Cursor query = null;
            try {
                // Query exceptions are not caught here, only the cursor is closed, so they reach
                // the caller.
                query = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION_DOCID, SELECTION_DOCID, new String[]{id}, null);
                if (query != null && query.moveToFirst()) {
                    int index = query.getColumnIndex(PROJECTION_DOCID[0]);
                    return query.getString(index);
                }
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        return null;
    }

    public static Bitmap getImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions into options without allocating pixels. The flag
        // must be reset before the second decode, or it would return null.
        options.inJustDecodeBounds = true;
        //只读取图片尺寸
        BitmapFactory.decodeFile(path, options);
        //支持的最小尺寸
        float minDp = 120f;
        float minHeightDp = 200f;
        //这里一定要将其设置回false，因为之前我们将其设置成了true
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int size = 0;
        // The sample size shrinks the longer side toward 120 (landscape) or 200 (portrait). A
        // 1000x600 image gives 1000/120 = 8, and a 600x1000 image gives 1000/200 = 5. A square
        // image matches neither branch and is decoded at full size. The decoder may round the
        // value down to a power of two.
        if (w > h && w > minDp) {
            size = (int) (options.outWidth / minDp);
        } else if (w < h && h > minHeightDp) {
            size = (int) (options.outHeight / minHeightDp);
        }
        options.inSampleSize = size <= 0 ? 1 : size;
        return BitmapFactory.decodeFile(path, options);
    }

    public static String obtainImageSavePath(Context context, String dirName) {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, giving names such as IMG_<date>_<time>.jpg. Two calls
        // within the same second return the same path.
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        String filename = sdf.format(date) + ".jpg";

        File tempRootFile;
        // Root choice must stay identical to clearTempFile so temporary images can later be
        // deleted.
        if (hasSdcard()) {
            tempRootFile = new File(Passport.basecore()
                    .getInternalStorageFilesDir(context, Environment.DIRECTORY_PICTURES), dirName);
        } else {
            tempRootFile = new File(context.getCacheDir(), dirName);
        }
        // If the subdirectory cannot be created, the file goes directly into the cache directory,
        // where clearTempFile will not look.
        if (!tempRootFile.exists() && !tempRootFile.mkdirs()) {
            PassportLog.d("obtainImageSavePath", "create tempRootFile fail");
            tempRootFile = context.getCacheDir();
        }
        File tempFile = new File(tempRootFile, filename);
        return tempFile.getPath();
    }

    public static boolean checkFileExist(Uri uri) {
        if (uri != null) {
            File file = new File(uri.getPath());
            if (file.exists()) {
                // A zero-length file counts as absent, for example a capture the camera never
                // wrote to.
                if (getFileSize(uri.getPath()) != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(String filePath) {
        // Returns -1 for an empty path, a missing path or a directory, and 0 for an empty regular
        // file.
        long size = -1;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                size = file.length();
            }
        }

        return size;
    }

    public static void checkPicture(String path) {
        try {
            // Rewrites only the EXIF orientation tag in place and leaves the pixel data unrotated.
            // Viewers that honour EXIF will then show the raw pixel orientation.
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_NORMAL);
                exifInterface.saveAttributes();
                PassportLog.d("checkPicture", "reset orientation normal");
            }
        } catch (IOException e) {
            PassportLog.d(TAG, "checkPicture:%s", e.getMessage());
        }
    }

    public static long convertDateToTimestamp(String birthday) {
        // The date is parsed as local midnight in the default time zone. On a parse failure, date
        // keeps its initial value, the current time, so bad input yields "now" instead of an
        // error.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        try {
            date = sdf.parse(birthday);
        } catch (ParseException e) {
            PassportLog.d(TAG, "convertDateToTimestamp:%s", e.getMessage());
        }
        long millisecond = date.getTime();
        //需要10位时间戳
        return millisecond / 1000;
    }

    public static String formatBirthday(String timestamp) {
        String result = null;
        if (!TextUtils.isEmpty(timestamp)) {
            // Appending three zeros turns a seconds string into milliseconds without numeric
            // overflow checks; "86400" becomes "86400000". Empty input gives null, while a
            // non-numeric value gives "" from the callee.
            result = convertTimestampStrToString(timestamp + "000");
        }
        return result;
    }

    public static String convertTimestampStrToString(String timestamp) {
        String result = "";
        try {
            // Any parse failure leaves the empty-string result.
            result = convertTimestampToString(Long.parseLong(timestamp));
        } catch (Exception e) {
            PassportLog.d(TAG, "convertTimestampStrToString:%s", e.getMessage());
        }
        return result;
    }

    public static String convertTimestampToString(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Maps "0" and "1" to their labels; any other value, including null, gives an empty string.
     */
    public static String getSex(String param) {
        String sex = "";
        if (!TextUtils.isEmpty(param)) {
            if ("0".equals(param)) {
                sex = "女";
            } else if ("1".equals(param)) {
                sex = "男";
            }
        }
        return sex;
    }

    public static String getSexCode(String param) {
        // Defaults to "1", so empty or unrecognised labels are sent as that code. getSex("")
        // followed by getSexCode therefore does not round-trip to "".
        String sex = "1";
        if (!TextUtils.isEmpty(param)) {
            if (param.equals("男")) {
                sex = "1";
            } else if (param.equals("女")) {
                sex = "0";
            }
        }
        return sex;
    }

    public static void clearTempFile(Context context, String dirName) {
        File tempRootFile;
        if (hasSdcard()) {
            tempRootFile = new File(Passport.basecore()
                    .getInternalStorageFilesDir(context, Environment.DIRECTORY_PICTURES), dirName);
        } else {
            tempRootFile = new File(context.getCacheDir(), dirName);
        }
        if (tempRootFile.exists()) {
            // Deletes only the direct children. Nested directories that still contain files fail
            // to delete, and the result is just logged.
            File[] files = tempRootFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.exists()) {
                        boolean isSuccess = file.delete();
                        PassportLog.d("clearTempFile", "delete file %s,%s", file.getName(), isSuccess);
                    }
                }
            }
        }
    }

    public static void saveBitmap(String picPath, Bitmap newBitmap) {
        File file = new File(picPath);
        // The old file is removed before writing, so a failed write leaves no file at picPath.
        if (file.exists()) {
            file.delete();
        }

        ByteArrayOutputStream outPut = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file.getPath());
            // Encodes at full JPEG quality into memory first, then writes the bytes in one call.
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outPut);
            fos.write(outPut.toByteArray());
            fos.flush();
        } catch (IOException e) {
            PassportLog.d(TAG, e.toString());
        } finally {
            if (fos != null) {
                EditInfoUtils.silentlyCloseCloseable(fos);
            }
        }
    }

    public static void silentlyCloseCloseable(Closeable closeable) {
        try {
            // Null is accepted, and close errors are logged instead of thrown.
            if (closeable != null)
                closeable.close();
        } catch (IOException e) {
            PassportLog.d(TAG, e.toString());
        }
    }

    public static Bitmap compressImage(Bitmap bitmap) {
        Bitmap mBitmap = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Quality trace: the first pass uses 100, the first loop pass recompresses at 100 again,
        // and later passes use 90, 80 and so on down to 0. Integer division means the loop
        // continues while the output is at least 101 KB.
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

        // 循环判断压缩后图片是否大于100kb,大于继续压缩直到小于等于100kb
        try {
            // If quality 0 is still too large, the next pass calls compress with -10. The
            // exception this raises is caught below and the method returns null.
            while (baos.toByteArray().length / 1024 > 100) {
                // 重置baos
                baos.reset();
                // 这里压缩options，把压缩后的数据存放到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                // 每次质量减少10
                options -= 10;
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

            mBitmap = BitmapFactory.decodeStream(isBm, null, null);

        } catch (Exception e) {
            //压缩失败时返回null
            bitmap.recycle();
            try {
                baos.close();
            } catch (IOException closeException) {
                PassportLog.d(TAG, e.toString());
            }
        }

        return mBitmap;
    }

    public static Uri getFileProviderUriFormPathName(Context context, String pathName) {
        Uri uri;
        if (PsdkUtils.isEmpty(pathName)) {
            uri = null;
        } else {
            File file = new File(pathName);
            //type=file,兼容7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // The authority is the package name plus .fileprovider and must match the
                    // manifest provider. A path outside the provider's configured roots throws
                    // IllegalArgumentException, and a plain file Uri is used instead.
                    uri = FileProvider.getUriForFile(context
                            , context.getPackageName() + ".fileprovider", file);
                } catch (IllegalArgumentException e) {
                    uri = Uri.fromFile(file);
                }
            } else {
                uri = Uri.fromFile(file);
            }
        }
        return uri;
    }

    /**
     * 兼容7.0 临时uri的处理
     *
     * @param context 上下文
     * @param intent  启动相机的intent
     * @param uri     传递的uri
     */
    public static void applyUriPermission(Context context, Intent intent, Uri uri) {
        // Grants read and write on uri to every package whose activity matches the intent with the
        // default category. This lets a camera app write into a content Uri from
        // getFileProviderUriFormPathName, so it must run before the intent is started.
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
