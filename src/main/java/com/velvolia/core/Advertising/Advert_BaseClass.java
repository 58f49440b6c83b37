package com.velvolia.core.Advertising;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velvolia.svenadvertizing.R;

/*
 *   Base class for advert views: reads the activity attribute from the layout
 *   and declares the lifecycle methods subclasses must implement.
 */
public abstract class Advert_BaseClass extends LinearLayout {
	 /**
	 * Which Activity is Advert in?
	 */
  protected String which_activity_is_the_advert_in;
  
	/**
	 * Reads the activity attribute from XML; the value is null when the attribute is absent.
	 */
	public Advert_BaseClass(Context context, AttributeSet attrs) {
		super(context, attrs);
		
    TypedArray n = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AdvertBaseClass, 0, 0);
    // Advertisement configuration
    which_activity_is_the_advert_in = n.getString(R.styleable.AdvertBaseClass_activity);
    n.recycle();
	} // CONSTRUCTOR

	/**
	 * Hosts must forward lifecycle calls to subclasses, and onDestroy is where subclasses release
	 * their ad views.
	 */
	public abstract void onDestroy();

	public abstract void onResume();
	
	public abstract void onPause();
	
} // c Advert_BaseClass
