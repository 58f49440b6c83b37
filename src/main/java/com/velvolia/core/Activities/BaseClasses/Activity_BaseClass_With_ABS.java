package com.velvolia.core.Activities.BaseClasses;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvolia.core.BasicSoundManager.SoundManagerBaseClass;
import com.velvolia.core.Singletons.FontCache;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.svencore.R;

/**
 * 
 * @formatter:on
 * 
 * 
 * Common base class for activities
 * 
 */
public abstract class Activity_BaseClass_With_ABS extends ActionBarActivity
{
    private final String				LOG_TAG				= Activity_BaseClass_With_ABS.class.getName();
    private View.OnClickListener		homeClickListener;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
	//setup the screen orientation request
	setScreenOrientation();

	// setScreenOrientation runs before super.onCreate and again in onResume, so subclass
	// implementations are called more than once.
	super.onCreate(savedInstanceState);

	//use a 32-bit pixel format for the window
	getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * The home listener exists only between onResume and onPause, so home taps do nothing while
     * the activity is not in the foreground.
     */
    @Override
    protected void onPause()
    {
	//remove click listener
	setActionBarClickListener(null);
	homeClickListener = null;

	super.onPause();
    }

    @Override
    protected void onResume()
    {
	//setup the screen orientation request
	setScreenOrientation();

	super.onResume();

	// Taps on the custom title view act like the back button, including its click sound.
	homeClickListener = new View.OnClickListener()
	{
	    @Override
	    public void onClick(final View v)
	    {
		onBackPressed();
	    }
	};
	setActionBarClickListener(homeClickListener);

    }

    @Override
    public void onBackPressed()
    {
	//play sound
	SoundManagerBaseClass.play_GenericClick();

	super.onBackPressed();
    }

    /**
     * Listener on the home button
     */
    private void setActionBarClickListener(final View.OnClickListener listener)
    {
	// This does nothing when there is no action bar or no custom view yet, and a null listener
	// clears the old one.
	final ActionBar ab = getSupportActionBar();
	if (ab != null)
	{
	    final View v = ab.getCustomView();
	    if (v != null)
	    {
		v.setOnClickListener(listener);
	    }
	}
    }

    /**
     * Allow each extending class to setup the action bar title and background.
     */
    protected void setActionbar(final boolean homeIsUpEnabled)
    {
	final ActionBar ab = getSupportActionBar();
	if (ab != null)
	{
	    //set logo icon
	    if (homeIsUpEnabled)
	    {
		ab.setDisplayShowHomeEnabled(true);
      //Change colour of logo to stroke colour to give it a toned down effect
      final Drawable d = getResources().getDrawable(getUpIconDrawableResource());
      // mutate() keeps the tint from changing other users of the same drawable resource, and
      // SRC_IN recolours only the icon's opaque pixels.
      d.mutate().setColorFilter(getActionBarStrokeColor(), PorterDuff.Mode.SRC_IN);
      ab.setIcon(d);
	    }

	    //hide title
	    ab.setDisplayShowTitleEnabled(false);

	    //allow custom view - title bar might have decent icon and text added to it
	    ab.setDisplayShowCustomEnabled(true);

	    // The custom view is inflated with the action bar's themed context so the title matches
	    // the bar's theme.
	    final LayoutInflater inflater = (LayoutInflater) getSupportActionBar().getThemedContext()
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.actionbar_custom_view, null);
	    TextView txt = (TextView) view.findViewById(R.id.titleTextView);
	    //get the cached font
	    final Typeface tf = FontCache.get(getActionbarFontName(), this.getApplicationContext());
	    txt.setTypeface(tf);
	    // Subclasses read titleTextView through getCustomView, so this method must run before they
	    // do.
	    ab.setCustomView(view);

    	//set the background of the actionbar
      getSupportActionBar().setBackgroundDrawable(getBackgroundForActionBar());
  
	}
    }

    /**
     * Override and return the drawable resource for the up icon
     */
    protected  abstract int getUpIconDrawableResource();

    protected abstract int getActionBarStrokeColor();
    
    /**
     * Override and specify the background for the action bar. Good for creating a gradient over the contents of action bar for a clean appearance 
     */
    protected abstract LayerDrawable getBackgroundForActionBar();
    
    /**
     * Override and specify the screen orientation of portrait or landscape
     */
    protected abstract void setScreenOrientation();

    protected abstract String getLOGTAG();

    protected boolean isTipEnabled(final int resID)
    {
	final PrefsCacheManager pm = PrefsCacheManager.getInstance();
	// A tip stays enabled until the key named by resID is stored as false.
	return pm.getBoolean(getString(resID), true);
    }

    protected abstract String getActionbarFontName();

}
