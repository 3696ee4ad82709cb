/*
 * Holds resource ids of the movie component as static int constants, grouped by resource kind:
 * animation, view id, layout, drawable, color, dimension, string and style. Each constant is
 * assigned from the R field of exactly the same name, so its value always equals that R entry and
 * is read when its nested class is first initialized. Field names copy the resource names letter
 * for letter, spelling included. A renamed or removed resource therefore needs the matching field
 * changed here, or this class stops compiling. Within every nested class the entries are kept in
 * alphabetical order by name.
 */
package com.velreren.android.ticket.moviecomponent;

import com.velreren.android.ticket.R;

/**
 * Resource ids of the movie component, by type, as its files name them.
 */
public final class LayoutIds {

    /**
     * Animation resources from R.anim, which AnimationUtils.loadAnimation can load.
     */
    public static final class AnimRes {
        public static final int like_operation_anim = R.anim.like_operation_anim;
    }

    /**
     * View ids from R.id, to pass to findViewById or to compare with View.getId. Despite the class
     * name, the entries cover many screens besides discount packages, among them comment bars,
     * movie detail, hot list, stills and search.
     */
    public static final class DiscountPackageIds {
        public static final int back_view = R.id.back_view;
        public static final int card_des = R.id.card_des;
        public static final int card_expire_sell_des = R.id.card_expire_sell_des;
        public static final int card_normal_sell_btn = R.id.card_normal_sell_btn;
        public static final int des = R.id.des;
        public static final int feed_back = R.id.feed_back;
        /**
         * A left and a right id that differ only in their suffix.
         */
        public static final int gap_view_left = R.id.gap_view_left;
        public static final int gap_view_right = R.id.gap_view_right;
        public static final int indicator_text = R.id.indicator_text;
        public static final int iv_coupon_prompt = R.id.iv_coupon_prompt;
        public static final int layer = R.id.layer;
        public static final int ll_buy = R.id.ll_buy;
        public static final int movie_cinema_test = R.id.movie_cinema_test;
        public static final int movie_clip_item_poster = R.id.movie_clip_item_poster;
        /**
         * Five ids sharing one prefix and differing only in the final word: all, bad, buy, good
         * and new.
         */
        public static final int movie_comment_topbar_all_tv = R.id.movie_comment_topbar_all_tv;
        public static final int movie_comment_topbar_bad_tv = R.id.movie_comment_topbar_bad_tv;
        public static final int movie_comment_topbar_buy_tv = R.id.movie_comment_topbar_buy_tv;
        public static final int movie_comment_topbar_good_tv = R.id.movie_comment_topbar_good_tv;
        public static final int movie_comment_topbar_new_tv = R.id.movie_comment_topbar_new_tv;
        public static final int movie_detail_my_comment = R.id.movie_detail_my_comment;
        public static final int movie_detail_poster = R.id.movie_detail_poster;
        public static final int movie_detail_seen_lay = R.id.movie_detail_seen_lay;
        public static final int movie_detail_want_see_lay = R.id.movie_detail_want_see_lay;
        public static final int movie_dialog_score_explain_close_img = R.id.movie_dialog_score_explain_close_img;
        public static final int movie_favorite_item_lay = R.id.movie_favorite_item_lay;
        public static final int movie_favorite_item_like_icon = R.id.movie_favorite_item_like_icon;
        public static final int movie_hot_item_buy_btn = R.id.movie_hot_item_buy_btn;
        public static final int movie_hot_item_layout = R.id.movie_hot_item_layout;
        public static final int movie_hot_item_poster = R.id.movie_hot_item_poster;
        public static final int movie_seat_test = R.id.movie_seat_test;
        public static final int movie_session_test = R.id.movie_session_test;
        public static final int movie_short_comment_see_more = R.id.movie_short_comment_see_more;
        public static final int movie_shot_comment_write_top = R.id.movie_shot_comment_write_top;
        public static final int movie_still_detail_download = R.id.movie_still_detail_download;
        public static final int movie_still_detail_img = R.id.movie_still_detail_img;
        public static final int phone_cinema_detail_movie_gallery_img = R.id.phone_cinema_detail_movie_gallery_img;
        /**
         * The spellings qestion and quesetion are the resource names as they exist, so they must
         * be kept as written.
         */
        public static final int qestion_answer = R.id.qestion_answer;
        public static final int qestion_title = R.id.qestion_title;
        public static final int quesetion_more = R.id.quesetion_more;
        public static final int search_all_delete = R.id.search_all_delete;
        public static final int search_all_operate_btn = R.id.search_all_operate_btn;
        public static final int tk_movie_still_detail_close_img = R.id.tk_movie_still_detail_close_img;
    }

