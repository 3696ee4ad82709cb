/*
 * Process-wide singleton that holds one shared JS bridge and base WebView client and attaches them
 * to whichever WebView was bound last. init takes effect only on its first call. bindWebView
 * points both at the given context and view. unbindWebView clears them only when called with the
 * most recently bound context, so a late unbind from an older screen cannot detach a newer one.
 */
package org.velreren.basecore.widget.commonwebview;

import android.content.Context;

import com.iqiyi.webview.delegate.WebDelegateHolder;

/*
 * 管理公用到的Client和jsbridge
 */
public class CommonWebViewNewManager {
    private Context mBindContext = null;
    private AbsCommonJsBridge mCommonJsBridge = null;
	private static CommonWebViewNewManager mInstance;
    private boolean mHaveInit = false;
	private CustomWebViewClient.IBaseWebViewClient mBaseWebViewClient;
	
	public static synchronized CommonWebViewNewManager getInstance() {
		if (mInstance == null) {
			mInstance = new CommonWebViewNewManager();
		}
		return mInstance;
	}

	//只能init 一次
    public void init(AbsCommonJsBridge jsbridge, CustomWebViewClient.IBaseWebViewClient baseClient) {
		if(!mHaveInit){
			mCommonJsBridge = jsbridge;
        	mBaseWebViewClient = baseClient;
			mHaveInit = true;
		}
    }

    public void bindWebView(Context context, CommonWebViewNew webView) {
        if (mCommonJsBridge != null) {
            mCommonJsBridge.setContext(context);
            mCommonJsBridge.setCommonWebViewNew(webView);
        }
        if (mBaseWebViewClient != null) {
            mBaseWebViewClient.setContext(context);
            mBaseWebViewClient.setCommonWebViewNew(webView);
        }
        mBindContext = context;
    }
    
    public void unbindWebView(Context context) {
        // Contexts are compared by identity; a mismatched context leaves the current binding
        // intact.
        if (mBindContext != context) {
            return;
        }
        mBindContext = null;
        if (mCommonJsBridge != null) {
            mCommonJsBridge.setContext(null);
            mCommonJsBridge.setCommonWebViewNew(null);
        }
        if (mBaseWebViewClient != null) {
            mBaseWebViewClient.setContext(null);
            mBaseWebViewClient.setCommonWebViewNew(null);
        }
    }

    public AbsCommonJsBridge getCommonJsBridge() {
        return mCommonJsBridge;
    }
    
	/**
	 * Reads the client from WebDelegateHolder's delegate, not from the field set by init.
	 */
	public CustomWebViewClient.IBaseWebViewClient getBaseWebViewClient() {
		return WebDelegateHolder.getDelegate().getBaseWebViewClient();
	}
    public boolean haveInit(){
    	return mHaveInit;
    }
    
}
