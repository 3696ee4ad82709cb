/*
 * Static lookup table of the video view's resource ids, grouped into nested classes by resource
 * kind, where every field copies the value of the R field with the same name. Nothing is shared
 * between groups and no call order applies: values are set as each nested class initializes. A few
 * names sit in more than one group, such as ticket_buy_error and common_dialog, and hold the same
 * value in each.
 */
package com.iqiyi.videoview;

/**
 * The video view's resource ids by kind, as its views look them up; each one stands for the id that aapt
 * gives the resource of the same name.
 */
public final class PlayerResources {

    /**
     * Private and empty, so the class serves only as a namespace for its nested constant classes.
     */
    private PlayerResources() {
    }

    /**
     * View ids from R.id for findViewById and similar lookups; the cast guide bubble ids are kept
     * apart in Id below but are the same kind of value.
     */
    public static final class IdRes {
        /**
         * If R.id fields are not compile-time constants, as in Android library modules, none of
         * these fields are either, so they cannot be switch case labels and need if-else
         * comparisons instead.
         */
        public static final int audio_notification_close = R.id.audio_notification_close;
        public static final int audio_notification_cover = R.id.audio_notification_cover;
        public static final int audio_notification_next = R.id.audio_notification_next;
        public static final int audio_notification_play_pause = R.id.audio_notification_play_pause;
        /**
         * These audio_notification ids are plain R.id values; inside a RemoteViews layout they
         * would be addressed by id through RemoteViews methods rather than with findViewById.
         */
        public static final int audio_notification_title = R.id.audio_notification_title;
        public static final int audio_switch_icon = R.id.audio_switch_icon;
        public static final int audio_timing_panel_cancel = R.id.audio_timing_panel_cancel;
        public static final int auto_close_time = R.id.auto_close_time;
        public static final int btn_gyro = R.id.btn_gyro;
        public static final int buyinfo_cancel = R.id.buyinfo_cancel;
        public static final int buyinfo_confirm = R.id.buyinfo_confirm;
        public static final int buyinfo_coupon_info = R.id.buyinfo_coupon_info;
        public static final int buyinfo_normal_operation = R.id.buyinfo_normal_operation;
        public static final int buyinfo_title = R.id.buyinfo_title;
        public static final int buyinfo_validtime = R.id.buyinfo_validtime;
        public static final int buyinfo_vip_operation = R.id.buyinfo_vip_operation;
        public static final int change_bit_stream_ad_text = R.id.change_bit_stream_ad_text;
        public static final int change_bit_stream_ad_view = R.id.change_bit_stream_ad_view;
        public static final int closeImgRateChangeTips = R.id.closeImgRateChangeTips;
        public static final int closeImgRateSpeedTips = R.id.closeImgRateSpeedTips;
        public static final int consume_info = R.id.consume_info;
        public static final int contentRL = R.id.contentRL;
        /**
         * Despite its name this is a view id from R.id, not an animation resource; the R.anim
         * entries are in DlanPlayInfo.
         */
        public static final int danmaku_praise_animation = R.id.danmaku_praise_animation;
        public static final int default_back_ground_view = R.id.default_back_ground_view;
        public static final int dulby_word = R.id.dulby_word;
        public static final int gesture_seekbar_progress = R.id.gesture_seekbar_progress;
        public static final int img_lock_screen_orientation = R.id.img_lock_screen_orientation;
        public static final int img_pause_resume = R.id.img_pause_resume;
        public static final int img_send_danmaku = R.id.img_send_danmaku;
        public static final int jukeboxBarImg = R.id.jukeboxBarImg;
        public static final int jukeboxImg = R.id.jukeboxImg;
        public static final int login = R.id.login;
        public static final int middleLayout = R.id.middleLayout;
        public static final int mute = R.id.mute;
        public static final int only_you_item_divider = R.id.only_you_item_divider;
        public static final int only_you_item_list = R.id.only_you_item_list;
        public static final int only_you_item_star_avatar_layout = R.id.only_you_item_star_avatar_layout;
        public static final int only_you_item_time = R.id.only_you_item_time;
        public static final int only_you_item_title = R.id.only_you_item_title;
        public static final int operation = R.id.operation;
        public static final int play_progress = R.id.play_progress;
        public static final int play_progress_time = R.id.play_progress_time;
        public static final int play_progress_time_duration = R.id.play_progress_time_duration;
        public static final int play_progress_time_split = R.id.play_progress_time_split;
        public static final int play_video = R.id.play_video;
        public static final int play_watermark_land = R.id.play_watermark_land;
        public static final int play_watermark_portrait = R.id.play_watermark_portrait;
        public static final int play_watermark_vr = R.id.play_watermark_vr;
        public static final int player_audio_mode_timing_recycleview = R.id.player_audio_mode_timing_recycleview;
        /**
         * Spellings such as backgroud here, componet in Layout2 and compelet in StringRes match
         * the resource names exactly; renaming a resource breaks its initializer until the R
         * reference is changed as well.
         */
        public static final int player_bottom_backgroud = R.id.player_bottom_backgroud;
        public static final int player_default_tip_close = R.id.player_default_tip_close;
        public static final int player_default_tip_text = R.id.player_default_tip_text;
        public static final int player_subtitle_close = R.id.player_subtitle_close;
        public static final int player_subtitle_tip = R.id.player_subtitle_tip;
        public static final int portrait_flow_btn = R.id.portrait_flow_btn;
        public static final int portrait_middle_layout = R.id.portrait_middle_layout;
        public static final int rateListView = R.id.rateListView;
        public static final int rate_data_size = R.id.rate_data_size;
        public static final int rate_item = R.id.rate_item;
        public static final int rate_item_vip = R.id.rate_item_vip;
        public static final int rate_tag_item = R.id.rate_tag_item;
        public static final int rl_only_you_avatar = R.id.rl_only_you_avatar;
        public static final int speed_play_layout = R.id.speed_play_layout;
        public static final int subtitleListView = R.id.subtitleListView;
        public static final int subtitle_item = R.id.subtitle_item;
        public static final int subtitle_tag = R.id.subtitle_tag;
        /**
         * If these are used as keys for View.setTag(int, Object), they must stay ids generated by
         * aapt, since the platform rejects keys outside the application's resource range with
         * IllegalArgumentException.
         */
        public static final int tag_key_only_you_item_position = R.id.tag_key_only_you_item_position;
        public static final int tag_key_only_you_item_star_id = R.id.tag_key_only_you_item_star_id;
        public static final int textRateChangeTips = R.id.textRateChangeTips;
        public static final int textRateSpeedTips = R.id.textRateSpeedTips;
        /**
         * The five speed entries are separate view ids; nothing in this class ties an id to a
         * playback rate.
         */
        public static final int textview_075_speed = R.id.textview_075_speed;
        public static final int textview_125_speed = R.id.textview_125_speed;
        public static final int textview_150_speed = R.id.textview_150_speed;
        public static final int textview_200_speed = R.id.textview_200_speed;
        public static final int textview_normal_speed = R.id.textview_normal_speed;
        public static final int timing_close = R.id.timing_close;
        public static final int tipContent = R.id.tipContent;
        public static final int tv_change_speed_play = R.id.tv_change_speed_play;
        public static final int tv_only_you = R.id.tv_only_you;
        /**
         * If this id names a ViewStub, findViewById with it returns null once the stub has been
         * inflated and replaced, unless the stub sets an inflatedId of the same value.
         */
        public static final int viewstub_danmakus = R.id.viewstub_danmakus;
        public static final int vipIconRateChangeTips = R.id.vipIconRateChangeTips;
    }

