package com.velvolia.mathhero.Activities.BaseClasses;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvolia.core.Interfaces.ApplicationInterfaces;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.ScreenOrientator;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.DrawableFactory;

import java.util.Map;

//App specific class to display preferences screen, with the toolbar set up programmatically
@SuppressWarnings("deprecation")
public abstract class Activity_Preference_BaseClass extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    protected Toolbar mActionBar; //toolbar to be used to display actual ActionBar

    protected abstract String getActionbarTitle();

    protected abstract int getPreferencesResource();

    protected abstract String getLOGTAG();

    /**
     * Orientation is applied before super.onCreate, and again in onResume, so a changed setting is
     * picked up on each return to the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        //Set the screen orientation as per the settings
        ScreenOrientator.setScreenOrientation(this);

        super.onCreate(savedInstanceState);

        /***
         * Because the same shared prefs are used by the Preference manager and the PrefsCacheManager
         * we need to tell the preference manager about the filename of the prefs file so that they are
         * in sync. Therefore this call sets it to the prefs filename
         * ***/
        PreferenceManager mgr = this.getPreferenceManager();
        // The Application must implement ApplicationInterfaces, otherwise this cast throws.
        String s = ((ApplicationInterfaces) this.getApplicationContext()).getSharedPrefsCacheManagerFilename();
        // Must run before addPreferencesFromResource, so the preferences read and write the same
        // file PrefsCacheManager uses.
        mgr.setSharedPreferencesName(s);

        //loads the preference's XML file
        addPreferencesFromResource(this.getPreferencesResource());

        //sets sane/saved defaults
        PreferenceManager.setDefaultValues(this, this.getPreferencesResource(), false);
    }

    /**
     * The whole window content is replaced through getWindow().setContentView, so
     * super.setContentView is never called and the preference list ends up inside content_wrapper
     * below the toolbar.
     */
    @Override
    public void setContentView(int layoutResID) { //custom implementation of setContentView, wrapping the layout below a toolbar

        ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();

        //regular view
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_settings, new LinearLayout(this), false);

        // The Toolbar is inside the rootView
        mActionBar = (Toolbar) contentView.findViewById(R.id.action_bar);

        //title of main window
        mActionBar.setTitle(getActionbarTitle());

        //setup the back icon
        Drawable d = getResources().getDrawable(com.velvolia.mathhero.R.drawable.ic_up);
        // mutate() keeps this tint off other ic_up drawables that share the same state.
        d.mutate().setColorFilter(theme.getActionBarStroke(), PorterDuff.Mode.SRC_IN);
        mActionBar.setLogo(d);

        //setup the title text color
        mActionBar.setTitleTextColor(Color.WHITE);

        //create the underline to be used
        LayerDrawable layerdrawable = DrawableFactory.createUnderlineDrawable((int) DrawableFactory.dpToPixels(this, 2.0f), theme.getActionBarFill(), theme.getActionBarStroke());

        //set the background drawable
        mActionBar.setBackgroundDrawable(layerdrawable);

        //generic background
        BitmapDrawable background = DrawableFactory.createTileableBackground(this, theme.getGenericBackgroundDrawableResourceID(), theme.getGenericBackground());
        contentView.setBackgroundDrawable(background);

        //set the up click listener
        mActionBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.action_click();
                finish();
            }
        });

        ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
        LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

        getWindow().setContentView(contentView);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is attached only between onResume and onPause.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        //Set the screen orientation as per the settings
        ScreenOrientator.setScreenOrientation(this);

        super.onResume();

        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Detached while copying, so a write that lands in the same prefs file does not call back
        // into this method.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

        /*** Make changes to this prefs manager also, to keep in sync with other SP objects **/
        Map<String, ?> all = sharedPreferences.getAll();
        // The value's runtime type decides which typed getter and putter are used.
        String keyType = all.get(key).getClass().getName();

        PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
        PrefsCacheManager.Editor e = sharedPrefs.edit();

        // Only Boolean, String and Integer values are copied. Any other type is skipped, but
        // commit still runs.
        if (keyType.contentEquals("java.lang.Boolean")) {
            e.putBoolean(key, sharedPreferences.getBoolean(key, false));
        } else if (keyType.contentEquals("java.lang.String")) {
            e.putString(key, sharedPreferences.getString(key, ""));
        } else if (keyType.contentEquals("java.lang.Integer")) {
            e.putInt(key, sharedPreferences.getInt(key, 0));
        }
        e.commit();

        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

    }

}
