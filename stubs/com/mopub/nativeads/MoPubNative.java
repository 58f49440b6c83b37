// Stand-in for MoPub's native ad loader (an ad service that never has an ad): every request ends in onNativeFail,
// posted to the main thread.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MoPubNative {

	public interface MoPubNativeNetworkListener {
		void onNativeLoad(NativeResponse nativeResponse);

		void onNativeFail(NativeErrorCode errorCode);
	}

	public interface MoPubNativeEventListener {
		void onNativeImpression(View view);

		void onNativeClick(View view);
	}

	private final MoPubNativeNetworkListener mNetworkListener;

	public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener networkListener) {
		mNetworkListener = networkListener;
	}

	public void setNativeEventListener(MoPubNativeEventListener eventListener) {
	}

	public void makeRequest(RequestParameters requestParameters) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mNetworkListener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
			}
		});
	}
}