    /**
     * Six view ids for the cast guide bubble, its text and its top, bottom, left and right parts,
     * kept in their own class; the values are R.id values just as in IdRes.
     */
    public static final class Id {
        public static final int cast_guide_bubble = R.id.cast_guide_bubble;
        public static final int cast_guide_bubble_bottom = R.id.cast_guide_bubble_bottom;
        public static final int cast_guide_bubble_left = R.id.cast_guide_bubble_left;
        public static final int cast_guide_bubble_right = R.id.cast_guide_bubble_right;
        public static final int cast_guide_bubble_text = R.id.cast_guide_bubble_text;
        public static final int cast_guide_bubble_top = R.id.cast_guide_bubble_top;
    }

    /**
     * String ids from R.string, for Context.getString or TextView.setText(int); whether an entry
     * takes format arguments is decided by the string resource, not here.
     */
    public static final class StringRes {
        public static final int audio_to_video_is_timing = R.string.audio_to_video_is_timing;
        public static final int code_rate_tip_changed_failed = R.string.code_rate_tip_changed_failed;
        public static final int code_speed_change_info = R.string.code_speed_change_info;
        public static final int play_control_subtitle_changed = R.string.play_control_subtitle_changed;
        public static final int player_audio_mode_timing_close = R.string.player_audio_mode_timing_close;
        public static final int player_audio_timing_play_30min = R.string.player_audio_timing_play_30min;
        public static final int player_audio_timing_play_60min = R.string.player_audio_timing_play_60min;
        public static final int player_audio_timing_play_90min = R.string.player_audio_timing_play_90min;
        public static final int player_audio_timing_play_compelet = R.string.player_audio_timing_play_compelet;
        public static final int player_audion_timing_not_open = R.string.player_audion_timing_not_open;
        public static final int player_buy_current_video = R.string.player_buy_current_video;
        public static final int player_buy_vip = R.string.player_buy_vip;
        public static final int player_buy_vip_get_coupoun = R.string.player_buy_vip_get_coupoun;
        public static final int player_buy_vip_get_no_coupoun = R.string.player_buy_vip_get_no_coupoun;
        public static final int player_buyinfo_dialog_buy_title = R.string.player_buyinfo_dialog_buy_title;
        public static final int player_buyinfo_dialog_watch_title = R.string.player_buyinfo_dialog_watch_title;
        public static final int player_buyinfo_tip_price = R.string.player_buyinfo_tip_price;
        public static final int player_buyinfo_tip_valid = R.string.player_buyinfo_tip_valid;
        public static final int player_chang_auto_rate_tip = R.string.player_chang_auto_rate_tip;
        public static final int player_continue_bue_vip_get_coupoun = R.string.player_continue_bue_vip_get_coupoun;
        public static final int player_continue_bue_vip_get_no_coupoun = R.string.player_continue_bue_vip_get_no_coupoun;
        public static final int player_login = R.string.player_login;
        public static final int player_normal_buy_video = R.string.player_normal_buy_video;
        public static final int player_only_you_item_full_video = R.string.player_only_you_item_full_video;
        public static final int player_only_you_item_time = R.string.player_only_you_item_time;
        public static final int player_only_you_item_title = R.string.player_only_you_item_title;
        public static final int player_rate_auto = R.string.player_rate_auto;
        public static final int player_tryseetip_buy_video_and_login_content = R.string.player_tryseetip_buy_video_and_login_content;
        public static final int player_tryseetip_buy_video_content = R.string.player_tryseetip_buy_video_content;
        public static final int player_tryseetip_buy_vip_and_login_content = R.string.player_tryseetip_buy_vip_and_login_content;
        public static final int player_tryseetip_buy_vip_content = R.string.player_tryseetip_buy_vip_content;
        public static final int player_tryseetip_dialog_vip_buy_video = R.string.player_tryseetip_dialog_vip_buy_video;
        public static final int player_tryseetip_dialog_vip_consume_coupon = R.string.player_tryseetip_dialog_vip_consume_coupon;
        public static final int player_tryseetip_dialog_vip_consume_info = R.string.player_tryseetip_dialog_vip_consume_info;
        public static final int player_tryseetip_use_coupon_content = R.string.player_tryseetip_use_coupon_content;
        public static final int player_use_coupon_watch = R.string.player_use_coupon_watch;
        public static final int player_use_tiket_success_tip = R.string.player_use_tiket_success_tip;
        /**
         * The same R.string value is also held by the lower-case class string below, so both
         * fields follow the same resource.
         */
        public static final int ticket_buy_error = R.string.ticket_buy_error;
        public static final int ticket_buy_loading = R.string.ticket_buy_loading;
        public static final int tw_player_tryseetip_buy_vip_dialog = R.string.tw_player_tryseetip_buy_vip_dialog;
        public static final int tw_player_use_ticket_success_tip = R.string.tw_player_use_ticket_success_tip;
    }

