// Stand-in for MoPub's error codes (an ad service that never has an ad).
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL, INTERNAL_ERROR, ADAPTER_CONFIGURATION_ERROR
}
