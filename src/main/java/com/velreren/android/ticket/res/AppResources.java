/*
 * Copies ids from the app's generated R class into static nested holders, one per resource kind,
 * so callers write AppResources.StringRes.confirm in place of R.string.confirm. The class has no
 * state and no methods, and each value is only as stable as the R build it was read from.
 */
package com.velreren.android.ticket.res;

import com.velreren.android.ticket.R;

/**
 * Resource ids of the app's shared resources, by type, as the ticket app's files name them.
 */
public final class AppResources {

    /**
     * These are color resource ids, not ARGB values. Resolve one with Resources.getColor or
     * ContextCompat.getColor before passing it to a setter that takes a color int; otherwise the
     * id itself is used as the color.
     */
    public static final class ColorRes {
        public static final int color_red = R.color.color_red;
        public static final int white = R.color.white;
    }

    /**
     * A dimension id. Resources.getDimensionPixelSize or getDimension turns it into pixels for the
     * current screen density, so the same id gives different pixel counts on different devices.
     */
    public static final class DimenRes {
        public static final int tk_margin_page_edge = R.dimen.tk_margin_page_edge;
    }

    /**
     * A raw resource id. Its bytes are read through Resources.openRawResource, which returns an
     * InputStream that the reader has to close.
     */
    public static final class RawResources {
        public static final int global_sign_iqiyi = R.raw.global_sign_iqiyi;
    }

    /**
     * Drawable ids for ImageView.setImageResource or ContextCompat.getDrawable. The plain loading
     * image and its _pressed twin are two separate ids, so changing the file behind one leaves the
     * other as it was.
     */
    public static final class DrawableRes {
        public static final int tk_login_logo = R.drawable.tk_login_logo;
        public static final int tk_loading_pull_down = R.drawable.tk_loading_pull_down;
        public static final int tk_loading_pull_down_pressed = R.drawable.tk_loading_pull_down_pressed;
        public static final int tk_loc_yellow = R.drawable.tk_loc_yellow;
    }

    /**
     * A style id. It goes wherever Android takes a theme or style resource, such as the theme
     * argument of a Dialog constructor.
     */
    public static final class Style {
        public static final int Dialog_Fullscreen = R.style.Dialog_Fullscreen;
    }

    /**
     * String ids, resolved in the current locale by Context.getString or TextView.setText(int).
     * Each field keeps the exact name of its resource, so renaming a string means renaming both
     * the resource and the field.
     */
    public static final class StringRes {
        public static final int phone_dialog = R.string.phone_dialog;
        public static final int confirm = R.string.confirm;
        public static final int cancle_dialog = R.string.cancle_dialog;
        public static final int share_success = R.string.share_success;
        public static final int share_shared = R.string.share_shared;
        public static final int tk_pay_not_done = R.string.tk_pay_not_done;
        public static final int sns_share_success = R.string.sns_share_success;
        public static final int sns_share_cancel = R.string.sns_share_cancel;
        public static final int sns_share_fail = R.string.sns_share_fail;
        public static final int phone_ticket_city_locating_tip = R.string.phone_ticket_city_locating_tip;
        public static final int phone_ticket_city_location_failed = R.string.phone_ticket_city_location_failed;
        public static final int tk_citylist_open_loate_permission_tip = R.string.tk_citylist_open_loate_permission_tip;
        public static final int tk_no_network = R.string.tk_no_network;
        public static final int tk_select_city_search_no_result_tip = R.string.tk_select_city_search_no_result_tip;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView. Both this holder and LayoutRes
     * below hold R.layout ids; they differ only in which holder a caller names.
     */
    public static final class Layout {
        public static final int dialog_common_single_button = R.layout.dialog_common_single_button;
        public static final int dialog_common_double_button = R.layout.dialog_common_double_button;
        public static final int dialog_edit_double_button = R.layout.dialog_edit_double_button;
        public static final int dialog_new_user_gift = R.layout.dialog_new_user_gift;
        public static final int dialog_bottom = R.layout.dialog_bottom;
    }

