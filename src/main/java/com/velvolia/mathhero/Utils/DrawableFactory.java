/*
 * Builds Android drawables in code: an underline strip, rounded dialog and button backgrounds,
 * shapes with layered drop shadows, progress and timer bars, and a tiled bitmap background.
 * Colours come either from the caller or from ThemeManager's current theme, and sizes given in dp
 * pass through dpToPixels before becoming layer insets or corner radii. The shadowed shapes are
 * built in a chain: createShadowButton and createInputArea call createShadowStack, which fills
 * each layer with createShadowStackLayer. makePB assigns the standard progress layer ids to its
 * bar. createTileableBackground blends its bitmap with PorterDuffExtras' linear burn.
 */
package com.velvolia.mathhero.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.velvolia.core.Drawables.ShapeDrawableStrokeAndFill;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

public class DrawableFactory {
    private static final String LOG_TAG = DrawableFactory.class.getName();

    /**
     * Returns two full-size rectangles where the background is drawn over the underline, so only
     * the part the background leaves uncovered shows through.
     */
    public static LayerDrawable createUnderlineDrawable(int underline_height_px, int background_color, int underline_color){

        //The underline sits below the background, which leaves only its bottom edge uncovered
        ShapeDrawable underline = new ShapeDrawable(new RectShape());
        underline.getPaint().setColor(underline_color);
        underline.getPaint().setStyle(Paint.Style.FILL);

        ShapeDrawable background = new ShapeDrawable(new RectShape());
        background.getPaint().setColor(background_color);
        background.getPaint().setStyle(Paint.Style.FILL);

        Drawable[] pri = new Drawable[2];
        pri[0] = underline;
        pri[1] = background;

        LayerDrawable ld = new LayerDrawable(pri);
        // The background is inset only at the bottom, by underline_height_px. For example, a
        // height of 4 on a 100 px tall view gives background rows 0–95 and an underline in rows
        // 96–99.
        ld.setLayerInset(1, 0, 0, 0, underline_height_px);

        return(ld);
    }

    //----START------------------------------------------------- SHADOW BUTTON ------------------------------------------------------------

    public static LayerDrawable createCustomDialogBackground(Context context){
        // The dialog background reuses the shadow button with 8 dp corners, a 4 dp stroke and the
        // theme's main-menu play button colours.
        ThemeManager themeManager = ThemeManager.getInstance();
        ColorThemeBaseClass theme = themeManager.getCurrentTheme();

        int dp_radius = 8;
        int dp_stroke_thickness = 4;

        LayerDrawable ld = createShadowButton(context, dp_radius,
                dp_stroke_thickness, theme.getMainMenuPlayButtonStroke(), theme.getMainMenuPlayButtonFill());

        return(ld);
    }

