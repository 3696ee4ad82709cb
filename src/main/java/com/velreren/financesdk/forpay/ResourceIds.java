/*
 * Collects the card-pay SDK's resources into nested holders by kind: view ids, dimensions, colors,
 * animations, drawables, strings, layouts and styleables. R is not imported, so it is the R class
 * of this package, com.velreren.financesdk.forpay. A resource renamed or removed there stops this
 * file from compiling. The holders keep no state beyond these constants and need no call order.
 * Styleable mixes arrays, each describing a whole attribute set, with index fields into those
 * arrays.
 */
package com.velreren.financesdk.forpay;

/**
 * The card-pay SDK's resources by kind, as its screens name them; each is the generated R value.
 */
public final class ResourceIds {
    /**
     * View ids from the SDK's layouts. findViewById returns null in any tree inflated from a
     * layout that does not declare the id. These fields are constants usable as switch case labels
     * only when R's own fields are final constants.
     */
    public static final class IdRes {
        public static final int dialog_divider = R.id.dialog_divider;
        public static final int edt_pwdinput = R.id.edt_pwdinput;
        public static final int mainContainer = R.id.mainContainer;
        public static final int p_common_toast_tv = R.id.p_common_toast_tv;
        public static final int p_dialog_layout = R.id.p_dialog_layout;
        public static final int p_view_dialog_msg = R.id.p_view_dialog_msg;
        public static final int p_view_dialog_msgsub = R.id.p_view_dialog_msgsub;
        public static final int p_w_bank_card_layout = R.id.p_w_bank_card_layout;
        public static final int p_w_forget_pwd = R.id.p_w_forget_pwd;
        public static final int p_w_get_msg_code_tv = R.id.p_w_get_msg_code_tv;
        public static final int p_w_id_close_img = R.id.p_w_id_close_img;
        public static final int p_w_line_left = R.id.p_w_line_left;
        public static final int p_w_name_close_img = R.id.p_w_name_close_img;
        public static final int p_w_next_btn = R.id.p_w_next_btn;
        public static final int p_w_notice_info = R.id.p_w_notice_info;
        public static final int p_w_schedule_first = R.id.p_w_schedule_first;
        public static final int p_w_schedule_second = R.id.p_w_schedule_second;
        public static final int p_w_schedule_third = R.id.p_w_schedule_third;
        public static final int phoneEmptyText = R.id.phoneEmptyText;
        public static final int sms_dialog = R.id.sms_dialog;
        public static final int sms_dialog_stub = R.id.sms_dialog_stub;
        public static final int p_w_verify_msg_code_tel = R.id.p_w_verify_msg_code_tel;
        public static final int p_w_verify_msg_timer_tv = R.id.p_w_verify_msg_timer_tv;
        public static final int phoneRightTxt = R.id.phoneRightTxt;
        public static final int phoneText = R.id.phoneText;
        public static final int phoneTitle = R.id.phoneTitle;
        public static final int phoneTopBack = R.id.phoneTopBack;
        public static final int qy_dialog_btn_layout = R.id.qy_dialog_btn_layout;
        public static final int qy_dialog_line = R.id.qy_dialog_line;
        public static final int qy_dialog_orange_btn = R.id.qy_dialog_orange_btn;
        public static final int qy_dialog_white_btn = R.id.qy_dialog_white_btn;
        /**
         * The six qy_pwd_t ids are separate constants, not a range. Resource ids are not promised
         * to be consecutive, so code that visits t1 through t6 must list each one rather than add
         * an offset to qy_pwd_t1.
         */
        public static final int qy_pwd_t1 = R.id.qy_pwd_t1;
        public static final int qy_pwd_t2 = R.id.qy_pwd_t2;
        public static final int qy_pwd_t3 = R.id.qy_pwd_t3;
        public static final int qy_pwd_t4 = R.id.qy_pwd_t4;
        public static final int qy_pwd_t5 = R.id.qy_pwd_t5;
        public static final int qy_pwd_t6 = R.id.qy_pwd_t6;
        public static final int qy_w_content_mid = R.id.qy_w_content_mid;
        public static final int qy_w_line_right = R.id.qy_w_line_right;
        public static final int sendSms = R.id.sendSms;
        public static final int sms_status_text = R.id.sms_status_text;
        public static final int textView1 = R.id.textView1;
        public static final int transparent_layout = R.id.transparent_layout;
        public static final int w_keyb_layout = R.id.w_keyb_layout;
        public static final int p_w_order_pname = R.id.p_w_order_pname;
        public static final int p_w_order_pay = R.id.p_w_order_pay;
        public static final int p_w_order_pwdforget = R.id.p_w_order_pwdforget;
    }

