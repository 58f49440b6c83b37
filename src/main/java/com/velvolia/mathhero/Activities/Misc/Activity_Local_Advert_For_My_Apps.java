/*
 * Customises the inherited advert screen with this app's look: each override answers a hook of
 * Activity_Advert_For_My_Apps with an icon, a font path, an orientation call, or a colour or
 * drawable taken from the theme. Theme values are read from ThemeManager on every call, so they
 * follow whichever theme is current.
 */
package com.velvolia.mathhero.Activities.Misc;

import android.graphics.drawable.LayerDrawable;

import com.velvolia.core.Activities.Activity_Advert_For_My_Apps;
import com.velvolia.core.Utils.ScreenOrientator;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.DrawableFactory;

public class Activity_Local_Advert_For_My_Apps extends Activity_Advert_For_My_Apps {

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
		// The 2dp underline height is converted to pixels for this screen's density, and the int
		// cast drops any fraction.
		return DrawableFactory.createUnderlineDrawable((int) DrawableFactory.dpToPixels(this, 2), theme.getActionBarFill(), theme.getActionBarStroke());
	}
}
