/*
 * Opens a URL from the subclass in an external viewer. pay fails with OrderContentNull when the
 * URL is empty and otherwise fires an ACTION_VIEW intent. onResult, called when the outcome
 * returns, always reports success through the callback stored by pay.
 */
package com.iqiyi.payment.interceptor2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.interceptor.AbstractPayInterceptor;
import com.iqiyi.payment.model.PayError;

public abstract class UrlInterceptor implements PayInterceptor {

    private Callback2 callback;

    @Override
    public void pay(final Callback2 callback) {

        this.callback = callback;

        final Context context = ((AbstractPayInterceptor) callback).getContext().
                getActivity();
        // getUrl is called twice, once for this check and again to build the Uri.
        if (CommonUtil.isEmpty(getUrl(callback))) {
            callback.onFailure(PayError.newBuilderWithType3()
                    .reason("OrderContentNull").build());
        } else {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(getUrl(callback)));
            // Starts the viewer in its own task.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }

    protected abstract String getUrl(Callback2 callback);

    @Override
    public void onResult(Object result) {
        callback.onSuccess();
    }
}
