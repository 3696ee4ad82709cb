/*
 * Copies the me tab's R ids into seven nested classes, one per resource type, so that callers can
 * write ResourceIds.LayoutIds.order_pay_activity and the like. Each constant is assigned straight
 * from the R field of the same name, with no logic, no shared state and no call order. If a
 * resource is renamed or removed in XML, the build breaks here first. If a constant is renamed
 * here, every use must follow. Id values come from the resource build and can change between
 * builds, so none should be stored and read back after an update.
 */
package com.velreren.android.ticket.mecomponent;

import com.velreren.android.ticket.R;

/**
 * Resource ids of the me tab, by type, under the names its files use.
 */
public final class ResourceIds {

    /**
     * Color resource ids, not ARGB values. Resolve them through getColor or ContextCompat.getColor
     * before using them as a color, because an id passed as a color draws an arbitrary one.
     */
    public static final class ColorIds {
        public static final int color_F95862 = R.color.color_F95862;
        /**
         * Reads the same R field as AppResources.ColorRes.color_black, so both constants name one
         * resource.
         */
        public static final int color_black = R.color.color_black;
        public static final int color_divider_line = R.color.color_divider_line;
        public static final int color_gray = R.color.color_gray;
        public static final int color_orange_red = R.color.color_orange_red;
        public static final int color_page_bg = R.color.color_page_bg;
        /**
         * The same R field as AppResources.ColorRes.white.
         */
        public static final int white = R.color.white;
    }

    /**
     * Dimension ids. The int is not a size: read it through getDimension or getDimensionPixelSize,
     * which apply the screen density.
     */
    public static final class DimenIds {
        public static final int text_font_12 = R.dimen.text_font_12;
    }

    /**
     * Drawable ids for setImageResource, setBackgroundResource or getDrawable. The simple name
     * DrawableRes is also used by AppResources, so a file that needs both must qualify at least
     * one.
     */
    public static final class DrawableRes {
        public static final int address_recyclev_item_divider = R.drawable.address_recyclev_item_divider;
        public static final int checkin_bar_bg = R.drawable.checkin_bar_bg;
        public static final int checkin_gift_icon = R.drawable.checkin_gift_icon;
        public static final int checkin_star_icon = R.drawable.checkin_star_icon;
        public static final int checkin_tick_icon = R.drawable.checkin_tick_icon;
        /**
         * market_mark_takeup and market_mark_unfold are two separate drawables. Code that swaps
         * between them picks one id per state.
         */
        public static final int market_mark_takeup = R.drawable.market_mark_takeup;
        public static final int market_mark_unfold = R.drawable.market_mark_unfold;
        /**
         * This name is spelled me_siginin_button_sigin_bg while the next is
         * me_signin_button_unsign_bg. Each follows its own resource file name, so neither can be
         * respelled here alone.
         */
        public static final int me_siginin_button_sigin_bg = R.drawable.me_siginin_button_sigin_bg;
        public static final int me_signin_button_unsign_bg = R.drawable.me_signin_button_unsign_bg;
        /**
         * switch_ball, switch_close_bg and switch_open_bg are three independent drawables.
         * Replacing one image affects only the views that use that id.
         */
        public static final int switch_ball = R.drawable.switch_ball;
        public static final int switch_close_bg = R.drawable.switch_close_bg;
        public static final int switch_open_bg = R.drawable.switch_open_bg;
    }

