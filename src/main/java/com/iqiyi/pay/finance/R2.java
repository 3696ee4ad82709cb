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
        public static final int arrow_item_view = R.id.arrow_item_view;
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
        public static final int f_plus_more_right_pop_item_foure = R.string.f_plus_more_right_pop_item_foure;
        public static final int f_plus_more_right_pop_item_one = R.string.f_plus_more_right_pop_item_one;
        public static final int f_plus_more_right_pop_item_three = R.string.f_plus_more_right_pop_item_three;
        public static final int f_plus_more_right_pop_item_two = R.string.f_plus_more_right_pop_item_two;
        public static final int p_try_again = R.string.p_try_again;
    }

    public static final class color {
        public static final int f_plus_item_blue = R.color.f_plus_item_blue;
    }

    public static final class drawable {
        public static final int f_plus_ic_down_arrow = R.drawable.f_plus_ic_down_arrow;
        public static final int f_plus_ic_up_arrow = R.drawable.f_plus_ic_up_arrow;
    }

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
}

