/*
 * Hosts the web payment flow: createIntent packs the pay type, the load type and the page address
 * or markup into extras, and onCreate reads them back and places an H5PayFragment built from the
 * same three values.
 */
package com.iqiyi.pay.paymethods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.basepay.base.PayBaseActivity;

import org.velreren.android.video.pay.R;

public class H5PayActivity extends PayBaseActivity {

    private String url;
    private int type;
    private String payType;

    public static Intent createIntent(Context context, String payType, int type, String data) {
        Intent intent = new Intent(context, H5PayActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("type", type);
        // The data argument is stored under the "url" key, which is the key onCreate checks.
        intent.putExtra("url", data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_base_trans_maincontainer);
        readIntentExtras();
        // A missing or empty value ends the activity before any fragment is added.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        showH5Fragment();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            url = getIntent().getStringExtra("url");
            payType = getIntent().getStringExtra("payType");
            type = getIntent().getIntExtra("type", 0);
        }
    }

    private void showH5Fragment() {
        replaceFragment(H5PayFragment.newInstance(payType, type, url), true);
    }
}
