/*
 * Sets up the shared singletons once at process start and supplies the core code with this app's
 * values: the changelog resource, the prefs file name and three ad unit names. It also holds one
 * lazily created analytics Tracker that every caller of getTracker shares.
 */
package com.velvolia.mathhero.Application;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.BasicSoundManager.SoundManagerBaseClass;
import com.velvolia.core.Interfaces.AdvertisingIndentifiers;
import com.velvolia.core.Interfaces.ApplicationInterfaces;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;

/**
 * The app's Application: readies the singletons before any activity runs and supplies the
 * per-app values that the shared code asks the application context for.
 */
public class MathHero extends Application implements ApplicationInterfaces, AdvertisingIndentifiers {

    /**
     * Static, so one Tracker serves the whole process; it stays null until the first getTracker
     * call.
     */
    private static Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        // Order matters: the themes and the portraits read the prefs cache.
        PrefsCacheManager.getInstance().initialize(this, getSharedPrefsCacheManagerFilename());
        ThemeManager.getInstance().initialize(this);
        PortraitMaker.getInstance().initialize(this);
        SoundManagerBaseClass.createUniqueInstance(this);
        SoundManager.loadSounds();
    }

    /**
     * Synchronized, so two threads calling at once cannot each create a Tracker.
     */
    public static synchronized Tracker getTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }

    @Override
    public int getChangeLogRawFileResourceID() {
        return R.raw.changelog;
    }

    @Override
    public String getSharedPrefsCacheManagerFilename() {
        // Read from a string resource; onCreate passes it to the prefs cache before any other
        // singleton is initialized.
        return getString(R.string.app_name_for_SharedPrefs);
    }

    @Override
    public String getMopub300x250() {
        return "mathhero_mrect_300x250";
    }

    @Override
    public String getMopubInterstitial() {
        return "mathhero_interstitial";
    }

    @Override
    public String getMopubNative() {
        return "mathhero_native";
    }
}