    /**
     * A second holder for a single string id, equal to StringRes.ticket_buy_error; either field
     * can be used and both give the same id.
     */
    public static final class string {
        public static final int ticket_buy_error = R.string.ticket_buy_error;
    }

    /**
     * Drawable ids from R.drawable, for Context.getDrawable, ImageView.setImageResource and
     * similar calls.
     */
    public static final class DrawableIds {
        public static final int audio_mode_cd_land_default = R.drawable.audio_mode_cd_land_default;
        public static final int audio_mode_cd_portrait_default = R.drawable.audio_mode_cd_portrait_default;
        public static final int audio_notification_default_img = R.drawable.audio_notification_default_img;
        public static final int player_audio_mode_switch_icon_selector = R.drawable.player_audio_mode_switch_icon_selector;
        public static final int player_audio_notification_pause_img = R.drawable.player_audio_notification_pause_img;
        public static final int player_audio_notification_play_img = R.drawable.player_audio_notification_play_img;
        public static final int player_bottom_gradient_bg = R.drawable.player_bottom_gradient_bg;
        public static final int player_dolby_animation_atmos = R.drawable.player_dolby_animation_atmos;
        public static final int player_dolby_animation_word = R.drawable.player_dolby_animation_word;
        public static final int player_landscape_screen_off_hot = R.drawable.player_landscape_screen_off_hot;
        public static final int player_landscape_screen_on_hot = R.drawable.player_landscape_screen_on_hot;
        public static final int player_pause = R.drawable.player_pause;
        public static final int player_portrait_audio_switch_icon_not_support = R.drawable.player_portrait_audio_switch_icon_not_support;
        public static final int player_portrait_flow_mobile_selector = R.drawable.player_portrait_flow_mobile_selector;
        public static final int player_portrait_flow_tel_selector = R.drawable.player_portrait_flow_tel_selector;
        public static final int player_portrait_flow_wo_selector = R.drawable.player_portrait_flow_wo_selector;
        public static final int player_resume = R.drawable.player_resume;
        /**
         * Each watermark variant has a landscape partner, but the suffix order differs: some put
         * _land before the variant (zh_land_sport, zh_land_children) and some after (zh_dubo_land,
         * zh_homemade_land), so no single naming pattern can be assumed.
         */
        public static final int player_watermark_en = R.drawable.player_watermark_en;
        public static final int player_watermark_en_land = R.drawable.player_watermark_en_land;
        public static final int player_watermark_zh = R.drawable.player_watermark_zh;
        public static final int player_watermark_zh_children = R.drawable.player_watermark_zh_children;
        public static final int player_watermark_zh_dubo = R.drawable.player_watermark_zh_dubo;
        public static final int player_watermark_zh_dubo_land = R.drawable.player_watermark_zh_dubo_land;
        public static final int player_watermark_zh_homemade = R.drawable.player_watermark_zh_homemade;
        public static final int player_watermark_zh_homemade_land = R.drawable.player_watermark_zh_homemade_land;
        public static final int player_watermark_zh_land = R.drawable.player_watermark_zh_land;
        public static final int player_watermark_zh_land_children = R.drawable.player_watermark_zh_land_children;
        public static final int player_watermark_zh_land_sport = R.drawable.player_watermark_zh_land_sport;
        public static final int player_watermark_zh_sport = R.drawable.player_watermark_zh_sport;
        public static final int qiyi_sdk_player_feedad_btn_mute = R.drawable.qiyi_sdk_player_feedad_btn_mute;
        public static final int qiyi_sdk_player_feedad_btn_voice = R.drawable.qiyi_sdk_player_feedad_btn_voice;
    }

