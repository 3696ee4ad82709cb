/*
 * Process-wide holder for the URL interceptor used on WebView URLs; the single instance is created
 * by the nested holder class on the first get(), and until an interceptor is set, callers receive
 * one that returns every URL unchanged.
 */
package org.velreren.basecore.widget.commonwebview;

/**
 * WebView中Url拦截工厂，方便随时添加拦截条件
 */
public class WebViewInterceptorFactory {

    private WebViewCallBack.IUrlInterceptor urlInterceptor;
    private WebViewInterceptorFactory() {
    }

    private static class SingletonHolder {
        private static WebViewInterceptorFactory instance = new WebViewInterceptorFactory();
    }

    public static WebViewInterceptorFactory get() {
        return SingletonHolder.instance;
    }

    //默认的，没有处理
    public WebViewCallBack.IUrlInterceptor getUrlInterceptor() {
        // Also rebuilt after setUrlInterceptor(null), so this getter never returns null.
        if (urlInterceptor == null){
            urlInterceptor = new WebViewCallBack.IUrlInterceptor(){
                @Override
                public String intercept(String url) {
                    return url;
                }
            };
        }
        return urlInterceptor;
    }

    public void setUrlInterceptor(WebViewCallBack.IUrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }
}
