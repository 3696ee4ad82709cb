/*
 * Callback that only logs each routing stage (not found, before open, after open, error) with the
 * jump url at debug level; it keeps no state.
 */
package org.velreren.video.router.callback;

import android.content.Context;
import android.support.annotation.Keep;

import org.velreren.video.router.utils.RouterLog;

@Keep
public class SimpleRouteCallBack implements IRouteCallBack {
    @Override
    public void notFound(Context context, String jumpUrl) {
        RouterLog.d("SimpleRouteCallBack ->not found:%s", jumpUrl);
    }

    @Override
    public void beforeOpen(Context context, String jumpUrl) {
        RouterLog.d("SimpleRouteCallBack ->beforeOpen:%s", jumpUrl);
    }

    @Override
    public void afterOpen(Context context, String jumpUrl) {
        RouterLog.d("SimpleRouteCallBack ->afterOpen:%s", jumpUrl);
    }

    /**
     * Only the url is logged; the throwable's message and stack are not recorded.
     */
    @Override
    public void error(Context context, String jumpUrl, Throwable e) {
        RouterLog.d("SimpleRouteCallBack ->error:%s", jumpUrl);
    }
}
