/*
 * Displays the card_schema_test layout from CardResources as its whole content and does nothing
 * else.
 */
package com.velreren.android.ticket.cardcomponent;

import android.app.Activity;
import android.os.Bundle;

public class CardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CardResources.CardLayoutIds.card_schema_test);
    }
}
