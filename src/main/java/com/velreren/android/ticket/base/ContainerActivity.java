/*
 * Hosts one fragment picked at runtime: the class named by the intent's "fragment_class_name"
 * extra is created reflectively, given the optional "fragment_data" bundle as its arguments, and
 * swapped into the rl container. Any failure prints the stack trace and finishes the activity.
 */
package com.velreren.android.ticket.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.android.ticket.common.AppResources;

public class ContainerActivity extends TkBaseActivity {
    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.activity_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String name = getIntent().getStringExtra("fragment_class_name");
        Bundle data = getIntent().getBundleExtra("fragment_data");

        try {
            // Requires a public no-argument constructor; a null or unknown name throws here and
            // falls into the catch.
            Fragment instance = (Fragment)Class.forName(name).newInstance();
            if (data != null) {
                instance.setArguments(data);
            }

            FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();
            int rl = AppResources.IdRes.rl;
            FragmentTransaction replaced = trans.replace(rl, instance);
            VdsAgent.onFragmentTransactionReplace(trans, rl, instance, replaced);
            replaced.commit();
        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }

    }
}
