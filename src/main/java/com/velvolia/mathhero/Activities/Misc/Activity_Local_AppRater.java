/*
 * Customises the inherited app-rating screen. The overrides supply the theme background, the store
 * link from string resources and this app's advert screen class. They also give the same icon,
 * font, orientation and underlined action bar styling as the advert screen. Colours come from
 * ThemeManager at each call rather than being stored.
 */
package com.velvolia.mathhero.Activities.Misc;

import android.graphics.drawable.LayerDrawable;

import com.velvolia.core.Activities.Activity_AppRater;
import com.velvolia.core.Utils.ScreenOrientator;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.DrawableFactory;

public class Activity_Local_AppRater extends Activity_AppRater {


	@Override
	protected int getGenericBackgroundColor() {
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		return theme.getGenericBackground();
	}

	@Override
	protected String getMarketLink() {
		return getString(R.string.AndroidMarketLink);
	}

	@Override
	protected Class<?> getLocalAdvertForAppsClass() {
		// Points the rater at this app's themed advert subclass rather than the base advert
		// activity.
		return Activity_Local_Advert_For_My_Apps.class;
	}

	@Override
	protected int getUpIconDrawableResource() {
		
		return R.drawable.ic_up;
	}
	
	@Override
	protected int getActionBarStrokeColor() {
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		return theme.getActionBarStroke();
	}

	@Override
	protected String getActionbarFontName() {
		return "fonts/Futura-Medium.ttf";
	}

	@Override
	protected void setScreenOrientation() {
		ScreenOrientator.setScreenOrientation(this);
	}
	@Override
	protected LayerDrawable getBackgroundForActionBar(){
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		// Uses the same 2dp underline, converted for screen density, as the advert screen, filled
		// and stroked with the current theme's action bar colours.
		return DrawableFactory.createUnderlineDrawable((int) DrawableFactory.dpToPixels(this, 2), theme.getActionBarFill(), theme.getActionBarStroke());
	}
}