    /**
     * View ids. Each one finds a view only inside a layout that declares it, and findViewById
     * gives null elsewhere. Ids that share a prefix with a layout name, such as
     * setting_secret_activity_, are tied to that layout only by naming.
     */
    public static final class IdIds {
        public static final int account_cancel = R.id.account_cancel;
        public static final int account_cancel_query = R.id.account_cancel_query;
        public static final int account_unfreeze = R.id.account_unfreeze;
        public static final int back_view = R.id.back_view;
        /**
         * The title-bar ids in AppResources.IdRes cover left and right only. This bottom-line id
         * and tv_tk_title_center below appear only here.
         */
        public static final int iv_tk_title_bottom_line = R.id.iv_tk_title_bottom_line;
        public static final int me_address_citypick_item_tv = R.id.me_address_citypick_item_tv;
        public static final int my_coupons_activity_exchange_invalid_item_layout_tips = R.id.my_coupons_activity_exchange_invalid_item_layout_tips;
        public static final int my_coupons_activity_exchange_valid_item_layout_tips = R.id.my_coupons_activity_exchange_valid_item_layout_tips;
        public static final int my_coupons_activity_invalid_item_layout_tips = R.id.my_coupons_activity_invalid_item_layout_tips;
        public static final int my_coupons_activity_valid_item_layout_tips = R.id.my_coupons_activity_valid_item_layout_tips;
        public static final int my_coupons_activity_valid_no_more_item_tv_tips3 = R.id.my_coupons_activity_valid_no_more_item_tv_tips3;
        public static final int my_display_board_wait_comment_tv_comment = R.id.my_display_board_wait_comment_tv_comment;
        public static final int my_display_board_wait_paying_tv_pay = R.id.my_display_board_wait_paying_tv_pay;
        public static final int my_invalid_coupons_btn_buy = R.id.my_invalid_coupons_btn_buy;
        public static final int my_invalid_coupons_layout_tip = R.id.my_invalid_coupons_layout_tip;
        public static final int my_orders_activity_container = R.id.my_orders_activity_container;
        public static final int my_orders_status_activity_container = R.id.my_orders_status_activity_container;
        public static final int my_valid_coupons_btn_buy = R.id.my_valid_coupons_btn_buy;
        public static final int my_valid_coupons_layout_tip = R.id.my_valid_coupons_layout_tip;
        public static final int my_valid_coupons_tv_see_more = R.id.my_valid_coupons_tv_see_more;
        public static final int order_movie_item_wait_comment_tv_cinema = R.id.order_movie_item_wait_comment_tv_cinema;
        public static final int order_movie_item_wait_comment_tv_comment = R.id.order_movie_item_wait_comment_tv_comment;
        public static final int order_movie_item_wait_paying_tv_cinema = R.id.order_movie_item_wait_paying_tv_cinema;
        public static final int order_movie_item_wait_paying_tv_pay = R.id.order_movie_item_wait_paying_tv_pay;
        public static final int order_movie_item_wait_using_tv_cinema = R.id.order_movie_item_wait_using_tv_cinema;
        public static final int popwindow_order_pay_item_tv_desc = R.id.popwindow_order_pay_item_tv_desc;
        public static final int popwindow_order_pay_item_tv_tip = R.id.popwindow_order_pay_item_tv_tip;
        public static final int popwindow_order_pay_item_tv_title = R.id.popwindow_order_pay_item_tv_title;
        /**
         * Reads R.id.rl, the same field as AppResources.IdRes.rl.
         */
        public static final int rl = R.id.rl;
        public static final int setting_secret_activity_layout_camera_title = R.id.setting_secret_activity_layout_camera_title;
        public static final int setting_secret_activity_layout_location_title = R.id.setting_secret_activity_layout_location_title;
        public static final int setting_secret_activity_layout_picture_title = R.id.setting_secret_activity_layout_picture_title;
        public static final int setting_secret_activity_tv_camera_tip = R.id.setting_secret_activity_tv_camera_tip;
        public static final int setting_secret_activity_tv_location_tip = R.id.setting_secret_activity_tv_location_tip;
        public static final int setting_secret_activity_tv_picture_tip = R.id.setting_secret_activity_tv_picture_tip;
        public static final int settings_activity_layout_about_us = R.id.settings_activity_layout_about_us;
        public static final int settings_activity_layout_account_manager = R.id.settings_activity_layout_account_manager;
        public static final int settings_activity_layout_address_manager = R.id.settings_activity_layout_address_manager;
        public static final int settings_activity_layout_clear_cache = R.id.settings_activity_layout_clear_cache;
        public static final int settings_activity_layout_logout = R.id.settings_activity_layout_logout;
        public static final int settings_activity_layout_real_person_info = R.id.settings_activity_layout_real_person_info;
        public static final int settings_activity_layout_secret = R.id.settings_activity_layout_secret;
        public static final int settings_activity_layout_user_info = R.id.settings_activity_layout_user_info;
        public static final int tips_close_imgv = R.id.tips_close_imgv;
        /**
         * A different resource from AppResources.IdRes.tv_tk_title_right, which has tk in its
         * name. The two are not interchangeable in findViewById.
         */
        public static final int tv_title_right = R.id.tv_title_right;
        public static final int tv_tk_title_center = R.id.tv_tk_title_center;
    }

