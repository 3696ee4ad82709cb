/*
 * Creates a new ScrollWebView on every call and applies the default configuration to it; nothing
 * is cached or reused. createWebView runs the setup helpers one after another: user agent tagging,
 * general settings, geolocation, a software-layer workaround on one device family, turning file
 * access off, and finally turning accessibility off on Android 4.2. The helpers share no state
 * beyond the view they configure, and several of them wrap version-specific calls in their own try
 * blocks.
 */
package org.velreren.basecore.widget.commonwebview.webviewfactory;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;

import java.lang.reflect.Method;

import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.widget.commonwebview.ScrollWebView;

public class WebViewPool {
	
	/**
	 * create instance of ScrollWebView and config it with our default setting
	 */
	public static ScrollWebView createWebView(Context cx) {
		
		ScrollWebView mWebview = new ScrollWebView(cx);
		mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		setUserAgent(cx, mWebview);
		setDefaultWebViewSetting(mWebview);
		setGeoLocation(cx, mWebview);
		disableHardwareAccelerationInSamsung(mWebview);
		// Passing false turns off file access and, where the API allows it, access from file URLs
		// to other files and origins.
		setAllowFileAccess(false, mWebview);

		disableAccessibility(cx);
		return mWebview;
	}

	/**
	 * set user Agent of WebView
	 */
	private static void setUserAgent(Context cx, ScrollWebView mWebview) {
		// The package name only picks one of two fixed app tags: the listed package gets the
		// first, and any other package gets the second.
		String packageName = cx.getPackageName();
		if ("com.velreren.video".equals(packageName)) {
            packageName = "iqiyi";
        } else {
            packageName = "pps";
        }

        String vname = "";
        try {
	        PackageInfo packInfo = cx.getPackageManager().getPackageInfo(cx.getPackageName(), 0);
	        vname = packInfo.versionName;
		
			String origin = mWebview.getSettings().getUserAgentString();
	        // Two slash-separated tokens are appended to the WebView's own agent string, the app
	        // tag and the versionName. If the package lookup throws, nothing is set and the
	        // default agent stays.
	        StringBuffer sb = new StringBuffer().append(origin).append(" ");
	        sb.append("IqiyiApp").append("/").append(packageName).append(" ");
	        sb.append("IqiyiVersion").append("/").append(vname);		
			mWebview.getSettings().setUserAgentString(sb.toString());						
		}catch(Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * setting some basic properties of WebView
	 */
	private static void setDefaultWebViewSetting(ScrollWebView mWebview) {
		try {
			// Wrapped so that a failure enabling JavaScript does not abort the remaining settings.
			mWebview.getSettings().setJavaScriptEnabled(true);
		} catch (Exception e) {
		}
        // Each guarded setter exists only from its API level on: plugins from 14, autoplay without
        // a user gesture from 17, and mixed HTTP content in compatibility mode from 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	mWebview.getSettings().setPluginState(PluginState.ON);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            mWebview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

		mWebview.getSettings().setLoadWithOverviewMode(true);
		mWebview.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebview.getSettings().setLoadsImagesAutomatically(true);
		mWebview.getSettings().setDatabaseEnabled(true);
		mWebview.getSettings().setDomStorageEnabled(true);
		mWebview.getSettings().setSavePassword(false);
		mWebview.getSettings().setSaveFormData(true);
		mWebview.getSettings().setUseWideViewPort(true);
		// TEXT_AUTOSIZING is used only from KitKat, and NORMAL is the fallback if setting it
		// throws; older systems get NARROW_COLUMNS.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			mWebview.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		} else {
			try {
				mWebview.getSettings().setLayoutAlgorithm(LayoutAlgorithm.TEXT_AUTOSIZING);
			} catch (Exception e) {
				mWebview.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
			}
		}
		// Pads running API 16 or 17 render this view in software.
		if ((android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) && QYProperties.isClientPad()) {
			mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * set Gelocation property
	 */
	private static void setGeoLocation(Context cx, ScrollWebView mWebview) {
		mWebview.getSettings().setGeolocationEnabled(true);
		// Geolocation permission data is stored under the app's private files directory.
		mWebview.getSettings().setGeolocationDatabasePath(cx.getFilesDir().getPath());
	}

	/**
	 * disable hardware acceleration on Samsung devices with android 4.3
	 */
	private static void disableHardwareAccelerationInSamsung(ScrollWebView mWebview) {
        // The manufacturer match ignores case and applies only to API 18.
        if (Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
			mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * set AllowFileAccess
	 */
	private static void setAllowFileAccess(boolean allow, ScrollWebView mWebview) {
		mWebview.getSettings().setAllowFileAccess(allow);
		// The two file-URL setters need API 16 or higher, hence the strict greater-than against
		// API 15.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			try {
				mWebview.getSettings().setAllowFileAccessFromFileURLs(allow);
				mWebview.getSettings().setAllowUniversalAccessFromFileURLs(allow);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}		
	}

	
	/**
	 * 在 Android 4.2 上，若无障碍已开启，通过反射调用 setState(0) 将其关闭
	 * */
	private static void disableAccessibility(Context cx) {
		// Only API 17 is affected; if accessibility is already off, the method returns without
		// changing anything.
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && cx != null) {
			try {
				AccessibilityManager accessibilityManager = (AccessibilityManager)  cx.getSystemService(Context.ACCESSIBILITY_SERVICE);
				if(!accessibilityManager.isEnabled())
					return;

				 // setState is looked up on the manager's runtime class, and any failure in the
				 // lookup or the invocation is swallowed so that view creation continues.
				 Method method = accessibilityManager.getClass().getDeclaredMethod("setState", int.class);
				method.setAccessible(true);

				method.invoke(accessibilityManager, 0);
			}catch(Exception e) {
				//do nothing
			}
		}
		
		
	}
	
}
