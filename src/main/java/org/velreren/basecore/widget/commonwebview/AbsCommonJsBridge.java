/*
 * Connects JavaScript in a web page to native Android actions. The page calls invoke with a JSON
 * string, which is parsed, filtered and posted to the UI thread, where its "type" field picks one
 * handler; most handlers are abstract hooks that a subclass supplies. Replies go back through
 * callJsMethod, which wraps type, result, msg and data in JSON and posts them as a javascript: URL
 * to the web view. Image selection is implemented here: openGallery or openCamera checks runtime
 * permissions and launches a system activity, and the host must forward onActivityResult and
 * onRequestPermissionsResult so the chosen photo can be cropped, downscaled and returned as
 * base64. setContext and setCommonWebViewNew must be called first, and mCurrentTempFilePath
 * carries the temp image path from launching an activity to handling its result.
 */
package org.velreren.basecore.widget.commonwebview;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.iqiyi.f.b.a_2;
import com.iqiyi.f.b.b_2;
import com.iqiyi.f.b.c_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.BitmapUtils;
import org.velreren.basecore.utils.CommonUtils;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.basecore.widget.commonwebview.webviewutils.QYWebViewUtils;

public abstract class AbsCommonJsBridge extends RNBridge {

    /**
     * Values of the incoming "type" field that runOnUiThread switches on. The same strings are
     * sent back as the reply "type" in callJsMethod, for example JSBRIDGE_SELECT_IMAGE for every
     * image-selection success or failure.
     */
    public static final String JSBRIDGE_INIT_PAGE = "JSBRIDGE_INIT_PAGE";
    public static final String JSBRIDGE_LOGIN = "JSBRIDGE_LOGIN";
    public static final String JSBRIDGE_SHARE = "JSBRIDGE_SHARE";
    public static final String JSBRIDGE_SHARE_DATA = "JSBRIDGE_SHARE_DATA";
    public static final String JSBRIDGE_SCAN_QRCODE = "JSBRIDGE_SCAN_QRCODE";
    public static final String JSBRIDGE_UPLOAD_VIDEO = "JSBRIDGE_UPLOAD_VIDEO";
    public static final String JSBRIDGE_SYNC_USER = "JSBRIDGE_SYNC_USER";
    public static final String JSBRIDGE_LOAD_PAGE = "JSBRIDGE_LOAD_PAGE";
    public static final String JSBRIDGE_SHOW_MENU = "JSBRIDGE_SHOW_MENU";
    public static final String JSBRIDGE_HIDE_MENU = "JSBRIDGE_HIDE_MENU";
    public static final String JSBRIDGE_CLOSE_PAGE = "JSBRIDGE_CLOSE_PAGE";
    public static final String JSBRIDGE_SET_TITLE = "JSBRIDGE_SET_TITLE";
    public static final String JSBRIDGE_SYNC_DATA = "JSBRIDGE_SYNC_DATA";
    public static final String JSBRIDGE_CHARGE = "JSBRIDGE_CHARGE";
    public static final String JSBRIDGE_INSTALL_APP = "JSBRIDGE_INSTALL_APP";
    public static final String JSBRIDGE_OPEN_APP = "JSBRIDGE_OPEN_APP";
    public static final String JSBRIDGE_DOWNLOAD_APP = "JSBRIDGE_DOWNLOAD_APP";
    public static final String JSBRIDGE_STATUS_APP = "JSBRIDGE_STATUS_APP";
    public static final String JSBRIDGE_DOWNLOAD_PLUGIN = "JSBRIDGE_DOWNLOAD_PLUGIN";
    public static final String JSBRIDGE_STATUS_PLUGIN = "JSBRIDGE_STATUS_PLUGIN";
    public static final String JSBRIDGE_ROUTER = "JSBRIDGE_ROUTER";
    public static final String JSBRIDGE_SET_GOBACK = "JSBRIDGE_SET_GOBACK";
    public static final String JSBRIDGE_SELECT_IMAGE = "JSBRIDGE_SELECT_IMAGE";
    public static final String JSBRIDGE_OPEN_VOICE_SEARCH = "JSBRIDGE_OPEN_VOICE_SEARCH";
    public static final String JSBRIDGE_STOP_RECORD_AUDIO = "JSBRIDGE_STOP_RECORD_AUDIO";
    public static final String JSBRIDGE_INQUIRE_APK_ISEXISTS = "JSBRIDGE_INQUIRE_APK_ISEXISTS";
    public static final String JSBRIDGE_OPEN_OPPO_APPSTORE = "JSBRIDGE_OPEN_OPPO_APPSTORE";
    public static final String JSBRIDGE_SEND_H5_AD_CLICK_PINGBACK = "JSBRIDGE_SEND_H5_AD_CLICK_PINGBACK";
    public static final String JSBRIDGE_INTERACT_WITH_HTML = "JSBRIDGE_INTERACT_WITH_HTML";
    public static final String JSBRIDGE_OPEN_GYROSCOPE = "JSBRIDGE_OPEN_GYROSCOPE";
    public static final String JSBRIDGE_STOP_GYROSCOPE = "JSBRIDGE_STOP_GYROSCOPE";
    public static final String JSBRIDGE_OPEN_PLAYER = "JSBRIDGE_OPEN_PLAYER";
    public static final String JSBRIDGE_ADD_EVENT_CALENDAR = "JSBRIDGE_ADD_EVENT_CALENDAR";
    public static final String JSBRIDGE_OPEN_CAMERA_CAPTURE_VIDEO = "JSBRIDGE_OPEN_CAMERA_CAPTURE_VIDEO";
    public static final String JSBRIDGE_GET_COORDINATES = "JSBRIDGE_GET_COORDINATES";
    public static final String JSBRIDGE_INTERCEPTE_CLICK = "JSBRIDGE_INTERCEPTE_CLICK";
    public static final String JSBRIDGE_OPEN_VIVO_APPSTORE = "JSBRIDGE_OPEN_VIVO_APPSTORE";
    public static final String JSBRIDGE_GET_DEVICEID = "JSBRIDGE_GET_DEVICEID";

