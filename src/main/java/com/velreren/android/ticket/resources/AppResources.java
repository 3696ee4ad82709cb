/*
 * Follows the same pattern as the AppResources class in the res package, which has the same simple
 * name: R ids copied into nested holders by resource kind. Code that imports both classes must
 * write one of them with its package.
 */
package com.velreren.android.ticket.resources;

import com.velreren.android.ticket.R;

/**
 * Resource ids of the app's shared widgets (title strips, dividers), by type, as the ticket app's
 * files name them.
 */
public final class AppResources {

    public static final class ColorRes {
        public static final int color_black = R.color.color_black;
        public static final int color_divider_line = R.color.color_divider_line;
    }

    public static final class DimenRes {
        public static final int tk_divider_line_height = R.dimen.tk_divider_line_height;
    }

    /**
     * Text style ids for TextView.setTextAppearance. The normal and selected styles are separate
     * ids, so switching a view between the two means setting each id in turn.
     */
    public static final class StyleRes {
        public static final int textstyle_indicator_text_normal = R.style.textstyle_indicator_text_normal;
        public static final int textstyle_indicator_text_selected = R.style.textstyle_indicator_text_selected;
    }

    public static final class Layout {
        public static final int auto_update_dialog = R.layout.auto_update_dialog;
    }

    public static final class Id {
        public static final int wifi_des = R.id.wifi_des;
        public static final int update_msg = R.id.update_msg;
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int update_btn = R.id.update_btn;
    }

    public static final class LayoutRes {
        public static final int activity_container = R.layout.activity_container;
    }

    /**
     * The same R.id.rl that ShowComponentResources.Id.rl holds.
     */
    public static final class IdRes {
        public static final int rl = R.id.rl;
    }
}
