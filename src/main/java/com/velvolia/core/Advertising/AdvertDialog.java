package com.velvolia.core.Advertising;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvolia.svenadvertizing.R;

/*
 *   STEPS.....
 *   ==========
 *   
 *   Setup AdvertDialog Builder and Dialog passing Dialog specific styles creating Dialog View
 *   Setup Reference of Advert & set its background and padding
 *   Setup __onTouchListener__ as Dismiss action
 *   Dialog persists on screen until it is dismissed
 *   
 */

public class AdvertDialog extends Dialog {

  private static final String LOG_TAG =  AdvertDialog.class.getName();

  /**
   * theme is a style resource that is applied to the dialog window.
   */
  public AdvertDialog(Context context, int theme) {
    super(context, theme);
  } // Overload - AdvertDialog()
  
  public AdvertDialog(Context context) {
    super(context);
  } // Overload - AdvertDialog()

  /**
   * Collects the layout, background, padding and theme, then builds a dialog that its skip text
   * dismisses.
   */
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
    
    /** The Advert object... used for LC handling */
    private MRect mopub;
    
    /**
     * paddingDp is passed unchanged to setPadding, which takes pixels.
     */
    public Builder(Context context, int layoutResId, Drawable backgroundDrawable, int paddingDp, int dialogStyleResId) {
    	this.context = context;
    	this.layoutResId = layoutResId;
    	this.backgroundDrawable = backgroundDrawable;
    	this.padding = paddingDp;
    	this.dialogStyleResId = dialogStyleResId;
    	
    }

   /**
    * Creates the AdvertDialog
    *
    * @return the Advert Dialog
    */
   public AdvertDialog create() {
      LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final AdvertDialog dialog = new AdvertDialog(this.context, dialogStyleResId); // set theme here
      // Inflated without a parent; the dialog becomes its parent through setContentView below.
      View layout = inflater.inflate(this.layoutResId, null);

      /*********************************************************************************
	   * ADVERTISEMENT SET UP
	   ********************************************************************************/    		
      this.mopub = (MRect) layout.findViewById(R.id.mopub);
      // The layout may omit R.id.mopub, in which case nothing is styled and onDestroy does
      // nothing.
      if (null != this.mopub) {
      	this.mopub.setBackgroundDrawable(this.backgroundDrawable);
      	this.mopub.setPadding(this.padding, this.padding, this.padding, this.padding);
      }// mopub != null
       
      // The layout must contain R.id.skip_text, or the next line throws NullPointerException.
      TextView tv = (TextView) layout.findViewById(R.id.skip_text);    
     	tv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
        // Any touch event dismisses the dialog, including the first ACTION_DOWN. Returning true
        // consumes the event, so no click follows.
        dialog.dismiss();
				return true;
      }
		});     
      dialog.setContentView(layout);
      return dialog;
    } // create
    
	/**
	 * Call this when the owner is finished so the MRect releases its ad view. Only the MRect from
	 * the most recent create() is held.
	 */
	public void onDestroy() {
		if (null != this.mopub) this.mopub.onDestroy();
	} // onDestroy
    
  } // c Builder

} // c AdvertDialog
