/*
 * Holds an avatar's face as two indexes, a shape and a skin tone, and turns them into a drawing
 * and a four-character settings string. A picker reads the drawable table for the current sex
 * through getShapesForFeatureList, and setShapeIndex and setColorIndex store the choices that draw
 * uses later. draw converts the shape index through the map table into a number, then hands it to
 * PortraitMaker with a name prefix, the chosen skin color and an offset. setSettings restores both
 * indexes from the string that getSettings builds, then runs checkMaxValuesOK so that a stored
 * shape past the current table falls back to 0.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Face extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface {

    /**
     * Index into whichever face table isMale() selects; both tables hold 30 entries, so valid
     * values are 0 to 29.
     */
    public int faceShapeIndex = 0;
    /**
     * Index into FACE_COLORS; draw reads getColors()[skintoneIndex] directly, so the value must
     * stay inside that palette.
     */
    public int skintoneIndex = 0;



    //len = 30
    private int[] maleFaceShapesForFeatures = {
            R.drawable.avatar_feat_m_face_00,
            R.drawable.avatar_feat_m_face_01,
            R.drawable.avatar_feat_m_face_02,
            R.drawable.avatar_feat_m_face_03,
            R.drawable.avatar_feat_m_face_04,
            R.drawable.avatar_feat_m_face_05,
            R.drawable.avatar_feat_m_face_06,
            R.drawable.avatar_feat_m_face_07,
            R.drawable.avatar_feat_m_face_08,
            R.drawable.avatar_feat_m_face_09,
            R.drawable.avatar_feat_m_face_10,
            R.drawable.avatar_feat_m_face_11,
            R.drawable.avatar_feat_m_face_12,
            R.drawable.avatar_feat_m_face_13,
            R.drawable.avatar_feat_m_face_14,
            R.drawable.avatar_feat_m_face_15,
            R.drawable.avatar_feat_m_face_16,
            R.drawable.avatar_feat_m_face_17,
            R.drawable.avatar_feat_m_face_18,
            R.drawable.avatar_feat_m_face_19,
            R.drawable.avatar_feat_m_face_20,
            R.drawable.avatar_feat_m_face_21,
            R.drawable.avatar_feat_m_face_22,
            R.drawable.avatar_feat_m_face_23,
            R.drawable.avatar_feat_m_face_24,
            R.drawable.avatar_feat_m_face_25,
            R.drawable.avatar_feat_m_face_26,
            R.drawable.avatar_feat_m_face_27,
            R.drawable.avatar_feat_m_face_28,
            R.drawable.avatar_feat_m_face_29
    };

    //len = 30
    private int[] femaleFaceShapesForFeatures = {
            R.drawable.avatar_feat_f_face_00,
            R.drawable.avatar_feat_f_face_01,
            R.drawable.avatar_feat_f_face_02,
            R.drawable.avatar_feat_f_face_03,
            R.drawable.avatar_feat_f_face_04,
            R.drawable.avatar_feat_f_face_05,
            R.drawable.avatar_feat_f_face_06,
            R.drawable.avatar_feat_f_face_07,
            R.drawable.avatar_feat_f_face_08,
            R.drawable.avatar_feat_f_face_09,
            R.drawable.avatar_feat_f_face_10,
            R.drawable.avatar_feat_f_face_11,
            R.drawable.avatar_feat_f_face_12,
            R.drawable.avatar_feat_f_face_13,
            R.drawable.avatar_feat_f_face_14,
            R.drawable.avatar_feat_f_face_15,
            R.drawable.avatar_feat_f_face_16,
            R.drawable.avatar_feat_f_face_17,
            R.drawable.avatar_feat_f_face_18,
            R.drawable.avatar_feat_f_face_19,
            R.drawable.avatar_feat_f_face_20,
            R.drawable.avatar_feat_f_face_21,
            R.drawable.avatar_feat_f_face_22,
            R.drawable.avatar_feat_f_face_23,
            R.drawable.avatar_feat_f_face_24,
            R.drawable.avatar_feat_f_face_25,
            R.drawable.avatar_feat_f_face_26,
            R.drawable.avatar_feat_f_face_27,
            R.drawable.avatar_feat_f_face_28,
            R.drawable.avatar_feat_f_face_29
    };

    /**
     * Maps a shape index to the number passed to drawFeatureWithOverlay. Each entry equals its
     * position, so index 7 draws number 7, and its 30 entries match the feature table so every
     * index that passes checkMaxValuesOK has a slot.
     */
    private int[] maleFaceShapesForAvatarMap =
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11
            , 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23
            , 24, 25, 26, 27, 28, 29};

    private int[] femaleFaceShapesForAvatarMap =
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11
            , 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23
            , 24, 25, 26, 27, 28, 29};


    @Override
    public int[] getShapesForFeatureList() {
        return isMale() ? maleFaceShapesForFeatures : femaleFaceShapesForFeatures;
    }

    @Override
    public void setShapeIndex(int index) {
        // The index is stored as given; no range check happens until checkMaxValuesOK runs.
        faceShapeIndex = index;
    }

    @Override
    public int[] getColors() {
        return Avatar_Color_Definitions_Interface.FACE_COLORS;
    }

    @Override
    public void setColorIndex(int index) {
        skintoneIndex = index;
    }

    public void randomize () {
        // Both tables have 30 entries, so the shape draw is bounded by 30 for either sex; the skin
        // tone is drawn from the whole face palette.
        if(isMale()) {
            faceShapeIndex = random.nextInt(maleFaceShapesForFeatures.length);
        } else {
            faceShapeIndex = random.nextInt(femaleFaceShapesForFeatures.length);
        }
        skintoneIndex = random.nextInt(Avatar_Color_Definitions_Interface.FACE_COLORS.length);
    }

    @Override
    public void checkMaxValuesOK() {
        // Only the shape index is checked, against the table for the current sex; a value of 30 or
        // more becomes 0, the first face.
        if(isMale())
        {
            if(faceShapeIndex >= maleFaceShapesForFeatures.length) {
                faceShapeIndex = 0;
            }
        } else {
            if(faceShapeIndex >= femaleFaceShapesForFeatures.length) {
                faceShapeIndex = 0;
            }
        }
    }

    @Override
    public void draw(Canvas c) {
        int avatar_face_id;
        String namePart1;
        int y_offset;
        if(isMale())
        {
            // Example: a male avatar with faceShapeIndex 4 and skintoneIndex 2 sends prefix
            // "avatar_m_face_", number 4, FACE_COLORS[2] and offset 75.
            avatar_face_id = maleFaceShapesForAvatarMap[faceShapeIndex];
            namePart1 = "avatar_m_face_";
            y_offset = 75;
        } else {
            avatar_face_id = femaleFaceShapesForAvatarMap[faceShapeIndex];
            namePart1 = "avatar_f_face_";
            y_offset = 76;
        }
        PortraitMaker.getInstance().drawFeatureWithOverlay(c, namePart1, avatar_face_id, getColors()[skintoneIndex], y_offset);
    }

    @Override
    public String getSettings() {
        // The shape part comes first and the skin tone second, the same order setSettings reads
        // back.
        return getValue(faceShapeIndex) + getValue(skintoneIndex);
        //len = 4
    }

    @Override
    public void setSettings(String s) {
        // Reads characters 0-1 as the shape and 2-3 as the skin tone, so s must hold at least four
        // characters; for "0312" the slices are "03" and "12".
        faceShapeIndex = getValue(s.substring(0,2));
        skintoneIndex = getValue(s.substring(2,4));
        // Runs after both fields are set, so an out-of-range stored shape is reset to 0 before
        // draw indexes the map with it.
        checkMaxValuesOK();
    }

    @Override
    public int getSettingsStringLength() {
        // Matches the two two-character slices that setSettings consumes.
        return 4;
    }


}
