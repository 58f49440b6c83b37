package com.velvolia.mathhero.Activities.BaseClasses;

import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velvolia.core.Utils.ScreenOrientator;
import com.velvolia.mathhero.Application.MathHero;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.DrawableFactory;

//app specific stuff to customize the core package for this app.
public abstract class Activity_BaseClass_With_ABS extends com.velvolia.core.Activities.BaseClasses.Activity_BaseClass_With_ABS {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get a Tracker, which is used to send any tracking data to Google Analytics
        Tracker t = MathHero.getTracker();

        // Tracking is skipped entirely when no tracker is available.
        if (t != null) {// Set screen name.
            // The screen name is the subclass log tag, so each activity reports as its own screen.
            t.setScreenName(this.getLOGTAG());

            // Send a screen view hit.
            t.send(new HitBuilders.AppViewBuilder().build());

            //reset the screen name after the hit has been sent
            t.setScreenName(null);
        }
    }

    //returns the resource ID of the Drawable to be used as a "UP" icon in the actionbar. Subclasses can override this, default icon is ic_up
      @Override
    protected int getUpIconDrawableResource() {
        return R.drawable.ic_up;
    }

    //returns the color the app uses for the ActionBar stroke
    @Override
    protected int getActionBarStrokeColor() {
        // The theme is read on every call, so the stroke follows whichever theme is current.
        ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
        return theme.getActionBarStroke();
    }

    @Override
    protected String getActionbarFontName() {
        return "fonts/Futura-Medium.ttf";
    }

    //sets the possible screen orientations for this activity
    @Override
    protected void setScreenOrientation() {
        ScreenOrientator.setScreenOrientation(this);
    }

    //returns the background for the actionbar
    @Override
    protected LayerDrawable getBackgroundForActionBar() {
        ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
        // The underline is 2dp thick, converted to pixels for this device, and drawn with the
        // current theme's fill and stroke colors.
        return DrawableFactory.createUnderlineDrawable((int) DrawableFactory.dpToPixels(this, 2.0f), theme.getActionBarFill(), theme.getActionBarStroke());
    }
}
