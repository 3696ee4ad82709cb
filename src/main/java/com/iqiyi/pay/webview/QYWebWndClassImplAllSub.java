/*
 * Adds behaviour to the web container's window class. When a page finishes loading, it reads a
 * script address from the page URL's applyCardJSUrl parameter. If that script is on the page's own
 * host, it injects a user-id variable and then a loader for the script. It also registers an
 * image-selection bridge whose handler stores the activity, callback and PayWalletUtils instance.
 * Later activity results and camera permission grants are sent through that stored state, so they
 * do nothing until the bridge has been invoked at least once.
 */
package com.iqiyi.pay.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.iqiyi.webcontainer.interactive.NavigationConfig;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.BridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridger;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webcontainer.wndclass.WebWndClassBase;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

@Keep
public class QYWebWndClassImplAllSub extends WebWndClassBase {
    private final static String TAG = "QYWebWndClassImplAllSub";
    private final static String JSBRIDGE_SELECT_IMAGE = "JSBRIDGE_SELECT_IMAGE";

    private Activity mActivity;
    private QYWebviewCoreCallback mCallback;
    private PayWalletUtils mQYPayWalletUtils;
    /**
     * Survives across page loads; a page without the parameter reuses the last script address
     * found.
     */
    private String jsUrl = "";

    public QYWebWndClassImplAllSub() {
    }

    @Override
    public void onPageFinished(QYWebviewCorePanel QYWebviewCorePanel, WebView webView, String pageUrl) {
        super.onPageFinished(QYWebviewCorePanel, webView, pageUrl);
        if (pageUrl != null) {
            // The ".js" end is searched in the raw URL, and the extracted part is then
            // percent-decoded. For example, a script address written encoded in the parameter
            // becomes a plain address here, so its host can be parsed.
            String url = getUrl(pageUrl);

            url = Uri.decode(url);

            if (!TextUtils.isEmpty(url)) {
                jsUrl = url;
            }

            // the script, and the user id with it, go only into a page of the script's own host
            String scriptHost = Uri.parse(jsUrl).getHost();
            if (!TextUtils.isEmpty(jsUrl) && scriptHost != null
                    && scriptHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
                // The user-info variable is evaluated before the script loader.
                evaluateJavascript(webView, handleUid(PayBaseInfoUtil.getUserId()));
                evaluateJavascript(webView, jsUrl);
            }
        }
    }

    // Extracts the script address following "applyCardJSUrl=" up to and including ".js"
    private String getUrl(String url) {
        // The first ".js" after the marker ends the result. For example,
        // "applyCardJSUrl=s/a.js&x=1" yields "s/a.js", and a URL with no marker yields "".
        int applyCardJSUrl = url.indexOf("applyCardJSUrl=");
        int dotJS = url.indexOf(".js", applyCardJSUrl);

        if (applyCardJSUrl < 0) return "";
        if (dotJS < 0) return "";
        if (dotJS < applyCardJSUrl) return "";

        return url.substring(applyCardJSUrl + "applyCardJSUrl=".length(), dotJS + ".js".length());
    }

    private void evaluateJavascript(WebView webView, String js) {
        // Below API 19 the code runs through loadUrl with a javascript: prefix, and the analytics
        // agent is told about the load. From API 19 on it uses evaluateJavascript.
        if (Build.VERSION.SDK_INT < 19) {
            js = "javascript:" + getJavaScript(js);
            webView.loadUrl(js);
            VdsAgent.loadUrl((View) webView, js);
        } else {
            webView.evaluateJavascript("javascript:" + getJavaScript(js), new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    String result = (String) value;
                    onJsResult(result);
                }

                public void onJsResult(String js) {
                }
            });
        }
    }

    @Override
    public void buildComplete(QYWebContainer qyWebContainer, NavigationConfig navigationConfig, BridgerBundle bridgerBundle) {
        bridgerBundle.register(JSBRIDGE_SELECT_IMAGE, new QYWebviewCoreBridger.BridgeHandler() {
            @Override
            public void invoke(final Activity activity, final QYWebviewCorePanel QYWebviewCorePanel,
                               final JSONObject jsonObject, final QYWebviewCoreCallback callback) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity = activity;
                        mQYPayWalletUtils = PayWalletUtils.getInstance();
                        mCallback = callback;
                        // A missing mode also reads as 0 through optInt and opens image selection.
                        // Any other value starts the camera.
                        if (jsonObject.optInt("mode") == 0) {
                            mQYPayWalletUtils.selectImage(activity, callback);
                        } else {
                            mQYPayWalletUtils.startCamera(activity);
                        }
                    }
                });
            }
        });
    }

    /**
     * Building the statement through JSONObject quotes and escapes the id. For example, id 123
     * gives var iqiyiUserInfo = {"uid":"123"}.
     */
    private String handleUid(String id) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("uid", id);
        } catch (JSONException e) {
            DebugLog.e(TAG, e);
        }
        return "var iqiyiUserInfo = " + jo;
    }

    private String getJavaScript(String js) {
        if (TextUtils.isEmpty(js)) {
            return "";
        } else {
            // Only a string containing ".js" is turned into a script-element loader, with its src
            // quoted by JSONObject.quote. Other statements, such as the user-info variable, pass
            // through unchanged.
            if (js.contains(".js")) {
                String scriptLoader = "var newscript = document.createElement(\"script\");newscript.src=" + JSONObject.quote(js) + ";";

                js = scriptLoader + "document.body.appendChild(newscript);";
            }
        }

        return js;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper is set only after the bridge handler has run, so results that arrive earlier
        // are not forwarded.
        if (mQYPayWalletUtils != null) {
            mQYPayWalletUtils.onActivityResult(requestCode, resultCode, data, mActivity, mCallback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                // The loop looks for the CAMERA entry. A grant starts the camera and ends the
                // loop, while a denial lets the loop check the remaining entries.
                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (mQYPayWalletUtils != null && getContext() != null) {
                            mQYPayWalletUtils.startCamera((Activity) getContext());
                        }
                        return;
                    }
                }
            }
        }
    }
}
