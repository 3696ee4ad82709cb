/*
 * Connects a web view's chrome events to its CommonWebViewNew host: load progress and non-empty
 * titles are passed on, and a file request from the page starts a system GET_CONTENT chooser on
 * the activity. The page's callback from onShowFileChooser is held until the chooser result
 * arrives. A newer onShowFileChooser request first answers any held callback with null. The host
 * activity must pass its onActivityResult and onRequestPermissionsResult here so the held callback
 * gets answered, and onDestroy answers it before dropping the activity and host.
 */
package org.velreren.basecore.widget.commonwebview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * CommonWebViewNew's chrome client: page progress and title go to the host's progress bar and
 * title, and a page's file input (or the JS openCustomFileChooser) opens the system picker, whose
 * result goes back to the page.
 */
public class CustomWebChromeClient extends WebChromeClient {

    /**
     * Shared by startActivityForResult and both result hooks, which ignore results carrying any
     * other code.
     */
    public static final int REQUEST_FILE_CHOOSER = 6426;

    private Activity mActivity;
    private CommonWebViewNew mHost;
    /**
     * Held between onShowFileChooser and the result, and set back to null once answered so it is
     * never answered twice.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public CustomWebChromeClient(Activity activity, CommonWebViewNew host) {
        mActivity = activity;
        mHost = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mHost != null) {
            mHost.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mHost != null && !TextUtils.isEmpty(title)) {
            mHost.setNavigateTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        String acceptType = types != null && types.length > 0 && !TextUtils.isEmpty(types[0]) ? types[0] : "*/*";
        // Any earlier request still waiting is answered with null before its callback is replaced.
        cancelPending();
        mFilePathCallback = filePathCallback;
        // Returning true tells the web view that this client handles the request, and false is
        // returned when there is no activity to start the chooser from.
        return openPicker(acceptType);
    }

    /**
     * KitKat's web view has no file chooser: with need set, the page gets CheckSupportUploadNew as
     * "checkSupportUploadNew" and opens the picker through it.
     */
    public void setIsNeedSupportUploadForKitKat(boolean need) {
        if (need && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && mHost != null) {
            mHost.addJavascriptInterface(new CheckSupportUploadNew(this), "checkSupportUploadNew");
        }
    }

    /** Opens the picker for acceptType, as a page's file input does. */
    public void openCustomFileChooser(String acceptType, String capture) {
        // Stores no callback and does not read capture, so only the accept type shapes the
        // chooser.
        openPicker(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
    }

    private boolean openPicker(String acceptType) {
        if (mActivity == null) {
            // Answering with null here means the page is not left waiting on a chooser that never
            // opened.
            cancelPending();
            return false;
        }
        // CATEGORY_OPENABLE limits the choice to items that can be opened as a stream, and
        // createChooser with a null title uses the system's default heading.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(acceptType);
        mActivity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        // Only the single uri from data.getData() is returned, so a cancelled chooser or a result
        // with no data reaches the page as null.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        mFilePathCallback = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 0 is PackageManager.PERMISSION_GRANTED, so an empty result or a refused first permission
        // cancels the request, and only the first entry is checked.
        if (requestCode == REQUEST_FILE_CHOOSER && (grantResults.length == 0 || grantResults[0] != 0)) {
            cancelPending();
        }
    }

    public void onDestroy() {
        // The callback is answered before the references are dropped, since nothing could answer
        // it afterwards.
        cancelPending();
        mActivity = null;
        mHost = null;
    }

    private void cancelPending() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }
}
