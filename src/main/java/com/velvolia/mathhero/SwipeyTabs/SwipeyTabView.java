/*
 * A single tab in the swipe-tab strip, made of a text label and an icon inflated from a layout.
 * Its text color and icon switch between a current and a non-current state: the colors come from
 * the theme when the tab is built, callers set the two drawables, and setCurrent applies one set
 * or the other.
 */
package com.velvolia.mathhero.SwipeyTabs;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolia.core.Singletons.FontCache;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

public class SwipeyTabView extends LinearLayout {

	private static final String LOG_TAG = SwipeyTabView.class.getName();

	private TextView mText;
	private ImageView mImage;

	private LayoutInflater mInflater;
	private LinearLayout mMainContainer;

	private Drawable currentDrawable;
	private Drawable nonCurrentDrawable;

	private int CurrentTextColor;
	private int NonCurrentTextColor;


	public SwipeyTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeyTabView(Context context) {
		super(context);
		init(context);
	}

	private boolean isCurrent = false;

	private void init(Context pContext){

		mInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the layout root's own params are dropped; the params below
		// make it fill the tab's width and wrap its height.
		mMainContainer = (LinearLayout)mInflater.inflate(R.layout.view_swipey_tabs, null);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		addView(mMainContainer, params);

		mText = (TextView)mMainContainer.findViewById(R.id.swipey_tab_text);
		mImage = (ImageView)mMainContainer.findViewById(R.id.swipey_tab_icon);



		//TYPEFACE:
		final String font = "fonts/Futura-Medium.ttf";
		Typeface tf = FontCache.get(font, pContext.getApplicationContext());

		mText.setTypeface(tf);


		// The theme is read only once, here, so ThemeManager.initialize must have run before any
		// tab is built, or getCurrentTheme throws; later theme changes never reach an existing
		// tab.
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		CurrentTextColor = theme.getSwipeyTabsCurrentText();
		NonCurrentTextColor = theme.getSwipeyTabsNonCurrentText();

	}

	public void setText(String pText) {
		mText.setText(pText);
	}

	/**
	 * Only stored; the icon changes on the next setCurrent call.
	 */
	public void setImageDrawableCurrent(Drawable pDrawable) {
		currentDrawable = pDrawable;
	}

	public void setImageDrawableNonCurrent(Drawable pDrawable) {
		nonCurrentDrawable = pDrawable;
	}

	public void setEllipsize(TextUtils.TruncateAt where) {
		mText.setEllipsize(where);
	}

	/**
	 * A color set here lasts only until the next setCurrent, which replaces it with a theme color.
	 */
	public void setTextColor(int pColor) {
		mText.setTextColor(pColor);
	}

	public void setCurrent(boolean pIsCurrent){

		isCurrent = pIsCurrent;

		if(isCurrent){

			mText.setTextColor(CurrentTextColor);

			mImage.setImageDrawable(currentDrawable);
			mImage.invalidate();

		}
		else{

			mText.setTextColor(NonCurrentTextColor);

			mImage.setImageDrawable(nonCurrentDrawable);

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED);
		super.onMeasure(w, h);

	}

}
