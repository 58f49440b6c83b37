// Stand-in for MoPub's native ad error codes (an ad service that never has an ad).
package com.mopub.nativeads;

public enum NativeErrorCode {
	NETWORK_NO_FILL
}
