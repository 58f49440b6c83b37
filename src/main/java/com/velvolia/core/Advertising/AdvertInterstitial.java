package com.velvolia.core.Advertising;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.velvolia.core.Interfaces.AdvertisingIndentifiers;

/**
 * Loads a MoPub interstitial on construction and shows it as soon as it is ready. This class is
 * its own listener.
 */
public class AdvertInterstitial implements MoPubInterstitial.InterstitialAdListener {
	
	  private MoPubInterstitial mInterstitial;

	  public AdvertInterstitial(Activity activity) {

			Context context = activity.getApplicationContext();
	    // Ad unit ids come from the Application object. Failing here gives a clear message instead
	    // of a ClassCastException at the cast below.
	    if ( !(context instanceof AdvertisingIndentifiers) ) {
			  throw new UnsupportedOperationException("Application class must implement AdvertisingIndentifiers interface");
			}
			    
	    /******************************************************
			 * GET AD CONFIG
			 **************************************************/
			AdvertisingIndentifiers advertisingIdentifiers = (AdvertisingIndentifiers) context;
			String adUnitId = advertisingIdentifiers.getMopubInterstitial();
	  	
	  	// MoPubInterstitial is given the Activity itself, not the application context.
	  	mInterstitial = new MoPubInterstitial(activity, adUnitId);
	  	mInterstitial.setInterstitialAdListener(this);
	  	mInterstitial.load();// Hook for actually fetching the ad to show later.
	  }// CONSTRUCTOR

	  public void onPause()   {
	  	
	  } // m onPause 	  

	  /**
	   * Call this from the host Activity's onDestroy to release the interstitial.
	   */
	  public void onDestroy() {
	  	if (null != mInterstitial) mInterstitial.destroy();
	  } // m onDestroy 
	  
		@Override
		public void onInterstitialLoaded(MoPubInterstitial interstitial) {
			// The interstitial has actually been loaded. Now we can show it.
	  	if ( interstitial.isReady() ) mInterstitial.show();
			
		} // m onInterstitialLoaded

		@Override
		public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
			// The interstitial has failed to load.
			
		} // m onInterstitialFailed

		@Override
		public void onInterstitialShown(MoPubInterstitial interstitial) {
			// The interstitial has been shown.
			
		} // m onInterstitialShown

		@Override
		public void onInterstitialClicked(MoPubInterstitial interstitial) {
			
		} // m onInterstitialClicked

		@Override
		public void onInterstitialDismissed(MoPubInterstitial interstitial) {
			
		} // m onInterstitialDismissed
	  
} // c AdvertInterstital
