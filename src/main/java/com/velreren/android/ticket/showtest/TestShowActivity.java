/*
 * A test launcher screen whose layout comes from ShowComponentResources. The activity itself is
 * the click listener for both buttons, and onClick tells them apart by view id. Only the detail
 * button opens a screen, ShowDetailActivity.
 */
package com.velreren.android.ticket.showtest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.ui.ShowDetailActivity;

public class TestShowActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ShowComponentResources.Layout2.show_activity_main);
        findViewById(ShowComponentResources.Id.showdetail).setOnClickListener(this);
        findViewById(ShowComponentResources.Id.showcontact).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Each click is passed to VdsAgent first, whichever button it came from, before the id
        // check.
        VdsAgent.onClick(this, view);
        if (view.getId() == ShowComponentResources.Id.showdetail) {
            Intent intent = new Intent(this, ShowDetailActivity.class);
            startActivity(intent);
        } else if (view.getId() == ShowComponentResources.Id.showcontact) {
        }
    }

}