    /**
     * Each state is a 12 dp-radius shape in the ring-stroke colour with a 10 dp-radius shape inset
     * 2 dp on top of it. The 10 = 12 − 2 radius keeps the inner corners parallel to the outer
     * ones, and the 2 dp margin is the visible ring.
     */
    public static StateListDrawable createCustomDialogButtonBackground(Context context){
        ThemeManager themeManager = ThemeManager.getInstance();
        ColorThemeBaseClass theme = themeManager.getCurrentTheme();

        float[] radius = new float[8];

        radius[0] = radius[1] = radius[2] = radius[3] = radius[4] = radius[5] = radius[6] = radius[7] = dpToPixels(context, 12);

        int padding = (int)dpToPixels(context, 2);

        RoundRectShape rr = new RoundRectShape(radius, null, null);
        ShapeDrawable sd_b = new ShapeDrawable(rr);
        sd_b.getPaint().setColor(theme.getDialogBackgroundRingStroke());

        radius = new float[8];

        radius[0] = radius[1] = radius[2] = radius[3] = radius[4] = radius[5] = radius[6] = radius[7] = dpToPixels(context, 10);

        RoundRectShape center = new RoundRectShape(radius, null, null);
        ShapeDrawable shape = new ShapeDrawable(center);
        shape.getPaint().setColor(theme.getDialogBackgroundRing());

        Drawable[] pri = new Drawable[2];
        pri[0] = sd_b;
        pri[1] = shape;

        LayerDrawable ld = new LayerDrawable(pri);
        ld.setLayerInset(0, 0, 0, 0, 0);
        ld.setLayerInset(1, padding, padding, padding, padding);




        // The pressed variant is built from new shape objects with the same geometry. Only the
        // inner colour changes, to getDialogBackgroundFill instead of getDialogBackgroundRing.
        radius = new float[8];

        radius[0] = radius[1] = radius[2] = radius[3] = radius[4] = radius[5] = radius[6] = radius[7] = dpToPixels(context, 12);

        padding = (int)dpToPixels(context, 2);

        rr = new RoundRectShape(radius, null, null);
        sd_b = new ShapeDrawable(rr);
        sd_b.getPaint().setColor(theme.getDialogBackgroundRingStroke());

        radius = new float[8];

        radius[0] = radius[1] = radius[2] = radius[3] = radius[4] = radius[5] = radius[6] = radius[7] = dpToPixels(context, 10);

        center = new RoundRectShape(radius, null, null);
        shape = new ShapeDrawable(center);
        shape.getPaint().setColor(theme.getDialogBackgroundFill());

        pri = new Drawable[2];
        pri[0] = sd_b;
        pri[1] = shape;

        LayerDrawable ld_pressed = new LayerDrawable(pri);
        ld_pressed.setLayerInset(0, 0, 0, 0, 0);
        ld_pressed.setLayerInset(1, padding, padding, padding, padding);








        StateListDrawable drawable = new StateListDrawable();


        // StateListDrawable picks the first entry whose states all match, and a pressed button is
        // normally also enabled. The pressed entry must therefore be added first, or ld would
        // always win.
        drawable.addState(new int[]{android.R.attr.state_pressed}, ld_pressed);
        drawable.addState(new int[]{android.R.attr.state_enabled}, ld);

        return(drawable);
    }

    public static Drawable createTutorialHeader(Context context, int main_color){
        float radius = dpToPixels(context, 24);

        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. The two
        // zeros make only the bottom-right corner square.
        float[] radii = {radius, radius, radius, radius, 0.0f,0.0f,radius,radius};


        RoundRectShape rr = new RoundRectShape(radii, null, null);
        ShapeDrawable sd = new ShapeDrawable(rr);
        sd.getPaint().setColor(main_color);


        return(sd);
    }

    /**
     * Creates a button with rounded edges and a stroke around it.  Also has a small drop shadow.
     *
     */
    public static LayerDrawable createShadowButton(Context context,
                                                   int dp_radius,
                                                   int dp_stroke_thickness,
                                                   int stroke_color,
                                                   int fill_color){

        // The shadow depth is fixed at 4 dp, whatever radius or stroke the caller asks for.
        float dp_shadow_size = 4;
        float radius = dpToPixels(context, dp_radius);
        float[] outside_radii = {radius, radius, radius, radius, radius,radius,radius,radius};
        float border_size = dpToPixels(context, dp_stroke_thickness);
        // On a 320 dpi screen (factor 2), a radius of 8 dp becomes 16 px, a 4 dp border becomes 8
        // px and the shadow becomes 8 px.
        float shadow_size = dpToPixels(context, dp_shadow_size);
        //Make the border
        RoundRectShape roundRectBackground = new RoundRectShape(outside_radii, null, null);
        ShapeDrawable sd = new ShapeDrawable(roundRectBackground);
        sd.getPaint().setAntiAlias(true);
        sd.getPaint().setStyle(Paint.Style.FILL);
        sd.getPaint().setColor(stroke_color);


        RoundRectShape roundRectFill = new RoundRectShape(outside_radii, null, null);
        ShapeDrawable fill_piece = new ShapeDrawable(roundRectFill);
        fill_piece.getPaint().setAntiAlias(true);
        fill_piece.getPaint().setStyle(Paint.Style.FILL);
        fill_piece.getPaint().setColor(fill_color);

        //Make a shadowized background

        int number_of_passes = 4;

        // The radius is passed in dp because the stack converts it itself, while the padding and
        // shadow size are already pixel values.
        LayerDrawable shadow = createShadowStack(context, number_of_passes, dp_radius,
                (int) shadow_size, (int) shadow_size);

        Drawable[] pri = new Drawable[3];
        pri[0] = shadow;
        pri[1] = sd;
        pri[2] = fill_piece;


        // Layers are drawn from the bottom up: shadow, then stroke shape, then fill.
        LayerDrawable ld = new LayerDrawable(pri);
        // The shadow is inset only at the left and top, so it reaches the right and bottom edges.
        // The stack also pads its own layers by shadow_size at left and top, so the shadow shows
        // mainly beyond the stroke shape's right and bottom.
        ld.setLayerInset(0, (int)shadow_size, (int)shadow_size, 0, 0);
        // The stroke shape is inset by shadow_size on every side, which leaves a shadow_size
        // margin where the shadow can show.
        ld.setLayerInset(1, (int)shadow_size,(int)shadow_size,(int)shadow_size,(int)shadow_size);
        // The fill is inset a further border_size, so the stroke colour forms a ring border_size
        // wide. At factor 2 the fill starts 16 px in from every edge.
        ld.setLayerInset(2, (int) (shadow_size+border_size),
                (int) (shadow_size + border_size),
                (int) (shadow_size + border_size),
                (int) (shadow_size+border_size) );

        return ld;
    }

