/*
 * Provides a developer screen that launches a scanner and routes what it returns. A tap on the
 * scan button checks the camera permission on Android 6.0 and later, and asks for it with request
 * code 101 when it is missing. Otherwise it starts the scan intent with request code 100, and the
 * permission callback for 101 also starts the scan. The result arrives in onActivityResult, which
 * opens link-like content through MapNavigator and shows anything else in scanResultView. The left
 * title icon closes the screen.
 */
package com.velreren.android.ticket.mecomponent.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.utils.MapNavigator;
import com.velreren.android.ticket.utils.ToastUtils2;

public class DevActivity extends TkBaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate after super.onCreate has set up the layout; displays scanned text that is
     * not navigated to.
     */
    private TextView scanResultView;

    public static void launch(Context context) {
        Intent intent = new Intent(context, DevActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_dev_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_tk_title_left).setOnClickListener(this);
        findViewById(R.id.tv_scan_code).setOnClickListener(this);
        scanResultView = (TextView) findViewById(R.id.iv_scan_result);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        final int viewId = v.getId();
        if (viewId == R.id.tv_scan_code) {
            // Runtime permissions exist only from API 23 (M); on older versions camera access is
            // granted at install time, so the scan starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 101);
                } else {
                    startScan();
                }
            } else {
                startScan();
            }
        } else if (viewId == R.id.iv_tk_title_left) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the scan whenever the reply carries 101, the request code passed to
        // requestPermissions in onClick.
        if (requestCode == 101) {
            startScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 100 is the request code startScan passes to startActivityForResult; the scanner's
            // text is read from the extra key_data.
            if (requestCode == 100) {
                String content = data.getStringExtra("key_data");
                if (!TextUtils.isEmpty(content)) {
                    if (content.startsWith("qyticket") || content.startsWith("https") || content.startsWith("http")) {
                        MapNavigator.navigate(this, content);
                    } else {
                        scanResultView.setText(content);
                    }
                }
            }
        }
    }

    private void startScan() {
        try {
            Intent intent = new Intent();
            // The scanner is reached through an implicit action rather than a class, so a throw
            // from startActivityForResult, such as when no activity matches, is caught and
            // answered with a toast.
            intent.setAction("com.velreren.android.ticket.scan");
            startActivityForResult(intent, 100);
        } catch (Throwable th) {
            ToastUtils2.showShortToast(this, "");
        }
    }

}
