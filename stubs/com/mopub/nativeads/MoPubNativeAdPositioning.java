// Stand-in for MoPub's ad positioning rules (positions would come from MoPub's server; no ads come at all).
package com.mopub.nativeads;

public class MoPubNativeAdPositioning {

	public static class MoPubServerPositioning {
	}

	public static MoPubServerPositioning serverPositioning() {
		return new MoPubServerPositioning();
	}
}