    public static final String JSBRIDGE_LOAD_PAGE_WEBVIEW = "webview";
    public static final String JSBRIDGE_LOAD_PAGE_LOGIN = "login";
    public static final String JSBRIDGE_LOAD_PAGE_BINDING = "binding";
    public static final String JSBRIDGE_LOAD_PAGE_USRERINFO = "userinfo";
    public static final String JSBRIDGE_LOAD_PAGE_REGISTER = "register";
    public static final String JSBRIDGE_LOAD_PAGE_FEEDBACK = "feedback";

    protected final String TAG = "CommonJsBridge";
    /**
     * Host context. invoke, the image launchers and the permission handling cast it to Activity,
     * so UI-thread dispatch, startActivityForResult and permission requests need an Activity here.
     */
    protected Context mActivity;
    protected CommonWebViewNew mCommonWebViewNew;

    protected static final int PERMISSION_RECORD_AUDIO = 4;

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult. CAMERA is a
     * capture, GALLERY is the pre-KitKat picker, CALLERY_HIGH is the KitKat-and-later picker, and
     * CROP_PIC is the crop step.
     */
    public static final int CAMERA = 0;
    public static final int GALLERY = 1;
    public static final int CALLERY_HIGH = 2;
    public static final int CROP_PIC = 3;

    /**
     * Name of the temp image folder. getTempImageFile creates it under the pictures files
     * directory when storage is mounted, otherwise under the cache directory, and destroy empties
     * it.
     */
    private static final String TEMP_FILE_PATH = "h5_temp_file_path";
    /**
     * True on API 19 and above. It selects which gallery intent startOpenGallery sends and whether
     * cropImageUri asks for a fixed output size.
     */
    private static final boolean ISKIKAT = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    /**
     * Shared between launching an activity and handling its result. openGallery, openCamera and
     * cropImageUri overwrite it, and GALLERY and CROP_PIC results decode whatever file it names at
     * that moment.
     */
    private String mCurrentTempFilePath;

    /**
     * Single-column projection for the media file-path column. getPathByNormal reads it at index
     * 0.
     */
    private static final String[] DATA_PATH_PROJECTION = new String[]{MediaStore.Images.Media.DATA};

