package com.iqiyi.pay.finance;

/**
 * The wallet and finance screens' resources by kind, as they name them; each is the generated R value.
 */
public final class R2 {
    public static final class ColorRes {
        public static final int p_color_7F000000 = R.color.p_color_7F000000;
    }

    public static final class IdRes {
        public static final int free_credit_layout = R.id.free_credit_layout;
        public static final int p_no_card_free_credit_layout = R.id.p_no_card_free_credit_layout;
        public static final int p_top_transparent_layout = R.id.p_top_transparent_layout;
        public static final int p_w_add_card_tv = R.id.p_w_add_card_tv;
        public static final int p_w_bank_credit_card_container = R.id.p_w_bank_credit_card_container;
        public static final int p_w_bank_credit_card_content = R.id.p_w_bank_credit_card_content;
        public static final int p_w_bank_credit_card_icon = R.id.p_w_bank_credit_card_icon;
        public static final int p_w_bank_credit_card_title = R.id.p_w_bank_credit_card_title;
        public static final int p_w_card_list_container = R.id.p_w_card_list_container;
        public static final int p_w_my_bank_card_container = R.id.p_w_my_bank_card_container;
        public static final int p_w_my_bank_card_item_bank_icon = R.id.p_w_my_bank_card_item_bank_icon;
        public static final int p_w_my_bank_card_item_bank_name = R.id.p_w_my_bank_card_item_bank_name;
        public static final int p_w_my_bank_card_item_card_num = R.id.p_w_my_bank_card_item_card_num;
        public static final int p_w_my_bank_card_item_card_type = R.id.p_w_my_bank_card_item_card_type;
        public static final int p_w_not_bind_card = R.id.p_w_not_bind_card;
        public static final int p_w_not_bind_card_add_card = R.id.p_w_not_bind_card_add_card;
        public static final int sview = R.id.sview;
        public static final int tk_empty_layout = R.id.tk_empty_layout;
    }

    public static final class LayoutRes {
        public static final int p_base_trans_maincontainer = R.layout.p_base_trans_maincontainer;
        public static final int p_w_bank_card_list = R.layout.p_w_bank_card_list;
        public static final int p_w_my_bank_card = R.layout.p_w_my_bank_card;
        public static final int p_w_unbind_bank_card = R.layout.p_w_unbind_bank_card;
    }

    public static final class StringRes {
        public static final int p_w_choose_bank_card = R.string.p_w_choose_bank_card;
        public static final int p_w_choose_card = R.string.p_w_choose_card;
        public static final int p_w_choose_debit_card = R.string.p_w_choose_debit_card;
        public static final int p_w_management = R.string.p_w_management;
        public static final int p_w_my_bank_card = R.string.p_w_my_bank_card;
        public static final int p_w_req_param_error = R.string.p_w_req_param_error;
    }
}
