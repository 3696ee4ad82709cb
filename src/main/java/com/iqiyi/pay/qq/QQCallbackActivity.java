/*
 * Receives the QQ open-pay result in an invisible activity, passes it to the shared pay task
 * controller and closes. onCreate removes the title, makes the window fully transparent and builds
 * the QQ open API client from the pay context and configured app id. If that client exists, the
 * launching intent is parsed; if not, the activity finishes at once. A later intent reaching the
 * running instance is parsed the same way, and each parsed response arrives in onOpenResponse,
 * which forwards it and finishes.
 */
package com.iqiyi.pay.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.core.config.PayConfig;
import com.iqiyi.basepay.core.PayEnv;
import com.iqiyi.pay.common.task.PayTaskController;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class QQCallbackActivity extends Activity implements IOpenApiListener {
    private IOpenApi openApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Plain assignment, not a bitwise OR, replaces every flag the window had with
        // keep-screen-on alone.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.alpha = 0.0f;
        window.setAttributes(layoutParams);
        openApi = OpenApiFactory.getInstance(PayEnv.getInstance().context, PayConfig.getAppId());
        if (openApi != null) openApi.handleIntent(getIntent(), this);
        else finish();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the launching
        // one.
        setIntent(intent);
        if (openApi != null) openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        PayTaskController.handleResponse(baseResponse);
        finish();
    }

}
