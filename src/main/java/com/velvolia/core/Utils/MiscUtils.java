/*
 * Stateless static helpers for unpacking colours, converting sizes through the display metrics,
 * picking a random enum constant, checking an inclusive range and checking whether a package is
 * installed.
 */
package com.velvolia.core.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Random;

public class MiscUtils {

    public static float[] colorToRGB(int color) {
        float[] colorRGB = new float[3];

        // The shifts pull the red, green and blue bytes from a packed ARGB int, and alpha is
        // dropped. For example, 0xFF8000FF gives 128, 0 and 255, which become about 0.502, 0 and 1
        // after dividing by 255.
        float r = (color >> 16) & 0xFF;
        float g = (color >> 8) & 0xFF;
        float b = (color >> 0) & 0xFF;

        colorRGB[0] = r / 255;
        colorRGB[1] = g / 255;
        colorRGB[2] = b / 255;

        return colorRGB;
    }

    public static float convertDpToPixels(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the number of pixels per dp, so at 480 dpi that is 3 and 10 dp gives
        // 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static float pixelsToSp(Float px, Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }

    public static float spToPixels(Float sp, Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp*scaledDensity;
    }

    public static <T extends Enum<?>> T randomEnum(Class<T> clazz){
        Random rand = new Random();
        // nextInt needs a positive bound, so an enum with no constants throws here.
        int x = rand.nextInt(clazz.getEnumConstants().length);
        return clazz.getEnumConstants()[x];
    }

    public static boolean numIsInRange(int min, int max, int num) {
        return (min<=num) && (num<=max);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // The call is made only to test existence, and a NameNotFoundException means the
            // package is not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