    /**
     * View ids looked up with findViewById on an inflated view. A view tree without the id returns
     * null, so each id has to exist in whichever layout the caller inflated.
     */
    public static final class Id {
        public static final int dialog_single_title = R.id.dialog_single_title;
        public static final int dialog_single_message = R.id.dialog_single_message;
        public static final int dialog_single_confirm = R.id.dialog_single_confirm;
        public static final int dialog_single_cancel = R.id.dialog_single_cancel;
        public static final int dialog_edit_title = R.id.dialog_edit_title;
        public static final int dialog_edit_message_layout = R.id.dialog_edit_message_layout;
        public static final int dialog_edit_confirm = R.id.dialog_edit_confirm;
        public static final int dialog_edit_cancel = R.id.dialog_edit_cancel;
        public static final int dialog_new_user_gift_name = R.id.dialog_new_user_gift_name;
        public static final int dialog_new_user_gift_close_img = R.id.dialog_new_user_gift_close_img;
        public static final int dialog_delete_rela = R.id.dialog_delete_rela;
        public static final int dialog_bottom_cancel_tv = R.id.dialog_bottom_cancel_tv;
        public static final int dialog_bottom_linear = R.id.dialog_bottom_linear;
    }

    /**
     * More R.layout ids, the same kind of value as in Layout above. Which holder an id sits in
     * does not change what it inflates.
     */
    public static final class LayoutRes {
        public static final int tk_qiyivideoview = R.layout.tk_qiyivideoview;
        public static final int smart_refresh_header = R.layout.smart_refresh_header;
        public static final int smart_refresh_footer = R.layout.smart_refresh_footer;
        public static final int activity_map = R.layout.activity_map;
        public static final int tk_layout_all_citys_child = R.layout.tk_layout_all_citys_child;
        public static final int tk_layout_all_citys_group = R.layout.tk_layout_all_citys_group;
        public static final int tk_layout_history_citys = R.layout.tk_layout_history_citys;
        public static final int tk_layout_hot_citys = R.layout.tk_layout_hot_citys;
        public static final int tk_layout_location_city = R.layout.tk_layout_location_city;
        public static final int tk_one_row_hot_city = R.layout.tk_one_row_hot_city;
        public static final int activity_base_flutter = R.layout.activity_base_flutter;
    }

    /**
     * More R.id ids, the same kind as in Id above. The container and sideBar ids here are plain
     * view ids like the rest, and they resolve only against the view tree they are looked up in.
     */
    public static final class IdRes {
        public static final int refresh_header_img = R.id.refresh_header_img;
        public static final int refresh_footer_layout_total = R.id.refresh_footer_layout_total;
        public static final int refresh_footer_loading = R.id.refresh_footer_loading;
        public static final int refresh_footer_no_more = R.id.refresh_footer_no_more;
        public static final int all_city_group = R.id.all_city_group;
        public static final int city_left = R.id.city_left;
        public static final int city_middle = R.id.city_middle;
        public static final int city_name = R.id.city_name;
        public static final int city_right = R.id.city_right;
        public static final int expandable_list = R.id.expandable_list;
        public static final int history_city_tittle = R.id.history_city_tittle;
        public static final int historycities_container = R.id.historycities_container;
        public static final int hotcities_container = R.id.hotcities_container;
        public static final int location_city_layout = R.id.location_city_layout;
        public static final int location_city_name = R.id.location_city_name;
        public static final int search_city_edittext = R.id.search_city_edittext;
        public static final int search_city_no_result_layout = R.id.search_city_no_result_layout;
        public static final int search_city_no_result_tv = R.id.search_city_no_result_tv;
        public static final int search_city_result_listview = R.id.search_city_result_listview;
        public static final int sideBar = R.id.sideBar;
        public static final int tk_open_locate_permission = R.id.tk_open_locate_permission;
        public static final int tk_open_locate_permission_layout = R.id.tk_open_locate_permission_layout;
        public static final int tk_open_locate_permission_tip = R.id.tk_open_locate_permission_tip;
        public static final int tk_search_city_cancle_btn = R.id.tk_search_city_cancle_btn;
        public static final int tk_search_city_clear_btn = R.id.tk_search_city_clear_btn;
        public static final int iv_tk_title_left = R.id.iv_tk_title_left;
        public static final int tv_tk_title_center = R.id.tv_tk_title_center;
        public static final int container = R.id.container;
    }
}
