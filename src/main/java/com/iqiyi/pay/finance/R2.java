/*
 * Gathers resource ids for the wallet and finance screens into nested holder classes, each field
 * copying the entry of the same kind and name from this package's R class. R needs no import
 * because it shares the package. The holders come in two styles: ColorRes, IdRes, LayoutRes,
 * StringRes and DrawableRes name the kind, while color, drawable, id and layout follow R's own
 * lowercase names. Code reads ids through these fields and never computes them, so each value is
 * whatever R holds for that name.
 */
package com.iqiyi.pay.finance;

/**
 * The wallet and finance screens' resources by kind, as they name them; each is the generated R value.
 */
public final class R2 {
    /**
     * Color ids are references, not colors; code must turn them into a color value through a
     * Context or Resources before painting with them. Every field here is a plain int, so an id of
     * another kind placed in this holder would still compile; keep it to R.color entries.
     */
    public static final class ColorRes {
        /**
         * Each field keeps its R name exactly, so searching for a resource name finds both its
         * declaration in the resource files and its field here.
         */
        public static final int p_color_7F000000 = R.color.p_color_7F000000;
        public static final int f_plus_recharge_sub_title_color = R.color.f_plus_recharge_sub_title_color;
        public static final int f_plus_security_text_color = R.color.f_plus_security_text_color;
        public static final int f_plus_take_out_all_color = R.color.f_plus_take_out_all_color;
        public static final int f_plus_withdraw_bottom_predict_gray_color = R.color.f_plus_withdraw_bottom_predict_gray_color;
        public static final int f_plus_withdraw_gray_color = R.color.f_plus_withdraw_gray_color;
        public static final int f_plus_withdraw_red_tips_color = R.color.f_plus_withdraw_red_tips_color;
        public static final int f_plus_update_step_blue = R.color.f_plus_update_step_blue;
        /**
         * A color can sit in either color holder: f_plus_item_blue is only in the lowercase color
         * holder, so search both when looking for one.
         */
        public static final int f_plus_recharge_desc_color = R.color.f_plus_recharge_desc_color;
    }

