/*
 * Chooses and locks an activity's screen orientation. setScreenOrientation reads a forcePhoneMode
 * preference from PrefsCacheManager and asks isLandscapeAvailableInHardware whether the screen is
 * large or extra-large with a listed density. Only when both allow it does it lock to the
 * orientation that getScreenOrientation derives from the display rotation; otherwise it locks to
 * portrait or reverse portrait. The methods that take a Context cast it to Activity when they
 * reach the display, so they need an Activity.
 */
package com.velvolia.core.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.velvolia.core.Singletons.PrefsCacheManager;

public final class ScreenOrientator {
    
        private static final String LOG_TAG = ScreenOrientator.class.getName();
        
        /**
         * Passing FLAG_FULLSCREEN as both the flags and the mask turns on full-screen for this
         * window and leaves its other flags unchanged.
         */
        public static void setFullScreenMode(Activity context) {
                context.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
        
        public static boolean isLandscapeAvailableInHardware(Context context) {
                Configuration config = context.getResources().getConfiguration();
                // The mask keeps only the size bits of screenLayout, so small and normal screens
                // return false at once.
                int device_size = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
                boolean is_device_large = 
                        (device_size == Configuration.SCREENLAYOUT_SIZE_LARGE) ||
                        (device_size == Configuration.SCREENLAYOUT_SIZE_XLARGE);
         
                if (is_device_large) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // Only these exact density buckets count, so a large screen reporting any
                    // other dpi value still returns false.
                    if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                            || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                            || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                            || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                            || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH
                            || metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH
                            || metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
                        return true;
                    }
                }
                // This is reached for small or normal screens and for large ones with an unlisted
                // density.
                return false;
            }

        public static boolean isLandscapeMode(Context context) {
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Compares the display's pixel size, not its reported rotation. A square display
                // counts as both landscape and portrait, because both tests include equality.
                return ((dm.heightPixels <= dm.widthPixels));
            }

        public static boolean isPortraitMode(Context context) {
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                return ((dm.heightPixels >= dm.widthPixels));
            }

        public static void setScreenOrientation(Context context) {
                
                // A null context does nothing, which leaves the activity's current orientation
                // request unchanged.
                if(context!=null) {
                        //Check with player to see if he wants to force phone mode.
                        Boolean phoneMode = PrefsCacheManager.getInstance().getBoolean("forcePhoneMode", false);
                        //Check with hardware to see if our phone is capable of a landscape reported by the OS.
                        Boolean hardwareSupportsLandscape = isLandscapeAvailableInHardware(context);
                        //Tablet mode if landscape is supported OS and not forcing phone-mode by the player.
                        Boolean tabletMode = hardwareSupportsLandscape && !phoneMode;
                        if (tabletMode) {
                                //Set orientation per physical rotation of the device.
                                ((Activity) context).setRequestedOrientation(ScreenOrientator.getScreenOrientation(context));
                                } 
                        else {
                                // Phone mode never allows landscape. Rotation 180 keeps
                                // upside-down portrait, and every other rotation, including 90 and
                                // 270, locks to normal portrait.
                                int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
                                switch (rotation) {
                                case Surface.ROTATION_180:
                                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                    break;
                                default:
                                        //Assume that (ROTATION_0) portrait is our default.
                                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    break;              
                                } 
                            }
                        }
                }
        
        /**
         * Starts from portrait and changes only when the rotation and the display's pixel shape
         * agree. For example, ROTATION_90 on a 1920x1080 display gives landscape, but ROTATION_90
         * on a 1080x1920 display matches neither pair and stays portrait, as does a null context.
         */
        public static int getScreenOrientation(Context context) {
                int retVal = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                
                if(context!=null) {
                        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
                        // Rotations 0 and 180 count as portrait and 90 and 270 as landscape, so
                        // any other value sets neither flag and keeps portrait.
                        boolean reportingPortrait = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)?true:false;
                        boolean reportingLandscape = (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)?true:false;
                        boolean view_size_portrait = isPortraitMode(context);
                        boolean view_size_landscape = isLandscapeMode(context);
                                        
                        if( (reportingPortrait && view_size_portrait) ||
                            (reportingLandscape && view_size_landscape)){
                                                
                                // Maps each rotation to a locked orientation, with 180 and 270
                                // giving the reverse variants.
                                switch (rotation) {
                                        case Surface.ROTATION_0: retVal = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;                                  
                                             break;
                                        case Surface.ROTATION_90: retVal = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;   
                                             break;
                                        case Surface.ROTATION_180: retVal = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT; 
                                              break;
                                        case Surface.ROTATION_270: retVal = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE; 
                                              break;
                                        default: 
                                                Log.e(LOG_TAG, "Unknown screen orientation. Defaulting to portrait.");
                                                retVal = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;                                              
                                                break;  
                                        } 
                                }
                } 
                return retVal;
        }
}
