/*
 * Keeps one shared set of avatar feature objects and converts between them, a compact portrait
 * string and a rendered square bitmap. setupPortraitData cuts the string into slices in a fixed
 * order: a sex slice, two crop digits, then one slice per feature. getPortraitString writes them
 * back in the same order, so the two orders must stay identical. getPortrait() draws every feature
 * onto a targetBitmapSize canvas and crops the centre by cropFactor; the public drawFeature
 * helpers look up drawables by name and scale them through a resource-id bitmap cache. initialize
 * must run before any method that reads mContext. Because the feature fields are shared, rendering
 * any string replaces the current settings.
 */
package com.velvolia.core.Avatar.Singleton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.velvolia.core.Avatar.Features.Avatar_Feature_Background;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Baseclass;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Body;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Clothes;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Details;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Earrings;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Ears;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Eyebrows;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Eyes;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Face;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Glasses;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Hats;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Lines;
import com.velvolia.core.Avatar.Features.Avatar_Feature_LongHair;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Mouth;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Mustache;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Nose;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Scars;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Sex;
import com.velvolia.core.Avatar.Features.Avatar_Feature_ShortHair;
import com.velvolia.core.Avatar.Features.Avatar_Feature_Sideburns;
import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.sven_avatar.R;

import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

public class PortraitMaker implements Avatar_Color_Definitions_Interface {

    /**
     * Created when the class loads; every getInstance call returns this one object.
     */
    private static PortraitMaker uniqueInstance = new PortraitMaker();

    private final String LOG_TAG = PortraitMaker.class.getName();

    /**
     * The user's own portrait string; setMyAvatarString replaces it only with strings of at least
     * MIN_AVATAR_STRING_LENGTH, while savePortrait replaces it unconditionally.
     */
    public String currentUserPortrait = "";
    /**
     * Set by getPortraitWithSave to the string last rendered from the current settings, and
     * printed by debug.
     */
    public String currentShownPortrait = "";

    /**
     * Reference size that drawable assets are scaled from; bitmapScale is always targetBitmapSize
     * / sourceBitmapSize, so 128 / 512 gives the initial 0.25.
     */
    private int sourceBitmapSize = 512;
    private int targetBitmapSize = 128;
    private float bitmapScale = 0.25f;
    /**
     * Both default strings are exactly 67 characters long, so they pass this check.
     */
    private int MIN_AVATAR_STRING_LENGTH = 67;

    /**
     * Fraction of the rendered square kept by the centre crop; it is stored in the portrait string
     * as two digits of tenths.
     */
    private float cropFactor = 0.6f;
    private float cropFactorDefault = 0.6f;

    public enum ColorArea {sex, facial_shape, ears, eyes, nose, mouth, eyebrows, sideburns, scars, beard,
                           short_hair, long_hair, lines, details, clothes_under, clothes_basic,
                           clothes_jacket, clothes_tie, clothes_scarf, clothes_hat, logo, glasses,
                           necklace, earings, make_up, backgrounds, hats};

    private Context mContext;

    /**
     * Within this class it is only ever set to false, on memory or runtime errors; while false,
     * newly decoded bitmaps are not stored.
     */
    private boolean cacheEnabled = true;

    /**
     * Public, shared feature state: parsing writes into these objects, and rendering and encoding
     * read from them. body has no slice of its own in the portrait string.
     */
    public Avatar_Feature_Sex sex = new Avatar_Feature_Sex();
    public Avatar_Feature_Face face = new Avatar_Feature_Face();
    public Avatar_Feature_Ears ears = new Avatar_Feature_Ears();
    public Avatar_Feature_Body body = new Avatar_Feature_Body();
    public Avatar_Feature_Clothes clothes = new Avatar_Feature_Clothes();
    public Avatar_Feature_Eyes eyes = new Avatar_Feature_Eyes();
    public Avatar_Feature_Eyebrows eyebrows = new Avatar_Feature_Eyebrows();
    public Avatar_Feature_ShortHair shorthair = new Avatar_Feature_ShortHair();
    public Avatar_Feature_LongHair longhair = new Avatar_Feature_LongHair();
    public Avatar_Feature_Nose nose = new Avatar_Feature_Nose();
    public Avatar_Feature_Lines lines = new Avatar_Feature_Lines();
    public Avatar_Feature_Mouth mouth = new Avatar_Feature_Mouth();
    public Avatar_Feature_Mustache mustache = new Avatar_Feature_Mustache();
    public Avatar_Feature_Sideburns sideburns = new Avatar_Feature_Sideburns();
    public Avatar_Feature_Scars scars = new Avatar_Feature_Scars();
    public Avatar_Feature_Details details = new Avatar_Feature_Details();
    public Avatar_Feature_Hats hats = new Avatar_Feature_Hats();
    public Avatar_Feature_Glasses glasses = new Avatar_Feature_Glasses();
    public Avatar_Feature_Background background = new Avatar_Feature_Background();
    public Avatar_Feature_Earrings earrings = new Avatar_Feature_Earrings();

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    /**
     * One Paint is reused for every draw, so each draw sets or resets its color filter first.
     */
    private Paint reusablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private PortraitMaker() {
    }

