package com.velvolia.svenadvertizing;

public final class R {
	public static final class styleable {
		/**
		 * <p>This symbol is the offset where the {@link R.attr#adSize}
		 * attribute's value can be found in the {@link #AdsAttrs} array.
		 */
		public static final int AdsAttrs_adSize = 0;
		/**
		 * <p>This symbol is the offset where the {@link R.attr#adSizes}
		 * attribute's value can be found in the {@link #AdsAttrs} array.
		 */
		public static final int AdsAttrs_adSizes = 1;
		/**
		 * <p>This symbol is the offset where the {@link R.attr#adUnitId}
		 * attribute's value can be found in the {@link #AdsAttrs} array.
		 */
		public static final int AdsAttrs_adUnitId = 2;
		/**
         * <p>This symbol is the offset where the {@link com.velvolia.svenadvertizing.R.attr#activity}
         * attribute's value can be found in the {@link #AdvertBaseClass} array.
         */
        public static final int AdvertBaseClass_activity = 0;
		/**
		 * Attributes of the AdsAttrs styleable.
		 */
		public static final int[] AdsAttrs = {
				2130772005, 2130772006, 2130772007
		};
		/**
		 * Attributes of the AdvertBaseClass styleable.
		 */
		public static final int[] AdvertBaseClass = {
				2130772008
		};
		/**
		 * Attributes of the LoadingImageView styleable.
		 */
		public static final int[] LoadingImageView = {
				2130772049, 2130772050, 2130772051
		};

		/**
		 * <p>This symbol is the offset where the {@link R.attr#imageAspectRatioAdjust}
		 * attribute's value can be found in the {@link #LoadingImageView} array.
		 */
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		/**
		 * <p>This symbol is the offset where the {@link R.attr#imageAspectRatio}
		 * attribute's value can be found in the {@link #LoadingImageView} array.
		 */
		public static final int LoadingImageView_imageAspectRatio = 1;
		/**
		 * <p>This symbol is the offset where the {@link R.attr#circleCrop}
		 * attribute's value can be found in the {@link #LoadingImageView} array.
		 */
		public static final int LoadingImageView_circleCrop = 2;
	}

	public static final class attr {
		public static final int activity = 2130772008;
		public static final int adSize = 2130772005;
		public static final int adSizes = 2130772006;
		public static final int adUnitId = 2130772007;
		public static final int circleCrop = 2130772051;
		public static final int imageAspectRatio = 2130772050;
		public static final int imageAspectRatioAdjust = 2130772049;
	}

	public static final class id
	{
		public static final int adjust_height = 2131623959;
		public static final int adjust_width = 2131623960;
		public static final int adview = 2131624122;
		public static final int custom_dialog_background = 2131624123;
		public static final int mopub = 2131624125;
		public static final int native_cta = 2131624130;
		public static final int native_icon_image = 2131624127;
		public static final int native_main_image = 2131624133;
		public static final int native_outer_view = 2131624126;
		public static final int native_text = 2131624132;
		public static final int native_title = 2131624131;
		public static final int none = 2131623951;
		public static final int rightBlock = 2131624128;
		public static final int spacer = 2131624134;
		public static final int skip_text = 2131624124;
		public static final int sponsored = 2131624129;
	}

	public static final class string {

		public static final int accept = 2131165353;

		public static final int auth_google_play_services_client_facebook_display_name = 2131165364;
		public static final int auth_google_play_services_client_google_display_name = 2131165365;
		public static final int common_android_wear_notification_needs_update_text = 2131165214;
		public static final int common_android_wear_update_text = 2131165215;
		public static final int common_android_wear_update_title = 2131165216;
		public static final int common_google_play_services_api_unavailable_text = 2131165217;
		public static final int common_google_play_services_enable_button = 2131165218;
		public static final int common_google_play_services_enable_text = 2131165219;
		public static final int common_google_play_services_enable_title = 2131165220;
		public static final int common_google_play_services_error_notification_requested_by_msg = 2131165221;
		public static final int common_google_play_services_install_button = 2131165222;
		public static final int common_google_play_services_install_text_phone = 2131165223;
		public static final int common_google_play_services_install_text_tablet = 2131165224;
		public static final int common_google_play_services_install_title = 2131165225;
		public static final int common_google_play_services_invalid_account_text = 2131165226;
		public static final int common_google_play_services_invalid_account_title = 2131165227;
		public static final int common_google_play_services_needs_enabling_title = 2131165228;
		public static final int common_google_play_services_network_error_text = 2131165229;
		public static final int common_google_play_services_network_error_title = 2131165230;
		public static final int common_google_play_services_notification_needs_update_title = 2131165231;
		public static final int common_google_play_services_notification_ticker = 2131165232;
		public static final int common_google_play_services_sign_in_failed_text = 2131165233;
		public static final int common_google_play_services_sign_in_failed_title = 2131165234;
		public static final int common_google_play_services_unknown_issue = 2131165235;
		public static final int common_google_play_services_unsupported_text = 2131165236;
		public static final int common_google_play_services_unsupported_title = 2131165237;
		public static final int common_google_play_services_update_button = 2131165238;
		public static final int common_google_play_services_update_text = 2131165239;
		public static final int common_google_play_services_update_title = 2131165240;
		public static final int common_google_play_services_updating_text = 2131165241;
		public static final int common_google_play_services_updating_title = 2131165242;
		public static final int common_open_on_phone = 2131165243;
		public static final int common_signin_button_text = 2131165244;
		public static final int common_signin_button_text_long = 2131165245;

