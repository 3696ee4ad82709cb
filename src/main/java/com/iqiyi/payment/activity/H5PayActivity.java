/*
 * Hosts the web payment page: newIntent packs a pay type and URL into extras, and onCreate reads
 * them back, then either finishes at once when the URL is empty or shows an H5PayFragment built
 * from them.
 */
package com.iqiyi.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.res.PayLayoutRes;

public class H5PayActivity extends PayBaseActivity {
    private String payType;
    private String url;

    /**
     * The extra keys "payType" and "url" must match those read in loadIntentExtras.
     */
    public static Intent newIntent(Context context, String type, String url) {
        Intent intent = new Intent(context, H5PayActivity.class);
        intent.putExtra("payType", type);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PayLayoutRes.p_base_trans_maincontainer);
        loadIntentExtras();
        if (CommonUtil.isEmpty(this.url)) {
            finish();
        } else {
            showPayFragment();
        }
    }

    private void loadIntentExtras() {
        if (getIntent() != null) {
            this.url = getIntent().getStringExtra("url");
            this.payType = getIntent().getStringExtra("payType");
        }
    }

    private void showPayFragment() {
        // The URL is passed on as the fragment's "data" argument.
        showFragment(H5PayFragment.newInstance(this.payType, this.url), true);
    }
}