    /**
     * Called by page script on a thread other than the UI thread. It therefore only parses, logs
     * and filters the message, then posts the real dispatch to the UI thread through the Activity.
     */
    @JavascriptInterface
    public void invoke(String json) {

        // Without both the context and the web view, the message is dropped after logging.
        if (mActivity == null || mCommonWebViewNew == null) {
            DebugLog.v(TAG, "javaScript will not invoke");
            if (CommonUtils.isAvailableDebug(this.mActivity)) {
                CommonUtils.writeStringIntoFile("javaScript will not invoke", "webview_log", this.mActivity, CommonUtils.getCurrentDateTime(), "");
            }
            return;
        }

        DebugLog.v(TAG, "json = " , json);

        final JSONObject jsonObject = convertString2JSONObject(json);

        // The raw string is written to the log file before the null check, so malformed messages
        // are recorded too. This happens only when both the app debug check and the web view's
        // debug mode are on.
        if(CommonUtils.isAvailableDebug(this.mActivity) && mCommonWebViewNew.isDebugModel()){
            CommonUtils.writeStringIntoFile(json,"webview_log",this.mActivity,CommonUtils.getCurrentDateTime(),"");
        }

        if(jsonObject == null) return;

        // When the web view reports that JS should not be added, only the four types accepted by
        // theJsBridge2All pass. For example, JSBRIDGE_LOGIN is dropped while JSBRIDGE_SHARE still
        // goes through.
        if(!mCommonWebViewNew.isShouldAddJS() && !theJsBridge2All(jsonObject)) return;

        ((Activity) mActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(jsonObject);
            }
        });
    }

    /**
     * The same check is repeated on the UI thread, because setContext or setCommonWebViewNew can
     * set null between posting and running.
     */
    private void runOnUiThread(JSONObject jsonObject) {
        if (mActivity == null || mCommonWebViewNew == null) {
            DebugLog.d(TAG, "mActivity == null || mCommonWebViewNew == null javaScript will not invoke");
            return;
        }

        // optString returns "" for a missing key, so a message without a type is ignored here.
        String type = jsonObject.optString("type");
        if(StringUtils.isEmpty(type)){
            DebugLog.v(TAG, "type is empty");
            return;
        }else{
            DebugLog.v(TAG, "json = " , jsonObject);
        }

        // request is null when the key is absent or not an object. Most handlers receive it as is,
        // so subclass hooks must accept null. Login, router, go-back and select-image guard
        // against null here.
        JSONObject request = jsonObject.optJSONObject("request");
        switch (type) {
            case JSBRIDGE_INIT_PAGE:
                initPage();
                break;

            case JSBRIDGE_LOGIN:
                login(request != null ? request.optString("returnUrl") : null);
                break;

            case JSBRIDGE_SHARE_DATA:
                onShare(request);
                break;

            case JSBRIDGE_CHARGE:
                charge(request);
                break;

            case JSBRIDGE_SHARE:
                share(request);
                break;

            case JSBRIDGE_SCAN_QRCODE:
                scanQRCode();
                break;

            case JSBRIDGE_UPLOAD_VIDEO:
                uploadVideo(request);
                break;

            case JSBRIDGE_SYNC_USER:
                updateUserAuthCookie(request);
                break;

            case JSBRIDGE_LOAD_PAGE:
                loadPage(request);
                break;
            case JSBRIDGE_SHOW_MENU:
                showMenu(request);
                break;

            case JSBRIDGE_HIDE_MENU:
                hideMenu(request);
                break;

            case JSBRIDGE_CLOSE_PAGE:
                closePage(request);
                break;

            case JSBRIDGE_SET_TITLE:
                // Title, card, data, baseUrl, markId and index are read from the top level of the
                // message, not from request.
                String title = jsonObject.optString("title");
                setTitle(title);
                break;

            case JSBRIDGE_SYNC_DATA:
                syncData(request);
                break;

            case "handle_card_click":
                handleCardClick(jsonObject.optJSONObject("card"), jsonObject.optJSONObject("data"));
                break;
            case "http_request":
                String baseUrl = jsonObject.optString("baseUrl");
                handleHttpRequest(baseUrl);
                break;
            case "build_url":
                buildRequestUrl(jsonObject.optString("baseUrl"));
                break;
            case "mark_icon_url":
                String markId = jsonObject.optString("markId");
                getMarkIconUrl(markId);
                break;
            case "show_page_pingback":
                sendShowPagePingback();
                break;
            case "show_section_pingback":
                int index = jsonObject.optInt("index");
                sendShowSectionPingback(index);
                break;
            case "close":
                handleClose();
                break;
            case "dismiss_loading":
                dismissLoading();
                break;
            case JSBRIDGE_STATUS_APP:
                statusApp(request);
                break;
            case JSBRIDGE_DOWNLOAD_APP:
                downloadApp(request);
                break;
            case JSBRIDGE_OPEN_APP:
                openApp(request);
                break;
            case JSBRIDGE_INSTALL_APP:
                installApp(request);
                break;
            case JSBRIDGE_STATUS_PLUGIN:
                statusPlugin(request);
                break;
            case JSBRIDGE_DOWNLOAD_PLUGIN:
                downloadPlugin(request);
                break;
            // A reply to the page always uses type JSBRIDGE_ROUTER. The first callback sends
            // result 1 with no message. The second sends result 0 with the "message" field when
            // its argument is a JSONObject, and a null msg otherwise.
            case JSBRIDGE_ROUTER:
                if(request != null) {
                    openUrl(mActivity, request.optString("url"), new c_2(new a_2() {
                        @Override
                        public void invoke(Object o) {
                            callJsMethod(JSBRIDGE_ROUTER, 1, null, null);
                        }
                    }, new a_2() {
                        @Override
                        public void invoke(Object o) {
                            String msg = null;
                            if(o instanceof JSONObject) {
                                msg = ((JSONObject)o).optString("message");
                            }
                            callJsMethod(JSBRIDGE_ROUTER, 0, msg, null);
                        }
                    }));
                }
                break;
            case JSBRIDGE_SET_GOBACK:
                if(request != null && mCommonWebViewNew != null) {
                    // Mode 0 turns back-press hooking off. Any other value, including a missing
                    // mode read as 0, is handled by that same comparison, so only non-zero values
                    // turn it on.
                    int mode = request.optInt("mode");
                    mCommonWebViewNew.setHookBackPressedEvent(mode == 0 ? false : true);
                }
                break;
            case JSBRIDGE_SELECT_IMAGE:
                // A missing request or mode 0 opens the gallery. Any other mode, for example 1,
                // opens the camera.
                int mode = request != null ? request.optInt("mode") : 0;
                if(mode == 0){
                    openGallery();
                }else{
                    openCamera();
                }
                break;
            case JSBRIDGE_OPEN_VOICE_SEARCH:
                // Voice search starts only when the context is an Activity, because the hook needs
                // one.
                if (mCommonWebViewNew != null && mActivity instanceof Activity) {
                    openBaiduVoice(mCommonWebViewNew.getWebView(), (Activity) mActivity);
                }
                break;
            case JSBRIDGE_STOP_RECORD_AUDIO:
                stopBaiduVoice();
                break;
            case JSBRIDGE_INQUIRE_APK_ISEXISTS:
                isAPKExists(request);
                break;
            case JSBRIDGE_OPEN_OPPO_APPSTORE:
                openOPPOAppStore(request);
                break;
            case JSBRIDGE_OPEN_VIVO_APPSTORE:
                openVIVOAppStore(request);
                break;
            case JSBRIDGE_SEND_H5_AD_CLICK_PINGBACK:
                clickSendPingback();
                break;
            case JSBRIDGE_INTERACT_WITH_HTML:
                closeTimer();
                break;
            case JSBRIDGE_OPEN_GYROSCOPE:
                openGyroscope(request);
                break;
            case JSBRIDGE_OPEN_PLAYER:
                openPlayer(request);
                break;
            case JSBRIDGE_STOP_GYROSCOPE:
                stopGyroscope();
                break;
            case JSBRIDGE_ADD_EVENT_CALENDAR:
                addEventCalendar(request);
                break;
            case JSBRIDGE_OPEN_CAMERA_CAPTURE_VIDEO:
                openCameraCaptureVideo(request);
                break;
            case JSBRIDGE_GET_COORDINATES:
                getCoordinates();
                break;
            case JSBRIDGE_GET_DEVICEID:
                getDeviceId();
                break;
            default:
                break;
        }
    }

    /**
     * Below Android M, or when read access is already granted, it creates a fresh temp path and
     * opens the picker. Otherwise it only requests the permission with code 104, and
     * onRequestPermissionsResult calls this method again once access is granted.
     */
    protected void openGallery() {
        if (mActivity == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //校验权限
            String[] permissions = null;
            if (ActivityCompat.checkSelfPermission(mActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            }
            if (permissions != null) {
                if (mActivity instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) mActivity, permissions, 104);
                }
            } else {
                mCurrentTempFilePath = getTempImageFile();
                startOpenGallery(mCurrentTempFilePath);
            }
        } else {
            mCurrentTempFilePath = getTempImageFile();
            startOpenGallery(mCurrentTempFilePath);
        }
    }

    /**
     * Same flow as openGallery, but for the camera permission with request code 103. Once granted,
     * a new temp path is created and used as the capture target.
     */
    protected void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //校验权限
            String[] permissions = null;
            if (ActivityCompat.checkSelfPermission(mActivity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                permissions = new String[]{"android.permission.CAMERA"};
            }
            if (permissions != null) {
                ActivityCompat.requestPermissions((Activity) mActivity, permissions, 103);
            } else {
                mCurrentTempFilePath = getTempImageFile();
                startOpenCamera(mCurrentTempFilePath);
            }
        } else {
            mCurrentTempFilePath = getTempImageFile();
            startOpenCamera(mCurrentTempFilePath);
        }
    }

    /**
     * Deletes any existing file at path so the camera writes into an empty target. The file
     * provider Uri for path is passed as the output with read and write grants. If no camera
     * activity can start, the page gets a result 0 reply.
     */
    private void startOpenCamera(String path) {
        Uri localUri = FileUtils.getFileProviderUriFormPathName(mActivity, path);
        if(localUri != null && new File(path).exists()){
            new File(path).delete();
        }
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, localUri);
        intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            ((Activity) mActivity).startActivityForResult(intentFromCapture, CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            callJsMethod(JSBRIDGE_SELECT_IMAGE, 0, "start system camera page error", null);
        }
        // Applies the Uri permission through FileUtils after the launch attempt. This step runs
        // whether or not the launch succeeded.
        FileUtils.applyUriPermission(mActivity,intentFromCapture, localUri);
    }

    /**
     * Before KitKat, the picker is asked to crop to a 1:1, 300 by 300 JPEG written to path, and
     * its result arrives as GALLERY. From KitKat on, a plain openable image pick is made and the
     * result arrives as CALLERY_HIGH, where the file is copied and cropped in a separate step.
     */
    private void startOpenGallery(String path) {
        if (!ISKIKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, path);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", false);

            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                ((Activity) mActivity).startActivityForResult(intent, GALLERY);
            } catch (Exception e) {
                callJsMethod(JSBRIDGE_SELECT_IMAGE, 0, "start system gallery page error", null);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                ((Activity) mActivity).startActivityForResult(intent, CALLERY_HIGH);
            } catch (Exception e) {
                callJsMethod(JSBRIDGE_SELECT_IMAGE, 0, "start system gallery page error", null);
            }
        }
    }

    /**
     * Returns true only for an existing file with non-zero size at the Uri's path. A zero-byte
     * file counts as missing.
     */
    private boolean checkFileExist(Uri uri) {
        File file = new File(uri.getPath());
        if(file.exists()){
            return !(FileUtils.getFileSize(uri.getPath()) == 0);
        }else{
            return false;
        }
    }

    /**
     * The reply shape is {"type":type,"response":{"result":result,"msg":msg,"data":data}}.
     * JSONObject.put with a null value stores no mapping, so a null msg or data leaves that key
     * out. With no web view, nothing is sent.
     */
    public void callJsMethod(String type, int result, String msg, JSONObject dataJsonObject) {
        if (mCommonWebViewNew == null) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject response = new JSONObject();
        try {
            response.put("result", result);
            response.put("msg", msg);
            response.put("data", dataJsonObject);
            json.put("type", type);
            json.put("response", response);
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.v(TAG, "callJsMethod error");
            return;
        }
        // escape for embedding in a single-quoted JS string literal
        String escaped = json.toString().replace("\\", "\\\\").replace("'", "\\'");
        String js = "javascript:window.iqiyi.invoke" + "('" + escaped + "')";
        DebugLog.v(TAG, "callJsMethod : js = " , js);
        mCommonWebViewNew.postUrl(js);
    }

    /**
     * Must be set before invoke can do anything. The same context is used for storage paths,
     * toasts and launching activities.
     */
    public void setContext(Context activity) {
        this.mActivity = activity;
    }

    public void setCommonWebViewNew(CommonWebViewNew commonWebViewNew) {
        this.mCommonWebViewNew = commonWebViewNew;
    }

    /**
     * 回传onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Cancelled or failed results fall through without any reply to
        // the page.
        int resultcode = -1;
        if (resultCode == resultcode) {
            // The Uri is built from the temp path saved when the activity was launched. GALLERY
            // and CROP_PIC use it only as a null check, then decode the file at
            // mCurrentTempFilePath directly.
            Uri uri = FileUtils.getFileProviderUriFormPathName(mActivity, mCurrentTempFilePath);
            switch (requestCode) {
                // A captured photo first has its EXIF orientation tag reset to normal, then goes
                // to the crop step. That step replaces mCurrentTempFilePath with the crop output,
                // which CROP_PIC later reads.
                case CAMERA:
                    checkPicture(mCurrentTempFilePath);
                    cropImageUri(uri);
                    break;
                case GALLERY:
                    if (uri != null) {
                        // Decoding, compressing and base64 encoding run on the shared serial
                        // executor, off the UI thread. Tasks queued there run one after another.
                        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if (mActivity == null) {
                                        return;
                                    }
                                    // Decodes a downscaled bitmap with getImage, compresses it,
                                    // and sends it as {"image": base64} with result 1. A null
                                    // decode or any throwable sends result 0 instead.
                                    Bitmap bitmap = getImage(mActivity, mCurrentTempFilePath);
                                    if (bitmap != null) {
                                        Bitmap compress = BitmapUtils.compressImage(bitmap);
                                        String base64 = bitmapToBase64(compress);
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("image", base64);
                                        callJsMethod(JSBRIDGE_SELECT_IMAGE, 1, "", jsonObject);
                                        bitmap.recycle();
                                    } else {
                                        callJsMethod(JSBRIDGE_SELECT_IMAGE, 0, "select image error", null);
                                    }
                                }catch (Throwable e){
                                    callJsMethod(JSBRIDGE_SELECT_IMAGE, 0, "select image error", null);
                                }
                            }
                        });
                    }
                    break;
                case CALLERY_HIGH:
                    // The newer picker returns the chosen item in data.getData(). A null intent,
                    // an unresolved path or a missing file ends the flow with no reply.
                    if (data == null) {
                        return;
                    }
                    Uri datas = data.getData();
                    // Tries the document-id lookup first. If that yields an empty path, it falls
                    // back to the scheme-based lookup.
                    String path = getPathByDocUri(mActivity.getContentResolver(), datas);
                    if (StringUtils.isEmpty(path)) {
                        path = getPathByNormal(mActivity.getContentResolver(), datas);
                    }
                    if (StringUtils.isEmpty(path)) {
                        return;
                    }
                    FileInputStream inputStream = null;
                    File file = new File(path);
                    if (!file.exists()) {
                        return;
                    }
                    try {
                        inputStream = new FileInputStream(file);
                        // The picked file is copied into a new app-owned temp file. Its file
                        // provider Uri is then handed to the crop step.
                        String tempImageFile = getTempImageFile();
                        writeFile(tempImageFile, inputStream);
                        Uri tempImageUri = FileUtils.getFileProviderUriFormPathName(mActivity, tempImageFile);
                        cropImageUri(tempImageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case CROP_PIC:
                    // Same decode-and-reply sequence as GALLERY, except that errors catch
                    // Exception rather than Throwable and report "crop image error".
                    if (uri != null) {
                        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if (mActivity == null) {
                                        return;
                                    }
                                    Bitmap bitmap = getImage(mActivity, mCurrentTempFilePath);
                                    if (bitmap != null) {
                                        Bitmap compress = BitmapUtils.compressImage(bitmap);
                                        String base64 = bitmapToBase64(compress);
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("image", base64);
                                        callJsMethod(JSBRIDGE_SELECT_IMAGE, 1, "", jsonObject);
                                        bitmap.recycle();
                                    } else {
                                        callJsMethod(JSBRIDGE_SELECT_IMAGE, 0, "crop image error", null);
                                    }
                                }catch (Exception e){
                                    callJsMethod(JSBRIDGE_SELECT_IMAGE, 0, "crop image error", null);
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks the system crop activity for a square crop of url, with 200 by 200 output on KitKat and
     * later. The output path goes to a new temp file stored in mCurrentTempFilePath, so the
     * CROP_PIC result decodes the cropped image, not the source.
     */
    private void cropImageUri(Uri url) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(url, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        if (ISKIKAT) {
            cropIntent.putExtra("outputX", 200);
            cropIntent.putExtra("outputY", 200);
        }
        cropIntent.putExtra("scale", true);
        mCurrentTempFilePath = getTempImageFile();
        Uri uri = FileUtils.getFileProviderUriFormPathName(mActivity, mCurrentTempFilePath);
        // If no provider Uri exists for the new path, a long toast is shown and the method returns
        // before launching. The page then gets no reply.
        if(uri == null){
            QYWebViewUtils.defaultLongTimeToast(mActivity, "请插入内存卡后重试");
            return;
        }
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);

        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        try {
            ((Activity) mActivity).startActivityForResult(cropIntent, CROP_PIC);
        } catch (Exception e) {
            callJsMethod(JSBRIDGE_SELECT_IMAGE, 0, "start system crop page error", null);
        }

        FileUtils.applyUriPermission(mActivity, cropIntent, uri);
    }

    /**
     * 写文件
     */
    public void writeFile(String newPath, FileInputStream inputStream) {
        // Copies the stream into newPath 1024 bytes at a time. IO errors are only printed. Both
        // streams are closed afterwards, including the input stream the caller passed in.
        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(new File(newPath));
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                fs.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A file Uri gives its path directly. A content Uri is queried for the data column and returns
     * "" when no row comes back. A query error or any other scheme returns null.
     */
    private String getPathByNormal(ContentResolver contentResolver, Uri uri) {
        if (uri.getScheme().equals("file")) {
            return uri.getPath();
        } else if (uri.getScheme().equals("content")) {
            Cursor cursor = null;
            try {
                String path = "";
                cursor = contentResolver.query(uri, DATA_PATH_PROJECTION, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                return path;
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Rewrites any non-normal EXIF orientation tag to 1 (normal) in the file itself. Only the tag
     * changes; pixel data is untouched. Read or write errors are printed and ignored.
     */
    private void checkPicture(String path) {
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
            int mCameraSensorOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (mCameraSensorOrientation != ExifInterface.ORIENTATION_NORMAL) {
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
                exif.saveAttributes();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the document id through reflection on DocumentsContract. Any failure leaves it empty,
     * and the method then returns null so the caller falls back to getPathByNormal.
     */
    public static String getPathByDocUri(ContentResolver contentResolver, Uri uri) {
        String authority = "";
        try {
            Class<?> aClass = Class.forName("android.provider.DocumentsContract");
            Method method = aClass.getDeclaredMethod("getDocumentId", Uri.class);
            authority = (String) method.invoke(aClass, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(authority)) {
            return null;
        }
        if (!authority.contains(":")) {
            return null;
        }
        // For a document id such as "image:42", the part after the first colon, "42", is matched
        // against the image _ID in external media.
        String id = authority.split(":")[1];
        String[] externalProjection = new String[]{MediaStore.Images.Media.DATA};
        Cursor externalCursor = null;
        try {
            externalCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, externalProjection, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
            if (externalCursor == null) {
                return null;
            }
            if (!externalCursor.moveToFirst()) {
                return null;
            }
            // Returns null when the query gives no cursor or no row. Otherwise it returns the data
            // column of the first match, and the cursor is always closed.
            return externalCursor.getString(externalCursor.getColumnIndex(externalProjection[0]));
        } finally {
            if (externalCursor != null) {
                externalCursor.close();
            }
        }
    }

    /**
     * Encodes as JPEG at quality 100. NO_WRAP keeps the base64 on one line, which matters because
     * callJsMethod embeds it in a single-line JS string. A null bitmap or an IO error returns
     * null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * The host must forward this callback with the codes 103 (camera) and 104 (storage) used
     * above. 0 in grantResults[0] is PERMISSION_GRANTED, which retries the open. On denial, a long
     * toast is shown only when shouldShowRequestPermissionRationale returns false. An empty result
     * array does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults != null && grantResults.length > 0) {
            switch (requestCode) {
                case 103:
                    if (grantResults[0] == 0) {
                        openCamera();
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity)mActivity, "android.permission.CAMERA")) {
                            QYWebViewUtils.defaultLongTimeToast(mActivity, "因相机权限未开启，该功能尚无法使用，去设置中开启。");
                        }
                    }
                    break;
                case 104:
                    if (grantResults[0] == 0) {
                        openGallery();
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity)mActivity, "android.permission.READ_EXTERNAL_STORAGE")) {
                            QYWebViewUtils.defaultLongTimeToast(mActivity, "因查看存储空间权限未开启，无法扫描您的存储空间来获取信息，去设置中开启。");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * First decodes bounds only to read the size, then decodes again with a sample size that
     * brings the longer side near 120 px for landscape or 200 px for portrait. For example,
     * 1000x600 gives be = (int)(1000/120) = 8, and 600x1000 gives (int)(1000/200) = 5.
     */
    public static Bitmap getImage(Context activity, String path) {
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 此时返回的bitmap为null
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        //缩放比，表示缩小到原来的 1/be
        int be = 1;
        // A square image matches neither branch, so 1000x1000 keeps be = 1 and decodes at full
        // size. Landscape images 120 px wide or narrower also keep 1.
        if (options.outWidth > options.outHeight && options.outWidth > 120f) {
            be = (int) (options.outWidth / 120f);
        } else if (options.outWidth < options.outHeight && options.outHeight > 200f) {
            be = (int) (options.outHeight / 200f);
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        //重新读入图片，读取缩放后的bitmap，此时options.inJustDecodeBounds 设置为false
        return BitmapFactory.decodeFile(path, options);
    }

    //退出时删除cache 图片文件夹
    public void destroy() {
        // The context is captured before scheduling, so the task uses the one set at destroy time.
        // Only files directly inside the temp folder are deleted, in the background. Every
        // exception, including one from a null context, is swallowed.
        final Context context = mActivity;
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    File file = hasSdcard() ? new File(StorageCheckor.getInternalStorageFilesDir(context, Environment.DIRECTORY_PICTURES), TEMP_FILE_PATH) : new File(context.getCacheDir(), TEMP_FILE_PATH);
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File f : files) {
                            f.delete();
                        }
                    }
                }catch (Exception e){}
            }
        });
    }

    /**
     * Builds a name of "IMG_", then date, time and milliseconds, then ".jpg". Including
     * milliseconds keeps names distinct between launches in the same second. The path is only
     * built; no file is created.
     */
    protected String getTempImageFile() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS");
        String dateTime = format.format(date);
        String fileName = dateTime + ".jpg";
        File file;
        if (hasSdcard()) {
            file = new File(StorageCheckor.getInternalStorageFilesDir(mActivity, Environment.DIRECTORY_PICTURES), TEMP_FILE_PATH);
        } else {
            file = new File(mActivity.getCacheDir(), TEMP_FILE_PATH);
        }

        // If the temp folder neither exists nor can be created, the image goes straight into the
        // cache directory instead.
        if (!file.exists() && !file.mkdirs()) {
            file = mActivity.getCacheDir();
        }

        return new File(file, fileName).getPath();
    }

    /**
     * Treats storage as available only when the external storage state is exactly MEDIA_MOUNTED. A
     * read-only mount counts as unavailable.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Maps the caller's code to a page result: 0 and 2 become 0, 1 stays 1, and 3 becomes 2. Any
     * other code leaves the default 0. The channel is sent as data {"type": channel} with reply
     * type JSBRIDGE_SHARE.
     */
    public void shareResult(int resultCode, String channel, String msg) {
        JSONObject dataJsonObject = new JSONObject();
        int result = 0;
        try {
            dataJsonObject.put("type", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (resultCode) {
            case 0:
                result = 0;
                break;
            case 1:
                result = 1;
                break;
            case 2:
                result = 0;
                break;
            case 3:
                result = 2;
                break;
        }
        callJsMethod(JSBRIDGE_SHARE, result, msg, dataJsonObject);
    }

    /**
     * The only types let through when the web view says JS should not be added: share, share data,
     * device id and hide menu.
     */
    private boolean theJsBridge2All(JSONObject jsonObject) {
        return jsonObject != null && (JSBRIDGE_SHARE.equals(jsonObject.optString("type")) ||
                JSBRIDGE_SHARE_DATA.equals(jsonObject.optString("type")) ||
                JSBRIDGE_GET_DEVICEID.equals(jsonObject.optString("type")) ||
                JSBRIDGE_HIDE_MENU.equals(jsonObject.optString("type")));
    }

    /**
     * Returns null for null input or text that is not a JSON object. invoke then drops the message
     * after logging.
     */
    private JSONObject convertString2JSONObject(String json) {
        if (json == null) {
            return null;
        }
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.v(TAG, "json error : json = " , json);
        }

        return jsonobject;
    }

    /**
     * Hooks supplied by subclasses. runOnUiThread calls them on the UI thread, passing request,
     * which may be null, or top-level fields of the message.
     */
    protected abstract void updateUserAuthCookie(JSONObject jsonObject);

    /**
     * Receives the request's "returnUrl", "" when that key is absent, or null when there is no
     * request.
     */
    protected abstract void login(String login);

    protected abstract void charge(JSONObject jsonObject);

    protected abstract void scanQRCode();

    protected abstract void uploadVideo(JSONObject jsonObject);

    protected abstract void share(JSONObject jsonObject);

    protected abstract void onShare(JSONObject jsonObject);

    protected abstract void loadPage(JSONObject jsonObject);

    protected abstract void showMenu(JSONObject jsonObject);

    protected abstract void hideMenu(JSONObject jsonObject);

    protected abstract void closePage(JSONObject jsonObject);

    /**
     * Receives the top-level "card" and "data" objects, either of which may be null.
     */
    protected abstract void handleCardClick(JSONObject jsonObject, JSONObject jsonObject1);

    protected abstract void syncData(JSONObject jsonObject);

    protected abstract void initPage();

    /**
     * baseUrl comes from the top level of the message and is "" when absent. The same applies to
     * buildRequestUrl and getMarkIconUrl.
     */
    protected abstract void handleHttpRequest(String baseUrl);

    protected abstract void handleClose();

    protected abstract void sendShowPagePingback();

    /**
     * index is the top-level "index", read as 0 when missing or not numeric.
     */
    protected abstract void sendShowSectionPingback(int index);

    protected abstract void setTitle(String title);

    protected abstract void buildRequestUrl(String baseUrl);

    protected abstract void getMarkIconUrl(String markId);

    protected abstract void dismissLoading();

    protected abstract void statusApp(JSONObject jsonObject);

    protected abstract void downloadApp(JSONObject jsonObject);

    protected abstract void openApp(JSONObject jsonObject);

    protected abstract void installApp(JSONObject jsonObject);

    protected abstract void statusPlugin(JSONObject jsonObject);

    protected abstract void downloadPlugin(JSONObject jsonObject);

    /**
     * Called only for JSBRIDGE_ROUTER with the request's "url". The callback built in
     * runOnUiThread sends the page its success or failure reply.
     */
    public abstract void openUrl(Context activityContext, String url, b_2 callback);

    /**
     * Called only when the context is an Activity. It receives the web view and that Activity.
     */
    public abstract void openBaiduVoice(WebView mWebView, Activity mActivity);

    public abstract void stopBaiduVoice();

    public abstract void isAPKExists(JSONObject jsObj);

    public abstract void openOPPOAppStore(JSONObject jsonObject);

    public abstract void clickSendPingback();

    public abstract void closeTimer();

    /**
     * Not called from the dispatch in this class; subclasses supply the values.
     */
    public abstract String getTauthcookieSwitch(Context context);

    public abstract String getTauthCookie();

    public abstract void openPlayer(JSONObject jsObj);

    public abstract void openGyroscope(JSONObject jsObj);

    public abstract void stopGyroscope();

    public abstract void addEventCalendar(JSONObject jsObj);

    /**
     * Like the other hooks here, it receives request as is, which may be null.
     */
    public abstract void openCameraCaptureVideo(JSONObject jsObj);

    public abstract void getDeviceId();

    public abstract void openVIVOAppStore(JSONObject jsObj);

    /**
     * Receives nothing from the message. Any result must be sent back by the subclass, for example
     * through callJsMethod.
     */
    public abstract void getCoordinates();
}
