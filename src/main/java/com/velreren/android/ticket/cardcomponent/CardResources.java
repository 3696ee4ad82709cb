package com.velreren.android.ticket.cardcomponent;

import com.velreren.android.ticket.R;

/**
 * Resource ids of the card module's screens, as its files name them.
 */
public final class CardResources {

    public static final class CardLayoutIds {
        public static final int card_schema_test = R.layout.card_schema_test;
    }

    public static final class CardViewIds {
        public static final int btn1 = R.id.btn1;
        public static final int btn2 = R.id.btn2;
        public static final int btn3 = R.id.btn3;
        public static final int btn4 = R.id.btn4;
        public static final int btn5 = R.id.btn5;
    }
}
