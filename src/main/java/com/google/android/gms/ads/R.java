package com.google.android.gms.ads;

public final class R {
  public static final class id {
    public static final int adjust_height=0x7f0e0017;
    public static final int adjust_width=0x7f0e0018;
    public static final int none=0x7f0e000f;
    public static final int normal=0x7f0e000b;
    public static final int test=0x7f0e008e;
    public static final int wrap_content=0x7f0e002a;
  }
  public static final class attr {
    public static final int adSize=0x7f010025;
    public static final int adSizes=0x7f010026;
    public static final int adUnitId=0x7f010027;
    public static final int circleCrop=0x7f010053;
    public static final int imageAspectRatio=0x7f010052;
    public static final int imageAspectRatioAdjust=0x7f010051;
  }
  public static final class color {
    public static final int common_action_bar_splitter=0x7f0d003f;
    public static final int common_signin_btn_dark_text_default=0x7f0d0040;
    public static final int common_signin_btn_dark_text_disabled=0x7f0d0041;
    public static final int common_signin_btn_dark_text_focused=0x7f0d0042;
    public static final int common_signin_btn_dark_text_pressed=0x7f0d0043;
    public static final int common_signin_btn_default_background=0x7f0d0044;
    public static final int common_signin_btn_light_text_default=0x7f0d0045;
    public static final int common_signin_btn_light_text_disabled=0x7f0d0046;
    public static final int common_signin_btn_light_text_focused=0x7f0d0047;
    public static final int common_signin_btn_light_text_pressed=0x7f0d0048;
    public static final int common_signin_btn_text_dark=0x7f0d009f;
    public static final int common_signin_btn_text_light=0x7f0d00a0;
  }
  public static final class drawable {
    public static final int common_full_open_on_phone=0x7f020817;
    public static final int common_ic_googleplayservices=0x7f020818;
    public static final int common_signin_btn_icon_dark=0x7f020819;
    public static final int common_signin_btn_icon_disabled_dark=0x7f02081a;
    public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02081b;
    public static final int common_signin_btn_icon_disabled_focus_light=0x7f02081c;
    public static final int common_signin_btn_icon_disabled_light=0x7f02081d;
    public static final int common_signin_btn_icon_focus_dark=0x7f02081e;
    public static final int common_signin_btn_icon_focus_light=0x7f02081f;
    public static final int common_signin_btn_icon_light=0x7f020820;
    public static final int common_signin_btn_icon_normal_dark=0x7f020821;
    public static final int common_signin_btn_icon_normal_light=0x7f020822;
    public static final int common_signin_btn_icon_pressed_dark=0x7f020823;
    public static final int common_signin_btn_icon_pressed_light=0x7f020824;
    public static final int common_signin_btn_text_dark=0x7f020825;
    public static final int common_signin_btn_text_disabled_dark=0x7f020826;
    public static final int common_signin_btn_text_disabled_focus_dark=0x7f020827;
    public static final int common_signin_btn_text_disabled_focus_light=0x7f020828;
    public static final int common_signin_btn_text_disabled_light=0x7f020829;
    public static final int common_signin_btn_text_focus_dark=0x7f02082a;
    public static final int common_signin_btn_text_focus_light=0x7f02082b;
    public static final int common_signin_btn_text_light=0x7f02082c;
    public static final int common_signin_btn_text_normal_dark=0x7f02082d;
    public static final int common_signin_btn_text_normal_light=0x7f02082e;
    public static final int common_signin_btn_text_pressed_dark=0x7f02082f;
    public static final int common_signin_btn_text_pressed_light=0x7f020830;
    public static final int ic_plusone_medium_off_client=0x7f020957;
    public static final int ic_plusone_small_off_client=0x7f020958;
    public static final int ic_plusone_standard_off_client=0x7f020959;
    public static final int ic_plusone_tall_off_client=0x7f02095a;
  }
  public static final class integer {
    public static final int google_play_services_version=0x7f0b000a;
  }
  public static final class raw {
    public static final int gtm_analytics=0x7f060008;
  }
  public static final class string {
    public static final int accept=0x7f0700a9;
    public static final int auth_google_play_services_client_facebook_display_name=0x7f0700b4;
    public static final int auth_google_play_services_client_google_display_name=0x7f0700b5;
    public static final int common_android_wear_notification_needs_update_text=0x7f07001e;
    public static final int common_android_wear_update_text=0x7f07001f;
    public static final int common_android_wear_update_title=0x7f070020;
    public static final int common_google_play_services_api_unavailable_text=0x7f070021;
    public static final int common_google_play_services_enable_button=0x7f070022;
    public static final int common_google_play_services_enable_text=0x7f070023;
    public static final int common_google_play_services_enable_title=0x7f070024;
    public static final int common_google_play_services_error_notification_requested_by_msg=0x7f070025;
    public static final int common_google_play_services_install_button=0x7f070026;
    public static final int common_google_play_services_install_text_phone=0x7f070027;
    public static final int common_google_play_services_install_text_tablet=0x7f070028;
    public static final int common_google_play_services_install_title=0x7f070029;
    public static final int common_google_play_services_invalid_account_text=0x7f07002a;
    public static final int common_google_play_services_invalid_account_title=0x7f07002b;
    public static final int common_google_play_services_needs_enabling_title=0x7f07002c;
    public static final int common_google_play_services_network_error_text=0x7f07002d;
    public static final int common_google_play_services_network_error_title=0x7f07002e;
    public static final int common_google_play_services_notification_needs_update_title=0x7f07002f;
    public static final int common_google_play_services_notification_ticker=0x7f070030;
    public static final int common_google_play_services_sign_in_failed_text=0x7f070031;
    public static final int common_google_play_services_sign_in_failed_title=0x7f070032;
    public static final int common_google_play_services_unknown_issue=0x7f070033;
    public static final int common_google_play_services_unsupported_text=0x7f070034;
    public static final int common_google_play_services_unsupported_title=0x7f070035;
    public static final int common_google_play_services_update_button=0x7f070036;
    public static final int common_google_play_services_update_text=0x7f070037;
    public static final int common_google_play_services_update_title=0x7f070038;
    public static final int common_google_play_services_updating_text=0x7f070039;
    public static final int common_google_play_services_updating_title=0x7f07003a;
    public static final int common_open_on_phone=0x7f07003b;
    public static final int common_signin_button_text=0x7f07003c;
    public static final int common_signin_button_text_long=0x7f07003d;
    public static final int create_calendar_message=0x7f0700b6;
    public static final int create_calendar_title=0x7f0700b7;
    public static final int decline=0x7f0700b8;
    public static final int store_picture_message=0x7f0700d0;
    public static final int store_picture_title=0x7f0700d1;
  }
  public static final class style {
    public static final int Theme_IAPTheme=0x7f09010f;
  }
  public static final class styleable {
    public static final int[] AdsAttrs = { 0x7f010025, 0x7f010026, 0x7f010027 };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId=2;
    public static final int[] LoadingImageView = { 0x7f010051, 0x7f010052, 0x7f010053 };
    public static final int LoadingImageView_circleCrop=2;
    public static final int LoadingImageView_imageAspectRatio=1;
    public static final int LoadingImageView_imageAspectRatioAdjust=0;
  }
}