    /**
     * View ids for findViewById. An R.id value belongs to a name, not to a layout, so one field
     * matches the view of that name in any layout that declares it and finds null in a view tree
     * that lacks it.
     */
    public static final class IdRes {
        public static final int free_credit_layout = R.id.free_credit_layout;
        public static final int p_no_card_free_credit_layout = R.id.p_no_card_free_credit_layout;
        public static final int p_right_iv = R.id.p_right_iv;
        public static final int p_top_transparent_layout = R.id.p_top_transparent_layout;
        public static final int p_w_account = R.id.p_w_account;
        public static final int p_w_account_name = R.id.p_w_account_name;
        public static final int p_w_add_card_tv = R.id.p_w_add_card_tv;
        public static final int p_w_bank_card_layout = R.id.p_w_bank_card_layout;
        public static final int p_w_bank_credit_card_container = R.id.p_w_bank_credit_card_container;
        public static final int p_w_bank_credit_card_content = R.id.p_w_bank_credit_card_content;
        public static final int p_w_bank_credit_card_icon = R.id.p_w_bank_credit_card_icon;
        public static final int p_w_bank_credit_card_title = R.id.p_w_bank_credit_card_title;
        public static final int p_w_bank_protocol_tv = R.id.p_w_bank_protocol_tv;
        public static final int p_w_card_icon = R.id.p_w_card_icon;
        public static final int p_w_card_list_container = R.id.p_w_card_list_container;
        public static final int p_w_card_name = R.id.p_w_card_name;
        public static final int p_w_dividing_line = R.id.p_w_dividing_line;
        public static final int p_w_get_msg_code_tv = R.id.p_w_get_msg_code_tv;
        public static final int p_w_gifts_layout = R.id.p_w_gifts_layout;
        public static final int p_w_gifts_tv = R.id.p_w_gifts_tv;
        public static final int p_w_id_close_img = R.id.p_w_id_close_img;
        public static final int p_w_id_edt = R.id.p_w_id_edt;
        public static final int p_w_input_msg_code_tv = R.id.p_w_input_msg_code_tv;
        public static final int p_w_left_content = R.id.p_w_left_content;
        public static final int p_w_left_num = R.id.p_w_left_num;
        public static final int p_w_left_p = R.id.p_w_left_p;
        public static final int p_w_mid_p = R.id.p_w_mid_p;
        public static final int p_w_msg_code = R.id.p_w_msg_code;
        public static final int p_w_my_bank_card_container = R.id.p_w_my_bank_card_container;
        public static final int p_w_my_bank_card_item_bank_icon = R.id.p_w_my_bank_card_item_bank_icon;
        public static final int p_w_my_bank_card_item_bank_name = R.id.p_w_my_bank_card_item_bank_name;
        public static final int p_w_my_bank_card_item_card_num = R.id.p_w_my_bank_card_item_card_num;
        public static final int p_w_my_bank_card_item_card_type = R.id.p_w_my_bank_card_item_card_type;
        public static final int p_w_name_close_img = R.id.p_w_name_close_img;
        public static final int p_w_name_edt = R.id.p_w_name_edt;
        public static final int p_w_next_btn = R.id.p_w_next_btn;
        public static final int p_w_not_bind_card = R.id.p_w_not_bind_card;
        public static final int p_w_not_bind_card_add_card = R.id.p_w_not_bind_card_add_card;
        public static final int p_w_off_price = R.id.p_w_off_price;
        public static final int p_w_pay_price = R.id.p_w_pay_price;
        public static final int p_w_pay_promotion_layout = R.id.p_w_pay_promotion_layout;
        public static final int p_w_product_name = R.id.p_w_product_name;
        public static final int p_w_protocol_layout = R.id.p_w_protocol_layout;
        public static final int p_w_right_p = R.id.p_w_right_p;
        public static final int p_w_tel_edt = R.id.p_w_tel_edt;
        public static final int p_w_tel_layout = R.id.p_w_tel_layout;
        /**
         * p_w_verify_user_info_p1 to p8 are eight separate ids, and nothing here ties their values
         * into a sequence; code that walks them must name each field rather than add to the first
         * value.
         */
        public static final int p_w_verify_user_info_next = R.id.p_w_verify_user_info_next;
        public static final int p_w_verify_user_info_p1 = R.id.p_w_verify_user_info_p1;
        public static final int p_w_verify_user_info_p2 = R.id.p_w_verify_user_info_p2;
        public static final int p_w_verify_user_info_p3 = R.id.p_w_verify_user_info_p3;
        public static final int p_w_verify_user_info_p4 = R.id.p_w_verify_user_info_p4;
        public static final int p_w_verify_user_info_p5 = R.id.p_w_verify_user_info_p5;
        public static final int p_w_verify_user_info_p6 = R.id.p_w_verify_user_info_p6;
        public static final int p_w_verify_user_info_p7 = R.id.p_w_verify_user_info_p7;
        public static final int p_w_verify_user_info_p8 = R.id.p_w_verify_user_info_p8;
        public static final int p_w_verify_user_info_protocol_cb = R.id.p_w_verify_user_info_protocol_cb;
        public static final int p_w_verify_user_info_protocol_tv = R.id.p_w_verify_user_info_protocol_tv;
        public static final int sview = R.id.sview;
        public static final int tk_empty_layout = R.id.tk_empty_layout;
        public static final int arrow_item_view = R.id.arrow_item_view;
        /**
         * item_title3 and the six tv_total_ ids that follow also appear in the lowercase id
         * holder; both copies hold the same R.id value, so either field finds the same view.
         */
        public static final int item_title3 = R.id.item_title3;
        public static final int rl_center_item_one = R.id.rl_center_item_one;
        public static final int rl_center_item_two = R.id.rl_center_item_two;
        public static final int rl_left = R.id.rl_left;
        public static final int rl_notice = R.id.rl_notice;
        public static final int rl_right = R.id.rl_right;
        public static final int tv_total_money = R.id.tv_total_money;
        public static final int tv_total_money_title = R.id.tv_total_money_title;
        public static final int tv_total_profit = R.id.tv_total_profit;
        public static final int tv_total_profit_content = R.id.tv_total_profit_content;
        public static final int tv_total_vip = R.id.tv_total_vip;
        public static final int tv_total_vip_content = R.id.tv_total_vip_content;
        /**
         * Like the others, these are plain copies; bankIcon, bankName and the phone ids keep R's
         * camel-case names, which differ only in style from the rest.
         */
        public static final int account_ln = R.id.account_ln;
        public static final int account_sub_title_tv = R.id.account_sub_title_tv;
        public static final int account_type = R.id.account_type;
        public static final int bankIcon = R.id.bankIcon;
        public static final int bankName = R.id.bankName;
        public static final int bank_card_desc_tv = R.id.bank_card_desc_tv;
        public static final int bank_card_num_tv = R.id.bank_card_num_tv;
        public static final int bank_sub_title_tv = R.id.bank_sub_title_tv;
        public static final int bottom_interest_lin = R.id.bottom_interest_lin;
        public static final int bottom_line = R.id.bottom_line;
        public static final int bottom_profit_lin = R.id.bottom_profit_lin;
        public static final int close_pop_im = R.id.close_pop_im;
        /**
         * This is the package's own R.id.content, not the framework's android.R.id.content; they
         * are different ids, so a lookup with one will not find a view declared with the other.
         */
        public static final int content = R.id.content;
        public static final int content_title = R.id.content_title;
        public static final int edt_pwdinput = R.id.edt_pwdinput;
        /**
         * Each next button and its _cover name are distinct ids, so code must look up and change
         * each of those views separately.
         */
        public static final int interest_next_btn = R.id.interest_next_btn;
        public static final int interest_next_btn_cover = R.id.interest_next_btn_cover;
        public static final int money_edit = R.id.money_edit;
        public static final int next_btn = R.id.next_btn;
        public static final int next_btn_cover = R.id.next_btn_cover;
        public static final int no_button = R.id.no_button;
        public static final int ok_button = R.id.ok_button;
        public static final int operation_type_tv = R.id.operation_type_tv;
        public static final int phoneText = R.id.phoneText;
        public static final int phoneTitle = R.id.phoneTitle;
        public static final int phoneTopBack = R.id.phoneTopBack;
        public static final int pop_control_im = R.id.pop_control_im;
        public static final int predict_again = R.id.predict_again;
        public static final int predict_content = R.id.predict_content;
        public static final int predict_detail_tv = R.id.predict_detail_tv;
        public static final int predict_detial_title = R.id.predict_detial_title;
        public static final int predict_include = R.id.predict_include;
        public static final int predict_lin = R.id.predict_lin;
        public static final int predict_status = R.id.predict_status;
        public static final int predict_sub_title = R.id.predict_sub_title;
        public static final int predict_title = R.id.predict_title;
        public static final int predict_total_fee = R.id.predict_total_fee;
        public static final int profit_next_btn = R.id.profit_next_btn;
        public static final int profit_next_btn_cover = R.id.profit_next_btn_cover;
        public static final int pwd_dialog = R.id.pwd_dialog;
        public static final int recharege_tips = R.id.recharege_tips;
        public static final int sendSms = R.id.sendSms;
        public static final int sms_dialog = R.id.sms_dialog;
        public static final int take_out_all_tv = R.id.take_out_all_tv;
        public static final int transparent_layout = R.id.transparent_layout;
        public static final int w_keyb_layout = R.id.w_keyb_layout;
        /**
         * number1 to number3, divider1, divider2 and step1 to step3 are separate entries; as with
         * the verify ids, code that walks them must name each field and not count up from one
         * value.
         */
        public static final int number1 = R.id.number1;
        public static final int number2 = R.id.number2;
        public static final int number3 = R.id.number3;
        public static final int divider1 = R.id.divider1;
        public static final int divider2 = R.id.divider2;
        public static final int step1 = R.id.step1;
        public static final int step2 = R.id.step2;
        public static final int step3 = R.id.step3;
        public static final int content_description = R.id.content_description;
        public static final int pwd_title = R.id.pwd_title;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView; the view ids above can be found
     * only in a view tree inflated from a layout that declares them.
     */
    public static final class LayoutRes {
        public static final int p_base_trans_maincontainer = R.layout.p_base_trans_maincontainer;
        public static final int p_w_bank_card_list = R.layout.p_w_bank_card_list;
        public static final int p_w_my_bank_card = R.layout.p_w_my_bank_card;
        public static final int p_w_special_security_notice_layout = R.layout.p_w_special_security_notice_layout;
        public static final int p_w_unbind_bank_card = R.layout.p_w_unbind_bank_card;
        /**
         * The f_plus_ layouts in this holder are not repeated in the lowercase layout holder, and
         * none of that holder's layouts are repeated here, so each layout appears in exactly one
         * of the two.
         */
        public static final int f_plus_comon_recharge_withdraw = R.layout.f_plus_comon_recharge_withdraw;
        public static final int f_plus_recharge_bottom_layout = R.layout.f_plus_recharge_bottom_layout;
        public static final int f_plus_withdraw_bottom_layout = R.layout.f_plus_withdraw_bottom_layout;
        public static final int p_base_white_maincontainer = R.layout.p_base_white_maincontainer;
        public static final int p_plus_verify_sms_dialog = R.layout.p_plus_verify_sms_dialog;
        public static final int p_w_plus_retain_take_out_dialog = R.layout.p_w_plus_retain_take_out_dialog;
        public static final int p_w_verify_bank_card_info = R.layout.p_w_verify_bank_card_info;
        public static final int p_w_verify_id = R.layout.p_w_verify_id;
        public static final int p_w_verify_tel = R.layout.p_w_verify_tel;
        public static final int p_w_verify_user_info = R.layout.p_w_verify_user_info;
        public static final int p_plus_upgrade_step_info = R.layout.p_plus_upgrade_step_info;
        public static final int p_w_plus_set_pwd_fragment = R.layout.p_w_plus_set_pwd_fragment;
        public static final int p_w_plus_upgrade_result_dialog = R.layout.p_w_plus_upgrade_result_dialog;
    }

