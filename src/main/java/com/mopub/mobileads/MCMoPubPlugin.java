/*
 * Adapts the mobileCore interstitial to MoPub's custom interstitial contract. init starts the SDK
 * and, through reflection, passes a mediation-params JSON string; loadInterstitial then stores
 * MoPub's listener and registers this object for ad-unit events, reporting loaded at once if an
 * interstitial is already ready. onAdUnitEvent reports later readiness and keeps a static flag
 * shared by all instances, and showInterstitial displays the ad and relays shown and dismissed
 * callbacks. onInvalidate unregisters the event listener.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

import java.lang.reflect.Method;
import java.util.Map;

public class MCMoPubPlugin extends CustomEventInterstitial implements AdUnitEventListener {
	private CustomEventInterstitialListener mMoPubListener;
	/**
	 * Shared across instances and set only when a ready event reaches a non-null listener; a
	 * not-ready event clears it, so a new adapter can report loaded immediately.
	 */
	private static boolean sInterstitialLoaded;
	private Activity mActivity;

	public static void init(Activity activity, String devhash, MobileCore.AD_UNITS... adUnits) {
		MobileCore.init(activity, devhash, MobileCore.LOG_TYPE.PRODUCTION, adUnits);

		try {
			final String MEDIATION = "{\"mediation\": \"mopub\" }";
			// getDeclaredMethod with setAccessible reaches a method that need not be public; any
			// failure is only printed, leaving the SDK initialized without the mediation
			// parameter.
			Method m = MobileCore.class.getDeclaredMethod("setMediationParams", String.class);
			m.setAccessible(true);
			m.invoke(null, MEDIATION);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, Object> objectParams, Map<String, String> stringParams) {
		try {
				this.mMoPubListener = customEventInterstitialListener;
				MobileCore.setAdUnitEventListener(this);
				if (context instanceof Activity) {
					this.mActivity = (Activity) context;
					// If nothing is ready yet, no callback is made here; onAdUnitEvent reports
					// loaded once the SDK fires AD_UNIT_READY.
					if (MobileCore.isInterstitialReady() || sInterstitialLoaded) {
						if (this.mMoPubListener != null) {
							this.mMoPubListener.onInterstitialLoaded();
						}
					}
				}
				else {
					Log.e("MobileCore", "Can't load mobileCore on a non Activity context.");
					if (this.mMoPubListener != null) {
						this.mMoPubListener
								.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
					}
				}
		} catch (Exception exception) {
		}
	}

	@Override
	protected void showInterstitial() {
		if (this.mActivity != null && this.mActivity instanceof Activity) {
			try {
				MobileCore.showInterstitial(this.mActivity,
						new CallbackResponse() {
							@Override
							public void onConfirmation(TYPE arg0) {
								if (MCMoPubPlugin.this.mMoPubListener != null) {
									MCMoPubPlugin.this.mMoPubListener
											.onInterstitialDismissed();
								}
							}
						});
				// Shown is reported right after the show call returns, while dismissed arrives
				// later through the confirmation callback.
				if (this.mMoPubListener != null)
					this.mMoPubListener.onInterstitialShown();
			} catch (Exception e) {
				Log.e("MobileCore", "err: " + e.getLocalizedMessage());
				this.mMoPubListener
						.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
			}
		} else {
			Log.e("MobileCore",
					"Not showing interstitial, context is null or not an Activity.");
			if (this.mMoPubListener != null) {
				this.mMoPubListener
						.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			}
		}
	}

	@Override
	protected void onInvalidate() {
		MobileCore.setAdUnitEventListener(null);
	}

	@Override
	public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType) {
		if (adUnit == MobileCore.AD_UNITS.INTERSTITIAL) {
			if (eventType == EVENT_TYPE.AD_UNIT_READY) {
				if (this.mMoPubListener != null) {
					this.mMoPubListener.onInterstitialLoaded();
					MCMoPubPlugin.sInterstitialLoaded = true;
				}
			} else if (EVENT_TYPE.AD_UNIT_NOT_READY.equals(eventType)) {
				MCMoPubPlugin.sInterstitialLoaded = false;
			}
		}
	}

}
