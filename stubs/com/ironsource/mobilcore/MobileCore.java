// Stand-in for IronSource MobileCore (an ad service): it never has an ad, so no interstitial is ever ready or shown.
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {

	public enum LOG_TYPE { PRODUCTION }

	public enum AD_UNITS { INTERSTITIAL }

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
	}

	// MCMoPubPlugin.init looks this up by reflection.
	private static void setMediationParams(String params) {
	}

	public static void setAdUnitEventListener(AdUnitEventListener listener) {
	}

	public static boolean isInterstitialReady() {
		return false;
	}

	public static void showInterstitial(Activity activity, CallbackResponse callback) {
	}
}
