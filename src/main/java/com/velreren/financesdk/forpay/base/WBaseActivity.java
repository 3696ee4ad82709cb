/*
 * Concrete container activity that inflates the main layout and finishes when it receives a
 * broadcast with either finish action. The receiver is created and registered in onCreate and
 * unregistered in onDestroy, so each registration is paired with one unregistration. Back first
 * tries to close the soft keyboard and only otherwise falls through to the fragment-aware handling
 * in PayBaseActivity.
 */
package com.velreren.financesdk.forpay.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;

/**
 * desc   : Main container
 */
public class WBaseActivity extends PayBaseActivity {
    private FinishReceiver finishReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.p_w_main_view);

        finishReceiver = new FinishReceiver();
        registerFinishReceiver();
    }

    @Override
    public void onBackPressed() {
        //如果软键盘没关闭，
        if (!KeyboardManager.dismissKeyboard()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed in super.onDestroy, and the receiver is unregistered afterwards.
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // Both actions have the same effect: this activity finishes.
            if ("receiver_action_finish_pay".equals(intent.getAction()) || "receiver_action_finish_list".equals(intent.getAction())) {
                WBaseActivity.this.finish();
            }
        }
    }

    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_action_finish_pay");
        intentFilter.addAction("receiver_action_finish_list");

        // Registered on this activity's context, which is why onDestroy must unregister it.
        registerReceiver(finishReceiver, intentFilter);
    }
}