    /**
     * Layout ids from R.layout, for LayoutInflater.inflate or setContentView. As with the id
     * class, the list reaches well beyond discount packages, including movie detail, filters,
     * search and cinema sessions.
     */
    public static final class DiscountPackageLayouts {
        public static final int cinema_session_schedule_loading_fail = R.layout.cinema_session_schedule_loading_fail;
        public static final int discount_package_coupon_item = R.layout.discount_package_coupon_item;
        public static final int empty_item_view_layout = R.layout.empty_item_view_layout;
        public static final int empty_schedule_data_layout = R.layout.empty_schedule_data_layout;
        public static final int fragment_dicount_package_coupon = R.layout.fragment_dicount_package_coupon;
        public static final int movie_activity_artist_detail = R.layout.movie_activity_artist_detail;
        public static final int movie_all_page = R.layout.movie_all_page;
        public static final int movie_banner_resource = R.layout.movie_banner_resource;
        public static final int movie_cinema = R.layout.movie_cinema;
        public static final int movie_cinema_activity_layout = R.layout.movie_cinema_activity_layout;
        /**
         * The triple l in galllery matches the resource name and cannot be corrected here alone.
         */
        public static final int movie_cinema_session_galllery_part = R.layout.movie_cinema_session_galllery_part;
        public static final int movie_cinema_session_info_part = R.layout.movie_cinema_session_info_part;
        public static final int movie_cinema_session_item = R.layout.movie_cinema_session_item;
        public static final int movie_cinema_session_layout = R.layout.movie_cinema_session_layout;
        public static final int movie_cinema_session_market_layout = R.layout.movie_cinema_session_market_layout;
        public static final int movie_cinema_session_time_item = R.layout.movie_cinema_session_time_item;
        public static final int movie_cinema_session_time_layout = R.layout.movie_cinema_session_time_layout;
        public static final int movie_clips = R.layout.movie_clips;
        public static final int movie_coming_list = R.layout.movie_coming_list;
        public static final int movie_comment = R.layout.movie_comment;
        public static final int movie_comment_fragment = R.layout.movie_comment_fragment;
        public static final int movie_comment_publish = R.layout.movie_comment_publish;
        public static final int movie_comment_share = R.layout.movie_comment_share;
        public static final int movie_detail_page = R.layout.movie_detail_page;
        public static final int movie_detail_part_movieinfo = R.layout.movie_detail_part_movieinfo;
        public static final int movie_detail_part_one_line_text = R.layout.movie_detail_part_one_line_text;
        public static final int movie_detail_part_score = R.layout.movie_detail_part_score;
        public static final int movie_detail_recyclev_item_clip = R.layout.movie_detail_recyclev_item_clip;
        public static final int movie_detail_recyclev_item_infomation = R.layout.movie_detail_recyclev_item_infomation;
        public static final int movie_detail_recyclev_item_rank = R.layout.movie_detail_recyclev_item_rank;
        public static final int movie_detail_recyclev_item_still = R.layout.movie_detail_recyclev_item_still;
        public static final int movie_dialog_score_explain = R.layout.movie_dialog_score_explain;
        public static final int movie_discount_package_detail = R.layout.movie_discount_package_detail;
        public static final int movie_dp_detail_item_not_purchased = R.layout.movie_dp_detail_item_not_purchased;
        public static final int movie_dp_detail_item_purchased = R.layout.movie_dp_detail_item_purchased;
        public static final int movie_dp_exclusive_activity_item = R.layout.movie_dp_exclusive_activity_item;
        public static final int movie_dp_exclusive_empty = R.layout.movie_dp_exclusive_empty;
        public static final int movie_dp_result_activity = R.layout.movie_dp_result_activity;
        public static final int movie_dp_sending_coupon = R.layout.movie_dp_sending_coupon;
        public static final int movie_filter_area_item = R.layout.movie_filter_area_item;
        public static final int movie_filter_brand_item_content = R.layout.movie_filter_brand_item_content;
        public static final int movie_filter_brand_item_expand = R.layout.movie_filter_brand_item_expand;
        public static final int movie_filter_brand_item_title = R.layout.movie_filter_brand_item_title;
        public static final int movie_filter_grid_footer_view = R.layout.movie_filter_grid_footer_view;
        public static final int movie_filter_grid_layout = R.layout.movie_filter_grid_layout;
        public static final int movie_filter_sort_layout = R.layout.movie_filter_sort_layout;
        public static final int movie_filter_tag_item_content = R.layout.movie_filter_tag_item_content;
        public static final int movie_filter_tag_item_expand = R.layout.movie_filter_tag_item_expand;
        public static final int movie_gallery_item = R.layout.movie_gallery_item;
        public static final int movie_hot_list = R.layout.movie_hot_list;
        public static final int movie_indicator_layout = R.layout.movie_indicator_layout;
        public static final int movie_item_hot = R.layout.movie_item_hot;
        public static final int movie_pd_detail_qustion_item = R.layout.movie_pd_detail_qustion_item;
        public static final int movie_quick_buy_cinema_fragment = R.layout.movie_quick_buy_cinema_fragment;
        public static final int movie_quick_buy_fragment = R.layout.movie_quick_buy_fragment;
        public static final int movie_recyclev_cinema_item = R.layout.movie_recyclev_cinema_item;
        public static final int movie_recyclev_item_hotmovie_info = R.layout.movie_recyclev_item_hotmovie_info;
        public static final int movie_recyclev_item_subitem_movie_clip = R.layout.movie_recyclev_item_subitem_movie_clip;
        public static final int movie_recyclev_item_subitem_movie_favorite = R.layout.movie_recyclev_item_subitem_movie_favorite;
        public static final int movie_relative_artist_item = R.layout.movie_relative_artist_item;
        public static final int movie_relative_movies_item = R.layout.movie_relative_movies_item;
        public static final int movie_seat_layout = R.layout.movie_seat_layout;
        /**
         * movie_shor_video and movie_short_video are two separate layouts, and both are listed.
         */
        public static final int movie_shor_video = R.layout.movie_shor_video;
        public static final int movie_shor_video_item = R.layout.movie_shor_video_item;
        public static final int movie_short_comment_layout = R.layout.movie_short_comment_layout;
        public static final int movie_short_video = R.layout.movie_short_video;
        public static final int movie_still_detail_page = R.layout.movie_still_detail_page;
        public static final int movie_still_item = R.layout.movie_still_item;
        public static final int movie_still_list = R.layout.movie_still_list;
        public static final int movie_still_zoom_imageviw = R.layout.movie_still_zoom_imageviw;
        public static final int movie_test_page = R.layout.movie_test_page;
        public static final int search_all_page = R.layout.search_all_page;
        public static final int search_history_bottom_bar = R.layout.search_history_bottom_bar;
        public static final int search_history_item = R.layout.search_history_item;
        public static final int search_history_top_bar = R.layout.search_history_top_bar;
        public static final int search_result_bottom_bar = R.layout.search_result_bottom_bar;
        public static final int search_result_top_bar = R.layout.search_result_top_bar;
        public static final int search_single_all = R.layout.search_single_all;
        public static final int tk_tip_page = R.layout.tk_tip_page;
    }

