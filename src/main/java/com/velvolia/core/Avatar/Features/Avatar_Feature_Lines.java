/*
 * Keeps a single shape index for an avatar's lines and no color: getColors returns null and
 * setColorIndex ignores its argument. Index 0 is the empty entry, and draw does nothing for it.
 * Any other index is mapped and passed to PortraitMaker's overlay-only drawing with the
 * "avatar_m_lines_" prefix and 117 as the last argument. Settings hold just the shape in two
 * characters, and setSettings resets an out-of-range index through checkMaxValuesOK. Randomizing
 * gives lines only to male avatars.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Lines extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface {
    /**
     * 0 means no lines; 1 to 28 select one of the 29 entries in either table.
     */
    public int linesShapeIndex = 0;


    //len = 29
    public int[] maleLinesShapesForFeatures = {

            R.drawable.avatar_no_feat,
            R.drawable.avatar_feat_m_lines_01,
            R.drawable.avatar_feat_m_lines_02,
            R.drawable.avatar_feat_m_lines_03,
            R.drawable.avatar_feat_m_lines_04,
            R.drawable.avatar_feat_m_lines_05,
            R.drawable.avatar_feat_m_lines_06,
            R.drawable.avatar_feat_m_lines_07,
            R.drawable.avatar_feat_m_lines_08,
            R.drawable.avatar_feat_m_lines_09,
            R.drawable.avatar_feat_m_lines_10,
            R.drawable.avatar_feat_m_lines_11,
            R.drawable.avatar_feat_m_lines_12,
            R.drawable.avatar_feat_m_lines_13,
            R.drawable.avatar_feat_m_lines_14,
            R.drawable.avatar_feat_m_lines_15,
            R.drawable.avatar_feat_m_lines_16,
            R.drawable.avatar_feat_m_lines_17,
            R.drawable.avatar_feat_m_lines_18,
            R.drawable.avatar_feat_m_lines_19,
            R.drawable.avatar_feat_m_lines_20,
            R.drawable.avatar_feat_m_lines_21,
            R.drawable.avatar_feat_m_lines_22,
            R.drawable.avatar_feat_m_lines_23,
            R.drawable.avatar_feat_m_lines_24,
            R.drawable.avatar_feat_m_lines_25,
            R.drawable.avatar_feat_m_lines_26,
            R.drawable.avatar_feat_m_lines_27,
            R.drawable.avatar_feat_m_lines_28,

    };

    /**
     * Holds the same 29 entries as the male table, so the index range is the same for both sexes.
     */
    public int[] femaleLinesShapesForFeatures = {

            R.drawable.avatar_no_feat,
            R.drawable.avatar_feat_m_lines_01,
            R.drawable.avatar_feat_m_lines_02,
            R.drawable.avatar_feat_m_lines_03,
            R.drawable.avatar_feat_m_lines_04,
            R.drawable.avatar_feat_m_lines_05,
            R.drawable.avatar_feat_m_lines_06,
            R.drawable.avatar_feat_m_lines_07,
            R.drawable.avatar_feat_m_lines_08,
            R.drawable.avatar_feat_m_lines_09,
            R.drawable.avatar_feat_m_lines_10,
            R.drawable.avatar_feat_m_lines_11,
            R.drawable.avatar_feat_m_lines_12,
            R.drawable.avatar_feat_m_lines_13,
            R.drawable.avatar_feat_m_lines_14,
            R.drawable.avatar_feat_m_lines_15,
            R.drawable.avatar_feat_m_lines_16,
            R.drawable.avatar_feat_m_lines_17,
            R.drawable.avatar_feat_m_lines_18,
            R.drawable.avatar_feat_m_lines_19,
            R.drawable.avatar_feat_m_lines_20,
            R.drawable.avatar_feat_m_lines_21,
            R.drawable.avatar_feat_m_lines_22,
            R.drawable.avatar_feat_m_lines_23,
            R.drawable.avatar_feat_m_lines_24,
            R.drawable.avatar_feat_m_lines_25,
            R.drawable.avatar_feat_m_lines_26,
            R.drawable.avatar_feat_m_lines_27,
            R.drawable.avatar_feat_m_lines_28,
    };

    /**
     * Position i holds i; its 29 entries give every index that passes checkMaxValuesOK a map slot.
     */
    private int[] maleLinesShapesForAvatarMap = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28
    };

    private int[] femaleLinesShapesForAvatarMap = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28
    };

    @Override
    public int[] getShapesForFeatureList() {
        return isMale() ? maleLinesShapesForFeatures : femaleLinesShapesForFeatures;
    }

    @Override
    public void setShapeIndex(int index) {
        linesShapeIndex = index;
    }

    @Override
    public int[] getColors() {
        // Lines take no color, so anything that reads colors from this feature gets null.
        return null;
    }

    /**
     * The body is empty because there is no color to store, so a color choice is dropped.
     */
    @Override
    public void setColorIndex(int index) {
    }

    public void randomize () {
        if(isMale()) {
            // Lines are picked only when nextFloat() is below 0.3, and the drawn index may be 0
            // anyway.
            if (random.nextFloat() < 0.3f)
                linesShapeIndex = random.nextInt(maleLinesShapesForFeatures.length);
            else
                linesShapeIndex = 0;
        } else { //female avatars get no lines when randomized
            linesShapeIndex = 0;
        }
    }

    @Override
    public void checkMaxValuesOK() {
        if(isMale())
        {
            // A value of 29 or more resets to 0, which means no lines.
            if(linesShapeIndex >= maleLinesShapesForFeatures.length) {
                linesShapeIndex = 0;
            }
        } else {
            if(linesShapeIndex >= femaleLinesShapesForFeatures.length) {
                linesShapeIndex = 0;
            }
        }
    }

    @Override
    public void draw(Canvas c) {

        if(linesShapeIndex != 0) { //nothing is drawn for the "no lines" option
            int avatar_Lines_id;
            String namePart1;
            if(isMale())
            {
                avatar_Lines_id = maleLinesShapesForAvatarMap[this.linesShapeIndex];
                namePart1 = "avatar_m_lines_";
            } else {
                avatar_Lines_id = femaleLinesShapesForAvatarMap[this.linesShapeIndex];
                namePart1 = "avatar_m_lines_";
            }
            // Uses drawFeatureWithOverlayOnly, which takes no color, unlike the other features.
            // Example: index 12 sends prefix "avatar_m_lines_", number 12 and 117.
            PortraitMaker.getInstance().drawFeatureWithOverlayOnly(c, namePart1, avatar_Lines_id, 117);
        }
    }

    @Override
    public String getSettings() {
        // Only the shape is saved, matching the length of 2 that getSettingsStringLength reports.
        return getValue(linesShapeIndex);
    }

    @Override
    public void setSettings(String s) {
        // Reads only the first two characters and ignores anything after them; fewer than two
        // characters makes substring throw.
        linesShapeIndex = getValue(s.substring(0,2));
        checkMaxValuesOK();
    }

    @Override
    public int getSettingsStringLength() {
        // Two rather than four, because there is no color part.
        return 2;
    }
}
