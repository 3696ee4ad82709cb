package org.velreren.android.pingback;

public final class R {

    public static final class attr {

        public static final int font = 2130968872;

        public static final int fontProviderAuthority = 2130968874;

        public static final int fontProviderCerts = 2130968875;

        public static final int fontProviderFetchStrategy = 2130968876;

        public static final int fontProviderFetchTimeout = 2130968877;

        public static final int fontProviderPackage = 2130968878;

        public static final int fontProviderQuery = 2130968879;

        public static final int fontStyle = 2130968880;

        public static final int fontWeight = 2130968882;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886404;
        public static final int TextAppearance_Compat_Notification_Info = 2131886405;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886407;
        public static final int TextAppearance_Compat_Notification_Time = 2131886410;
        public static final int TextAppearance_Compat_Notification_Title = 2131886412;
        public static final int Widget_Compat_NotificationActionContainer = 2131886595;
        public static final int Widget_Compat_NotificationActionText = 2131886596;
    }

    public static final class string {
        public static final int app_name = 2131820605;
        public static final int status_bar_notification_info_overflow = 2131822378;
    }

    public static final class layout {
        public static final int notification_action = 2131493186;
        public static final int notification_action_tombstone = 2131493187;
        public static final int notification_template_custom_big = 2131493194;
        public static final int notification_template_icon_group = 2131493195;
        public static final int notification_template_part_chronometer = 2131493199;
        public static final int notification_template_part_time = 2131493200;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361806;
    }

    public static final class id {
        public static final int action_container = 2131296286;
        public static final int action_divider = 2131296288;
        public static final int action_image = 2131296289;
        public static final int action_text = 2131296295;
        public static final int actions = 2131296296;
        public static final int async = 2131296386;
        public static final int blocking = 2131296435;
        public static final int chronometer = 2131296669;
        public static final int forever = 2131296987;
        public static final int icon = 2131297074;
        public static final int icon_group = 2131297075;
        public static final int info = 2131297122;
        public static final int italic = 2131297127;
        public static final int line1 = 2131297200;
        public static final int line3 = 2131297202;
        public static final int normal = 2131298063;
        public static final int notification_background = 2131298077;
        public static final int notification_main_column = 2131298078;
        public static final int notification_main_column_container = 2131298079;
        public static final int right_icon = 2131299083;
        public static final int right_side = 2131299088;
        public static final int tag_transition_group = 2131299758;
        public static final int text = 2131299766;
        public static final int text2 = 2131299767;
        public static final int time = 2131299803;
        public static final int title = 2131299828;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231230;
        public static final int notification_bg = 2131231231;
        public static final int notification_bg_low = 2131231232;
        public static final int notification_bg_low_normal = 2131231233;
        public static final int notification_bg_low_pressed = 2131231234;
        public static final int notification_bg_normal = 2131231235;
        public static final int notification_bg_normal_pressed = 2131231236;
        public static final int notification_icon_background = 2131231237;
        public static final int notification_template_icon_bg = 2131231238;
        public static final int notification_template_icon_low_bg = 2131231239;
        public static final int notification_tile_bg = 2131231240;
        public static final int notify_panel_notification_icon_bg = 2131231241;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165267;
        public static final int compat_button_inset_vertical_material = 2131165268;
        public static final int compat_button_padding_horizontal_material = 2131165269;
        public static final int compat_button_padding_vertical_material = 2131165270;
        public static final int compat_control_corner_material = 2131165271;
        public static final int notification_action_icon_size = 2131165443;
        public static final int notification_action_text_size = 2131165444;
        public static final int notification_big_circle_margin = 2131165445;
        public static final int notification_content_margin_start = 2131165446;
        public static final int notification_large_icon_height = 2131165447;
        public static final int notification_large_icon_width = 2131165448;
        public static final int notification_main_column_padding_top = 2131165449;
        public static final int notification_media_narrow_margin = 2131165450;
        public static final int notification_right_icon_size = 2131165451;
        public static final int notification_right_side_padding_top = 2131165452;
        public static final int notification_small_icon_background_padding = 2131165453;
        public static final int notification_small_icon_size_as_large = 2131165454;
        public static final int notification_subtext_size = 2131165455;
        public static final int notification_top_pad = 2131165456;
        public static final int notification_top_pad_large_text = 2131165457;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099853;
        public static final int notification_icon_bg_color = 2131099854;
        public static final int ripple_material_light = 2131100109;
        public static final int secondary_text_default_material_light = 2131100111;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class styleable {
        public static final int[] FontFamily = {
            2130968874, 2130968875, 2130968876, 2130968877,
            2130968878, 2130968879
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
            16844082, 16844083, 16844095, 16844143,
            16844144, 2130968872, 2130968880, 2130968881,
            2130968882, 2130969386
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
