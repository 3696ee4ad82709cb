package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A web view for rich media (MRAID) ads: the page calls "mraid://command?arg=value" and the
 * command is run; errors go back to the page through its mraidbridge.
 */
public class MraidView extends WebView {

    /**
     * Told what the ad page asks for.
     */
    public interface MraidListener {

        void showVideo(String url);
    }

    private MraidListener mMraidListener;

    @SuppressLint("SetJavaScriptEnabled")
    public MraidView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new MraidWebViewClient());
    }

    public MraidListener getMraidListener() {
        return mMraidListener;
    }

    public void setMraidListener(MraidListener listener) {
        mMraidListener = listener;
    }

    void fireErrorEvent(MraidCommandFactory.MraidJavascriptCommand command, String message) {
        loadUrl("javascript:window.mraidbridge.fireErrorEvent(" + JSONObject.quote(command.toJavascriptString())
                + ", " + JSONObject.quote(message) + ");");
    }

    /**
     * Runs an "mraid://" call; false for any other URL.
     */
    protected boolean handleMraidCall(String url) {
        Uri uri = Uri.parse(url);
        if (!"mraid".equals(uri.getScheme())) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        MraidCommand command = MraidCommandFactory.create(uri.getHost(), params, this);
        if (command != null) {
            command.execute();
        }
        return true;
    }

    protected class MraidWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleMraidCall(url);
        }
    }
}