    /**
     * Layout ids from R.layout, for LayoutInflater.inflate; layouts are spread over Layout,
     * Layout2 and LayoutRes with no difference in kind, so a lookup must know which class holds a
     * name.
     */
    public static final class Layout {
        public static final int player_dialog_tryseetip_buy_info = R.layout.player_dialog_tryseetip_buy_info;
        public static final int player_right_area_bit_stream = R.layout.player_right_area_bit_stream;
        public static final int player_right_area_bit_stream_item = R.layout.player_right_area_bit_stream_item;
        public static final int player_video_view_tryseetip_consume_config_dialog = R.layout.player_video_view_tryseetip_consume_config_dialog;
        public static final int qiyi_sdk_cast_guide_on_pre_ads = R.layout.qiyi_sdk_cast_guide_on_pre_ads;
        public static final int qiyi_sdk_player_qimo_icon = R.layout.qiyi_sdk_player_qimo_icon;
    }

    /**
     * More R.layout ids; no layout name appears in more than one of the three layout classes.
     */
    public static final class Layout2 {
        public static final int ad_portrait_bottom_componet = R.layout.ad_portrait_bottom_componet;
        public static final int player_landscape_middle_view = R.layout.player_landscape_middle_view;
        public static final int player_module_gesture_seek = R.layout.player_module_gesture_seek;
        public static final int player_module_popup_volume = R.layout.player_module_popup_volume;
        public static final int player_portrait_middle_view = R.layout.player_portrait_middle_view;
        public static final int player_right_area_only_you = R.layout.player_right_area_only_you;
        public static final int player_right_area_only_you_item = R.layout.player_right_area_only_you_item;
        public static final int player_right_area_speed_play_layout = R.layout.player_right_area_speed_play_layout;
        public static final int player_right_area_subtitle = R.layout.player_right_area_subtitle;
        public static final int player_right_area_subtitle_item = R.layout.player_right_area_subtitle_item;
        public static final int player_tryseetip_consume_config_dialog = R.layout.player_tryseetip_consume_config_dialog;
        public static final int player_video_view_audio_land_control_view = R.layout.player_video_view_audio_land_control_view;
        public static final int player_video_view_audio_mode_notification_ly = R.layout.player_video_view_audio_mode_notification_ly;
        public static final int player_video_view_buy_info_dialog_buy = R.layout.player_video_view_buy_info_dialog_buy;
    }