    /**
     * String ids become text only through a Context or a view, for example
     * getString(R2.StringRes.p_ok) or TextView.setText with the id; the int on its own shows
     * nothing.
     */
    public static final class StringRes {
        public static final int p_bind_card_of_yourself = R.string.p_bind_card_of_yourself;
        public static final int p_cancel = R.string.p_cancel;
        public static final int p_ensure_account_safe = R.string.p_ensure_account_safe;
        public static final int p_name_instructions = R.string.p_name_instructions;
        public static final int p_ok = R.string.p_ok;
        public static final int p_reserve_telephone_num = R.string.p_reserve_telephone_num;
        public static final int p_telephone_num_instructions = R.string.p_telephone_num_instructions;
        public static final int p_update_telephone_num = R.string.p_update_telephone_num;
        public static final int p_vip_month_xingyongka_pay = R.string.p_vip_month_xingyongka_pay;
        public static final int p_w_bank_card_num = R.string.p_w_bank_card_num;
        public static final int p_w_bank_protocol = R.string.p_w_bank_protocol;
        public static final int p_w_bind_tel_prompt = R.string.p_w_bind_tel_prompt;
        public static final int p_w_choose_bank_card = R.string.p_w_choose_bank_card;
        public static final int p_w_choose_card = R.string.p_w_choose_card;
        public static final int p_w_choose_debit_card = R.string.p_w_choose_debit_card;
        public static final int p_w_current_tel = R.string.p_w_current_tel;
        public static final int p_w_data_format_error = R.string.p_w_data_format_error;
        public static final int p_w_debit_card = R.string.p_w_debit_card;
        public static final int p_w_id_num = R.string.p_w_id_num;
        public static final int p_w_id_num_hint = R.string.p_w_id_num_hint;
        public static final int p_w_input_bank_card_num = R.string.p_w_input_bank_card_num;
        public static final int p_w_input_real_name = R.string.p_w_input_real_name;
        public static final int p_w_management = R.string.p_w_management;
        public static final int p_w_msg_code = R.string.p_w_msg_code;
        public static final int p_w_my_bank_card = R.string.p_w_my_bank_card;
        public static final int p_w_pay_off_price = R.string.p_w_pay_off_price;
        public static final int p_w_pay_price = R.string.p_w_pay_price;
        /**
         * p_w_re_try and p_try_again are separate string entries, so changing the text of one
         * leaves the other unchanged.
         */
        public static final int p_w_re_try = R.string.p_w_re_try;
        public static final int p_w_req_param_error = R.string.p_w_req_param_error;
        /**
         * The four f_plus_more_right_pop_item_ strings are separate entries, and code that builds
         * a list from them must name each field.
         */
        public static final int f_plus_more_right_pop_item_foure = R.string.f_plus_more_right_pop_item_foure;
        public static final int f_plus_more_right_pop_item_one = R.string.f_plus_more_right_pop_item_one;
        public static final int f_plus_more_right_pop_item_three = R.string.f_plus_more_right_pop_item_three;
        public static final int f_plus_more_right_pop_item_two = R.string.f_plus_more_right_pop_item_two;
        public static final int p_try_again = R.string.p_try_again;
        public static final int f_plus_recharge_withdraw_protocol = R.string.f_plus_recharge_withdraw_protocol;
        public static final int f_plus_withdraw_again_calculate = R.string.f_plus_withdraw_again_calculate;
        public static final int f_plus_withdraw_calculate_fail = R.string.f_plus_withdraw_calculate_fail;
        public static final int f_plus_withdraw_calculating = R.string.f_plus_withdraw_calculating;
        public static final int f_plus_withdraw_title = R.string.f_plus_withdraw_title;
        public static final int p_input_msg_code_3 = R.string.p_input_msg_code_3;
        public static final int p_plus_recharge_account_subtitle = R.string.p_plus_recharge_account_subtitle;
        public static final int p_plus_recharge_from_bank_subtitle = R.string.p_plus_recharge_from_bank_subtitle;
        public static final int p_plus_recharge_money_count_subtitle = R.string.p_plus_recharge_money_count_subtitle;
        public static final int p_plus_recharge_title = R.string.p_plus_recharge_title;
        public static final int p_plus_withdraw_account_subtitle = R.string.p_plus_withdraw_account_subtitle;
        public static final int p_plus_withdraw_from_bank_subtitle = R.string.p_plus_withdraw_from_bank_subtitle;
        public static final int p_plus_withdraw_money_count_subtitle = R.string.p_plus_withdraw_money_count_subtitle;
        public static final int p_w_get_msg_code = R.string.p_w_get_msg_code;
        public static final int p_w_re_get = R.string.p_w_re_get;
        public static final int p_w_reset_pwd = R.string.p_w_reset_pwd;
        public static final int p_w_security_code = R.string.p_w_security_code;
        public static final int p_w_security_code_hint = R.string.p_w_security_code_hint;
        public static final int p_w_set_new_pwd = R.string.p_w_set_new_pwd;
        public static final int p_w_set_pwd = R.string.p_w_set_pwd;
        public static final int p_w_telphone = R.string.p_w_telphone;
        public static final int p_w_telphone_hint = R.string.p_w_telphone_hint;
        public static final int p_w_user_name = R.string.p_w_user_name;
        public static final int p_w_user_name_hint = R.string.p_w_user_name_hint;
        public static final int p_w_validity = R.string.p_w_validity;
        public static final int p_w_validity_hint = R.string.p_w_validity_hint;
        public static final int p_w_verify_bank_card_num = R.string.p_w_verify_bank_card_num;
        public static final int p_w_verify_card_info = R.string.p_w_verify_card_info;
        public static final int p_w_verify_id = R.string.p_w_verify_id;
        public static final int p_w_verify_old_pwd = R.string.p_w_verify_old_pwd;
        public static final int p_w_verify_tel = R.string.p_w_verify_tel;
        public static final int p_w_verify_tel1 = R.string.p_w_verify_tel1;
        public static final int p_w_wallet_protocol = R.string.p_w_wallet_protocol;
        public static final int w_plus_sms_content = R.string.w_plus_sms_content;
        public static final int p_w_pwd_set = R.string.p_w_pwd_set;
        public static final int p_w_input_pwd_again = R.string.p_w_input_pwd_again;
        public static final int p_w_pwd_not_same = R.string.p_w_pwd_not_same;
        public static final int p_w_pwd_set_success_notice = R.string.p_w_pwd_set_success_notice;
        public static final int p_w_input_six_pwd = R.string.p_w_input_six_pwd;
    }

