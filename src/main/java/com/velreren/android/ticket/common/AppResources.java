/*
 * Copies the R ids of the app's shared pages into six nested classes by resource type: colors,
 * drawables, view ids, layouts, styles and strings. Every constant is assigned straight from the R
 * field of the same name, with no logic, state or call order. Several of them read the same R
 * fields as ResourceIds in the me tab, so the two name one resource twice. Removing a resource in
 * XML breaks the build here. Ids can change between builds and should not be saved across updates.
 */
package com.velreren.android.ticket.common;

import com.velreren.android.ticket.R;

/**
 * Resource ids of the app's common pages (title bars, tip pages, toasts), by type, as the ticket
 * app's files name them.
 */
public final class AppResources {

    /**
     * Color resource ids, not ARGB values. They have to be resolved through getColor or
     * ContextCompat.getColor before being used as a color.
     */
    public static final class ColorRes {
        public static final int color_black = R.color.color_black;
        public static final int color_white = R.color.color_white;
        /**
         * color_white and white read two separate resources, so changing one leaves the other as
         * it was. white is the same R field as ResourceIds.ColorIds.white.
         */
        public static final int white = R.color.white;
    }

    /**
     * Drawable ids for setImageResource, setBackgroundResource or getDrawable. The class shares
     * its simple name with ResourceIds.DrawableRes, so a file that imports both must qualify one
     * of them.
     */
    public static final class DrawableRes {
        public static final int app_page_error = R.drawable.app_page_error;
        public static final int app_page_netoff = R.drawable.app_page_netoff;
        public static final int app_page_nodata = R.drawable.app_page_nodata;
        public static final int app_page_success = R.drawable.app_page_success;
        public static final int shape_btn_alpha_stroke = R.drawable.shape_btn_alpha_stroke;
        public static final int tk_loading_all_screen = R.drawable.tk_loading_all_screen;
        public static final int webview_process_bar = R.drawable.webview_process_bar;
        public static final int tk_share = R.drawable.tk_share;
        public static final int recyclerv_sub_item_divider = R.drawable.recyclerv_sub_item_divider;
        public static final int tk_seat_edit_icon = R.drawable.tk_seat_edit_icon;
    }

    /**
     * View ids. Each one finds a view only inside a layout that declares it.
     */
    public static final class IdRes {
        public static final int toast_tv = R.id.toast_tv;
        public static final int iv_tk_title_left = R.id.iv_tk_title_left;
        public static final int iv_tk_title_right = R.id.iv_tk_title_right;
        public static final int tv_tk_title_left = R.id.tv_tk_title_left;
        public static final int tv_tk_title_right = R.id.tv_tk_title_right;
        public static final int fix_view = R.id.fix_view;
        public static final int back_to_other_app_ic_app = R.id.back_to_other_app_ic_app;
        /**
         * Reads R.id.rl, as ResourceIds.IdIds.rl does, so both constants name the same id.
         */
        public static final int rl = R.id.rl;
        public static final int activity_rn_fragment_frame = R.id.activity_rn_fragment_frame;
        public static final int dialog_cancel = R.id.dialog_cancel;
        public static final int dialog_notification_setting = R.id.dialog_notification_setting;
        public static final int search_city_item_city_name_tv1 = R.id.search_city_item_city_name_tv1;
        public static final int search_city_item_city_name_tv2 = R.id.search_city_item_city_name_tv2;
    }

    /**
     * Layout ids for setContentView or inflation. Each names a whole XML layout file.
     */
    public static final class LayoutRes {
        public static final int tk_toast_layout = R.layout.tk_toast_layout;
        public static final int activity_fix_title_base = R.layout.activity_fix_title_base;
        public static final int fragment_fix_title_base = R.layout.fragment_fix_title_base;
        public static final int layout_back_to_other_app = R.layout.layout_back_to_other_app;
        public static final int activity_container = R.layout.activity_container;
        public static final int dialog_notification_prompt = R.layout.dialog_notification_prompt;
        public static final int tk_tip_page = R.layout.tk_tip_page;
        public static final int movie_recyclev_item_recycler_view = R.layout.movie_recyclev_item_recycler_view;
        public static final int activity_rn_fragment = R.layout.activity_rn_fragment;
        public static final int tk_search_city_result_listview_item = R.layout.tk_search_city_result_listview_item;
    }

    /**
     * Style ids, passed where an API takes a theme or style resource, such as a dialog's theme.
     * dalog_fragment_style is spelled as its resource is.
     */
    public static final class StyleRes {
        public static final int dalog_fragment_style = R.style.dalog_fragment_style;
        public static final int window_animation = R.style.window_animation;
    }

    /**
     * String resource ids for getString. tk_error_page_tip_netoff is the same R field as
     * ResourceIds.StringIds.tk_error_page_tip_netoff.
     */
    public static final class StringRes {
        public static final int tk_error_page_tip_load_fail = R.string.tk_error_page_tip_load_fail;
        public static final int tk_error_page_tip_netoff = R.string.tk_error_page_tip_netoff;
        public static final int tk_error_page_tip_reload = R.string.tk_error_page_tip_reload;
    }
}