    public static PortraitMaker getInstance() {
        return uniqueInstance;
    }

    /**
     * Loads the saved avatar string, falling back to the default female string when none is
     * stored, then decodes it into the feature objects.
     */
    public void initialize(Context context) {
        mContext = context;
        PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
        String avatar = sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_avatar), getDefaultFemaleAvatarString());
        setMyAvatarString(avatar);
        setupPortraitData(avatar);
    }

    /**
     * Clamps to the source size, so 1024 becomes 512 with a scale of 1.0, while 256 gives a scale
     * of 0.5. The cache is cleared only on a real change, because its bitmaps were scaled for the
     * old size.
     */
    public void setTargetBitmapSize(int size) {
        if (size >= sourceBitmapSize) {
            size = sourceBitmapSize;
        }
        if (size != targetBitmapSize) {
            clearCache();
            targetBitmapSize = size;
            bitmapScale = (float) targetBitmapSize / (float) sourceBitmapSize;
        }
    }

    public String getMyAvatarString() {
        return currentUserPortrait;
    }

    public void setMyAvatarString(String data) {
        // A shorter string is ignored silently and the previous value stays in place.
        if (data.length() >= MIN_AVATAR_STRING_LENGTH) {
            currentUserPortrait = data;
        }
    }

    /**
     * Returns the first character as a one-letter string, or "f" when the string is null or has at
     * most one character.
     */
    public String getCurrentUserPortraitGender() {
        String gender = "";
        if (currentUserPortrait != null && currentUserPortrait.length() > 1) {
            char sex = currentUserPortrait.charAt(0);
            gender = gender + sex;
        } else {
            gender = "f";
        }
        return gender;
    }

    public String getDefaultMaleAvatarString() {
        return "M0703000100129700DB0F010A05560000000A001E00000000000097000000000000";
    }

    public String getDefaultFemaleAvatarString() {
        return "F0701000100099701DB0B001100560057000A001E00000000000097000000000000";
    }

    /**
     * Compares suffixes, so suffix i differs exactly when some character at or after i differs,
     * and the raw count is the index of the last difference plus one. For "ABCD" vs "XBCD" the
     * count is 1 and stays 1. For "ABCD" vs "AXCD" it is 2 and is halved to 1. For "ABCD" vs
     * "ABCX" it is 4 and is halved to 2. Equal strings give 0, and strings of different length
     * always give 5.
     */
    public int getNumPortraitStringDifferences(String oldP, String newP) {
        int diffs = 0;
        if (oldP.length() != newP.length()) {
            diffs = 5;
        } else {
            for (int i=0; i<oldP.length(); i++) {
                String s1 = oldP.substring(i);
                String s2 = newP.substring(i);
                if (!s1.contentEquals(s2)) {
                    diffs += 1;
                }
            }
            if (diffs != 1) {
                diffs /= 2;
            }
        }
        return diffs;
    }

    public int getNumPortraitChanges() {
        PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
        // Counter kept in preferences; it is 0 until the first increment.
        return sharedPrefs.getInt(mContext.getString(R.string.NUM_PORTRAIT_CHANGES), 0);
    }
    
    public void incrementNumPortraitChanges() {
        // Read, add one, write and commit; two callers running this at once could both read the
        // same old value.
        int old = getNumPortraitChanges();
        PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
        e.putInt(mContext.getString(R.string.NUM_PORTRAIT_CHANGES), old + 1);
        e.commit();
    }

    public void incrementCropFactor() {
        // Steps down by 0.05 from 1.0 and wraps back to 1.0 once the value drops below the default
        // 0.6. The upper clamp only matters when a parsed string has set a value above 1.0.
        cropFactor -= 0.05f;
        if (cropFactor < cropFactorDefault) {
            cropFactor = 1.0f;
        }
        if (cropFactor > 1.0f) {
            cropFactor = 1.0f;
        }
    }

    private String getCropFactorString() {
        // Truncates to whole tenths: 0.65 becomes "06" and 1.0 becomes "10". The 0.05 steps are
        // therefore lost once the portrait is encoded and parsed again.
        String s = ((Integer)(int)(cropFactor * 10.0f)).toString();
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    private  String getNextPortraitData(String in, int len) {
        // Throws StringIndexOutOfBoundsException when the input is shorter than len; the same
        // holds for the trim below.
        return in.substring(0, len);
    }

    private String trimNextPortraitData(String in, int len) {
        return in.substring(len);
    }

    public void setupPortraitData(String in) {
        // On input that is too short, only currentUserPortrait is reset to the default female
        // string; the feature objects keep their previous settings.
        if (in.length() < MIN_AVATAR_STRING_LENGTH) {
            Log.d(LOG_TAG, "BAD INPUT: " + in);
            Log.d(LOG_TAG, "" + in.length());
            setMyAvatarString(getDefaultFemaleAvatarString());
        } else {

            String data = getNextPortraitData(in, sex.getSettingsStringLength());
            String s = trimNextPortraitData(in, sex.getSettingsStringLength());
            // Only a slice that is exactly "M" selects male; any other value falls back to female
            // with shape index 0.
            if (data.contentEquals("M")) {
                sex.isMale = true;
                sex.shapeIndex = 1;
            } else {
                sex.isMale = false;
                sex.shapeIndex = 0;
            }

            data = getNextPortraitData(s, 2);
            s = trimNextPortraitData(s, 2);
            // Two decimal digits of tenths, so "07" gives 0.7; anything that is not a digit throws
            // NumberFormatException.
            cropFactor = Integer.parseInt(data, 10) / 10.0f;

            s = setFeatureFromString(face, s, face.getSettingsStringLength());
            // body is not encoded in the string, so its color is derived from the face skin tone
            // parsed just above.
            body.setColorIndex(face.skintoneIndex); // make body color match skintone
            s = setFeatureFromString(ears, s, ears.getSettingsStringLength());
            s = setFeatureFromString(eyes, s, eyes.getSettingsStringLength());
            s = setFeatureFromString(eyebrows, s, eyebrows.getSettingsStringLength());
            s = setFeatureFromString(nose, s, nose.getSettingsStringLength());
            s = setFeatureFromString(mouth, s, mouth.getSettingsStringLength());
            s = setFeatureFromString(shorthair, s, shorthair.getSettingsStringLength());
            s = setFeatureFromString(longhair, s, longhair.getSettingsStringLength());
            s = setFeatureFromString(details, s, details.getSettingsStringLength());
            s = setFeatureFromString(lines, s, lines.getSettingsStringLength());
            s = setFeatureFromString(mustache, s, mustache.getSettingsStringLength());
            s = setFeatureFromString(sideburns, s, sideburns.getSettingsStringLength());
            s = setFeatureFromString(scars, s, scars.getSettingsStringLength());
            s = setFeatureFromString(earrings, s, earrings.getSettingsStringLength());
            s = setFeatureFromString(clothes, s, clothes.getSettingsStringLength());
            s = setFeatureFromString(glasses, s, glasses.getSettingsStringLength());
            s = setFeatureFromString(hats, s, hats.getSettingsStringLength());
            // Background is read last, and any text left after its slice is ignored.
            setFeatureFromString(background, s, background.getSettingsStringLength());
        }
    }

    /**
     * Hands one slice to the feature and returns the rest, so the calls in setupPortraitData can
     * chain on s.
     */
    private String setFeatureFromString(Avatar_Feature_Baseclass feature, String input, int len) {
        String data = getNextPortraitData(input, len);
        String out = trimNextPortraitData(input, len);
        feature.setSettings(data);
        return out;
    }

    /**
     * Mirrors the parse order in setupPortraitData; a round trip only works if each getSettings
     * returns exactly getSettingsStringLength characters.
     */
    public String getPortraitString() {
        String s = "";

        s = s + sex.getSettings();
        s = s + getCropFactorString();
        s = s + face.getSettings();
        s = s + ears.getSettings();
        s = s + eyes.getSettings();
        s = s + eyebrows.getSettings();
        s = s + nose.getSettings();
        s = s + mouth.getSettings();
        s = s + shorthair.getSettings();
        s = s + longhair.getSettings();
        s = s + details.getSettings();
        s = s + lines.getSettings();
        s = s + mustache.getSettings();
        s = s + sideburns.getSettings();
        s = s + scars.getSettings();
        s = s + earrings.getSettings();
        s = s + clothes.getSettings();
        s = s + glasses.getSettings();
        s = s + hats.getSettings();
        s = s + background.getSettings();

        return s;
    }

    /**
     * Unlike setMyAvatarString this does not check the length. It writes the string under both
     * preference keys in one commit and leaves the feature objects untouched.
     */
    public void savePortrait(String p) {
        currentUserPortrait = p;
        PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
        e.putString(mContext.getResources().getString(R.string.SERVER_DATA_avatar), currentUserPortrait);
        e.putString(mContext.getResources().getString(R.string.CLIENT_DATA_backup_portrait_data), currentUserPortrait);
        e.commit();
    }

    public int getRandomSeedFromPortrait() {
        // A name-based UUID of the encoded string's bytes, in the platform default charset,
        // reduced to an int, so equal portrait strings always give the same seed.
        return UUID.nameUUIDFromBytes(getPortraitString().getBytes()).hashCode();
    }

    // sex and background are left unchanged
    public void setRandomPortrait() {

        // Ears and body follow the randomized face skin tone, and hair, mustache and sideburns
        // take the eyebrow color. Long hair is only randomized for females, because getPortrait
        // only draws it for them.
        face.randomize();
        ears.randomize();
        body.randomize();
        ears.setColorIndex(face.skintoneIndex);  // make skintone match
        body.setColorIndex(face.skintoneIndex); // make body color match skintone
        clothes.randomize();
        eyes.randomize();
        eyebrows.randomize();
        if (sex.isMale) {
            shorthair.randomize();
            shorthair.setColorIndex(eyebrows.eyebrowsColorIndex);  //match color to eyebrows
        } else {
            shorthair.randomize();
            shorthair.setColorIndex(eyebrows.eyebrowsColorIndex);  //match color to eyebrows
            longhair.randomize();
            longhair.setColorIndex(eyebrows.eyebrowsColorIndex);  //match color to eyebrows
        }
        nose.randomize();
        lines.randomize();
        mouth.randomize();
        earrings.randomize();
        mustache.randomize();
        mustache.setColorIndex(eyebrows.eyebrowsColorIndex);  //match color to eyebrows
        sideburns.randomize();
        sideburns.setColorIndex(eyebrows.eyebrowsColorIndex); //match color to eyebrows
        scars.randomize();
        details.randomize();
        hats.randomize();
        glasses.randomize();

    }

    public void debug() {
        Log.e(LOG_TAG, "=============================================");
        Log.e(LOG_TAG, "Current: " + currentShownPortrait);
        Log.e(LOG_TAG, "Get:     "+ getPortraitString() );
    }

    public Bitmap getPortraitWithSave() {
        // Records the string of the settings about to be drawn; this is kept in memory only and
        // not written to preferences.
        currentShownPortrait = getPortraitString();
        return getPortrait();
    }

    public Bitmap getPortrait(String data, int dimension, String playerName) {

        // Resizing first may clear the cache; playerName is used only in the log message.
        setTargetBitmapSize(dimension);

        Bitmap portrait;
        if (data.length() < MIN_AVATAR_STRING_LENGTH) {
            Log.d(LOG_TAG, "Bad portrait data: " + playerName);
            portrait = getPortrait(getDefaultFemaleAvatarString());
        } else {
            portrait = getPortrait(data);
        }
        return portrait;
    }

    public Bitmap getPortrait(String in) {
        // Replaces the shared feature settings with those in the string; afterwards
        // getPortraitString reflects it.
        setupPortraitData(in);
        return getPortrait();
    }

    public Bitmap getPortrait() {

        Canvas c = null;
        Bitmap result = null;
        try {
            // If the first allocation runs out of memory, the cache is switched off and emptied to
            // free memory, then the allocation is tried once more. If that also fails, nothing is
            // drawn and the crop step below yields null.
            result = Bitmap.createBitmap(targetBitmapSize, targetBitmapSize, Bitmap.Config.ARGB_8888);
            c = new Canvas(result);
        } catch (OutOfMemoryError e) {
            setCacheEnabled(false);  //turn off cache
            clearCache();
        }

        if (result == null || c == null) {
            try {
                result = Bitmap.createBitmap(targetBitmapSize, targetBitmapSize, Bitmap.Config.ARGB_8888);
                c = new Canvas(result);
            } catch (OutOfMemoryError e) {
                // if out of memory then bitmap will be null;
            }
        }

        // Each layer paints over the previous ones, so this order sets the stacking: long hair
        // sits behind the ears, body and face, and hats end up on top.
        if (c != null) {
            // draw background
            if (background.backgroundShapeIndex != 0) {
                // A background shape index of 0 leaves the canvas transparent; otherwise it is
                // filled with the selected color before the shape is drawn.
                c.drawColor(background.getColors()[background.backgroundColorIndex]);
                background.draw(c);
            }
            // draw longhair for females
            if (!sex.isMale) {
                longhair.draw(c);
            }
            // draw ears
            ears.draw(c);
            // draw body
            body.draw(c);
            // draw clothes
            clothes.draw(c);
            // draw face shape
            face.draw(c);
            // draw eyes
            eyes.draw(c);
            // draw eyebrows
            eyebrows.draw(c);
            // draw nose
            nose.draw(c);
            // draw lines
            lines.draw(c);
            // draw details
            details.draw(c);
            // draw scars
            scars.draw(c);
            // draw mouth
            mouth.draw(c);
            // draw sideburns
            sideburns.draw(c);
            // draw earrings
            earrings.draw(c);
            // draw glasses
            glasses.draw(c);
            // draw shorthair
            shorthair.draw(c);
            // draw mustache
            mustache.draw(c);
            // draw hats
            hats.draw(c);
        }

        // crop the image
        Bitmap croppedBitmap = null;
        try {
            // could be other problems here if result is null

            int final_dim = (int) (cropFactor * targetBitmapSize);
            // Keeps a centred square: at 0.6 and 128 pixels, final_dim is 76 and offset is 26. A
            // factor above 1.0 from a parsed string gives a negative offset, and the resulting
            // exception is caught so that null is returned.
            int offset = (targetBitmapSize - final_dim) / 2;
            croppedBitmap = Bitmap.createBitmap(result, offset, offset, final_dim, final_dim);
            result.recycle();
        } catch (OutOfMemoryError | Exception e) {
            // portrait stays null
        }
        return croppedBitmap;
    }

    public void setFaceColorIndex(int index) {
        // Face, ears and body always receive the same skin tone index.
        face.setColorIndex(index);
        ears.setColorIndex(index);
        body.setColorIndex(index);
    }

    public void setSex(int position) {
        // Sets the sex shape, then calls checkMaxValuesOK on every feature except background.
        sex.setShapeIndex(position);
        //check new max values
        face.checkMaxValuesOK();
        ears.checkMaxValuesOK();
        body.checkMaxValuesOK();
        clothes.checkMaxValuesOK();
        eyes.checkMaxValuesOK();
        eyebrows.checkMaxValuesOK();
        shorthair.checkMaxValuesOK();
        longhair.checkMaxValuesOK();
        nose.checkMaxValuesOK();
        mouth.checkMaxValuesOK();
        lines.checkMaxValuesOK();
        mustache.checkMaxValuesOK();
        sideburns.checkMaxValuesOK();
        scars.checkMaxValuesOK();
        details.checkMaxValuesOK();
        hats.checkMaxValuesOK();
        glasses.checkMaxValuesOK();
        earrings.checkMaxValuesOK();
    }

    private int createResourceId(String template_start, int id, String template_end) {
        // Pads ids below 10 to two digits, so prefix "p", id 7 and "_mask" look up
        // "drawable/p07_mask". getIdentifier returns 0 when no such drawable exists, and that case
        // is logged.
        String id_string = ((Integer)id).toString();
        if (id < 10) {
            id_string = "0" + id_string;
        }
        String resourceEntryName = "drawable/" + template_start + id_string + template_end;
        int resourceId = mContext.getResources().getIdentifier(resourceEntryName, null, mContext.getPackageName());
        if (resourceId == 0) {
            Log.e(LOG_TAG, "res: " + resourceId + " :: " + resourceEntryName);
        }
        return resourceId;
    }

    public void drawFeatureWithOverlay(Canvas c, String prefix, int id, int overlay_color, int y_offset) {

        try {
            // get Mask
            int maskResourceId = createResourceId(prefix,id,"_mask");
            // A missing mask is only logged and the overlay is still drawn; a null bitmap from a
            // failed decode skips just that layer.
            if (maskResourceId != 0) {

                Bitmap mask = getBitmap(maskResourceId);
                if (mask != null) {
                    int x_offset = (targetBitmapSize - mask.getWidth()) / 2;
                    // paint the mask
                    reusablePaint.setColorFilter(new PorterDuffColorFilter(overlay_color, PorterDuff.Mode.SRC_ATOP));
                    // The SRC_ATOP filter fills the mask's visible pixels with overlay_color while
                    // keeping its alpha. x centres the bitmap horizontally, and y_offset is given
                    // in source pixels and scaled, so 100 becomes 25 at a target of 128.
                    c.drawBitmap(mask, x_offset, y_offset * bitmapScale, reusablePaint);
                }
            } else {
                Log.e(LOG_TAG, "mask resource id = 0, id=" + id + " prefix=" + prefix);
            }

            //get Overlay
            int overlayResourceId = createResourceId(prefix, id, "_overlay");
            // The overlay is drawn untinted on top of the colored mask, so its shading survives.
            if (overlayResourceId != 0) {
                Bitmap overlay = getBitmap(overlayResourceId);
                if (overlay != null) {
                    int x_offset = (targetBitmapSize - overlay.getWidth()) / 2;
                    // draw the overlay as-is
                    reusablePaint.setColorFilter(null);
                    c.drawBitmap(overlay, x_offset, y_offset * bitmapScale, reusablePaint);
                }
            } else {
                Log.e(LOG_TAG, "overlay resource id = 0, id=" + id + " prefix=" + prefix);
            }

        } catch (RuntimeException e) {
            // Clearing recycles every cached bitmap, and later draws then decode them again.
            setCacheEnabled(false);  // disable and clear the cache
            clearCache();
        }
    }

    /**
     * Same as the overlay pass of drawFeatureWithOverlay, with no tinted mask.
     */
    public void drawFeatureWithOverlayOnly(Canvas c, String prefix, int id, int y_offset) {
        try {
            //get Overlay
            int overlayResourceId = createResourceId(prefix,id,"_overlay");
            if (overlayResourceId != 0) {
                Bitmap overlay = getBitmap(overlayResourceId);
                if (overlay != null) {
                    int x_offset = (targetBitmapSize - overlay.getWidth()) / 2;
                    // draw the overlay as-is
                    reusablePaint.setColorFilter(null);
                    c.drawBitmap(overlay, x_offset, y_offset * bitmapScale, reusablePaint);
                }
            } else {
                Log.e(LOG_TAG, "overlay resource id = 0, id=" + id + " prefix=" + prefix);
            }

        } catch (RuntimeException e) {
            setCacheEnabled(false);  // disable and clear the cache
            clearCache();
        }

    }

    /**
     * Draws the unscaled drawable centre-cropped to the whole target square at 0,0, so y_offset is
     * not used here. A missing resource is not logged.
     */
    public void drawFeatureWithOverlayOnlyAndScaleUp(Canvas c, String prefix, int id, int y_offset) {
        try {
            //get Overlay
            int overlayResourceId = createResourceId(prefix,id,"_overlay");
            if (overlayResourceId != 0) {
                Bitmap overlay = getBitmapNoScale(overlayResourceId);
                Bitmap scaled = ThumbnailUtils.extractThumbnail(overlay, targetBitmapSize, targetBitmapSize);
                if (overlay != null) {
                    // draw the overlay as-is
                    reusablePaint.setColorFilter(null);
                    c.drawBitmap(scaled, 0, 0, reusablePaint);
                    // Only the temporary thumbnail is recycled; the source bitmap may still be
                    // held in the cache.
                    scaled.recycle();
                }
            }
        } catch (RuntimeException e) {
            setCacheEnabled(false);  // disable and clear the cache
            clearCache();
        }
    }

    /**
     * Decodes the drawable at its resource size without the target scaling, but stores it in the
     * same map as the scaled bitmaps.
     */
    private Bitmap getBitmapNoScale(int resourceId) {
        Bitmap output;
        if (bitmapCache.containsKey(resourceId)) {
            output = bitmapCache.get(resourceId);
        } else {
            try {
                output = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
                if (cacheEnabled) {
                    bitmapCache.put(resourceId, output);
                }
            } catch (OutOfMemoryError e) {
                setCacheEnabled(false);  // disable and clear the cache
                clearCache();
                output = null;
            }
        }
        return output;
    }

    private Bitmap getBitmap(int resourceId) {
        Bitmap resizedBitmap;
        if (bitmapCache.containsKey(resourceId)) {
            resizedBitmap = bitmapCache.get(resourceId);
        } else {
            try {
                // get the target size of the bitmap from the image we are proposing to read in
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode gives the drawable's full width and height without
                // allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(mContext.getResources(), resourceId, options);
                int inWidth = options.outWidth;
                int inHeight = options.outHeight;
                // use the options to decode a rough version of the bitmap
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                // Integer division, so 512/128 gives 4 and 512/100 gives 5. BitmapFactory rounds
                // inSampleSize down to a power of two, so 5 acts as 4 and gives a 128-pixel rough
                // bitmap from a 512-pixel asset.
                options1.inSampleSize = sourceBitmapSize / targetBitmapSize;
                Bitmap roughBitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId, options1);
                // now use regular bitmap methods to get the rest of the scaling needed
                Matrix m = new Matrix();
                // Fits the rough bitmap into the exact target size with a uniform scale. values[0]
                // and values[4] are the x and y scale factors, so at target 100 a 128-pixel rough
                // bitmap is scaled by 100/128 to 100.
                RectF inRect = new RectF(0, 0, roughBitmap.getWidth(), roughBitmap.getHeight());
                RectF outRect = new RectF(0, 0, inWidth * bitmapScale, inHeight * bitmapScale);
                m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
                float[] values = new float[9];
                m.getValues(values);
                // A one-pixel-wide bitmap is kept as decoded, because scaling it would truncate
                // its width to 0, which createScaledBitmap rejects.
                if (roughBitmap.getWidth() != 1) {
                    resizedBitmap = Bitmap.createScaledBitmap(roughBitmap, (int) (roughBitmap.getWidth() * values[0]), (int) (roughBitmap.getHeight() * values[4]), true);
                } else {
                    resizedBitmap = roughBitmap;
                }
                if (cacheEnabled) {
                    bitmapCache.put(resourceId, resizedBitmap);
                }
            } catch (OutOfMemoryError e) {
                setCacheEnabled(false);  // disable and clear the cache
                clearCache();
                resizedBitmap = null;
            }
        }
        return resizedBitmap;
    }

    /**
     * Disabling does not empty the map; the callers in this class follow it with clearCache.
     */
    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public void clearCache() {
        try {
            // Recycles every cached bitmap, so any bitmap obtained from the cache earlier must not
            // be drawn afterwards. An entry can be null when decoding returned null.
            Set<Integer> keys = bitmapCache.keySet();
            // A NullPointerException while walking the entries is ignored, and the map is then
            // left as it is.
            for (Integer key : keys) {
                Bitmap b = bitmapCache.get(key);
                if (b != null) b.recycle();
            }
            bitmapCache.clear();
        } catch (NullPointerException nullE) {
            // just ignore it
        }
        // Only a hint to the VM to collect now; it does not force a collection.
        System.gc();
    }

}
