/*
 * Supplies the show tab's code with resource ids through nested holders split by kind, with Color
 * and Color2, Drawable and Drawable2, and Layout and Layout2 as parallel holders of one kind each.
 * Every value is read straight from the generated R class, and nothing else happens here.
 */
package com.velreren.android.ticket.showcomponent;

import com.velreren.android.ticket.R;

/**
 * Resource ids of the show tab, by type, under the names its files use.
 */
public final class ShowComponentResources {

    /**
     * Color ids, not ARGB values. Resolve them with ContextCompat.getColor before passing them to
     * a color setter.
     */
    public static final class Color {
        public static final int color_black = R.color.color_black;
        public static final int color_white = R.color.color_white;
    }

    /**
     * Its color_black and color_white are the same R ids as in Color, so either holder gives equal
     * values. Only tk_color_black_alpha_20 is added here.
     */
    public static final class Color2 {
        public static final int color_black = R.color.color_black;
        public static final int color_white = R.color.color_white;
        public static final int tk_color_black_alpha_20 = R.color.tk_color_black_alpha_20;
    }

    public static final class Dimen {
        /**
         * A dimension id. getDimensionPixelSize gives this width in pixels for the device's
         * density, which is the figure to size a view or bitmap with.
         */
        public static final int show_dialog_order_detail_iv_qr_code_width = R.dimen.show_dialog_order_detail_iv_qr_code_width;
    }

    /**
     * Drawable ids. The black and white triangle icons are two separate resources, and each one
     * changes on its own.
     */
    public static final class Drawable {
        public static final int shape_city_item_bg_selected = R.drawable.shape_city_item_bg_selected;
        public static final int show_session_item_bg = R.drawable.show_session_item_bg;
        public static final int tk_icon_triangle_down_black = R.drawable.tk_icon_triangle_down_black;
        public static final int tk_icon_triangle_down_white = R.drawable.tk_icon_triangle_down_white;
    }

    /**
     * More drawable ids of the same kind as Drawable. The arrows (tk_arrow_down, tk_arrow_up) and
     * the back and search icons (black or plain, white) come in pairs of separate ids, so a view
     * that flips between a pair sets the other id each time.
     */
    public static final class Drawable2 {
        public static final int image_placeholder_fail = R.drawable.image_placeholder_fail;
        public static final int image_placeholder_loading = R.drawable.image_placeholder_loading;
        public static final int order_pay_button_right_bg = R.drawable.order_pay_button_right_bg;
        public static final int order_pay_button_right_select_bg = R.drawable.order_pay_button_right_select_bg;
        public static final int show_detail_activity_bg = R.drawable.show_detail_activity_bg;
        public static final int show_detail_introduction_flag = R.drawable.show_detail_introduction_flag;
        public static final int tk_arrow_down = R.drawable.tk_arrow_down;
        public static final int tk_arrow_up = R.drawable.tk_arrow_up;
        public static final int tk_icon_back = R.drawable.tk_icon_back;
        public static final int tk_icon_back_white = R.drawable.tk_icon_back_white;
        public static final int tk_icon_search_black = R.drawable.tk_icon_search_black;
        public static final int tk_icon_search_white = R.drawable.tk_icon_search_white;
        public static final int tk_show_active_exhibition = R.drawable.tk_show_active_exhibition;
        public static final int tk_show_adv_img = R.drawable.tk_show_adv_img;
        public static final int tk_show_children = R.drawable.tk_show_children;
        public static final int tk_show_children_icon = R.drawable.tk_show_children_icon;
        public static final int tk_show_concert = R.drawable.tk_show_concert;
        public static final int tk_show_dancing_ballet = R.drawable.tk_show_dancing_ballet;
        public static final int tk_show_drama = R.drawable.tk_show_drama;
        public static final int tk_show_drama_icon = R.drawable.tk_show_drama_icon;
        public static final int tk_show_more_icon = R.drawable.tk_show_more_icon;
        public static final int tk_show_opera = R.drawable.tk_show_opera;
        public static final int tk_show_small_theater = R.drawable.tk_show_small_theater;
        public static final int tk_show_small_theater_icon = R.drawable.tk_show_small_theater_icon;
        public static final int tk_show_sports_event = R.drawable.tk_show_sports_event;
        public static final int tk_show_status_blue = R.drawable.tk_show_status_blue;
        public static final int tk_show_status_gray = R.drawable.tk_show_status_gray;
        public static final int tk_show_status_pink = R.drawable.tk_show_status_pink;
        public static final int tk_show_vocal_concert = R.drawable.tk_show_vocal_concert;
        public static final int tk_show_vocal_concert_icon = R.drawable.tk_show_vocal_concert_icon;
        public static final int tk_show_yellow = R.drawable.tk_show_yellow;
    }

