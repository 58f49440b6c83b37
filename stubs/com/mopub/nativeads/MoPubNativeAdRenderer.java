// Stand-in for MoPub's native ad renderer; with no ads there is nothing to render.
package com.mopub.nativeads;

public class MoPubNativeAdRenderer {

	public MoPubNativeAdRenderer(ViewBinder viewBinder) {
	}
}
