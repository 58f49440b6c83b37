/*
 * Hosts a MoPubView whose ad unit id comes from getMopub300x250. It inflates that view, attaches
 * it and loads the ad as soon as this view is inflated, and frees it when the owner calls
 * onDestroy.
 */
package com.velvolia.core.Advertising;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mopub.mobileads.MoPubView;
import com.velvolia.core.Interfaces.AdvertisingIndentifiers;
import com.velvolia.svenadvertizing.R;

public class MRect extends Advert_BaseClass {
	
  private final String LOG_TAG = MRect.class.getName();
      
  private MoPubView mAdView;

  public MRect(Context context, AttributeSet attrs) {
  	super(context, attrs);

    Context appContext = context.getApplicationContext();
        
    // Fails fast with UnsupportedOperationException when the application object cannot supply ad
    // unit ids, before any layout is inflated.
    if ( !(appContext instanceof AdvertisingIndentifiers) ) {
		  throw new UnsupportedOperationException("Application class must implement AdvertisingIndentifiers interface");
		}
    
    /******************************************************
	   * GET AD CONFIG
	   **************************************************/
		AdvertisingIndentifiers advertisingIdentifiers = (AdvertisingIndentifiers) appContext;
	     	
		String adUnitId = advertisingIdentifiers.getMopub300x250();
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout adLayout = (LinearLayout) layoutInflater.inflate(R.layout.ad_mrect_mopub, null);
        // The ad_mrect_mopub layout must contain a MoPubView with id adview, and the unit id is
        // set on it before loadAd sends the request.
        mAdView = (MoPubView) adLayout.findViewById(R.id.adview);
        mAdView.setAdUnitId(adUnitId);
        
        // Add the ad view to the activity.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(adLayout, params);
        
        mAdView.loadAd();

  } // Overload c MRect
  
  /**
   * These base-class lifecycle hooks do nothing here; only onDestroy releases the ad.
   */
  @Override
  public void onResume() {
  } // Overload - onResume
  
  @Override
  public void onPause()   {
  } // Overload - onPause

	public void onStart() {
	} // onStart

	public void onStop() {   	
	} // onStop

	@Override
	public void onDestroy() {
		// Destroying the view and then nulling it makes any repeated onDestroy call do nothing.
		if (null != mAdView) {
			mAdView.destroy();
			mAdView = null;
		}
	} // Overload - onDestroy


} // c MRect
