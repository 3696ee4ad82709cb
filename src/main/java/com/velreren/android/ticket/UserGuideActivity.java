package com.velreren.android.ticket;

import android.app.Activity;
import android.os.Bundle;

/**
 * The guide shown before the main screen; it hands on to the main screen.
 */
public class UserGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TicketMainActivity.launchMain(this);
        finish();
    }
}
