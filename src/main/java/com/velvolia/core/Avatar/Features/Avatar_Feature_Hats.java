/*
 * Stores an avatar's hat as a shape index and a color index; with shape 0, the empty entry, draw
 * paints nothing. The two 21-entry drawable tables feed the picker through
 * getShapesForFeatureList. draw turns a nonzero shape into a map number and hands it to
 * PortraitMaker with the "avatar_m_hats_" prefix, a palette color and an offset of 0. getSettings
 * and setSettings move both indexes through a four-character string, and setSettings finishes with
 * checkMaxValuesOK to reset an out-of-range shape. Randomizing gives a hat only to male avatars,
 * and only some of the time.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Hats extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface{

    /**
     * 0 means no hat; 1 to 20 select a drawable.
     */
    public int hatsShapeIndex = 0;
    public int hatsColorIndex = 0;


    //len = 21
    public int[] maleHatsShapesForFeatures = {

            R.drawable.avatar_no_feat,
            R.drawable.avatar_feat_m_hats_01,
            R.drawable.avatar_feat_m_hats_02,
            R.drawable.avatar_feat_m_hats_03,
            R.drawable.avatar_feat_m_hats_04,
            R.drawable.avatar_feat_m_hats_05,
            R.drawable.avatar_feat_m_hats_06,
            R.drawable.avatar_feat_m_hats_07,
            R.drawable.avatar_feat_m_hats_08,
            R.drawable.avatar_feat_m_hats_09,
            R.drawable.avatar_feat_m_hats_10,
            R.drawable.avatar_feat_m_hats_11,
            R.drawable.avatar_feat_m_hats_12,
            R.drawable.avatar_feat_m_hats_13,
            R.drawable.avatar_feat_m_hats_14,
            R.drawable.avatar_feat_m_hats_15,
            R.drawable.avatar_feat_m_hats_16,
            R.drawable.avatar_feat_m_hats_17,
            R.drawable.avatar_feat_m_hats_18,
            R.drawable.avatar_feat_m_hats_19,
            R.drawable.avatar_feat_m_hats_20,


    };

    /**
     * Holds the same 21 entries as the male table, so both sexes share the hat drawables and the
     * index bounds.
     */
    public int[] femaleHatsShapesForFeatures = {

            R.drawable.avatar_no_feat,
            R.drawable.avatar_feat_m_hats_01,
            R.drawable.avatar_feat_m_hats_02,
            R.drawable.avatar_feat_m_hats_03,
            R.drawable.avatar_feat_m_hats_04,
            R.drawable.avatar_feat_m_hats_05,
            R.drawable.avatar_feat_m_hats_06,
            R.drawable.avatar_feat_m_hats_07,
            R.drawable.avatar_feat_m_hats_08,
            R.drawable.avatar_feat_m_hats_09,
            R.drawable.avatar_feat_m_hats_10,
            R.drawable.avatar_feat_m_hats_11,
            R.drawable.avatar_feat_m_hats_12,
            R.drawable.avatar_feat_m_hats_13,
            R.drawable.avatar_feat_m_hats_14,
            R.drawable.avatar_feat_m_hats_15,
            R.drawable.avatar_feat_m_hats_16,
            R.drawable.avatar_feat_m_hats_17,
            R.drawable.avatar_feat_m_hats_18,
            R.drawable.avatar_feat_m_hats_19,
            R.drawable.avatar_feat_m_hats_20,
    };

    /**
     * Position i holds i; its 21 entries keep every valid shape index inside the map.
     */
    private int[] maleHatsShapesForAvatarMap = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20
    };

    private int[] femaleHatsShapesForAvatarMap = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20
    };

    @Override
    public int[] getShapesForFeatureList() {
        return isMale() ? maleHatsShapesForFeatures : femaleHatsShapesForFeatures;
    }

    @Override
    public void setShapeIndex(int index) {
        hatsShapeIndex = index;
    }

    @Override
    public int[] getColors() {
        return Avatar_Color_Definitions_Interface.GENERAL_PALETTE;
    }

    @Override
    public void setColorIndex(int index) {
        hatsColorIndex = index;
    }

    public void randomize () {
        if(isMale()) {
            // A male avatar gets a hat only when nextFloat() is below 0.3, and the drawn index can
            // still be 0.
            if(random.nextFloat() < 0.3f)
                hatsShapeIndex = random.nextInt(maleHatsShapesForFeatures.length);
            else
                hatsShapeIndex = 0;
        } else { //female avatars get no hat when randomized
            hatsShapeIndex = 0;
        }
        // The color is drawn every time, even when the shape is 0 and nothing will be painted.
        hatsColorIndex = random.nextInt(Avatar_Color_Definitions_Interface.GENERAL_PALETTE.length);
    }

    @Override
    public void checkMaxValuesOK() {
        if(isMale())
        {
            // A shape of 21 or more falls back to 0, which means no hat.
            if(hatsShapeIndex >= maleHatsShapesForFeatures.length) {
                hatsShapeIndex = 0;
            }
        } else {
            if(hatsShapeIndex >= femaleHatsShapesForFeatures.length) {
                hatsShapeIndex = 0;
            }
        }
    }

    @Override
    public void draw(Canvas c) {
        if(hatsShapeIndex != 0) {
            int avatar_hats_id;
            String namePart1;
            if(isMale())
            {
                avatar_hats_id = maleHatsShapesForAvatarMap[this.hatsShapeIndex];
                namePart1 = "avatar_m_hats_";
            } else {
                avatar_hats_id = femaleHatsShapesForAvatarMap[this.hatsShapeIndex];
                namePart1 = "avatar_m_hats_";
            }
            int y_offset = 0;
            // Example: shape 2 with color 4 sends prefix "avatar_m_hats_", number 2,
            // GENERAL_PALETTE[4] and offset 0.
            PortraitMaker.getInstance().drawFeatureWithOverlay(c, namePart1, avatar_hats_id, getColors()[hatsColorIndex], y_offset);
        }
    }

    @Override
    public String getSettings() {
        // Four characters: shape first, then color.
        return getValue(hatsShapeIndex) + getValue(hatsColorIndex);
        //len = 4
    }

    @Override
    public void setSettings(String s) {
        // Characters 0-1 become the shape and 2-3 the color; input shorter than four characters
        // makes substring throw.
        hatsShapeIndex = getValue(s.substring(0,2));
        hatsColorIndex = getValue(s.substring(2,4));
        checkMaxValuesOK();
    }

    @Override
    public int getSettingsStringLength() {
        // Must equal the number of characters that setSettings consumes.
        return 4;
    }
}