    /**
     * The third layout group, holding the audio mode timing close panel, its list item and the
     * portrait audio control view.
     */
    public static final class LayoutRes {
        public static final int player_video_view_audio_mode_timing_close_panel_ly = R.layout.player_video_view_audio_mode_timing_close_panel_ly;
        public static final int player_video_view_audio_mode_timing_close_recycle_item = R.layout.player_video_view_audio_mode_timing_close_recycle_item;
        public static final int player_video_view_audio_portrait_control_view = R.layout.player_video_view_audio_portrait_control_view;
    }

    /**
     * Despite the class name, every entry here is an R.anim id, loadable with
     * AnimationUtils.loadAnimation.
     */
    public static final class DlanPlayInfo {
        public static final int audio_mode_juke_box_bar_land_play = R.anim.audio_mode_juke_box_bar_land_play;
        public static final int audio_mode_juke_box_bar_land_return = R.anim.audio_mode_juke_box_bar_land_return;
        public static final int audio_mode_juke_box_bar_play = R.anim.audio_mode_juke_box_bar_play;
        public static final int audio_mode_juke_box_bar_return = R.anim.audio_mode_juke_box_bar_return;
        public static final int audio_mode_juke_box_rotate = R.anim.audio_mode_juke_box_rotate;
        public static final int audio_mode_right_in = R.anim.audio_mode_right_in;
        public static final int audio_mode_right_out = R.anim.audio_mode_right_out;
    }

