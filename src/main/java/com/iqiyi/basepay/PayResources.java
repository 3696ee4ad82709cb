/*
 * Gives the pay SDK's resource ids, layouts, animations, colors and drawables constant names
 * grouped by kind, so base screens, dialogs and toasts refer to them through one class. Each field
 * just copies the matching R value; two colors come from the platform's android.R rather than the
 * SDK's R.
 */
package com.iqiyi.basepay;

import org.velreren.android.video.pay.R;

/**
 * The pay SDK's resources under the names its base screens, dialogs and toasts use.
 */
public class PayResources {

    /**
     * View ids that the base screens, dialogs and toasts look up; each equals its R.id field of
     * the same name.
     */
    public static class ResId {
        public static final int mainContainer = R.id.mainContainer;
        public static final int loadingtext = R.id.loadingtext;
        public static final int notice_tv = R.id.notice_tv;
        public static final int p_common_toast_tv = R.id.p_common_toast_tv;
        public static final int p_view_dialog_msg = R.id.p_view_dialog_msg;
        public static final int p_view_dialog_msgsub = R.id.p_view_dialog_msgsub;
        public static final int phoneEmptyText = R.id.phoneEmptyText;
        public static final int phoneTitle = R.id.phoneTitle;
        public static final int phoneTopBack = R.id.phoneTopBack;
        public static final int phone_pay_title = R.id.phone_pay_title;
        public static final int progressbar = R.id.progressbar;
        public static final int qy_dialog_btn_layout = R.id.qy_dialog_btn_layout;
        public static final int qy_dialog_line = R.id.qy_dialog_line;
        public static final int qy_dialog_orange_btn = R.id.qy_dialog_orange_btn;
        public static final int qy_dialog_white_btn = R.id.qy_dialog_white_btn;
        public static final int root = R.id.root;
        public static final int textView1 = R.id.textView1;
    }

    /**
     * The toast's layout, kept apart from the dialog and loading layouts below.
     */
    public static class ResLayout {
        public static final int p_base_toast_layout = R.layout.p_base_toast_layout;
    }

    /**
     * Layouts for the loading states and the pay dialog.
     */
    public static class layouts {
        public static final int p_base_common_dialog_loading = R.layout.p_base_common_dialog_loading;
        public static final int p_base_default_loading = R.layout.p_base_default_loading;
        public static final int p_base_pay_dialog = R.layout.p_base_pay_dialog;
        public static final int p_base_safe_loading_layout = R.layout.p_base_safe_loading_layout;
    }

    /**
     * Slide animations for fragment changes, one for each side entering and leaving.
     */
    public static class anims {
        public static final int fragment_slide_enter_left_in = R.anim.fragment_slide_enter_left_in;
        public static final int fragment_slide_enter_right_in = R.anim.fragment_slide_enter_right_in;
        public static final int fragment_slide_exit_left_out = R.anim.fragment_slide_exit_left_out;
        public static final int fragment_slide_exit_right_out = R.anim.fragment_slide_exit_right_out;
    }

    public static class colors {
        public static final int p_color_999999 = R.color.p_color_999999;
        /**
         * transparent and white map to the platform's colors, so they exist whatever the SDK's own
         * resources hold.
         */
        public static final int transparent = android.R.color.transparent;
        public static final int white = android.R.color.white;
    }

    /**
     * Backgrounds under the SDK's own drawable names.
     */
    public static class drawables {
        public static final int p_draw_10dp_ff7e00 = R.drawable.p_draw_10dp_ff7e00;
        public static final int p_draw_15dp_black = R.drawable.p_draw_15dp_black;
        public static final int p_draw_15dp_white = R.drawable.p_draw_15dp_white;
    }
}