    /**
     * Layout ids for setContentView or a LayoutInflater. Each names a whole XML layout file.
     */
    public static final class LayoutIds {
        public static final int editor_contact_layout = R.layout.editor_contact_layout;
        public static final int me_activity_main = R.layout.me_activity_main;
        public static final int me_address_citypick_item = R.layout.me_address_citypick_item;
        public static final int me_checkin_chou_jiang_pop_dialog = R.layout.me_checkin_chou_jiang_pop_dialog;
        public static final int me_checkin_page = R.layout.me_checkin_page;
        public static final int me_checkin_pop_dialog = R.layout.me_checkin_pop_dialog;
        public static final int me_contact_activity = R.layout.me_contact_activity;
        public static final int me_display_board_wait_comment = R.layout.me_display_board_wait_comment;
        public static final int me_display_board_wait_paying = R.layout.me_display_board_wait_paying;
        public static final int me_display_board_wait_using = R.layout.me_display_board_wait_using;
        public static final int me_score_detail_list_item = R.layout.me_score_detail_list_item;
        /**
         * The six my_coupons_activity_ item layouts are separate files. The valid and invalid
         * variants, with and without exchange, and the no_more rows each have their own id.
         */
        public static final int my_coupons_activity_exchange_invalid_item = R.layout.my_coupons_activity_exchange_invalid_item;
        public static final int my_coupons_activity_exchange_valid_item = R.layout.my_coupons_activity_exchange_valid_item;
        public static final int my_coupons_activity_invalid_item = R.layout.my_coupons_activity_invalid_item;
        public static final int my_coupons_activity_invalid_no_more_item = R.layout.my_coupons_activity_invalid_no_more_item;
        public static final int my_coupons_activity_valid_item = R.layout.my_coupons_activity_valid_item;
        public static final int my_coupons_activity_valid_no_more_item = R.layout.my_coupons_activity_valid_no_more_item;
        public static final int order_detail_activity = R.layout.order_detail_activity;
        public static final int order_list_fragment = R.layout.order_list_fragment;
        /**
         * One layout per order_movie_item_wait_ state: comment, paying and using. A list that
         * shows these rows has to choose the id for each row.
         */
        public static final int order_movie_item_wait_comment = R.layout.order_movie_item_wait_comment;
        public static final int order_movie_item_wait_paying = R.layout.order_movie_item_wait_paying;
        public static final int order_movie_item_wait_using = R.layout.order_movie_item_wait_using;
        public static final int order_pay_activity = R.layout.order_pay_activity;
        public static final int order_pay_balanceprofit_dialog = R.layout.order_pay_balanceprofit_dialog;
        public static final int order_pay_score_dialog = R.layout.order_pay_score_dialog;
        public static final int popwindow_order_pay_detail = R.layout.popwindow_order_pay_detail;
        public static final int popwindow_order_pay_detail_item = R.layout.popwindow_order_pay_detail_item;
        public static final int popwindow_purchase_notice = R.layout.popwindow_purchase_notice;
        public static final int setting_secret_activity = R.layout.setting_secret_activity;
        public static final int settings_activity = R.layout.settings_activity;
        public static final int show_and_movie_order_list_fragment = R.layout.show_and_movie_order_list_fragment;
        public static final int show_contact_list = R.layout.show_contact_list;
        public static final int show_order_item_finished = R.layout.show_order_item_finished;
        /**
         * show_order_item_paied is spelled as its resource file is, and must stay so unless the
         * file is renamed too.
         */
        public static final int show_order_item_paied = R.layout.show_order_item_paied;
        public static final int show_order_item_refund = R.layout.show_order_item_refund;
        public static final int show_order_item_wait_paying = R.layout.show_order_item_wait_paying;
        public static final int show_order_list_fragment = R.layout.show_order_list_fragment;
    }

