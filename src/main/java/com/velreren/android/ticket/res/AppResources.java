package com.velreren.android.ticket.res;

import com.velreren.android.ticket.R;

/**
 * Resource ids of the app's shared resources, by type, as the ticket app's files name them.
 */
public final class AppResources {

    public static final class ColorRes {
        public static final int color_red = R.color.color_red;
        public static final int white = R.color.white;
    }

    public static final class DimenRes {
        public static final int tk_margin_page_edge = R.dimen.tk_margin_page_edge;
    }

    public static final class Style {
        public static final int Dialog_Fullscreen = R.style.Dialog_Fullscreen;
    }
}
