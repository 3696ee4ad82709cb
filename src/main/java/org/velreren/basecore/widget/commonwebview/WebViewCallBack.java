package org.velreren.basecore.widget.commonwebview;

/**
 * The hooks a web page host hands to CommonWebViewNew and QYWebviewCorePanel: url rewriting, the
 * share panel, and the back and close buttons (true means the hook handled the click).
 */
public class WebViewCallBack {

    public interface IUrlInterceptor {
        String intercept(String url);
    }

    public interface ISharePopWindow {
        void onShow(WebViewShareItem item, String showBlock);
    }

    public interface IBackClickListener {
        boolean onBackClick(boolean isBackKey);
    }

    public interface ICloseClickListener {
        boolean onCloseClick();
    }
}