    /**
     * Drawable ids from R.drawable. Several come in pairs that differ only in a state suffix, such
     * as disable and enable, normal and selected, down and up, or collect and collected.
     */
    public static final class DrawableIds {
        public static final int dp_buy_result_button_disable = R.drawable.dp_buy_result_button_disable;
        public static final int dp_buy_result_button_yellow = R.drawable.dp_buy_result_button_yellow;
        public static final int dp_buy_result_fail = R.drawable.dp_buy_result_fail;
        public static final int dp_buy_result_loading = R.drawable.dp_buy_result_loading;
        public static final int dp_buy_result_success = R.drawable.dp_buy_result_success;
        public static final int dp_detail_item_normal_purchased = R.drawable.dp_detail_item_normal_purchased;
        public static final int dp_detail_item_normal_purchased_used = R.drawable.dp_detail_item_normal_purchased_used;
        public static final int gift_package_exchange_btn_disable = R.drawable.gift_package_exchange_btn_disable;
        public static final int gift_package_exchange_btn_enable = R.drawable.gift_package_exchange_btn_enable;
        public static final int mine_feedback_question_normal = R.drawable.mine_feedback_question_normal;
        public static final int mine_feedback_question_selected = R.drawable.mine_feedback_question_selected;
        public static final int movie_clip_type_right_shape = R.drawable.movie_clip_type_right_shape;
        public static final int movie_filter_grid_item_bg = R.drawable.movie_filter_grid_item_bg;
        public static final int movie_filter_grid_item_selected_bg = R.drawable.movie_filter_grid_item_selected_bg;
        public static final int movie_item_type_one_shape = R.drawable.movie_item_type_one_shape;
        public static final int movie_item_type_two_left_shap = R.drawable.movie_item_type_two_left_shap;
        public static final int movie_item_type_two_right_shape = R.drawable.movie_item_type_two_right_shape;
        public static final int movie_session_item_plus_bg = R.drawable.movie_session_item_plus_bg;
        public static final int tk_arrow_down = R.drawable.tk_arrow_down;
        public static final int tk_arrow_up = R.drawable.tk_arrow_up;
        public static final int tk_cinema_collect = R.drawable.tk_cinema_collect;
        public static final int tk_cinema_collected = R.drawable.tk_cinema_collected;
        public static final int tk_icon_triangle_down_black = R.drawable.tk_icon_triangle_down_black;
        public static final int tk_icon_triangle_down_gray = R.drawable.tk_icon_triangle_down_gray;
        public static final int tk_icon_triangle_down_white = R.drawable.tk_icon_triangle_down_white;
        public static final int tk_icon_triangle_up_yellow = R.drawable.tk_icon_triangle_up_yellow;
        public static final int tk_player_play_whitebg = R.drawable.tk_player_play_whitebg;
        public static final int tk_seat_selected_discount = R.drawable.tk_seat_selected_discount;
        public static final int tk_share = R.drawable.tk_share;
        public static final int tk_video_pause = R.drawable.tk_video_pause;
    }