    /**
     * View ids for findViewById. A lookup in a view tree that lacks the id returns null instead of
     * failing.
     */
    public static final class Id {
        public static final int back_view = R.id.back_view;
        public static final int change_city = R.id.change_city;
        /**
         * Each inflation of a view pager item makes a new view with this id. Look it up on the
         * item's own root to reach that item's view.
         */
        public static final int dialog_show_order_detail_viewpager_item_iv = R.id.dialog_show_order_detail_viewpager_item_iv;
        public static final int icon = R.id.icon;
        public static final int name = R.id.name;
        /**
         * The same R.id.rl as in AppResources.IdRes of the resources package.
         */
        public static final int rl = R.id.rl;
        /**
         * The three show_order_confirmation_bottom_pay ids are distinct. Each needs its own
         * findViewById in the same inflated view tree.
         */
        public static final int show_order_confirmation_bottom_pay_all_price_rela = R.id.show_order_confirmation_bottom_pay_all_price_rela;
        public static final int show_order_confirmation_bottom_pay_linear = R.id.show_order_confirmation_bottom_pay_linear;
        public static final int show_order_confirmation_bottom_pay_ok_rela = R.id.show_order_confirmation_bottom_pay_ok_rela;
        public static final int show_order_detail_dialog_iv_arrow_left = R.id.show_order_detail_dialog_iv_arrow_left;
        public static final int show_order_detail_dialog_iv_arrow_right = R.id.show_order_detail_dialog_iv_arrow_right;
        public static final int show_order_detail_dialog_iv_close = R.id.show_order_detail_dialog_iv_close;
        public static final int show_order_detail_dialog_layout_close = R.id.show_order_detail_dialog_layout_close;
        public static final int show_order_detail_dialog_tv_count = R.id.show_order_detail_dialog_tv_count;
        public static final int show_order_detail_dialog_vp_qr_code = R.id.show_order_detail_dialog_vp_qr_code;
        /**
         * A view id. Layout2.show_search has the same field name but holds a layout id, so the two
         * cannot be swapped.
         */
        public static final int show_search = R.id.show_search;
        public static final int show_search_cancel_tv = R.id.show_search_cancel_tv;
        public static final int show_search_clear_imgv = R.id.show_search_clear_imgv;
        public static final int show_search_history_clear_tv = R.id.show_search_history_clear_tv;
        public static final int showcontact = R.id.showcontact;
        public static final int showdetail = R.id.showdetail;
    }

    /**
     * One layout id, the same kind as those in Layout2. LayoutInflater.inflate takes it together
     * with the parent that the view will join.
     */
    public static final class Layout {
        public static final int show_session_item = R.layout.show_session_item;
    }

    /**
     * Layout ids for setContentView or LayoutInflater.inflate. Each inflates one XML file, and the
     * ids in Id can be found only in a view inflated from a file that declares them.
     */
    public static final class Layout2 {
        public static final int dialog_show_order_detail_qr_code = R.layout.dialog_show_order_detail_qr_code;
        public static final int dialog_show_order_detail_viewpager_item = R.layout.dialog_show_order_detail_viewpager_item;
        public static final int show_activity_main = R.layout.show_activity_main;
        public static final int show_detail_activity = R.layout.show_detail_activity;
        public static final int show_home_banner_layout = R.layout.show_home_banner_layout;
        public static final int show_home_banner_show_type_item = R.layout.show_home_banner_show_type_item;
        public static final int show_home_fragment = R.layout.show_home_fragment;
        public static final int show_list_fragment = R.layout.show_list_fragment;
        public static final int show_list_item = R.layout.show_list_item;
        public static final int show_order_confirmation = R.layout.show_order_confirmation;
        public static final int show_order_confirmation_purchase_person = R.layout.show_order_confirmation_purchase_person;
        public static final int show_order_detail_activity = R.layout.show_order_detail_activity;
        public static final int show_order_pay_popwindow = R.layout.show_order_pay_popwindow;
        public static final int show_regist_fragment = R.layout.show_regist_fragment;
        public static final int show_search = R.layout.show_search;
        public static final int show_search_history = R.layout.show_search_history;
        public static final int show_session_selection = R.layout.show_session_selection;
        public static final int show_type_list_activity = R.layout.show_type_list_activity;
        public static final int show_type_list_fragment = R.layout.show_type_list_fragment;
    }

    /**
     * String ids, resolved in the current locale by getString. btn_confirm and btn_confirming are
     * two separate strings, so switching a button between them means setting each id.
     */
    public static final class StringRes {
        public static final int btn_confirm = R.string.btn_confirm;
        public static final int btn_confirming = R.string.btn_confirming;
        public static final int show_order_confirmation_eticket_tip = R.string.show_order_confirmation_eticket_tip;
        public static final int show_order_confirmation_expressage_tip = R.string.show_order_confirmation_expressage_tip;
        public static final int show_order_confirmation_pickup_tip = R.string.show_order_confirmation_pickup_tip;
        public static final int show_order_detail = R.string.show_order_detail;
        public static final int show_order_detail_i_know = R.string.show_order_detail_i_know;
    }
}
