/*
 * Shows a MoPub native ad as a banner inside this LinearLayout and requests it as soon as the view
 * is inflated. The constructor reads the native ad unit id from the application object, creates a
 * MoPubNative with a network listener, and calls makeRequest with the wanted assets. When the ad
 * loads, the network listener binds the response into the ad_native_mopub_banner layout and
 * appends the result as a child of this view. Failures, impressions and clicks are received but
 * ignored, so nothing is added if loading fails.
 */
package com.velvolia.core.Advertising;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeResponse;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.velvolia.core.Interfaces.AdvertisingIndentifiers;
import com.velvolia.svenadvertizing.R;

import java.util.EnumSet;

public class AdvertBannerNative extends LinearLayout {
	
  private static String LOG_TAG = AdvertBannerNative.class.getName();

  /** The m context. */
  private Context mContext;
  
  /**
   * Called when the view is inflated from XML, and the ad request is sent from here, so each
   * inflation issues one request.
   */
  public AdvertBannerNative(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    // Kept because the load callback runs after the constructor returns and needs a context to
    // build the AdapterHelper.
    mContext = context;
    
    MoPubNative.MoPubNativeEventListener moPubNativeEventListener = new MoPubNative.MoPubNativeEventListener() {
        @Override
        public void onNativeImpression(View view) {
        }

        @Override
        public void onNativeClick(View view) {
        }
    };
    
    MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
         
      @Override
      public void onNativeLoad(final NativeResponse nativeResponse) {
        // Add the ad view to your view hierarchy.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.ad_native_mopub_banner)
        .iconImageId(R.id.native_icon_image)
        .titleId(R.id.native_title)
        .textId(R.id.native_text)
        .callToActionId(R.id.native_cta)
        .build();
        
        AdapterHelper adapterHelper = new AdapterHelper(mContext, 0, 3);
        // Builds the ad view from the response into the binder's layout and ids, with this view
        // given as parent, and then adds it at full width with a content-wrapping height.
        View container = adapterHelper.getAdView(null, AdvertBannerNative.this, nativeResponse, viewBinder, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(container, params);
      }

      @Override
      public void onNativeFail(NativeErrorCode errorCode) {
      }     
    };
    
    /******************************************************
     * GET AD CONFIG
     **************************************************/
    AdvertisingIndentifiers advertisingIdentifiers = (AdvertisingIndentifiers) mContext.getApplicationContext();
            
    // The cast throws ClassCastException unless the application object implements
    // AdvertisingIndentifiers, whose native ad unit id selects the ad served.
    MoPubNative moPubNative = new MoPubNative(context, advertisingIdentifiers.getMopubNative(), moPubNativeNetworkListener);
    
    // Use the setNativeEventListener method to set up a native listener.
    moPubNative.setNativeEventListener(moPubNativeEventListener);
    
    // Construct a RequestParameters with a desired title, text, icon image and call-to-action text.
    EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
    // The request carries no location and asks only for the four assets the banner layout binds,
    // with no main image.
    Location location = null;
    RequestParameters mRequestParameters = new RequestParameters.Builder()
            .location(location)
            .keywords("")
            .desiredAssets(desiredAssets)
            .build();

    // Use the makeRequest method request the ad.
    moPubNative.makeRequest(mRequestParameters);
    
  } // CONSTRUCTOR: AdvertBannerNative
  
}