    /**
     * The lowercase holders use R's own nested class names, so R2.color.x reads like R.color.x;
     * this holder has only f_plus_item_blue, and the other colors are in ColorRes.
     */
    public static final class color {
        public static final int f_plus_item_blue = R.color.f_plus_item_blue;
    }

    /**
     * f_plus_ic_down_arrow and f_plus_ic_up_arrow are two separate drawable entries, so showing
     * the other one means setting the other id.
     */
    public static final class drawable {
        public static final int f_plus_ic_down_arrow = R.drawable.f_plus_ic_down_arrow;
        public static final int f_plus_ic_up_arrow = R.drawable.f_plus_ic_up_arrow;
    }

    /**
     * Forty view ids; the seven also listed in IdRes (item_title3 and the tv_total_ money, profit
     * and vip ids) hold the same values as they do there, while tv_total_money_content is listed
     * only here.
     */
    public static final class id {
        public static final int anim_tv = R.id.anim_tv;
        public static final int arrow_item_view_no_record_1 = R.id.arrow_item_view_no_record_1;
        public static final int arrow_item_view_no_record_2 = R.id.arrow_item_view_no_record_2;
        public static final int container = R.id.container;
        public static final int container_item1 = R.id.container_item1;
        public static final int container_item2 = R.id.container_item2;
        public static final int container_item3 = R.id.container_item3;
        public static final int header_container = R.id.header_container;
        public static final int item_title1 = R.id.item_title1;
        public static final int item_title2 = R.id.item_title2;
        public static final int item_title3 = R.id.item_title3;
        public static final int iv_arrow = R.id.iv_arrow;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_left2 = R.id.iv_left2;
        public static final int iv_right = R.id.iv_right;
        public static final int iv_tips1 = R.id.iv_tips1;
        public static final int iv_tips2 = R.id.iv_tips2;
        public static final int profit_rel = R.id.profit_rel;
        public static final int rl_item = R.id.rl_item;
        public static final int rl_total_money = R.id.rl_total_money;
        public static final int tv_bottom = R.id.tv_bottom;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_content2 = R.id.tv_content2;
        public static final int tv_content4 = R.id.tv_content4;
        public static final int tv_content5 = R.id.tv_content5;
        public static final int tv_empty = R.id.tv_empty;
        public static final int tv_left1 = R.id.tv_left1;
        public static final int tv_left2 = R.id.tv_left2;
        public static final int tv_left3 = R.id.tv_left3;
        public static final int tv_right1 = R.id.tv_right1;
        public static final int tv_right2 = R.id.tv_right2;
        public static final int tv_sub_title = R.id.tv_sub_title;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_total_money = R.id.tv_total_money;
        public static final int tv_total_money_content = R.id.tv_total_money_content;
        public static final int tv_total_money_title = R.id.tv_total_money_title;
        public static final int tv_total_profit = R.id.tv_total_profit;
        public static final int tv_total_profit_content = R.id.tv_total_profit_content;
        public static final int tv_total_vip = R.id.tv_total_vip;
        public static final int tv_total_vip_content = R.id.tv_total_vip_content;
    }