    public static Drawable createMainMenuPlayerNameBackground(Context context, int main_menu_button_dp_height, int button_color){

        float number_of_radius_chunks_to_split_it_into = 4;
        // The divisor is a float, so the quotient keeps its fraction: a 50 dp button gets a 12.5
        // dp corner radius.
        float radius = dpToPixels(context, main_menu_button_dp_height/number_of_radius_chunks_to_split_it_into);
        float[] outside_radii = {radius, radius, radius, radius, radius,radius,radius,radius};

        RoundRectShape roundRectBackground = new RoundRectShape(outside_radii, null, null);
        ShapeDrawable sd = new ShapeDrawable(roundRectBackground);
        sd.getPaint().setColor(button_color);



        return(sd);
    }

    public static LayerDrawable createInputArea(Context context){
        float input_area_radius_dp =8;

        ThemeManager themeManager = ThemeManager.getInstance();
        ColorThemeBaseClass theme = themeManager.getCurrentTheme();

        float radius =  dpToPixels(context, input_area_radius_dp);
        float[] outside_radii = {radius, radius, radius, radius, radius,radius,radius,radius};

        RoundRectShape roundRectFill = new RoundRectShape(outside_radii, null, null);
        ShapeDrawable fill_piece = new ShapeDrawable(roundRectFill);
        // The fill is a fixed opaque light grey rather than a theme colour.
        fill_piece.getPaint().setColor(0xffeeeeee);


        // There is no left/top padding. The 8 passed as drop_shadow_size is used by the stack
        // directly as a pixel count, so its four layers step by 8 / 4 = 2 px at the right and
        // bottom.
        LayerDrawable shadow = createShadowStack(context, 4, (int) input_area_radius_dp,
                0, (int) input_area_radius_dp);


        Drawable[] pri = new Drawable[2];
        pri[0]=shadow;
        pri[1]=fill_piece;

        LayerDrawable pp = new LayerDrawable(pri);
        // The cast applies before the division, so at factor 2 the 16 px radius gives 8 px. The
        // shadow loses 8 px at the top, while the fill loses 8 px at top, right and bottom,
        // leaving an 8 px shadow band along the right and bottom.
        pp.setLayerInset(0, 0, (int) radius / 2, 0, 0);
        pp.setLayerInset(1, 0, (int) radius / 2, (int) radius / 2, (int) radius / 2);

        return(pp);
    }


    /**
     *
     * Creates a drawing of gradient dark drop shadows layered on top of each other.
     *
     * @param context - Needed to convert dp to pixels.
     * @param number_of_passes - The number of shadows to layer.
     * @param shape_radius_dp - The radius of the drop shadow.
     * @return The layered shadow drawable.
     */

