/*
 * Holds an avatar's glasses as a shape index and a color index; shape 0 is the entry for no
 * glasses and draws nothing. Pickers read the drawable list through getShapesForFeatureList and
 * store choices with setShapeIndex and setColorIndex. draw maps a nonzero shape through the map
 * table and passes it to PortraitMaker with a name prefix, a palette color and a fixed offset.
 * getSettings saves the choice as four characters, and setSettings restores it and then calls
 * checkMaxValuesOK to reset an out-of-range shape.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Glasses extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface{

    /**
     * 0 means no glasses; values 1 to 19 pick a drawable in either 20-entry table.
     */
    public int glassesShapeIndex = 0;
    /**
     * Index into GENERAL_PALETTE; draw reads it only when the shape is nonzero.
     */
    public int glassesColorIndex = 0;


    //len = 20
    public int[] maleGlassesShapesForFeatures = {

            R.drawable.avatar_no_feat,
            R.drawable.avatar_feat_m_glasses_01,
            R.drawable.avatar_feat_m_glasses_02,
            R.drawable.avatar_feat_m_glasses_03,
            R.drawable.avatar_feat_m_glasses_04,
            R.drawable.avatar_feat_m_glasses_05,
            R.drawable.avatar_feat_m_glasses_06,
            R.drawable.avatar_feat_m_glasses_07,
            R.drawable.avatar_feat_m_glasses_08,
            R.drawable.avatar_feat_m_glasses_09,
            R.drawable.avatar_feat_m_glasses_10,
            R.drawable.avatar_feat_m_glasses_11,
            R.drawable.avatar_feat_m_glasses_12,
            R.drawable.avatar_feat_m_glasses_13,
            R.drawable.avatar_feat_m_glasses_14,
            R.drawable.avatar_feat_m_glasses_15,
            R.drawable.avatar_feat_m_glasses_16,
            R.drawable.avatar_feat_m_glasses_17,
            R.drawable.avatar_feat_m_glasses_18,
            R.drawable.avatar_feat_m_glasses_19,
    };

    /**
     * Holds the same 20 entries in the same order as the male table, so a shape index means the
     * same drawable for either sex.
     */
    public int[] femaleGlassesShapesForFeatures = {

            R.drawable.avatar_no_feat,
            R.drawable.avatar_feat_m_glasses_01,
            R.drawable.avatar_feat_m_glasses_02,
            R.drawable.avatar_feat_m_glasses_03,
            R.drawable.avatar_feat_m_glasses_04,
            R.drawable.avatar_feat_m_glasses_05,
            R.drawable.avatar_feat_m_glasses_06,
            R.drawable.avatar_feat_m_glasses_07,
            R.drawable.avatar_feat_m_glasses_08,
            R.drawable.avatar_feat_m_glasses_09,
            R.drawable.avatar_feat_m_glasses_10,
            R.drawable.avatar_feat_m_glasses_11,
            R.drawable.avatar_feat_m_glasses_12,
            R.drawable.avatar_feat_m_glasses_13,
            R.drawable.avatar_feat_m_glasses_14,
            R.drawable.avatar_feat_m_glasses_15,
            R.drawable.avatar_feat_m_glasses_16,
            R.drawable.avatar_feat_m_glasses_17,
            R.drawable.avatar_feat_m_glasses_18,
            R.drawable.avatar_feat_m_glasses_19,
    };

    /**
     * Position i holds i; its 20 entries match the feature tables.
     */
    private int[] maleGlassesShapesForAvatarMap = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19
    };

    private int[] femaleGlassesShapesForAvatarMap = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19
    };

    @Override
    public int[] getShapesForFeatureList() {
        return isMale() ? maleGlassesShapesForFeatures : femaleGlassesShapesForFeatures;
    }

    @Override
    public void setShapeIndex(int index) {
        glassesShapeIndex = index;
    }

    @Override
    public int[] getColors() {
        return Avatar_Color_Definitions_Interface.GENERAL_PALETTE;
    }

    @Override
    public void setColorIndex(int index) {
        glassesColorIndex = index;
    }

    public void randomize () {
        // Glasses are chosen only when nextFloat() is below 0.3, and even then the drawn index may
        // be 0, which still means no glasses.
        if(random.nextFloat() < 0.3f) {
            if (isMale()) {
                glassesShapeIndex = random.nextInt(maleGlassesShapesForFeatures.length);
            } else {
                glassesShapeIndex = random.nextInt(femaleGlassesShapesForFeatures.length);
            }
            glassesColorIndex = random.nextInt(Avatar_Color_Definitions_Interface.GENERAL_PALETTE.length);
        } else {
            // The color index is left as it was; it has no effect while the shape is 0.
            glassesShapeIndex = 0;
        }
    }

    @Override
    public void checkMaxValuesOK() {
        // Only the shape is bounded: a value of 20 or more becomes 0, which means no glasses.
        if(isMale())
        {
            if(glassesShapeIndex >= maleGlassesShapesForFeatures.length) {
                glassesShapeIndex = 0;
            }
        } else {
            if(glassesShapeIndex >= femaleGlassesShapesForFeatures.length) {
                glassesShapeIndex = 0;
            }
        }
    }

    @Override
    public void draw(Canvas c) {

        if(glassesShapeIndex != 0) { //index 0 is the "no glasses" option
            int avatar_Glasses_id;
            String namePart1;
            if(isMale())
            {
                avatar_Glasses_id = maleGlassesShapesForAvatarMap[this.glassesShapeIndex];
                namePart1 = "avatar_m_glasses_";
            } else {
                avatar_Glasses_id = femaleGlassesShapesForAvatarMap[this.glassesShapeIndex];
                namePart1 = "avatar_m_glasses_";
            }
            int y_offset = 165;
            // Example: shape 3 with color 5 sends prefix "avatar_m_glasses_", number 3,
            // GENERAL_PALETTE[5] and offset 165.
            PortraitMaker.getInstance().drawFeatureWithOverlay(c, namePart1, avatar_Glasses_id, getColors()[glassesColorIndex], y_offset);
        }
    }

    @Override
    public String getSettings() {
        // Shape first and color second, matching the slices that setSettings reads.
        return getValue(glassesShapeIndex) + getValue(glassesColorIndex);
        //len = 4
    }

    @Override
    public void setSettings(String s) {
        // s needs at least four characters: 0-1 give the shape and 2-3 the color.
        glassesShapeIndex = getValue(s.substring(0,2));
        glassesColorIndex = getValue(s.substring(2,4));
        // Resets a stored shape of 20 or more to 0, so draw never indexes past the map.
        checkMaxValuesOK();
    }

    @Override
    public int getSettingsStringLength() {
        return 4;
    }
}
