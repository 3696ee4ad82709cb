/*
 * Opens a plus page's help item in one of two ways. showHelpDialog puts the params' tag as title
 * and content as message in a pay dialog with one button, while toWebPage hands only the params'
 * url to the host's web view through BaseInfoUtils.
 */
package com.iqiyi.basefinance.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.iqiyi.basefinance.R;
import com.iqiyi.basefinance.common.model.HelpDialogParams;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.finance.config.SdkConfig;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.basepay.dialog.PayDialog;

/** Opens what a plus page's help item points at: a help dialog, or a web page in the host's web view. */
public class DeviceInfo {

    public static void showHelpDialog(Activity activity, HelpDialogParams params) {
        // Does nothing when the activity is gone or finishing or there is no content; a null tag
        // is not checked and goes to the dialog title as is.
        if (activity == null || activity.isFinishing() || params == null || TextUtils.isEmpty(params.content)) {
            return;
        }
        final PayDialog dialog = PayDialog.create(activity);
        dialog.setTitleText(params.tag).setMessageText(params.content)
                .setPositiveAction(activity.getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The button's only action is closing the dialog.
                        d.dismiss();
                    }
                });
        // cancelable starts true in HelpDialogParams, so only a builder call can turn it off.
        dialog.setCancelable(params.cancelable);
        dialog.show();
    }

    public static void toWebPage(Context context, HelpDialogParams params) {
        // Needs a non-empty url; the page opens with no title.
        if (context == null || params == null || TextUtils.isEmpty(params.url)) {
            return;
        }
        BaseInfoUtils.toWebview(context, new WebParams.Builder().url(params.url).build());
    }

    /** The device fingerprint the finance SDK's host gives. */
    public static String getDfp() {
        return SdkConfig.getDfp();
    }
}
