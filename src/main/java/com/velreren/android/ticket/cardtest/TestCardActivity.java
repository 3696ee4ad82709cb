/*
 * Sets the card_schema_test layout from CardResources as the whole screen, the same content
 * CardActivity shows, with no other setup.
 */
package com.velreren.android.ticket.cardtest;

import android.app.Activity;
import android.os.Bundle;

import com.velreren.android.ticket.cardcomponent.CardResources;

public class TestCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CardResources.CardLayoutIds.card_schema_test);
    }
}