    /**
     * Style ids from R.style; common_dialog is repeated in StyleRes with the same value, so either
     * reference gives the same style.
     */
    public static final class Styles {
        public static final int common_dialog = R.style.common_dialog;
        public static final int player_buyinfo_discountPrice1 = R.style.player_buyinfo_discountPrice1;
        public static final int player_buyinfo_discountPrice2 = R.style.player_buyinfo_discountPrice2;
        public static final int player_buyinfo_originalPrice = R.style.player_buyinfo_originalPrice;
    }

    /**
     * Holds only common_dialog, the same R.style value as Styles.common_dialog.
     */
    public static final class StyleRes {
        public static final int common_dialog = R.style.common_dialog;
    }

    /**
     * Styleable data for the MultiModeSeekBar attributes: the int[] lists attribute ids for
     * obtainStyledAttributes, and each int below is an index into the TypedArray it returns, not a
     * resource id.
     */
    public static final class Styleable {
        /**
         * The array is the same object as R.styleable.MultiModeSeekBar, not a copy, so writing
         * into it changes what every obtainStyledAttributes call with either reference sees.
         */
        public static final int[] MultiModeSeekBar = R.styleable.MultiModeSeekBar;
        /**
         * Example: getColor(PlayerResources.Styleable.MultiModeSeekBar_curve_fill_color, fallback)
         * on the TypedArray obtained with that array reads the curve_fill_color attribute; the
         * TypedArray must be recycled after reading.
         */
        public static final int MultiModeSeekBar_curve_fill_color = R.styleable.MultiModeSeekBar_curve_fill_color;
        public static final int MultiModeSeekBar_curve_max_height = R.styleable.MultiModeSeekBar_curve_max_height;
        public static final int MultiModeSeekBar_curve_min_height = R.styleable.MultiModeSeekBar_curve_min_height;
        public static final int MultiModeSeekBar_dot_color = R.styleable.MultiModeSeekBar_dot_color;
        public static final int MultiModeSeekBar_dot_radius = R.styleable.MultiModeSeekBar_dot_radius;
        public static final int MultiModeSeekBar_indicator_gradient_endColor = R.styleable.MultiModeSeekBar_indicator_gradient_endColor;
        public static final int MultiModeSeekBar_indicator_gradient_startColor = R.styleable.MultiModeSeekBar_indicator_gradient_startColor;
        public static final int MultiModeSeekBar_indicator_shadow_width = R.styleable.MultiModeSeekBar_indicator_shadow_width;
        public static final int MultiModeSeekBar_progress_maxHeight = R.styleable.MultiModeSeekBar_progress_maxHeight;
        public static final int MultiModeSeekBar_smooth_factor = R.styleable.MultiModeSeekBar_smooth_factor;
        public static final int MultiModeSeekBar_snippet_color = R.styleable.MultiModeSeekBar_snippet_color;
        public static final int MultiModeSeekBar_snippet_progressDrawable = R.styleable.MultiModeSeekBar_snippet_progressDrawable;
    }

    /**
     * Attribute ids from R.attr; their values are resolved through the current theme, for example
     * with Theme.resolveAttribute, rather than read directly from Resources.
     */
    public static final class AttrIds {
        public static final int ext_progress_background = R.attr.ext_progress_background;
    }

    /**
     * Dimension ids from R.dimen, read with Resources.getDimension or getDimensionPixelSize, which
     * convert dp or sp values to pixels for the current display.
     */
    public static final class PlayerDimenRes {
        public static final int qiyi_player_portrait_bottom_tips_gradient_height = R.dimen.qiyi_player_portrait_bottom_tips_gradient_height;
    }
}
