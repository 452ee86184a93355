package com.huawei.hms.kit.hihealth;

public final class R
{

    private R()
    {
    }

    public static final class attr
    {

        public static final int hwid_button_theme = 2130969353;
        public static final int hwid_color_policy = 2130969354;
        public static final int hwid_corner_radius = 2130969355;

        private attr()
        {
        }
    }

    public static final class color
    {

        public static final int emui_color_gray_1 = 2131099843;
        public static final int emui_color_gray_10 = 2131099844;
        public static final int emui_color_gray_7 = 2131099845;
        public static final int hwid_auth_button_color_black = 2131099869;
        public static final int hwid_auth_button_color_border = 2131099870;
        public static final int hwid_auth_button_color_gray = 2131099871;
        public static final int hwid_auth_button_color_red = 2131099872;
        public static final int hwid_auth_button_color_text_black = 2131099873;
        public static final int hwid_auth_button_color_text_white = 2131099874;
        public static final int hwid_auth_button_color_white = 2131099875;

        private color()
        {
        }
    }

    public static final class drawable
    {

        public static final int healthkit_back_icon = 2131231267;
        public static final int hwid_auth_button_background = 2131231359;
        public static final int hwid_auth_button_normal = 2131231360;
        public static final int hwid_auth_button_round_black = 2131231361;
        public static final int hwid_auth_button_round_normal = 2131231362;
        public static final int hwid_auth_button_round_white = 2131231363;
        public static final int hwid_auth_button_white = 2131231364;

        private drawable()
        {
        }
    }

    public static final class id
    {

        public static final int content_layout = 2131296773;
        public static final int divider = 2131296907;
        public static final int enable_service_text = 2131297003;
        public static final int healthkit_auth_back_icon = 2131297212;
        public static final int healthkit_auth_title = 2131297213;
        public static final int healthkit_webView = 2131297214;
        public static final int hwid_button_theme_full_title = 2131297263;
        public static final int hwid_button_theme_no_title = 2131297264;
        public static final int hwid_color_policy_black = 2131297265;
        public static final int hwid_color_policy_gray = 2131297266;
        public static final int hwid_color_policy_red = 2131297267;
        public static final int hwid_color_policy_white = 2131297268;
        public static final int hwid_color_policy_white_with_border = 2131297269;
        public static final int hwid_corner_radius_large = 2131297270;
        public static final int hwid_corner_radius_medium = 2131297271;
        public static final int hwid_corner_radius_small = 2131297272;
        public static final int name_layout = 2131297778;
        public static final int scroll_layout = 2131298269;

        private id()
        {
        }
    }

    public static final class layout
    {

        public static final int activity_endisable_service = 2131492898;
        public static final int healthkit_waitting = 2131493055;
        public static final int healthkit_webview = 2131493056;

        private layout()
        {
        }
    }

    public static final class string
    {

        public static final int hms_apk_not_installed_hints = 2131757775;
        public static final int hms_bindfaildlg_message = 2131757776;
        public static final int hms_bindfaildlg_title = 2131757777;
        public static final int hms_confirm = 2131757778;
        public static final int hms_is_spoof = 2131757779;
        public static final int hms_spoof_hints = 2131757780;
        public static final int hwid_huawei_login_button_text = 2131757879;

        private string()
        {
        }
    }

    public static final class style
    {

        public static final int Base_Translucent = 2131820775;
        public static final int healthkit_auth_nav_icon = 2131821332;
        public static final int healthkit_auth_nav_title = 2131821333;

        private style()
        {
        }
    }

    public static final class styleable
    {

        public static final int HuaweiIdAuthButton[] = {
            2130969353, 2130969354, 2130969355
        };
        public static final int HuaweiIdAuthButton_hwid_button_theme = 0;
        public static final int HuaweiIdAuthButton_hwid_color_policy = 1;
        public static final int HuaweiIdAuthButton_hwid_corner_radius = 2;

        private styleable()
        {
        }
    }

}
