/*
 * Keeps one eyebrow choice as a zero-based shape index and color index, and renders, randomizes or
 * serializes it. The male and female lists differ in length, 43 and 24 shapes, so one stored index
 * can be valid for one sex and out of range for the other. isMale() is read again on every call,
 * so checkMaxValuesOK must run after a sex change or a decode before draw indexes the map. Colors
 * come from GENERAL_PALETTE through getColors(), and the settings string carries the shape index,
 * then the color index.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Eyebrows extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface {
	public int eyebrowsShapeIndex = 0;
	public int eyebrowsColorIndex = 0;

	public int[] maleEyebrowsShapesForFeatures = {
		R.drawable.avatar_feat_m_eyebrows_00,
		R.drawable.avatar_feat_m_eyebrows_01,
		R.drawable.avatar_feat_m_eyebrows_02,
		R.drawable.avatar_feat_m_eyebrows_03,
		R.drawable.avatar_feat_m_eyebrows_04,
		R.drawable.avatar_feat_m_eyebrows_05,
		R.drawable.avatar_feat_m_eyebrows_06,
		R.drawable.avatar_feat_m_eyebrows_07,
		R.drawable.avatar_feat_m_eyebrows_08,
		R.drawable.avatar_feat_m_eyebrows_09,
		R.drawable.avatar_feat_m_eyebrows_10,
		R.drawable.avatar_feat_m_eyebrows_11,
		R.drawable.avatar_feat_m_eyebrows_12,
		R.drawable.avatar_feat_m_eyebrows_13,
		R.drawable.avatar_feat_m_eyebrows_14,
		R.drawable.avatar_feat_m_eyebrows_15,
		R.drawable.avatar_feat_m_eyebrows_16,
		R.drawable.avatar_feat_m_eyebrows_17,
		R.drawable.avatar_feat_m_eyebrows_18,
		R.drawable.avatar_feat_m_eyebrows_19,
		R.drawable.avatar_feat_m_eyebrows_20,
		R.drawable.avatar_feat_m_eyebrows_21,
		R.drawable.avatar_feat_m_eyebrows_22,
		R.drawable.avatar_feat_m_eyebrows_23,
		R.drawable.avatar_feat_m_eyebrows_24,
		R.drawable.avatar_feat_m_eyebrows_25,
		R.drawable.avatar_feat_m_eyebrows_26,
		R.drawable.avatar_feat_m_eyebrows_27,
		R.drawable.avatar_feat_m_eyebrows_28,
		R.drawable.avatar_feat_m_eyebrows_29,
		R.drawable.avatar_feat_m_eyebrows_30,
		R.drawable.avatar_feat_m_eyebrows_31,
		R.drawable.avatar_feat_m_eyebrows_32,
		R.drawable.avatar_feat_m_eyebrows_33,
		R.drawable.avatar_feat_m_eyebrows_34,
		R.drawable.avatar_feat_m_eyebrows_35,
		R.drawable.avatar_feat_m_eyebrows_36,
		R.drawable.avatar_feat_m_eyebrows_37,
		R.drawable.avatar_feat_m_eyebrows_38,
		R.drawable.avatar_feat_m_eyebrows_39,
		R.drawable.avatar_feat_m_eyebrows_40,
		R.drawable.avatar_feat_m_eyebrows_41,
		R.drawable.avatar_feat_m_eyebrows_42
	};

	public int[] femaleEyebrowsShapesForFeatures = {
		R.drawable.avatar_feat_f_eyebrows_00,
		R.drawable.avatar_feat_f_eyebrows_01,
		R.drawable.avatar_feat_f_eyebrows_02,
		R.drawable.avatar_feat_f_eyebrows_03,
		R.drawable.avatar_feat_f_eyebrows_04,
		R.drawable.avatar_feat_f_eyebrows_05,
		R.drawable.avatar_feat_f_eyebrows_06,
		R.drawable.avatar_feat_f_eyebrows_07,
		R.drawable.avatar_feat_f_eyebrows_08,
		R.drawable.avatar_feat_f_eyebrows_09,
		R.drawable.avatar_feat_f_eyebrows_10,
		R.drawable.avatar_feat_f_eyebrows_11,
		R.drawable.avatar_feat_f_eyebrows_12,
		R.drawable.avatar_feat_f_eyebrows_13,
		R.drawable.avatar_feat_f_eyebrows_14,
		R.drawable.avatar_feat_f_eyebrows_15,
		R.drawable.avatar_feat_f_eyebrows_16,
		R.drawable.avatar_feat_f_eyebrows_17,
		R.drawable.avatar_feat_f_eyebrows_18,
		R.drawable.avatar_feat_f_eyebrows_19,
		R.drawable.avatar_feat_f_eyebrows_20,
		R.drawable.avatar_feat_f_eyebrows_21,
		R.drawable.avatar_feat_f_eyebrows_22,
		R.drawable.avatar_feat_f_eyebrows_23,
	};
	/**
	 * Parallel to the picker lists: index i gives drawing number i. Each map must keep the length
	 * of its picker list, or draw can read past its end.
	 */
	private int[] maleEyebrowsShapesForAvatarMap = {
	  0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,
	  20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,
	  40,41,42
	};
	private int[] femaleEyebrowsShapesForAvatarMap = {
	  0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,
	  20,21,22,23
	};
	@Override
	public int[] getShapesForFeatureList() {
		return isMale()?maleEyebrowsShapesForFeatures:femaleEyebrowsShapesForFeatures;
	}

	@Override
	public void setShapeIndex(int index) {
		this.eyebrowsShapeIndex = index;
	}

	@Override
	public int[] getColors() {
		return Avatar_Color_Definitions_Interface.GENERAL_PALETTE;
	}

	@Override
	public void setColorIndex(int index) {
		this.eyebrowsColorIndex = index;
	}


	/**
	 * Picks a shape uniformly from the current sex's list, for example 0 to 23 for female, and a
	 * color from the whole palette.
	 */
	@Override
	public void randomize()
	{
		if (isMale())
			eyebrowsShapeIndex = random.nextInt(maleEyebrowsShapesForFeatures.length);
		else eyebrowsShapeIndex = random.nextInt(femaleEyebrowsShapesForFeatures.length);
		eyebrowsColorIndex = random.nextInt(getColors().length);
	}
	/**
	 * Bounds only the upper end of the shape index. Male index 30 is valid against 43 shapes, but
	 * after a switch to female it is at least 24 and becomes 0.
	 */
	@Override
	public void checkMaxValuesOK()
	{
		if (isMale()) {
			if (eyebrowsShapeIndex >= maleEyebrowsShapesForFeatures.length) eyebrowsShapeIndex = 0;
		} else {
			if (eyebrowsShapeIndex >= femaleEyebrowsShapesForFeatures.length) eyebrowsShapeIndex = 0;			
		}
	}
	
	/**
	 * Chooses the map, name prefix and offset by sex, then passes the mapped number and the
	 * palette value at eyebrowsColorIndex to PortraitMaker. Both indices must be in range, or the
	 * array reads throw.
	 */
	@Override
	public void draw(Canvas c) {
		int avatar_eyebrows_id;
		String prefix;
		int y_offset;

		if (isMale()) {
			avatar_eyebrows_id = maleEyebrowsShapesForAvatarMap[eyebrowsShapeIndex];
			prefix = "avatar_m_eyebrows_";
			y_offset = 145;
		} else {
			avatar_eyebrows_id = femaleEyebrowsShapesForAvatarMap[eyebrowsShapeIndex];
			prefix = "avatar_f_eyebrows_";
			y_offset = 152;
		}
		PortraitMaker.getInstance().drawFeatureWithOverlay(c, prefix, avatar_eyebrows_id, getColors()[eyebrowsColorIndex], y_offset);

		
	}

	/**
	 * Shape index first, then color index, each encoded by getValue. setSettings reads them back
	 * from characters 0–1 and 2–3, which matches the length of 4 reported by
	 * getSettingsStringLength.
	 */
	@Override
	public String getSettings() {
		return getValue(eyebrowsShapeIndex)+getValue(eyebrowsColorIndex);
	}

	@Override
	public void setSettings(String s) {
	// Input shorter than four characters makes substring throw. The shape index is bounded only
	// after both reads.
	eyebrowsShapeIndex = getValue(s.substring(0, 2));
	eyebrowsColorIndex = getValue(s.substring(2, 4));
	checkMaxValuesOK();
	}

	@Override
	public int getSettingsStringLength() {
		return 4;
	}

}
