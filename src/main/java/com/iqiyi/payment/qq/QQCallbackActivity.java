/*
 * Receives the QQ wallet payment result in an untitled, fully transparent activity, passes it to
 * the payment interceptor's dispatcher, and closes. onCreate and onNewIntent both feed the current
 * intent to the QQ open API, which calls back onOpenResponse with the parsed response. If no API
 * instance can be obtained, the activity finishes at once without dispatching anything.
 */
package com.iqiyi.payment.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * QQ支付回调界面
 */
public class QQCallbackActivity extends Activity implements IOpenApiListener {
    private IOpenApi qqApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is attached, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Assigning rather than OR-ing replaces every existing window flag with keep-screen-on
        // alone; alpha 0 makes the window invisible while the result is handled.
        windowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        windowParams.alpha = 0;
        window.setAttributes(windowParams);

        // Uses the app-wide context held by PayManager, not this activity, together with the
        // configured QQ app id.
        qqApi = OpenApiFactory.getInstance(PayManager.getInstance().context, BaseInfoUtils.getQQAppId());

        if (qqApi != null) {
            // The API parses the intent and reports back through onOpenResponse on this listener.
            qqApi.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // 重置当前intent
        setIntent(intent);
        if (qqApi != null) {
            // When the activity is reused, the new intent is parsed the same way; a null API is
            // skipped silently here.
            qqApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        // 把结果向上分发
        com.iqiyi.payment.interceptor.PayManager.dispatch(response);
        // Closes right after dispatch so the invisible activity does not stay on the back stack.
        finish();
    }
}
