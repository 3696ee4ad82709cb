package com.velreren.android.ticket.common;

import com.velreren.android.ticket.R;

/**
 * Resource ids of the app's common pages (title bars, tip pages, toasts), by type, as the ticket
 * app's files name them.
 */
public final class AppResources {

    public static final class ColorRes {
        public static final int color_black = R.color.color_black;
        public static final int color_white = R.color.color_white;
        public static final int white = R.color.white;
    }

    public static final class IdRes {
        public static final int toast_tv = R.id.toast_tv;
    }

    public static final class LayoutRes {
        public static final int tk_toast_layout = R.layout.tk_toast_layout;
    }

    public static final class StringRes {
        public static final int tk_error_page_tip_load_fail = R.string.tk_error_page_tip_load_fail;
        public static final int tk_error_page_tip_netoff = R.string.tk_error_page_tip_netoff;
        public static final int tk_error_page_tip_reload = R.string.tk_error_page_tip_reload;
    }
}
