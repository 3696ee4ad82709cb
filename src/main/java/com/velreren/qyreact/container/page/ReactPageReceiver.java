/*
 * Relays two broadcast actions to a ReactPageDelegate: the loading-dismiss action hides its
 * loading and error views, and the report-issue action passes the intent's "rctPageId" extra to
 * showErrorPage, which acts only on a matching id. Other actions, and report-issue intents without
 * extras, are ignored.
 */
package com.velreren.qyreact.container.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.qyreact.utils.QYReactLog;

public class ReactPageReceiver extends BroadcastReceiver {

    public static final String ACTION_CARD_LOADING_DISMISS = "action.card.loading.dismiss";
    public static final String ACTION_CARD_REPORT_ISSUE = "action.card.report.issue";

    /**
     * Public and null-checked on each broadcast before use.
     */
    public ReactPageDelegate mReactPageAgency;

    public ReactPageReceiver(ReactPageDelegate agency) {
        mReactPageAgency = agency;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (ACTION_CARD_LOADING_DISMISS.equals(intent.getAction())) {
            if(mReactPageAgency != null){
                mReactPageAgency.dismissLoading();
                QYReactLog.d("react page dismiss loading!");
            }

        } else if(ACTION_CARD_REPORT_ISSUE.equals(intent.getAction())){
            if(mReactPageAgency != null && intent.getExtras() != null){
                mReactPageAgency.showErrorPage(intent.getExtras().getString("rctPageId"));
                QYReactLog.d("react page show error page!");
            }
        }
    }
}