		public static final int decline = 2131165368;

		public static final int create_calendar_message = 2131165366;
		public static final int create_calendar_title = 2131165367;

		public static final int store_picture_title = 2131165393;
		public static final int store_picture_message = 2131165392;

	}

	public static final class layout
	{
		public static final int ad_mrect_mopub = 2130903083;
		public static final int ad_native_mopub_banner = 2130903085;
		public static final int ad_native_mopub_dialog = 2130903086;
		public static final int ad_native_mopub_mrect = 2130903088;
		public static final int ad_native_mopub_leaderboard = 2130903087;
		public static final int ad_mrect_mopub_dialog = 2130903084;
	}

	public static final class integer
	{
		public static final int google_play_services_version = 2131427338;
	}

	public static final class style
	{
		public static final int Theme_IAPTheme = 2131296527;
	}

	public static final class raw
	{
		public static final int gtm_analytics = 2131099656;
	}

	public static final class drawable
	{
		public static final int common_full_open_on_phone = 2130839575;
		public static final int common_ic_googleplayservices = 2130839576;
		public static final int common_signin_btn_icon_dark = 2130839577;
		public static final int common_signin_btn_icon_disabled_dark = 2130839578;
		public static final int common_signin_btn_icon_disabled_focus_dark = 2130839579;
		public static final int common_signin_btn_icon_disabled_focus_light = 2130839580;
		public static final int common_signin_btn_icon_disabled_light = 2130839581;
		public static final int common_signin_btn_icon_focus_dark = 2130839582;
		public static final int common_signin_btn_icon_focus_light = 2130839583;
		public static final int common_signin_btn_icon_light = 2130839584;
		public static final int common_signin_btn_icon_normal_dark = 2130839585;
		public static final int common_signin_btn_icon_normal_light = 2130839586;
		public static final int common_signin_btn_icon_pressed_dark = 2130839587;
		public static final int common_signin_btn_icon_pressed_light = 2130839588;
		public static final int common_signin_btn_text_dark = 2130839589;
		public static final int common_signin_btn_text_disabled_dark = 2130839590;
		public static final int common_signin_btn_text_disabled_focus_dark = 2130839591;
		public static final int common_signin_btn_text_disabled_focus_light = 2130839592;
		public static final int common_signin_btn_text_disabled_light = 2130839593;
		public static final int common_signin_btn_text_focus_dark = 2130839594;
		public static final int common_signin_btn_text_focus_light = 2130839595;
		public static final int common_signin_btn_text_light = 2130839596;
		public static final int common_signin_btn_text_normal_dark = 2130839597;
		public static final int common_signin_btn_text_normal_light = 2130839598;
		public static final int common_signin_btn_text_pressed_dark = 2130839599;
		public static final int common_signin_btn_text_pressed_light = 2130839600;
		public static final int ic_plusone_medium_off_client = 2130839895;
		public static final int ic_plusone_small_off_client = 2130839896;
		public static final int ic_plusone_standard_off_client = 2130839897;
		public static final int ic_plusone_tall_off_client = 2130839898;
	}

	public static final class color
	{
		public static final int common_action_bar_splitter = 2131558463;
		public static final int common_signin_btn_dark_text_default = 2131558464;
		public static final int common_signin_btn_dark_text_disabled = 2131558465;
		public static final int common_signin_btn_dark_text_focused = 2131558466;
		public static final int common_signin_btn_dark_text_pressed = 2131558467;
		public static final int common_signin_btn_default_background = 2131558468;
		public static final int common_signin_btn_light_text_default = 2131558469;
		public static final int common_signin_btn_light_text_disabled = 2131558470;
		public static final int common_signin_btn_light_text_focused = 2131558471;
		public static final int common_signin_btn_light_text_pressed = 2131558472;
		public static final int common_signin_btn_text_dark = 2131558559;
		public static final int common_signin_btn_text_light = 2131558560;
	}
}