    public static LayerDrawable createShadowStack(Context context, int number_of_passes, int shape_radius_dp, int left_up_padding, int drop_shadow_size){

        int number_drawables_to_use = number_of_passes;

        // Only the alpha byte is set, so every layer is black. Alpha starts at 0x10 and rises by
        // 0x10 for each layer.
        int shadow_alpha_property = 0x10000000;
        int alpha_increment_for_layer = 0x10000000;


        Drawable[] gradientsForShadow = new Drawable[number_drawables_to_use];

        //Make a drawable for each level, the bottom one being the darkest


        for(int i = number_drawables_to_use; i > 0; --i ){

            // The array is filled from the last index down. With 4 passes, indices 0 to 3 get
            // alphas 0x40, 0x30, 0x20 and 0x10, so the top layer is the lightest.
            gradientsForShadow[i-1] = createShadowStackLayer(context, shape_radius_dp, shadow_alpha_property);

            shadow_alpha_property += alpha_increment_for_layer;
        }

        //Stack them on top of each other


        LayerDrawable finalShadow = new LayerDrawable(gradientsForShadow);

        int rightBottomInset = 0;
        // The increment is truncated to an int. A size of 8 with 4 passes gives 2, while a size of
        // 6 with 4 passes gives 1, because 1.5 truncates.
        int distance_increment = (int) ((float) drop_shadow_size / number_drawables_to_use);

        //The top layer has no right/bottom inset, each layer below it is inset a bit more

        for(int i = number_drawables_to_use; i > 0; --i ){

            // With 4 passes and a size of 8, the right/bottom insets for indices 0 to 3 are 6, 4,
            // 2 and 0. The translucent layers overlap most away from the right and bottom edges,
            // so the shading fades toward those edges.
            finalShadow.setLayerInset(i - 1, left_up_padding, left_up_padding, rightBottomInset, rightBottomInset);

            rightBottomInset += distance_increment;
        }

        return(finalShadow);
    }

    /**
     *
     * @param context - Needed to convert dp to pixels.
     * @param radius_size_dp - Radius of the layer.  Needed to calculate dp to pixels.
     * @param colorOfShadow - Color of the shadow.  This is actually a shade of black, but it varies by alpha.
     * @return The shadow layer.
     */
    private static ShapeDrawable createShadowStackLayer(Context context, int radius_size_dp, int colorOfShadow){
        ShapeDrawable rectShadow;
        float[] shadow_outside_radii;

        float radius_dp = radius_size_dp;
        // Each layer converts the same dp radius, so all layers share one corner radius.
        float radius = dpToPixels(context, radius_dp);

        shadow_outside_radii = new float[]{radius, radius, radius, radius, radius,radius,radius,radius};
        rectShadow = new ShapeDrawable(new RoundRectShape(
                shadow_outside_radii,
                null,
                null));
        // The whole int is used as the ARGB colour, so the alpha-only values from the stack paint
        // translucent black.
        rectShadow.getPaint().setColor(colorOfShadow);
        return(rectShadow);
    }

    //----END-------------------------------------------------- SHADOW BUTTONS -----------------------------------------------------------


    //----START-------------------------------------------------- POST PROGRESS BAR ---------------------------------------------------------

    public static LayerDrawable CreateProgressBarDrawable(Context context,
                                                          int radius_dp){
        ThemeManager themeManager = ThemeManager.getInstance();
        ColorThemeBaseClass theme = themeManager.getCurrentTheme();

        int stroke_thickness = 1;
        float radius = dpToPixels(context, radius_dp);
        // The 1 dp stroke is truncated to whole pixels: 1 px at 240 dpi (factor 1.5), and 0 px at
        // 120 dpi (factor 0.75).
        int background_stroke_thickness = (int) dpToPixels(context, stroke_thickness);


        return makePB(theme.getXPProgressbarBackground(), theme.getXPProgressbarStroke(), theme.getXPProgressbarProgress(), background_stroke_thickness, radius);
    }

    public static LayerDrawable CreateGameTimerBarDrawable(Context context,
                                                           int radius_dp){
        // The timer bar is built the same way as the XP bar, using the game-screen colours
        // instead.
        ThemeManager themeManager = ThemeManager.getInstance();
        ColorThemeBaseClass theme = themeManager.getCurrentTheme();

        int stroke_thickness = 1;
        float radius = dpToPixels(context, radius_dp);
        int background_stroke_thickness = (int) dpToPixels(context, stroke_thickness);


        return makePB(theme.getGameScreenProgressBackground(), theme.getGameScreenProgressStroke(), theme.getGameScreenProgressFill(), background_stroke_thickness, radius);
    }

