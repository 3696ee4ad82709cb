/*
 * Loads one MRAID ad page and reports to its IMraidAdView. It reports load completion or failure,
 * a finger lift on the page, and video URLs the page asks to show, each tagged with the id of the
 * ad last loaded. A failure flag, reset at each load and page start, keeps a failed page from also
 * being reported as completed.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.iqiyi.video.qyplayersdk.cupid.view.IMraidAdView;
import com.iqiyi.video.qyplayersdk.cupid.view.mraid.view.MraidView;

/**
 * Shows one MRAID ad page and tells its ad view when the page loaded or failed, when it was
 * touched and what the page asks to play.
 */
@SuppressLint("ViewConstructor")
public class QYMraidView extends MraidView {

    private final IMraidAdView mMraidAdView;
    private int mAdId;
    private String mUrl;
    private boolean mLoadFailed;

    public QYMraidView(Context context, IMraidAdView mraidAdView) {
        super(context);
        mMraidAdView = mraidAdView;
        setWebViewClient(new QYMraidWebViewClient());
        setMraidListener(new MraidListener() {
            @Override
            public void showVideo(String url) {
                // mAdId is read when the page asks, so it names the ad last passed to loadMraidAd.
                mMraidAdView.showWebView(url, mAdId);
            }
        });
    }

    public void loadMraidAd(int adId, String url) {
        mAdId = adId;
        mUrl = url;
        // Reset before loading, so a failure of the previous ad can't suppress this one's
        // completion.
        mLoadFailed = false;
        loadUrl(url);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift reports a touch, once per gesture; the event still goes on to the
        // WebView.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mMraidAdView.onTouchMraidAd(mAdId, mUrl);
        }
        return super.onTouchEvent(event);
    }

    private class QYMraidWebViewClient extends MraidWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mLoadFailed = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marks the failure so the onPageFinished that follows does not also report a
            // completion.
            mLoadFailed = true;
            mMraidAdView.onMraidAdLoadFailed(mAdId, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!mLoadFailed) {
                mMraidAdView.onMraidAdLoadCompletion(mAdId, url);
            }
        }
    }
}
