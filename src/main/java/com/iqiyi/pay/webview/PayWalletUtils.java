/*
 * Gets an image for a web page in two steps. selectImage or startCamera starts a system activity
 * with its request code, and the host activity must pass the result, with the web callback, to
 * onActivityResult. There the image is read from the gallery URI or from the camera's "data"
 * extra. It is compressed to JPEG at quality 80, base64-encoded without line breaks and given to
 * the callback. One shared instance is made lazily under a lock.
 */
package com.iqiyi.pay.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;

import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;

import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Picks a photo from the gallery or takes one with the camera for the finance web page
 * (JSBRIDGE_SELECT_IMAGE), and hands it back to the page as a base64 JPEG under "image".
 */
public class PayWalletUtils {
    static final int REQUEST_SELECT_IMAGE = 6430;
    static final int REQUEST_CAMERA = 6431;
    private static PayWalletUtils instance;

    public static synchronized PayWalletUtils getInstance() {
        if (instance == null) {
            instance = new PayWalletUtils();
        }
        return instance;
    }

    public void selectImage(Activity activity, QYWebviewCoreCallback callback) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }

    public void startCamera(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23
                && activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without camera permission, only the permission is asked for, under the same code
            // 6431; the camera opens on a later call once it is granted.
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, QYWebviewCoreCallback callback) {
        // Cancelled results and a missing intent, callback or activity end here without an answer.
        if (resultCode != Activity.RESULT_OK || data == null || callback == null || activity == null) {
            return;
        }
        try {
            Bitmap bitmap = null;
            if (requestCode == REQUEST_SELECT_IMAGE && data.getData() != null) {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            // A decode failure or an unknown request code leaves bitmap null, and nothing is sent.
            if (bitmap == null) {
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            JSONObject result = new JSONObject();
            result.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            callback.invoke(result);
        } catch (Exception e) {
            // Any I/O or JSON error is logged, and the page gets no answer.
            DebugLog.e("PayWalletUtils", e);
        }
    }
}