    /**
     * Layout ids for inflating, used the same way as those in LayoutRes; none of these names
     * appear in that holder.
     */
    public static final class layout {
        public static final int f_plus_interest_center_item = R.layout.f_plus_interest_center_item;
        public static final int f_plus_interest_record_center = R.layout.f_plus_interest_record_center;
        public static final int f_plus_intro_interest_header_item = R.layout.f_plus_intro_interest_header_item;
        public static final int f_plus_intro_item = R.layout.f_plus_intro_item;
        public static final int f_plus_intro_product_item = R.layout.f_plus_intro_product_item;
        public static final int f_plus_view_home_header_upgraded = R.layout.f_plus_view_home_header_upgraded;
        public static final int f_plus_view_interest_home_center_no_record = R.layout.f_plus_view_interest_home_center_no_record;
        public static final int f_plus_view_interest_home_header_no_record = R.layout.f_plus_view_interest_home_header_no_record;
        public static final int f_plus_view_interest_home_header_recorder = R.layout.f_plus_view_interest_home_header_recorder;
        public static final int f_plus_view_profit_home_center = R.layout.f_plus_view_profit_home_center;
        public static final int f_plus_view_profit_home_header = R.layout.f_plus_view_profit_home_header;
    }

    /**
     * The drawables here and in the lowercase drawable holder share no names, so searching for a
     * drawable means checking both holders.
     */
    public static final class DrawableRes {
        public static final int f_plus_ic_predict_rule_close = R.drawable.f_plus_ic_predict_rule_close;
        public static final int f_plus_ic_predict_rule_open = R.drawable.f_plus_ic_predict_rule_open;
        public static final int f_plus_ic_predict_rule_unselected = R.drawable.f_plus_ic_predict_rule_unselected;
        public static final int p_close_1 = R.drawable.p_close_1;
        public static final int p_w_info_1 = R.drawable.p_w_info_1;
    }
}

