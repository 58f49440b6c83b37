// Stand-in for MoPub's loaded native ad. The stand-in MoPubNative never loads one, so none is ever made.
package com.mopub.nativeads;

public final class NativeResponse {

	private NativeResponse() {
	}
}
