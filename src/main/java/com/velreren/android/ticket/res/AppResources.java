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

    public static final class RawResources {
        public static final int global_sign_iqiyi = R.raw.global_sign_iqiyi;
    }

    public static final class DrawableRes {
        public static final int tk_login_logo = R.drawable.tk_login_logo;
        public static final int tk_loading_pull_down = R.drawable.tk_loading_pull_down;
        public static final int tk_loading_pull_down_pressed = R.drawable.tk_loading_pull_down_pressed;
    }

    public static final class Style {
        public static final int Dialog_Fullscreen = R.style.Dialog_Fullscreen;
    }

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
    }

    public static final class Layout {
        public static final int dialog_common_single_button = R.layout.dialog_common_single_button;
        public static final int dialog_common_double_button = R.layout.dialog_common_double_button;
        public static final int dialog_edit_double_button = R.layout.dialog_edit_double_button;
        public static final int dialog_new_user_gift = R.layout.dialog_new_user_gift;
        public static final int dialog_bottom = R.layout.dialog_bottom;
    }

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

    public static final class LayoutRes {
        public static final int smart_refresh_header = R.layout.smart_refresh_header;
        public static final int smart_refresh_footer = R.layout.smart_refresh_footer;
    }

    public static final class IdRes {
        public static final int refresh_header_img = R.id.refresh_header_img;
        public static final int refresh_footer_layout_total = R.id.refresh_footer_layout_total;
        public static final int refresh_footer_loading = R.id.refresh_footer_loading;
        public static final int refresh_footer_no_more = R.id.refresh_footer_no_more;
    }
}
