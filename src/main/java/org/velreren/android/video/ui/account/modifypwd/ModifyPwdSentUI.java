/*
 * On view creation it reads the sent address once from MdeviceCache and puts it into two format
 * strings. The only button finishes the whole activity.
 */
package org.velreren.android.video.ui.account.modifypwd;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;

/**
 * Tells the user that the password reset mail went to the address kept in MdeviceCache.
 */
public class ModifyPwdSentUI extends AccountBaseUIPage {

    public static final String PAGE_TAG = "ModifyPwdSentUI";

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_sent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        // Read once; both texts show this same value and are not refreshed if the cache changes
        // later.
        String email = MdeviceCache.get().getSendSuccessEmail();
        ((TextView) view.findViewById(R.id.tv_modifypwd_text)).setText(getString(R.string.psdk_modify_pwd_emailsent_text2, email));
        ((TextView) view.findViewById(R.id.tv_retip)).setText(getString(R.string.psdk_modify_pwd_emailsent_retip, email));
        // This is the page's only click handler.
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Finishing the activity closes the whole account screen rather than going back
                // one page.
                mActivity.finish();
            }
        });
        onUICreated();
    }

    @Override
    protected String getRpage() {
        return "modifypwd_emailsent";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }
}