    /**
     * Color resource ids, not color values. Resolve them with Resources.getColor or
     * ContextCompat.getColor before handing them to a Paint or to setTextColor.
     */
    public static final class MovieColorRes {
        public static final int color_black = R.color.color_black;
        public static final int color_gray_dark = R.color.color_gray_dark;
        public static final int color_red = R.color.color_red;
        public static final int color_white = R.color.color_white;
    }

    /**
     * A dimension resource id. Resources.getDimensionPixelSize or getDimension turns it into
     * pixels for the current density.
     */
    public static final class MovieDimenRes {
        public static final int tk_1dp = R.dimen.tk_1dp;
    }

    /**
     * String resource ids. Context.getString or Resources.getString returns the text, and the
     * variants taking format arguments fill in any placeholders the resource declares.
     */
    public static final class MovieStrings {
        public static final int cancel = R.string.cancel;
        public static final int movie_cancel_store_success = R.string.movie_cancel_store_success;
        public static final int movie_comment_publish_btn = R.string.movie_comment_publish_btn;
        public static final int movie_comment_publish_title = R.string.movie_comment_publish_title;
        public static final int movie_comment_share_title = R.string.movie_comment_share_title;
        public static final int movie_detail_score_part_better_perscent = R.string.movie_detail_score_part_better_perscent;
        public static final int movie_item_no_release_date = R.string.movie_item_no_release_date;
        public static final int movie_item_release_date = R.string.movie_item_release_date;
        public static final int movie_score = R.string.movie_score;
        public static final int movie_stills_title = R.string.movie_stills_title;
        public static final int movie_store_fail_tip = R.string.movie_store_fail_tip;
        public static final int movie_store_success = R.string.movie_store_success;
        public static final int movie_want_see = R.string.movie_want_see;
        public static final int search_all_cinema_title = R.string.search_all_cinema_title;
        public static final int search_all_default_tip = R.string.search_all_default_tip;
        public static final int search_all_movie_title = R.string.search_all_movie_title;
        public static final int search_bottom_bar_cinema_tip = R.string.search_bottom_bar_cinema_tip;
        public static final int search_bottom_bar_movie_tip = R.string.search_bottom_bar_movie_tip;
        public static final int search_cinema_default_tip = R.string.search_cinema_default_tip;
        public static final int search_history_clear_history_dialog_tip = R.string.search_history_clear_history_dialog_tip;
        public static final int search_no_data_tip = R.string.search_no_data_tip;
        public static final int search_top_bar_cinema_tip = R.string.search_top_bar_cinema_tip;
        public static final int search_top_bar_movie_tip = R.string.search_top_bar_movie_tip;
        public static final int session_is_disable_please_try_other = R.string.session_is_disable_please_try_other;
        public static final int tk_cancle_collect_cinema_success = R.string.tk_cancle_collect_cinema_success;
        public static final int tk_collect_cinema_success = R.string.tk_collect_cinema_success;
        public static final int tk_no_network = R.string.tk_no_network;
        public static final int tk_operate_fail = R.string.tk_operate_fail;
    }

    /**
     * Style resource ids from R.style. The two textstyle entries differ only in their selected and
     * unselect suffixes.
     */
    public static final class MovieStyleRes {
        public static final int movie_comment_publish_btn_yellow_style = R.style.movie_comment_publish_btn_yellow_style;
        public static final int textstyle_movie_list_title_selected = R.style.textstyle_movie_list_title_selected;
        public static final int textstyle_movie_list_title_unselect = R.style.textstyle_movie_list_title_unselect;
    }
}
