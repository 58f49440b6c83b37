/*
 * Registers an application key with the Amazon ad SDK at most once per process, keeping the key
 * and a completion flag in static fields that the getters read back.
 */
package com.mopub.mobileads;

import android.app.Activity;

import com.amazon.device.ads.AdRegistration;

public class AmazonRegistration {

	private static boolean isRegistrationComplete = false;
	private static String appKey = "";

	public static String getAppKey() {
		return appKey;
	}

	public static boolean isRegistrationComplete() {
		return isRegistrationComplete;
	}

	public static boolean RegisterApplication(Activity activity, String amazonAppKey) {
		try {
			if (!isRegistrationComplete()) {
				AdRegistration.setAppKey(amazonAppKey);
				appKey = amazonAppKey;
				AdRegistration.enableLogging(false); // Disable Amazon logging
				AdRegistration.enableTesting(false); // Disable Amazon testing
				isRegistrationComplete = true;
			}
		} catch (Exception e){}
		// If the SDK throws, the flag stays false, so this returns false and a later call tries
		// again.
		return isRegistrationComplete;
	}
}
