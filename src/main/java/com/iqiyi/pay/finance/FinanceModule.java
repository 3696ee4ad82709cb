/*
 * A single router module that takes FinanceExBean messages and, for action 1000, opens the bean's
 * URL as a view intent limited to this app's own package. It uses the bean's context, or
 * PayManager's context when the bean has none. Every non-null bean is released after handling,
 * whatever its action.
 */
package com.iqiyi.pay.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.pay.finance.bean.FinanceExBean;

import org.velreren.video.module.icommunication.BaseCommunication;

/**
 * The "finance" module: opens the wallet page that a FinanceExBean from the router asks for.
 * PayManager.init registers it with the "pay" module.
 */
public class FinanceModule extends BaseCommunication<FinanceExBean> {
    public static final String NAME = "finance";
    /**
     * Created once when the class loads, so get always returns this same instance.
     */
    private static final FinanceModule INSTANCE = new FinanceModule();

    public static FinanceModule get() {
        return INSTANCE;
    }

    @Override
    public String getModuleName() {
        return NAME;
    }

    /** 1000 opens the wallet url; the bean is released afterwards. */
    @Override
    public void sendDataToModule(FinanceExBean bean) {
        if (bean == null) {
            return;
        }
        // When the bean carries no context, PayManager's context is used; openUrl adds NEW_TASK if
        // that context is not an Activity.
        Context context = bean.context != null ? bean.context : PayManager.getInstance().context;
        // Only the low 22 bits of the action are compared, so higher bits set by the sender do not
        // block the match. For example, 0x400000 | 1000 masks to 1000 and still opens the URL.
        if ((bean.getAction() & 0x3fffff) == 1000) {
            openUrl(context, bean.url);
        } else {
            PayLog.log("FinanceModule", "no handler for action ", bean.getAction());
        }
        // Runs after openUrl has already read the url, so the released bean is not touched again.
        FinanceExBean.release(bean);
    }

    private static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Limiting the intent to this package means only this app's own activities can take the
        // URL.
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            PayLog.logException(e);
        }
    }
}
