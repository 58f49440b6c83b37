/*
 * Builds a themed dialog that shows a MoPub native ad in the ad_native_mopub_dialog layout, with a
 * skip text that closes it. Callers create a Builder with a background, padding and dialog style,
 * call create to inflate the layout and wire the skip touch to dismiss, and then show the returned
 * dialog themselves.
 */
package com.velvolia.core.Advertising;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvolia.svenadvertizing.R;

public class AdvertDialogNative extends Dialog {

  private static final String LOG_TAG =  AdvertDialog.class.getName();

  public AdvertDialogNative(Context context, int theme) {
    super(context, theme);
  } // Overload - AdvertDialogNative()
  
  public AdvertDialogNative(Context context) {
    super(context);
  } // Overload - AdvertDialogNative()

  public static class Builder {
    
    /** The layout resource. */
    private int layoutResId;
    
    /** The background drawable. */
    private Drawable backgroundDrawable;
    
    /** The m dialog style. */
    private int dialogStyleResId;
    
    /** The m padding. */
    private int padding;

    /** The context. */
    private Context context;
    
    /** The Mopub Native Advert object. */
    private AdvertMRectNative mopubNativeMRect;
    
    /**
     * The layout is fixed here, so only the background, padding and style vary between callers,
     * and the padding is applied to all four sides as given.
     */
    public Builder(Context context, Drawable backgroundDrawable, int paddingDp, int dialogStyleResId) {
    	this.context = context;
    	this.layoutResId = R.layout.ad_native_mopub_dialog;
    	this.padding = paddingDp;
    	this.backgroundDrawable = backgroundDrawable;
    	this.dialogStyleResId = dialogStyleResId;
    }

   /**
    * Creates the AdvertDialog
    *
    * @return the Advert Dialog
    */
   public AdvertDialog create() {
      LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final AdvertDialog dialog = new AdvertDialog(this.context, this.dialogStyleResId); // set theme here
      View layout = inflater.inflate(this.layoutResId, null);

      /*********************************************************************************
	   * ADVERTISEMENT SET UP
	   ********************************************************************************/    		
      this.mopubNativeMRect = (AdvertMRectNative) layout.findViewById(R.id.mopub);
      // The native ad view is optional in the layout: when no view has the mopub id, styling is
      // skipped and the dialog still works.
      if (null != this.mopubNativeMRect) {
      	this.mopubNativeMRect.setBackgroundDrawable(this.backgroundDrawable);
      	this.mopubNativeMRect.setPadding(this.padding, this.padding, this.padding, this.padding);
      }// mopub != null
       
      // The layout must contain a skip_text view, otherwise setting its listener throws
      // NullPointerException.
      TextView tv = (TextView) layout.findViewById(R.id.skip_text);    
     	tv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
        dialog.dismiss();
				// Returning true consumes the touch, and any touch event on the text, including
				// the first down, dismisses the dialog.
				return true;
      }
		});     
      dialog.setContentView(layout);
      return dialog;
    } // create
    
	public void onDestroy() {
		if (null != this.mopubNativeMRect) {
			}
	} // onDestroy
    
  } // c Builder

} // c AdvertDialogNative
