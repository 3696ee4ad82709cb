package com.velreren.android.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.android.ticket.utils.SpUtils;

/**
 * The launcher. Until the user has agreed to the user agreement and privacy policy
 * (KEY_USER_PRIVACY, stored by UserPrivacyPresenter) it opens the consent screen, afterwards the
 * main screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SpUtils.getInt("KEY_USER_PRIVACY", 0) == 1) {
            TicketMainActivity.launchMain(this);
        } else {
            startActivity(new Intent(this, UserPrivacyProtocolActivity.class));
        }
        finish();
    }
}
