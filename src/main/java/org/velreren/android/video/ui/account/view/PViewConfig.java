package org.velreren.android.video.ui.account.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;

/**
 * Applies the UI bean (page colours) to the account screens, and counts the pages shown while an
 * account screen is open.
 */
public class PViewConfig {

    private static int sPagesShown;

    /**
     * The page background colour of the UI bean on the activity's window.
     */
    public static void apply(Activity activity) {
        PsdkUIBean bean = PsdkUIController.getInstance().getUIBean();
        if (activity != null && bean != null) {
            activity.getWindow().getDecorView().setBackgroundColor(Color.parseColor(bean.bgColor));
        }
    }

    public static void count() {
        sPagesShown++;
    }

    /**
     * The account screen closed: the count starts again.
     */
    public static void release() {
        sPagesShown = 0;
    }

    /**
     * Fades the logo in.
     */
    public static void startLogoAlphaIn(View logo) {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(500);
        logo.startAnimation(fadeIn);
    }
}
