package com.bravalix.library;

public final class R {
    private R(){}

    public static final class styleable {
        private styleable(){}

        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamily = {
                2130837640, 2130837641, 2130837642, 2130837643,
                2130837644, 2130837645
        };
        public static final int[] FontFamilyFont = {
                2130837638, 2130837646, 2130837647
        };
    }

    public static final class style {
        private style(){}

        public static final int TextAppearance_Compat_Notification = 2131558654;
        public static final int TextAppearance_Compat_Notification_Info = 2131558655;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558657;
        public static final int TextAppearance_Compat_Notification_Time = 2131558660;
        public static final int TextAppearance_Compat_Notification_Title = 2131558662;
        public static final int Widget_Compat_NotificationActionContainer = 2131558768;
        public static final int Widget_Compat_NotificationActionText = 2131558769;
    }

    public static final class string {
        private string(){}

        public static final int app_name = 2131492905;
        public static final int status_bar_notification_info_overflow = 2131492966;
    }

    public static final class layout {
        private layout(){}

        public static final int notification_action = 2131296291;
        public static final int notification_action_tombstone = 2131296292;
        public static final int notification_template_custom_big = 2131296299;
        public static final int notification_template_icon_group = 2131296300;
        public static final int notification_template_part_chronometer = 2131296304;
        public static final int notification_template_part_time = 2131296305;
    }

    public static final class integer {
        private integer(){}

        public static final int status_bar_notification_info_maxnum = 2131230725;
    }

    public static final class id {
        private id(){}

        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165217;
        public static final int blocking = 2131165221;
        public static final int chronometer = 2131165254;
        public static final int forever = 2131165279;
        public static final int icon = 2131165282;
        public static final int icon_group = 2131165283;
        public static final int info = 2131165287;
        public static final int italic = 2131165288;
        public static final int line1 = 2131165297;
        public static final int line3 = 2131165298;
        public static final int normal = 2131165310;
        public static final int notification_background = 2131165311;
        public static final int notification_main_column = 2131165312;
        public static final int notification_main_column_container = 2131165313;
        public static final int right_icon = 2131165325;
        public static final int right_side = 2131165326;
        public static final int text = 2131165359;
        public static final int text2 = 2131165360;
        public static final int time = 2131165363;
        public static final int title = 2131165364;
    }

    public static final class drawable {
        private drawable(){}

        public static final int notification_action_background = 2131100472;
        public static final int notification_bg = 2131100473;
        public static final int notification_bg_low = 2131100474;
        public static final int notification_bg_low_normal = 2131100475;
        public static final int notification_bg_low_pressed = 2131100476;
        public static final int notification_bg_normal = 2131100477;
        public static final int notification_bg_normal_pressed = 2131100478;
        public static final int notification_icon_background = 2131100479;
        public static final int notification_template_icon_bg = 2131100480;
        public static final int notification_template_icon_low_bg = 2131100481;
        public static final int notification_tile_bg = 2131100482;
        public static final int notify_panel_notification_icon_bg = 2131100483;
    }

    public static final class dimen {
        private dimen(){}

        public static final int compat_button_inset_horizontal_material = 2131034192;
        public static final int compat_button_inset_vertical_material = 2131034193;
        public static final int compat_button_padding_horizontal_material = 2131034194;
        public static final int compat_button_padding_vertical_material = 2131034195;
        public static final int compat_control_corner_material = 2131034196;
        public static final int notification_action_icon_size = 2131034213;
        public static final int notification_action_text_size = 2131034214;
        public static final int notification_big_circle_margin = 2131034215;
        public static final int notification_content_margin_start = 2131034216;
        public static final int notification_large_icon_height = 2131034217;
        public static final int notification_large_icon_width = 2131034218;
        public static final int notification_main_column_padding_top = 2131034219;
        public static final int notification_media_narrow_margin = 2131034220;
        public static final int notification_right_icon_size = 2131034221;
        public static final int notification_right_side_padding_top = 2131034222;
        public static final int notification_small_icon_background_padding = 2131034223;
        public static final int notification_small_icon_size_as_large = 2131034224;
        public static final int notification_subtext_size = 2131034225;
        public static final int notification_top_pad = 2131034226;
        public static final int notification_top_pad_large_text = 2131034227;
    }

    public static final class color {
        private color(){}

        public static final int notification_action_color_filter = 2130968655;
        public static final int notification_icon_bg_color = 2130968656;
        public static final int ripple_material_light = 2130968667;
        public static final int secondary_text_default_material_light = 2130968669;
    }

    public static final class bool {
        private bool(){}

        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class attr {
        private attr(){}

        public static final int font = 2130837638;
        public static final int fontProviderAuthority = 2130837640;
        public static final int fontProviderCerts = 2130837641;
        public static final int fontProviderFetchStrategy = 2130837642;
        public static final int fontProviderFetchTimeout = 2130837643;
        public static final int fontProviderPackage = 2130837644;
        public static final int fontProviderQuery = 2130837645;
        public static final int fontStyle = 2130837646;
        public static final int fontWeight = 2130837647;
    }
}