    private static LayerDrawable makePB(int color_background, int color_stroke, int color_filling, int stroke_thickness, float radius) {

        LayerDrawable ld;

        float[] outside_radii = {radius, radius, radius, radius,
                                 radius,radius,radius,radius};


        RoundRectShape rr_background = new RoundRectShape(outside_radii, null, null);
        // The background layer takes the background colour, the stroke colour and the stroke
        // thickness in pixels.
        ShapeDrawableStrokeAndFill sd_background = new ShapeDrawableStrokeAndFill(rr_background, color_background, color_stroke, stroke_thickness);


        float[] progress_radii = {radius, radius, radius, radius,
                                  radius, radius, radius, radius}; //format is (X PIX)(y PIX)...etc
        //Secondary progress
        RoundRectShape rr_2nd = new RoundRectShape(progress_radii, null, null);
        ShapeDrawable sd_2nd = new ShapeDrawable(rr_2nd);
        sd_2nd.getPaint().setColor(color_filling);

        // A ClipDrawable shows a share of its width from the left edge in proportion to its level,
        // from 0 to 10000.
        ClipDrawable cd_2nd = new ClipDrawable(sd_2nd, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);

        //Primary progress, inset inside the stroke
        RoundRectShape rr_primary = new RoundRectShape(progress_radii,null, null);
        ShapeDrawable sd_primary = new ShapeDrawable(rr_primary);
        sd_primary.getPaint().setColor(color_filling);

        // Only the primary progress is inset, by twice the stroke on each side (a 1 px stroke
        // gives 2 px), so it sits inside the outline. The secondary progress fills the full
        // bounds.
        InsetDrawable id = new InsetDrawable(sd_primary, stroke_thickness*2, stroke_thickness*2, stroke_thickness*2, stroke_thickness*2);
        ClipDrawable cd_primary = new ClipDrawable(id, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);

        Drawable[] progressDrawables = new Drawable[3];
        progressDrawables[0] = sd_background;
        progressDrawables[1] = cd_2nd;
        progressDrawables[2] = cd_primary;


        ld = new LayerDrawable(progressDrawables);

        // ProgressBar finds its layers by these ids and sets the clip levels of the progress and
        // secondaryProgress layers from its values.
        ld.setId(0, android.R.id.background);
        ld.setId(1, android.R.id.secondaryProgress);
        ld.setId(2, android.R.id.progress);

        return ld;
    }
    //----END-------------------------------------------------- POST PROGRESS BAR -------------------------------------------------------------

    /**
     *
     * @param context - Needed to get resource, to calculate height relative to screen resolution in PIXELS.
     * @param dp - The units in dp to convert to pixels.
     * @return The value in pixels.
     */

    public static float dpToPixels(Context context, float dp){

        // DENSITY_DEFAULT is 160, so 480 dpi gives a factor of 3 and 12 dp becomes 36 px. This
        // uses the density bucket in densityDpi, not the physical dpi.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);

    }

    /**
     * @param context Needed to get the measurements of the phone.
     * @return The width of the screen.
     */

    public static int getScreenWidthInPixels(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();

        // Display.getSize reports the size for the current rotation, so the width changes when the
        // device turns.
        display.getSize(size);

        return  size.x;
    }


    public static BitmapDrawable createTileableBackground(Context context, int res, int backgroundColor){
        Bitmap mask = BitmapFactory.decodeResource(context.getResources(), res);
        Bitmap result;
        // decodeResource returns null when the resource cannot be decoded as a bitmap.
        if(mask!=null){
            // The base bitmap has the mask's size and is filled with the colour before the burn.
            // applyLinearBurnMode recycles both inputs and returns a new bitmap.
            result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
            result.eraseColor(backgroundColor);

            PorterDuffExtras pdx = new PorterDuffExtras();
            result = pdx.applyLinearBurnMode(result, mask);
        }else{
            // The fallback is a single pixel of the colour, which tiles into a plain fill.
            result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            result.eraseColor(backgroundColor);
        }

        BitmapDrawable d = new BitmapDrawable(result);
        // Tiling repeats the bitmap along both axes to cover any bounds.
        d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        d.setGravity(Gravity.TOP | Gravity.CLIP_VERTICAL);

        return d;

    }



}
