/*
 * Chooses, colors and draws the portrait's front hair layer, with a 35-entry shape set for males
 * and a 20-entry set for females, both picked through isMale(). The shape index selects a drawable
 * in the list and a number in the map, and draw joins that number to a sex-specific name prefix.
 * That prefix and the general-palette color go to PortraitMaker. Settings store shape then color,
 * two characters each, and loading checks the shape against whichever list isMale() selects at
 * that moment.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_ShortHair extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface{

	/**
	 * Valid range depends on sex: 0 to 34 for males, 0 to 19 for females.
	 */
	public int shortHairShapeIndex  = 0;
	/**
	 * Index into GENERAL_PALETTE, read by draw.
	 */
	public int shortHairColorIndex = 0;
	
	/**
	 * Entries 00 to 34, 35 in all; unlike scars, entry 0 is a real hair shape rather than a blank.
	 */
	public int[] maleShortHairShapesForFeatures = {
			R.drawable.avatar_m_shair_00,
			R.drawable.avatar_m_shair_01,
			R.drawable.avatar_m_shair_02,
			R.drawable.avatar_m_shair_03,
			R.drawable.avatar_m_shair_04,
			R.drawable.avatar_m_shair_05,
			R.drawable.avatar_m_shair_06,
			R.drawable.avatar_m_shair_07,
			R.drawable.avatar_m_shair_08,
			R.drawable.avatar_m_shair_09,
			R.drawable.avatar_m_shair_10,
			R.drawable.avatar_m_shair_11,
			R.drawable.avatar_m_shair_12,
			R.drawable.avatar_m_shair_13,
			R.drawable.avatar_m_shair_14,
			R.drawable.avatar_m_shair_15,
			R.drawable.avatar_m_shair_16,
			R.drawable.avatar_m_shair_17,
			R.drawable.avatar_m_shair_18,
			R.drawable.avatar_m_shair_19,
			R.drawable.avatar_m_shair_20,
			R.drawable.avatar_m_shair_21,
			R.drawable.avatar_m_shair_22,
			R.drawable.avatar_m_shair_23,
			R.drawable.avatar_m_shair_24,
			R.drawable.avatar_m_shair_25,
			R.drawable.avatar_m_shair_26,
			R.drawable.avatar_m_shair_27,
			R.drawable.avatar_m_shair_28,
			R.drawable.avatar_m_shair_29,
			R.drawable.avatar_m_shair_30,
			R.drawable.avatar_m_shair_31,
			R.drawable.avatar_m_shair_32,
			R.drawable.avatar_m_shair_33,
			R.drawable.avatar_m_shair_34,

	};
	
	/**
	 * Entries 00 to 19, 20 in all, drawn in draw under the "avatar_f_long_hair_over_" prefix.
	 */
	public int[] femaleShortHairShapesForFeatures = {
		R.drawable.avatar_feat_f_long_hair_over_00,
		R.drawable.avatar_feat_f_long_hair_over_01,
		R.drawable.avatar_feat_f_long_hair_over_02,
		R.drawable.avatar_feat_f_long_hair_over_03,
		R.drawable.avatar_feat_f_long_hair_over_04,
		R.drawable.avatar_feat_f_long_hair_over_05,
		R.drawable.avatar_feat_f_long_hair_over_06,
		R.drawable.avatar_feat_f_long_hair_over_07,
		R.drawable.avatar_feat_f_long_hair_over_08,
		R.drawable.avatar_feat_f_long_hair_over_09,
		R.drawable.avatar_feat_f_long_hair_over_10,
		R.drawable.avatar_feat_f_long_hair_over_11,
		R.drawable.avatar_feat_f_long_hair_over_12,
		R.drawable.avatar_feat_f_long_hair_over_13,
		R.drawable.avatar_feat_f_long_hair_over_14,
		R.drawable.avatar_feat_f_long_hair_over_15,
		R.drawable.avatar_feat_f_long_hair_over_16,
		R.drawable.avatar_feat_f_long_hair_over_17,
		R.drawable.avatar_feat_f_long_hair_over_18,
		R.drawable.avatar_feat_f_long_hair_over_19,


	};
	
	
	/**
	 * Identity maps from shape index to drawing number, the same length as each feature list, so
	 * shape 12 draws number 12.
	 */
	private int[] maleShortHairShapesForAvatarMap = {
			0,
			1,
			2,
			3,
			4,
			5,
			6,
			7,
			8,
			9,
			10,
			11,
			12,
			13,
			14,
			15,
			16,
			17,
			18,
			19,
			20,
			21,
			22,
			23,
			24,
			25,
			26,
			27,
			28,
			29,
			30,
			31,
			32,
			33,
			34,
	};

	private int[] femaleShortHairShapesForAvatarMap = {
			0,
			1,
			2,
			3,
			4,
			5,
			6,
			7,
			8,
			9,
			10,
			11,
			12,
			13,
			14,
			15,
			16,
			17,
			18,
			19,
	};
	
	@Override
	public int[] getShapesForFeatureList() {
		if(isMale()){
			return maleShortHairShapesForFeatures;
		} else {
			return femaleShortHairShapesForFeatures;
		}
	}

	@Override
	public void setShapeIndex(int i) {
		this.shortHairShapeIndex = i;
	}

	@Override
	public int[] getColors() {
		return Avatar_Color_Definitions_Interface.GENERAL_PALETTE;
	}

	@Override
	public void setColorIndex(int i) {
		this.shortHairColorIndex = i;
	}

	@Override
	public void randomize() {
		if(isMale()){
			// Any shape, index 0 included, is equally likely; the color index is left as it was.
			shortHairShapeIndex = random.nextInt(maleShortHairShapesForFeatures.length);
		} else{
			shortHairShapeIndex = random.nextInt(femaleShortHairShapesForFeatures.length);
		}
	}

	@Override
	public void checkMaxValuesOK() {
		// Only the shape is reset; shortHairColorIndex is left as set.
		if(isMale()){
			if(shortHairShapeIndex >= maleShortHairShapesForFeatures.length){
				shortHairShapeIndex = 0;
			}
		} else {
			if(shortHairShapeIndex >= femaleShortHairShapesForFeatures.length){
				shortHairShapeIndex = 0;
			}
		}
	}

	@Override
	public void draw(Canvas c) {
		// Draw has no index-0 skip, so some hair layer is drawn for every portrait.
		int avatar_shortHair_id;
		String prefix;
		
		if(isMale()){
				avatar_shortHair_id = maleShortHairShapesForAvatarMap[shortHairShapeIndex];
				prefix = "avatar_m_shair_";
		} else {
				avatar_shortHair_id = femaleShortHairShapesForAvatarMap[shortHairShapeIndex];
				prefix = "avatar_f_long_hair_over_";
		}
		int y_offset = 0;
		// The color is the palette entry at shortHairColorIndex, and the vertical offset is 0.
		PortraitMaker.getInstance().drawFeatureWithOverlay(c, prefix, avatar_shortHair_id, getColors()[shortHairColorIndex], y_offset);
	}

	@Override
	public String getSettings() {
		// Shape comes first, then color, matching the four characters in getSettingsStringLength.
		return getValue(shortHairShapeIndex) + getValue(shortHairColorIndex);
	}

	@Override
	public void setSettings(String s) {
		// Characters 0 to 1 give the shape and 2 to 3 the color; the string must be at least four
		// characters long, or substring throws.
		shortHairShapeIndex = getValue(s.substring(0, 2));
		shortHairColorIndex = getValue(s.substring(2, 4));
		// The check uses the sex in effect now, so a stored shape 25 loaded while female is at
		// least 20 and becomes 0.
		checkMaxValuesOK();
	}

	@Override
	public int getSettingsStringLength() {
			return 4; // shape index, color index
	}

}
