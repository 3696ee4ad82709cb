package com.velreren.android.ticket.cardcomponent;

import com.velreren.android.ticket.R;

/**
 * Resource ids of the card module's screens, as its files name them.
 */
public final class CardResources {

    public static final class CardLayoutIds {
        public static final int card_schema_test = R.layout.card_schema_test;
    }
}