    /**
     * String resource ids for getString. The int is the id, not the text. Every constant here is
     * this app's R.string, so cancel is not android.R.string.cancel.
     */
    public static final class StringIds {
        public static final int btn_confirming = R.string.btn_confirming;
        public static final int cancel = R.string.cancel;
        public static final int confirm_logout = R.string.confirm_logout;
        public static final int coupons_no_more = R.string.coupons_no_more;
        public static final int coupons_see_more = R.string.coupons_see_more;
        public static final int me_message_empty = R.string.me_message_empty;
        public static final int me_service_phone = R.string.me_service_phone;
        public static final int mine_comment_empty = R.string.mine_comment_empty;
        public static final int movie = R.string.movie;
        /**
         * movie_play_time_left1 to 3 are three separate strings, picked by id. The number is part
         * of each name.
         */
        public static final int movie_play_time_left1 = R.string.movie_play_time_left1;
        public static final int movie_play_time_left2 = R.string.movie_play_time_left2;
        public static final int movie_play_time_left3 = R.string.movie_play_time_left3;
        public static final int my_comment_bad = R.string.my_comment_bad;
        public static final int my_comment_good = R.string.my_comment_good;
        public static final int my_comment_great = R.string.my_comment_great;
        public static final int my_comment_normal = R.string.my_comment_normal;
        public static final int my_comment_not_recommend = R.string.my_comment_not_recommend;
        public static final int my_comment_without_score = R.string.my_comment_without_score;
        public static final int my_order_business_fail_tips = R.string.my_order_business_fail_tips;
        public static final int my_order_delete = R.string.my_order_delete;
        public static final int my_order_delete_failed = R.string.my_order_delete_failed;
        public static final int my_order_delete_success = R.string.my_order_delete_success;
        public static final int my_order_delete_tip = R.string.my_order_delete_tip;
        public static final int my_order_drawback = R.string.my_order_drawback;
        public static final int my_order_empty = R.string.my_order_empty;
        public static final int my_order_refund_fail_tips = R.string.my_order_refund_fail_tips;
        public static final int my_order_refunding_tips = R.string.my_order_refunding_tips;
        public static final int my_order_wait_comment = R.string.my_order_wait_comment;
        public static final int my_order_wait_paying = R.string.my_order_wait_paying;
        public static final int my_order_wait_using = R.string.my_order_wait_using;
        public static final int no_invalid_coupons = R.string.no_invalid_coupons;
        public static final int no_valid_coupons = R.string.no_valid_coupons;
        public static final int order_confirm_time_out_tip = R.string.order_confirm_time_out_tip;
        public static final int order_detail = R.string.order_detail;
        /**
         * order_detail_contact_serivce keeps the spelling of its resource name.
         */
        public static final int order_detail_contact_serivce = R.string.order_detail_contact_serivce;
        public static final int order_detail_purchase_notice = R.string.order_detail_purchase_notice;
        public static final int order_pay_cant_change_discount = R.string.order_pay_cant_change_discount;
        public static final int order_pay_confirm_order = R.string.order_pay_confirm_order;
        public static final int order_pay_confirm_pay = R.string.order_pay_confirm_pay;
        public static final int order_pay_not_refund = R.string.order_pay_not_refund;
        public static final int order_pay_pay_time_out = R.string.order_pay_pay_time_out;
        public static final int order_pay_phone_tips2 = R.string.order_pay_phone_tips2;
        public static final int order_pay_price = R.string.order_pay_price;
        public static final int order_refund_count1 = R.string.order_refund_count1;
        public static final int order_refund_double_confirm = R.string.order_refund_double_confirm;
        public static final int order_refund_notice = R.string.order_refund_notice;
        public static final int remainder_payment_time1 = R.string.remainder_payment_time1;
        public static final int settings = R.string.settings;
        public static final int settings_cache_cleared = R.string.settings_cache_cleared;
        public static final int settings_secret = R.string.settings_secret;
        /**
         * settings_secret_cramera_tip is spelled as its resource is. The camera tip id in IdIds
         * uses another spelling and is a separate resource of another type.
         */
        public static final int settings_secret_cramera_tip = R.string.settings_secret_cramera_tip;
        public static final int settings_secret_go_setting = R.string.settings_secret_go_setting;
        public static final int settings_secret_location_tip = R.string.settings_secret_location_tip;
        public static final int settings_secret_opened = R.string.settings_secret_opened;
        public static final int settings_secret_picture_tip = R.string.settings_secret_picture_tip;
        public static final int show = R.string.show;
        /**
         * The same R field as AppResources.StringRes.tk_error_page_tip_netoff.
         */
        public static final int tk_error_page_tip_netoff = R.string.tk_error_page_tip_netoff;
        public static final int tk_operate_fail = R.string.tk_operate_fail;
        public static final int tk_save = R.string.tk_save;
    }

    /**
     * Style ids, for APIs that take a theme or style resource, such as a Dialog constructor. The
     * int names the style and does not apply it by itself.
     */
    public static final class StyleIds {
        public static final int me_dialog_transparent80_style = R.style.me_dialog_transparent80_style;
        public static final int ticket_customdialog_style = R.style.ticket_customdialog_style;
    }
}
