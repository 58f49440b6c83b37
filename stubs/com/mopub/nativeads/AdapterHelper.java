// Stand-in for MoPub's AdapterHelper: getAdView inflates the binder's layout (or reuses convertView). It is only
// reached from onNativeLoad, which the stand-in MoPubNative never calls.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {

	private final Context mContext;

	public AdapterHelper(Context context, int start, int interval) {
		mContext = context;
	}

	public View getAdView(View convertView, ViewGroup parent, NativeResponse nativeResponse, ViewBinder viewBinder,
			MoPubNative.MoPubNativeEventListener eventListener) {
		if (convertView != null) return convertView;
		return LayoutInflater.from(mContext).inflate(viewBinder.layoutId, parent, false);
	}
}