    /**
     * Dimension ids. Resources.getDimension returns a float in pixels, and getDimensionPixelSize
     * rounds that to an int. Both scale dp values by the device density.
     */
    public static final class DimenRes {
        public static final int p_dimen_123 = R.dimen.p_dimen_123;
        public static final int p_dimen_6 = R.dimen.p_dimen_6;
    }

    /**
     * Color ids, not colors. Resolve them with ContextCompat.getColor before setting a color,
     * because passing the id itself as an ARGB value paints an unrelated color.
     */
    public static final class ColorRes {
        public static final int p_color_666666 = R.color.p_color_666666;
        public static final int p_color_7F000000 = R.color.p_color_7F000000;
        public static final int p_color_8b8b8b = R.color.p_color_8b8b8b;
        public static final int p_color_999999 = R.color.p_color_999999;
        public static final int p_color_FF7E00 = R.color.p_color_FF7E00;
        public static final int transparent = R.color.transparent;
    }

    /**
     * Animation ids. When they are passed to FragmentTransaction.setCustomAnimations, the order is
     * enter, exit, popEnter, popExit, and swapping two arguments reverses the direction in which a
     * page slides.
     */
    public static final class AnimRes {
        public static final int fragment_slide_enter_left_in = R.anim.fragment_slide_enter_left_in;
        public static final int fragment_slide_enter_right_in = R.anim.fragment_slide_enter_right_in;
        public static final int fragment_slide_exit_left_out = R.anim.fragment_slide_exit_left_out;
        public static final int fragment_slide_exit_right_out = R.anim.fragment_slide_exit_right_out;
    }

    /**
     * Drawable ids. Drawables loaded from one id share constant state, so changing one without
     * mutate() changes every view that uses it.
     */
    public static final class DrawableRes {
        public static final int p_draw_10dp_ff7e00 = R.drawable.p_draw_10dp_ff7e00;
        public static final int p_draw_10dp_rb_white = R.drawable.p_draw_10dp_rb_white;
        public static final int p_w_kb_dele_icon = R.drawable.p_w_kb_dele_icon;
        public static final int w_keyboard_d_bg = R.drawable.w_keyboard_d_bg;
        public static final int w_keyboard_op_bg = R.drawable.w_keyboard_op_bg;
    }

    /**
     * String ids, not text. getString or TextView.setText(int) resolves them, but adding the int
     * to a String shows its number. A string with format placeholders needs getString(id, args).
     */
    public static final class StringRes {
        public static final int f_c_re_get_for_pay = R.string.f_c_re_get_for_pay;
        public static final int f_c_time_re_get_for_pay = R.string.f_c_time_re_get_for_pay;
        public static final int f_fingerprint_pay_cancel_cotent = R.string.f_fingerprint_pay_cancel_cotent;
        public static final int f_fingerprint_pay_cancel_left = R.string.f_fingerprint_pay_cancel_left;
        public static final int f_fingerprint_pay_cancel_right = R.string.f_fingerprint_pay_cancel_right;
        public static final int p_pay_success = R.string.p_pay_success;
        public static final int p_w_bind_success = R.string.p_w_bind_success;
        public static final int p_w_cancel_pay_pwd = R.string.p_w_cancel_pay_pwd;
        public static final int p_send_msg_and_write_it = R.string.p_send_msg_and_write_it;
        public static final int p_w_verify_msg = R.string.p_w_verify_msg;
        public static final int p_we_send_msg_to_your_phone = R.string.p_we_send_msg_to_your_phone;
        public static final int p_cancel = R.string.p_cancel;
        public static final int p_getdata_error = R.string.p_getdata_error;
        public static final int p_loading_data_fail = R.string.p_loading_data_fail;
        public static final int p_loading_data_not_network = R.string.p_loading_data_not_network;
        public static final int p_w_cancel_set_pay_pwd = R.string.p_w_cancel_set_pay_pwd;
        public static final int p_w_complete_security_info = R.string.p_w_complete_security_info;
        public static final int p_w_continue_set = R.string.p_w_continue_set;
        public static final int p_w_ensure_cancel = R.string.p_w_ensure_cancel;
        public static final int p_w_input_correct_tel = R.string.p_w_input_correct_tel;
        public static final int p_w_input_id_info = R.string.p_w_input_id_info;
        public static final int p_w_pwd_modify_success_notice = R.string.p_w_pwd_modify_success_notice;
        public static final int p_w_pwd_not_enough = R.string.p_w_pwd_not_enough;
        public static final int p_w_pwd_not_same = R.string.p_w_pwd_not_same;
        public static final int p_w_pwd_set_success_notice = R.string.p_w_pwd_set_success_notice;
        public static final int p_w_re_get = R.string.p_w_re_get;
        public static final int p_w_re_try = R.string.p_w_re_try;
        public static final int p_w_reset_pwd = R.string.p_w_reset_pwd;
        public static final int p_w_second_num = R.string.p_w_second_num;
        public static final int p_w_security_pay_notice = R.string.p_w_security_pay_notice;
        public static final int p_w_set_pwd = R.string.p_w_set_pwd;
        public static final int p_w_third_num = R.string.p_w_third_num;
        public static final int p_w_balance_pay = R.string.p_w_balance_pay;
        public static final int p_w_dialog_pay_cancel_msg = R.string.p_w_dialog_pay_cancel_msg;
        public static final int p_ok = R.string.p_ok;
        public static final int p_network_error = R.string.p_network_error;
        public static final int p_i_know = R.string.p_i_know;
        public static final int p_w_retrieve_pwd = R.string.p_w_retrieve_pwd;
        public static final int p_w_reinput = R.string.p_w_reinput;
        public static final int p_wallet_vern = R.string.p_wallet_vern;
        public static final int p_wallet_verc = R.string.p_wallet_verc;
        public static final int p_w_req_param_error = R.string.p_w_req_param_error;
    }

