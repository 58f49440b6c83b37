/*
 * Keeps one eye choice as a zero-based shape index and color index, and renders, randomizes or
 * serializes it. The male list has 46 shapes and the female list 41, and each has a parallel
 * number map. isMale() picks the list on every call, so checkMaxValuesOK is what brings a stored
 * index back into range after a sex change or after setSettings decodes a string. draw fetches the
 * PortraitMaker instance and hands it the mapped number, a name prefix, the chosen GENERAL_PALETTE
 * color and a per-sex offset.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Eyes extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface {
	public int eyesShapeIndex = 0;
	public int eyesColorIndex = 0;
	
	public int[] maleEyesShapesForFeatures = {
			R.drawable.avatar_feat_m_eyes_00,
			R.drawable.avatar_feat_m_eyes_01,
			R.drawable.avatar_feat_m_eyes_02,
			R.drawable.avatar_feat_m_eyes_03,
			R.drawable.avatar_feat_m_eyes_04,
			R.drawable.avatar_feat_m_eyes_05,
			R.drawable.avatar_feat_m_eyes_06,
			R.drawable.avatar_feat_m_eyes_07,
			R.drawable.avatar_feat_m_eyes_08,
			R.drawable.avatar_feat_m_eyes_09,
			
			R.drawable.avatar_feat_m_eyes_10,
			R.drawable.avatar_feat_m_eyes_11,
			R.drawable.avatar_feat_m_eyes_12,
			R.drawable.avatar_feat_m_eyes_13,
			R.drawable.avatar_feat_m_eyes_14,
			R.drawable.avatar_feat_m_eyes_15,
			R.drawable.avatar_feat_m_eyes_16,
			R.drawable.avatar_feat_m_eyes_17,
			R.drawable.avatar_feat_m_eyes_18,
			R.drawable.avatar_feat_m_eyes_19,
			
			R.drawable.avatar_feat_m_eyes_20,
			R.drawable.avatar_feat_m_eyes_21,
			R.drawable.avatar_feat_m_eyes_22,
			R.drawable.avatar_feat_m_eyes_23,
			R.drawable.avatar_feat_m_eyes_24,
			R.drawable.avatar_feat_m_eyes_25,
			R.drawable.avatar_feat_m_eyes_26,
			R.drawable.avatar_feat_m_eyes_27,
			R.drawable.avatar_feat_m_eyes_28,
			R.drawable.avatar_feat_m_eyes_29,
			
			R.drawable.avatar_feat_m_eyes_30,
			R.drawable.avatar_feat_m_eyes_31,
			R.drawable.avatar_feat_m_eyes_32,
			R.drawable.avatar_feat_m_eyes_33,
			R.drawable.avatar_feat_m_eyes_34,
			R.drawable.avatar_feat_m_eyes_35,
			R.drawable.avatar_feat_m_eyes_36,
			R.drawable.avatar_feat_m_eyes_37,
			R.drawable.avatar_feat_m_eyes_38,
			R.drawable.avatar_feat_m_eyes_39,
			
			R.drawable.avatar_feat_m_eyes_40,
			R.drawable.avatar_feat_m_eyes_41,
			R.drawable.avatar_feat_m_eyes_42,
			R.drawable.avatar_feat_m_eyes_43,
			R.drawable.avatar_feat_m_eyes_44,
			R.drawable.avatar_feat_m_eyes_45
		};
	
	public int[] femaleEyesShapesForFeatures = {
			R.drawable.avatar_feat_f_eyes_00,
			R.drawable.avatar_feat_f_eyes_01,
			R.drawable.avatar_feat_f_eyes_02,
			R.drawable.avatar_feat_f_eyes_03,
			R.drawable.avatar_feat_f_eyes_04,
			R.drawable.avatar_feat_f_eyes_05,
			R.drawable.avatar_feat_f_eyes_06,
			R.drawable.avatar_feat_f_eyes_07,
			R.drawable.avatar_feat_f_eyes_08,
			R.drawable.avatar_feat_f_eyes_09,
			
			R.drawable.avatar_feat_f_eyes_10,
			R.drawable.avatar_feat_f_eyes_11,
			R.drawable.avatar_feat_f_eyes_12,
			R.drawable.avatar_feat_f_eyes_13,
			R.drawable.avatar_feat_f_eyes_14,
			R.drawable.avatar_feat_f_eyes_15,
			R.drawable.avatar_feat_f_eyes_16,
			R.drawable.avatar_feat_f_eyes_17,
			R.drawable.avatar_feat_f_eyes_18,
			R.drawable.avatar_feat_f_eyes_19,
			
			R.drawable.avatar_feat_f_eyes_20,
			R.drawable.avatar_feat_f_eyes_21,
			R.drawable.avatar_feat_f_eyes_22,
			R.drawable.avatar_feat_f_eyes_23,
			R.drawable.avatar_feat_f_eyes_24,
			R.drawable.avatar_feat_f_eyes_25,
			R.drawable.avatar_feat_f_eyes_26,
			R.drawable.avatar_feat_f_eyes_27,
			R.drawable.avatar_feat_f_eyes_28,
			R.drawable.avatar_feat_f_eyes_29,
			
			R.drawable.avatar_feat_f_eyes_30,
			R.drawable.avatar_feat_f_eyes_31,
			R.drawable.avatar_feat_f_eyes_32,
			R.drawable.avatar_feat_f_eyes_33,
			R.drawable.avatar_feat_f_eyes_34,
			R.drawable.avatar_feat_f_eyes_35,
			R.drawable.avatar_feat_f_eyes_36,
			R.drawable.avatar_feat_f_eyes_37,
			R.drawable.avatar_feat_f_eyes_38,
			R.drawable.avatar_feat_f_eyes_39,
			
			R.drawable.avatar_feat_f_eyes_40,
	};
	/**
	 * Identity map from shape index to drawing number, 0 to 45. Its length must match
	 * maleEyesShapesForFeatures, because both are indexed by eyesShapeIndex.
	 */
	private int[] maleEyesShapesForAvatarMap = {
			0,1,2,3,4,5,6,7,8,9,
			
			10,11,12,13,14,15,16,17,18,19,
			
			20,21,22,23,24,25,26,27,28,29,
			
			30,31,32,33,34,35,36,37,38,39,
			
			40,41,42,43,44,45
		};
	/**
	 * Same role for female shapes, 0 to 40, matching the 41 female drawables.
	 */
	private int[] femaleEyesShapesForAvatarMap = {
			0,1,2,3,4,5,6,7,8,9,
			
			10,11,12,13,14,15,16,17,18,19,
			
			20,21,22,23,24,25,26,27,28,29,
			
			30,31,32,33,34,35,36,37,38,39,
			
			40
			};
			
	@Override
	public int[] getShapesForFeatureList() {
		return isMale()?maleEyesShapesForFeatures:femaleEyesShapesForFeatures;
	}

	@Override
	public void setShapeIndex(int index) {
		this.eyesShapeIndex = index;
	}

	@Override
	public int[] getColors() {
		return Avatar_Color_Definitions_Interface.GENERAL_PALETTE;
	}

	@Override
	public void setColorIndex(int index) {
		this.eyesColorIndex = index;
	}


	/**
	 * Draws a shape index uniformly from the current sex's list, 0 to 45 for male or 0 to 40 for
	 * female, and a color from the whole palette. The results are therefore in range for the sex
	 * at the time of the call.
	 */
	@Override
	public void randomize()
	{
		if (isMale())
			eyesShapeIndex = random.nextInt(maleEyesShapesForFeatures.length);
		else eyesShapeIndex = random.nextInt(femaleEyesShapesForFeatures.length);
		eyesColorIndex = random.nextInt(Avatar_Color_Definitions_Interface.GENERAL_PALETTE.length);
	}
	/**
	 * A male index of 43 is out of range for the 41 female shapes and becomes 0.
	 */
	@Override
	public void checkMaxValuesOK()
	{
		if (isMale()) {
			if (eyesShapeIndex >= maleEyesShapesForFeatures.length) eyesShapeIndex = 0;
		} else {
			if (eyesShapeIndex >= femaleEyesShapesForFeatures.length) eyesShapeIndex = 0;			
		}
	}

	/**
	 * Offsets differ by sex, 180 for male and 169 for female. Both the map lookup and the palette
	 * lookup throw if their index is out of range.
	 */
	@Override
	public void draw(Canvas c) {
		PortraitMaker pm = PortraitMaker.getInstance();
		int avatar_eyes_id;
		String prefix;
		int y_offset;
		if (isMale()) {
			avatar_eyes_id = maleEyesShapesForAvatarMap[eyesShapeIndex];
			prefix = "avatar_m_eyes_";
			y_offset = 180;
		} else {
			avatar_eyes_id = femaleEyesShapesForAvatarMap[eyesShapeIndex];
			prefix = "avatar_f_eyes_";
			y_offset = 169;
		}
		pm.drawFeatureWithOverlay(c, prefix, avatar_eyes_id, getColors()[eyesColorIndex], y_offset);

	}

	/**
	 * Two getValue codes concatenated, shape then color. setSettings splits at character 2, so
	 * each code must take exactly two characters for the round trip to hold.
	 */
	@Override
	public String getSettings() {
		return getValue(eyesShapeIndex)+getValue(eyesColorIndex);
	}

	/**
	 * Expects at least four characters. The color index is stored as decoded, and only the shape
	 * index is then bounded.
	 */
	@Override
	public void setSettings(String s) {
	eyesShapeIndex = getValue(s.substring(0, 2));
	eyesColorIndex = getValue(s.substring(2, 4));
	checkMaxValuesOK();
	}

	@Override
	public int getSettingsStringLength() {
		return 4;
	}

}
