// Stand-in for Amazon's ad SDK registration: it takes the key and never serves an ad.
package com.amazon.device.ads;

public class AdRegistration {

	public static void setAppKey(String appKey) {
	}

	public static void enableLogging(boolean enable) {
	}

	public static void enableTesting(boolean enable) {
	}
}