    /**
     * Layout file ids, for setContentView or LayoutInflater.inflate. The IdRes ids exist only in
     * trees inflated from layouts that declare them.
     */
    public static final class LayoutRes {
        public static final int p_base_default_loading = R.layout.p_base_default_loading;
        public static final int p_base_pay_dialog = R.layout.p_base_pay_dialog;
        public static final int p_base_toast_layout = R.layout.p_base_toast_layout;
        public static final int p_base_trans_bank_pay_maincontainer = R.layout.p_base_trans_bank_pay_maincontainer;
        public static final int p_base_trans_maincontainer = R.layout.p_base_trans_maincontainer;
        public static final int p_w_verify_msg_code_for_pay = R.layout.p_w_verify_msg_code_for_pay;
        public static final int p_plus_new_verify_sms_dialog_forpay = R.layout.p_plus_new_verify_sms_dialog_forpay;
        public static final int p_w_keyboard_layout = R.layout.p_w_keyboard_layout;
        public static final int p_w_main_view = R.layout.p_w_main_view;
        public static final int p_w_pay_by_balance_for_pay = R.layout.p_w_pay_by_balance_for_pay;
    }

    /**
     * CursorTextView and SecurityLoadingProgressAttr are the arrays passed to
     * obtainStyledAttributes. Each name with an underscore is the position of one attribute within
     * its array, read from the returned TypedArray, for example
     * getColor(CursorTextView_cursorColor, fallback). Recycle the TypedArray after reading it.
     */
    public static final class Styleable {
        /**
         * These fields hold the same array objects as R, not copies, so writing into an element
         * changes R's array as well.
         */
        public static final int[] CursorTextView = R.styleable.CursorTextView;
        public static final int[] SecurityLoadingProgressAttr = R.styleable.SecurityLoadingProgressAttr;
        /**
         * An index is valid only with the array named by its prefix. Using a CursorTextView_ index
         * against SecurityLoadingProgressAttr reads the wrong attribute or goes out of range.
         */
        public static final int CursorTextView_blingTime = R.styleable.CursorTextView_blingTime;
        public static final int CursorTextView_cursorColor = R.styleable.CursorTextView_cursorColor;
        public static final int CursorTextView_cursorHeight = R.styleable.CursorTextView_cursorHeight;
        public static final int CursorTextView_cursorWidth = R.styleable.CursorTextView_cursorWidth;
        /**
         * These are positions inside SecurityLoadingProgressAttr, not attribute ids, so they mean
         * nothing outside a TypedArray obtained with that array.
         */
        public static final int SecurityLoadingProgressAttr_arcColorForPay = R.styleable.SecurityLoadingProgressAttr_arcColorForPay;
        public static final int SecurityLoadingProgressAttr_borderWidthForPay = R.styleable.SecurityLoadingProgressAttr_borderWidthForPay;
        public static final int SecurityLoadingProgressAttr_maxAngleForPay = R.styleable.SecurityLoadingProgressAttr_maxAngleForPay;
        public static final int SecurityLoadingProgressAttr_minAngleForPay = R.styleable.SecurityLoadingProgressAttr_minAngleForPay;
        public static final int SecurityLoadingProgressAttr_startAngleForPay = R.styleable.SecurityLoadingProgressAttr_startAngleForPay;
        public static final int SecurityLoadingProgressAttr_sweepAngleForPay = R.styleable.SecurityLoadingProgressAttr_sweepAngleForPay;
    }
}
