package com.velvolia.mathhero.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Random;

public class MiscUtils {

    /**
     *
     * Turns a Android Color color into an OpenGL color.
     *
     */
    public static float[] colorToRGB(int hex_color){

        float[] color_chunks = new float[3];


        // Alpha is dropped. r, g and b are floats, so each division keeps its fraction: 0xFF336699
        // gives 0.2, 0.4 and 0.6.
        float r = ( hex_color >> 16) & 0xFF;
        float g = ( hex_color >> 8) & 0xFF;
        float b = ( hex_color >> 0) & 0xFF;

        color_chunks[0] = r / 255;
        color_chunks[1] = g / 255;
        color_chunks[2] = b / 255;


        return color_chunks;
    }



    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param ctx Context to get resources and device specific display metrics
     * @return A float value to represent Pixels equivalent to dp according to device
     */
    public static float convertDpToPixels(float dp, Context ctx){
        Resources resources = ctx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160f forces float division; at 160dpi 1dp is 1px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px A value in px (pixels) unit. Which we need to convert into db
     * @param ctx Context to get resources and device specific display metrics
     * @return A float value to represent dp equivalent to px value
     */
    public static float convertPixelsToDp(float px, Context ctx){
        Resources resources = ctx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * scaledDensity includes the user's font size setting, so sp and dp differ unless it is at the
     * default. A null argument throws when unboxed.
     */
    public static float pixelsToSp(Float px, Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }

    public static float spToPixels(Float sp, Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp*scaledDensity;
    }


    /**
     *
     * Gets a random enum value from an enum class
     *
     */
    public static <T extends Enum<?>> T randomEnum(Class<T> rClass){
        Random rand = new Random();

        // An enum with no constants makes nextInt(0) throw IllegalArgumentException.
        int x = rand.nextInt(rClass.getEnumConstants().length);
        return rClass.getEnumConstants()[x];
    }

    /**
     *
     * Checks if a given integer is within the bounds of two other integers.
     *
     * @param min_num_inclusive Minimum number in range.
     * @param max_num_inclusive Maximum number in range.
     * @param num_to_check Will the number fall within the bounds?
     *
     * @return true if it will, false otherwise.
     */
    public static boolean numIsInRange(int min_num_inclusive, int max_num_inclusive, int num_to_check){

        boolean return_value = false;

        // Both bounds are inclusive; if min exceeds max, no number is in range.
        if(num_to_check >= min_num_inclusive && num_to_check <= max_num_inclusive){
            return_value = true;
        }

        return return_value;
    }


    /**
     * Used to check if a certain package name is installed on the phone.
     *
     * @param context - Context to get package manager.
     * @param package_name_to_check The string name of the package. (be sure to include capitals if any present)
     * @return true if installed.
     */
    public static boolean isAppInstalled(Context context, String package_name_to_check){
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;

        try {
            pm.getPackageInfo(package_name_to_check, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        return app_installed ;
    }

}
