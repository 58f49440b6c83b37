/*
 * Chooses a nose shape for a portrait and paints it as an uncolored overlay through PortraitMaker.
 * The feature list, randomize and checkMaxValuesOK each branch on the base class's isMale(),
 * bounding the single index by the list of the current gender. draw maps that index through the
 * private table of the gender and hands it to drawFeatureWithOverlayOnly, which takes no color.
 * For the same reason getColors returns null and setColorIndex does nothing. The settings string
 * holds only the shape and is two characters long.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Nose extends Avatar_Feature_Baseclass implements
		Avatar_Feature_Interface {
	
	public Avatar_Feature_Nose() {
		super();
	}
	
	/**
	 * The only state this feature keeps; there is no color field.
	 */
	public int noseShapeIndex = 0;

	public int [] maleNoseShapesForFeatures = {
		
			R.drawable.avatar_feat_m_nose_00,
			R.drawable.avatar_feat_m_nose_01,
			R.drawable.avatar_feat_m_nose_02,
			R.drawable.avatar_feat_m_nose_03,
			R.drawable.avatar_feat_m_nose_04,
			R.drawable.avatar_feat_m_nose_05,
			R.drawable.avatar_feat_m_nose_06,
			R.drawable.avatar_feat_m_nose_07,
			R.drawable.avatar_feat_m_nose_08,
			R.drawable.avatar_feat_m_nose_09,
			R.drawable.avatar_feat_m_nose_10,
			R.drawable.avatar_feat_m_nose_11,
			R.drawable.avatar_feat_m_nose_12,
			R.drawable.avatar_feat_m_nose_13,
			R.drawable.avatar_feat_m_nose_14,
			R.drawable.avatar_feat_m_nose_15,
			R.drawable.avatar_feat_m_nose_16,
			R.drawable.avatar_feat_m_nose_17,
			R.drawable.avatar_feat_m_nose_18,
			R.drawable.avatar_feat_m_nose_19,
			R.drawable.avatar_feat_m_nose_20,
			R.drawable.avatar_feat_m_nose_21,
			R.drawable.avatar_feat_m_nose_22,
			R.drawable.avatar_feat_m_nose_23,
			R.drawable.avatar_feat_m_nose_24,
			R.drawable.avatar_feat_m_nose_25,
			R.drawable.avatar_feat_m_nose_26,
			R.drawable.avatar_feat_m_nose_27,
			R.drawable.avatar_feat_m_nose_28,
			R.drawable.avatar_feat_m_nose_29,
			R.drawable.avatar_feat_m_nose_30,
			R.drawable.avatar_feat_m_nose_31,
			R.drawable.avatar_feat_m_nose_32,
			R.drawable.avatar_feat_m_nose_33,
			R.drawable.avatar_feat_m_nose_34,
			R.drawable.avatar_feat_m_nose_35,
			R.drawable.avatar_feat_m_nose_36,
			R.drawable.avatar_feat_m_nose_37,
			R.drawable.avatar_feat_m_nose_38,
			R.drawable.avatar_feat_m_nose_39,

	};
	public int [] femaleNoseShapesForFeatures = {

		R.drawable.avatar_feat_f_nose_00,
		R.drawable.avatar_feat_f_nose_01,
		R.drawable.avatar_feat_f_nose_02,
		R.drawable.avatar_feat_f_nose_03,
		R.drawable.avatar_feat_f_nose_04,
		R.drawable.avatar_feat_f_nose_05,
		R.drawable.avatar_feat_f_nose_06,
		R.drawable.avatar_feat_f_nose_07,
		R.drawable.avatar_feat_f_nose_08,
		R.drawable.avatar_feat_f_nose_09,
		R.drawable.avatar_feat_f_nose_10,
		R.drawable.avatar_feat_f_nose_11,
		R.drawable.avatar_feat_f_nose_12,
		R.drawable.avatar_feat_f_nose_13,
		R.drawable.avatar_feat_f_nose_14,
		R.drawable.avatar_feat_f_nose_15,
		R.drawable.avatar_feat_f_nose_16,
		R.drawable.avatar_feat_f_nose_17,
		R.drawable.avatar_feat_f_nose_18,
		R.drawable.avatar_feat_f_nose_19,
		R.drawable.avatar_feat_f_nose_20,
		R.drawable.avatar_feat_f_nose_21,
		R.drawable.avatar_feat_f_nose_22,
		R.drawable.avatar_feat_f_nose_23,
		R.drawable.avatar_feat_f_nose_24,
		R.drawable.avatar_feat_f_nose_25,
		R.drawable.avatar_feat_f_nose_26,
		R.drawable.avatar_feat_f_nose_27,
		R.drawable.avatar_feat_f_nose_28,
		R.drawable.avatar_feat_f_nose_29,

	}; 
	
	private int [] maleNoseShapesForAvatarMap = {

		0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39

	};
	private int [] femaleNoseShapesForAvatarMap = {

		0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39

	};

	@Override
	public int[] getShapesForFeatureList() {
		return (isMale()) ? maleNoseShapesForFeatures : femaleNoseShapesForFeatures;
	}

	@Override
	public void setShapeIndex(int i) {
		noseShapeIndex = i;	
	}

	@Override
	public int[] getColors() {
		// There is no palette, so callers get null and must not index into it.
		return null;
	}

	/**
	 * Color choices are ignored because the nose carries no color.
	 */
	@Override
	public void setColorIndex(int i) {
		
	}

	@Override
	public void randomize() {
		if (isMale())
			noseShapeIndex = random.nextInt(maleNoseShapesForFeatures.length);
		else
			noseShapeIndex = random.nextInt(femaleNoseShapesForFeatures.length);		
	}

	@Override
	public void checkMaxValuesOK() {
		if (isMale())
		{
			if (noseShapeIndex>=maleNoseShapesForFeatures.length) noseShapeIndex = 0;
		}
		else
		{
			// Example: index 35 is kept for a male (40 shapes) but reset to 0 for a female (30
			// shapes).
			if (noseShapeIndex>=femaleNoseShapesForFeatures.length) noseShapeIndex = 0;			
		} 
	}

	@Override
	public void draw(Canvas c) {
		String charString;
		int avatar_Nose_id;
		int y_offset;

		if (isMale())
		{
			avatar_Nose_id = maleNoseShapesForAvatarMap[noseShapeIndex];
			charString = "avatar_m_nose_";
			// The male nose starts at 183, 14 above the female offset of 197.
			y_offset = 183; // draw over face onwards!
		}
		else
		{
			avatar_Nose_id = femaleNoseShapesForAvatarMap[noseShapeIndex]; 
			charString = "avatar_f_nose_";
			y_offset = 197; // draw over face onwards!
		} 

		// PAINT!
		PortraitMaker.getInstance().drawFeatureWithOverlayOnly( c, charString, avatar_Nose_id, y_offset );
	}
	 
	@Override
	public String getSettings() {
		// Only the shape value is written, which matches the length of 2 reported by
		// getSettingsStringLength.
		return getValue(noseShapeIndex);
	}
	
	
	@Override
	public void setSettings(String s) {
		// Needs at least two characters; a shorter string makes substring throw
		// StringIndexOutOfBoundsException.
		noseShapeIndex = getValue(s.substring(0,2));
		checkMaxValuesOK();
	}
	
	
	@Override
	public int getSettingsStringLength() {
		return 2;
	}
	

}
