package jp.co.bririnix.bravery001;

public final class R {

    public static final class attr {
        public static final int buttonSize = 2130771971;
        public static final int circleCrop = 2130771970;
        public static final int colorScheme = 2130771972;
        public static final int imageAspectRatio = 2130771969;
        public static final int imageAspectRatioAdjust = 2130771968;
        public static final int scopeUris = 2130771973;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2130968584;
        public static final int common_google_signin_btn_text_dark_default = 2130968576;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968577;
        public static final int common_google_signin_btn_text_dark_focused = 2130968578;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968579;
        public static final int common_google_signin_btn_text_light = 2130968585;
        public static final int common_google_signin_btn_text_light_default = 2130968580;
        public static final int common_google_signin_btn_text_light_disabled = 2130968581;
        public static final int common_google_signin_btn_text_light_focused = 2130968582;
        public static final int common_google_signin_btn_text_light_pressed = 2130968583;
    }

    public static final class drawable {
        public static final int app_icon = 2130837504;
        public static final int common_full_open_on_phone = 2130837505;
        public static final int common_google_signin_btn_icon_dark = 2130837506;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837507;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837508;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837509;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837510;
        public static final int common_google_signin_btn_icon_light = 2130837511;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837512;
        public static final int common_google_signin_btn_icon_light_focused = 2130837513;
        public static final int common_google_signin_btn_icon_light_normal = 2130837514;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837515;
        public static final int common_google_signin_btn_text_dark = 2130837516;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837517;
        public static final int common_google_signin_btn_text_dark_focused = 2130837518;
        public static final int common_google_signin_btn_text_dark_normal = 2130837519;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837520;
        public static final int common_google_signin_btn_text_light = 2130837521;
        public static final int common_google_signin_btn_text_light_disabled = 2130837522;
        public static final int common_google_signin_btn_text_light_focused = 2130837523;
        public static final int common_google_signin_btn_text_light_normal = 2130837524;
        public static final int common_google_signin_btn_text_light_pressed = 2130837525;
        public static final int icon_notification = 2130837526;
        public static final int icon_notification_alpha = 2130837527;
        public static final int icon_notification_l = 2130837528;
    }

    public static final class id {
        public static final int adjust_height = 2131099648;
        public static final int adjust_width = 2131099649;
        public static final int auto = 2131099654;
        public static final int dark = 2131099655;
        public static final int icon_only = 2131099651;
        public static final int light = 2131099656;
        public static final int none = 2131099650;
        public static final int standard = 2131099652;
        public static final int wide = 2131099653;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131034112;
    }

    public static final class string {
        public static final int app_id = 2130903057;
        public static final int app_name = 2130903058;
        public static final int common_google_play_services_enable_button = 2130903040;
        public static final int common_google_play_services_enable_text = 2130903041;
        public static final int common_google_play_services_enable_title = 2130903042;
        public static final int common_google_play_services_install_button = 2130903043;
        public static final int common_google_play_services_install_text = 2130903044;
        public static final int common_google_play_services_install_title = 2130903045;
        public static final int common_google_play_services_notification_ticker = 2130903046;
        public static final int common_google_play_services_unknown_issue = 2130903047;
        public static final int common_google_play_services_unsupported_text = 2130903048;
        public static final int common_google_play_services_update_button = 2130903049;
        public static final int common_google_play_services_update_text = 2130903050;
        public static final int common_google_play_services_update_title = 2130903051;
        public static final int common_google_play_services_updating_text = 2130903052;
        public static final int common_google_play_services_wear_update_text = 2130903053;
        public static final int common_open_on_phone = 2130903054;
        public static final int common_signin_button_text = 2130903055;
        public static final int common_signin_button_text_long = 2130903056;
        public static final int default_web_client_id = 2130903059;
        public static final int firebase_database_url = 2130903060;
        public static final int gcm_defaultSenderId = 2130903061;
        public static final int google_api_key = 2130903062;
        public static final int google_app_id = 2130903063;
        public static final int google_crash_reporting_api_key = 2130903064;
        public static final int google_storage_bucket = 2130903065;
        public static final int kilobytes_per_second = 2130903066;
        public static final int notification_download_complete = 2130903067;
        public static final int notification_download_failed = 2130903068;
        public static final int package_name = 2130903069;
        public static final int project_id = 2130903070;
        public static final int state_completed = 2130903071;
        public static final int state_connecting = 2130903072;
        public static final int state_downloading = 2130903073;
        public static final int state_failed = 2130903074;
        public static final int state_failed_cancelled = 2130903075;
        public static final int state_failed_fetching_url = 2130903076;
        public static final int state_failed_sdcard_full = 2130903077;
        public static final int state_failed_unlicensed = 2130903078;
        public static final int state_fetching_url = 2130903079;
        public static final int state_idle = 2130903080;
        public static final int state_paused_by_request = 2130903081;
        public static final int state_paused_network_setup_failure = 2130903082;
        public static final int state_paused_network_unavailable = 2130903083;
        public static final int state_paused_roaming = 2130903084;
        public static final int state_paused_sdcard_unavailable = 2130903085;
        public static final int state_paused_wifi_disabled = 2130903086;
        public static final int state_paused_wifi_unavailable = 2130903087;
        public static final int state_unknown = 2130903088;
        public static final int store_key = 2130903089;
        public static final int time_remaining = 2130903090;
        public static final int time_remaining_notification = 2130903091;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {2130771968, 2130771969, 2130771970};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {2130771971, 2130771972, 2130771973};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
