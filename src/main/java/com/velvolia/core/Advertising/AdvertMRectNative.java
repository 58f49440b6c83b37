/*
 * Fills this LinearLayout with a MoPub native ad in medium-rectangle form and requests it once,
 * from the constructor, when the view is inflated. The native ad unit id comes from the
 * application object. On load, the network listener binds the response into the
 * ad_native_mopub_mrect layout and appends it as a child. Unlike the banner form, it also asks for
 * and binds a main image. Failures, impressions and clicks are ignored, so nothing is added if
 * loading fails.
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

/**
 * AdvertDialogNative looks this view up by the mopub id and sets its background and padding.
 */
public class AdvertMRectNative extends LinearLayout {
	
  private static String LOG_TAG = AdvertMRectNative.class.getName();

  /** The m context. */
  private Context mContext;
  
  public AdvertMRectNative(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Stored for the load callback, which builds the AdapterHelper after the constructor has
    // returned.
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
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.ad_native_mopub_mrect)
        .iconImageId(R.id.native_icon_image)
        .mainImageId(R.id.native_main_image)
        .titleId(R.id.native_title)
        .textId(R.id.native_text)
        .callToActionId(R.id.native_cta)
        .build();
        
        // The AdapterHelper builds the ad view from the response by filling the binder's ids, with
        // this view as its parent.
        AdapterHelper adapterHelper = new AdapterHelper(mContext, 0, 3);
        // Add the ad view to your view hierarchy.
        View container = adapterHelper.getAdView(null, AdvertMRectNative.this, nativeResponse, viewBinder, null);
        // The ad takes the full width and only the height its content needs.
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
    // AdvertisingIndentifiers, and the same native ad unit id as the banner form is used.
    MoPubNative moPubNative = new MoPubNative(context, advertisingIdentifiers.getMopubNative(), moPubNativeNetworkListener);
    
    // Use the setNativeEventListener method to set up a native listener.
    moPubNative.setNativeEventListener(moPubNativeEventListener);
    
    // Construct a RequestParameters with a desired title, text, icon image, main image and call-to-action text.
    EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
    Location location = null;    
    RequestParameters mRequestParameters = new RequestParameters.Builder()
            .location(location)
            .keywords("")
            .desiredAssets(desiredAssets)
            .build();

    // Use the makeRequest method request the ad.
    moPubNative.makeRequest(mRequestParameters);
    
  } // CONSTRUCTOR: AdvertMRectNative
  
}
