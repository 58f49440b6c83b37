/*
 * Keeps a mouth shape and color for a portrait and paints them through PortraitMaker. The shape
 * lists, randomize and checkMaxValuesOK all branch on the base class's isMale(), so the same index
 * can mean different shapes for each gender. draw turns the index into a number through the
 * private map of that gender and passes it, the palette color and a gender-specific vertical
 * offset to drawFeatureWithOverlay. Settings round-trip as four characters, shape then color, and
 * setSettings validates the shape afterwards. Unlike the long-hair feature, randomize here also
 * rolls a new color.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Mouth extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface {

	public Avatar_Feature_Mouth() {
		super();
	}
	
	/**
	 * Kept within the current gender's list by checkMaxValuesOK; switching gender without calling
	 * it can leave an index that is too large for the new list.
	 */
	public int mouthShapeIndex = 0; 
	public int mouthColorIndex = 0; 
	

	public int [] maleMouthShapesForFeatures = {
		
		R.drawable.avatar_feat_m_mouth_00,
		R.drawable.avatar_feat_m_mouth_01,
		R.drawable.avatar_feat_m_mouth_02,
		R.drawable.avatar_feat_m_mouth_03,
		R.drawable.avatar_feat_m_mouth_04,
		R.drawable.avatar_feat_m_mouth_05,
		R.drawable.avatar_feat_m_mouth_06,
		R.drawable.avatar_feat_m_mouth_07,
		R.drawable.avatar_feat_m_mouth_08,
		R.drawable.avatar_feat_m_mouth_09,
		R.drawable.avatar_feat_m_mouth_10,
		R.drawable.avatar_feat_m_mouth_11,
		R.drawable.avatar_feat_m_mouth_12,
		R.drawable.avatar_feat_m_mouth_13,
		R.drawable.avatar_feat_m_mouth_14,
		R.drawable.avatar_feat_m_mouth_15,
		R.drawable.avatar_feat_m_mouth_16,
		R.drawable.avatar_feat_m_mouth_17,
		R.drawable.avatar_feat_m_mouth_18,
		R.drawable.avatar_feat_m_mouth_19,
		R.drawable.avatar_feat_m_mouth_20,
		R.drawable.avatar_feat_m_mouth_21,
		R.drawable.avatar_feat_m_mouth_22,
		R.drawable.avatar_feat_m_mouth_23,
		R.drawable.avatar_feat_m_mouth_24,
		R.drawable.avatar_feat_m_mouth_25,
		R.drawable.avatar_feat_m_mouth_26,
		R.drawable.avatar_feat_m_mouth_27,
		R.drawable.avatar_feat_m_mouth_28,
		R.drawable.avatar_feat_m_mouth_29,
		R.drawable.avatar_feat_m_mouth_30,
		R.drawable.avatar_feat_m_mouth_31,
		R.drawable.avatar_feat_m_mouth_32,
		R.drawable.avatar_feat_m_mouth_33,
		R.drawable.avatar_feat_m_mouth_34,
		R.drawable.avatar_feat_m_mouth_35,
		R.drawable.avatar_feat_m_mouth_36,
		R.drawable.avatar_feat_m_mouth_37,
		R.drawable.avatar_feat_m_mouth_38,
		R.drawable.avatar_feat_m_mouth_39,
		R.drawable.avatar_feat_m_mouth_40,
		R.drawable.avatar_feat_m_mouth_41,
		R.drawable.avatar_feat_m_mouth_42,
		R.drawable.avatar_feat_m_mouth_43,
		R.drawable.avatar_feat_m_mouth_44,

	}; 

	public int [] femaleMouthShapesForFeatures = {
		
		R.drawable.avatar_feat_f_mouth_00,
		R.drawable.avatar_feat_f_mouth_01,
		R.drawable.avatar_feat_f_mouth_02,
		R.drawable.avatar_feat_f_mouth_03,
		R.drawable.avatar_feat_f_mouth_04,
		R.drawable.avatar_feat_f_mouth_05,
		R.drawable.avatar_feat_f_mouth_06,
		R.drawable.avatar_feat_f_mouth_07,
		R.drawable.avatar_feat_f_mouth_08,
		R.drawable.avatar_feat_f_mouth_09,
		R.drawable.avatar_feat_f_mouth_10,
		R.drawable.avatar_feat_f_mouth_11,
		R.drawable.avatar_feat_f_mouth_12,
		R.drawable.avatar_feat_f_mouth_13,
		R.drawable.avatar_feat_f_mouth_14,
		R.drawable.avatar_feat_f_mouth_15,
		R.drawable.avatar_feat_f_mouth_16,
		R.drawable.avatar_feat_f_mouth_17,
		R.drawable.avatar_feat_f_mouth_18,
		R.drawable.avatar_feat_f_mouth_19,
		R.drawable.avatar_feat_f_mouth_20,
		R.drawable.avatar_feat_f_mouth_21,
		R.drawable.avatar_feat_f_mouth_22,
		R.drawable.avatar_feat_f_mouth_23,
		R.drawable.avatar_feat_f_mouth_24,
		R.drawable.avatar_feat_f_mouth_25,
		R.drawable.avatar_feat_f_mouth_26,
		R.drawable.avatar_feat_f_mouth_27,
		R.drawable.avatar_feat_f_mouth_28,
		R.drawable.avatar_feat_f_mouth_29,
		R.drawable.avatar_feat_f_mouth_30

	}; 
	
	/**
	 * Identity map with 45 entries, one for each male shape, so position 12 paints number 12.
	 */
	private int [] maleMouthShapesForAvatarMap = {
		
		0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44

	}; 
	private int [] femaleMouthShapesForAvatarMap = {
		
		0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30

	};

	@Override
	public int[] getShapesForFeatureList() {
		return (isMale()) ? maleMouthShapesForFeatures : femaleMouthShapesForFeatures;
	}

	@Override
	public void setShapeIndex(int i) {
		mouthShapeIndex = i;	
	} 
	
	@Override
	public int[] getColors() {
		return Avatar_Color_Definitions_Interface.GENERAL_PALETTE;
	}

	@Override
	public void setColorIndex(int i) {
		mouthColorIndex = i;
	}

	@Override
	public void randomize() {
		if (isMale())
			mouthShapeIndex = random.nextInt(maleMouthShapesForFeatures.length);
		else
			mouthShapeIndex = random.nextInt(femaleMouthShapesForFeatures.length);		
		
		// The color is drawn uniformly from the whole GENERAL_PALETTE, whatever the gender.
		mouthColorIndex = random.nextInt(Avatar_Color_Definitions_Interface.GENERAL_PALETTE.length);
	}
	

	@Override
	public void checkMaxValuesOK() {
		if (isMale())
		{
			// Example: index 40 is valid for a male (45 shapes) but would reset to 0 under the
			// female branch (31 shapes).
			if (mouthShapeIndex>=maleMouthShapesForFeatures.length) mouthShapeIndex = 0;
		}
		else
		{
			if (mouthShapeIndex>=femaleMouthShapesForFeatures.length) mouthShapeIndex = 0;			
		}
	}
	
	@Override
	public void draw(Canvas c) {
		String charString;
		int avatar_Mouth_id;
		int y_offset;

		if (isMale())
		{
			avatar_Mouth_id = maleMouthShapesForAvatarMap[mouthShapeIndex];
			charString = "avatar_m_mouth_";
			
			// The male mouth is drawn at offset 268.
			y_offset = 268;
		}
		else
		{
			avatar_Mouth_id = femaleMouthShapesForAvatarMap[mouthShapeIndex]; 
			charString = "avatar_f_mouth_";
			
			// (int)(139*2.0f+1) gives 279, 11 more than the male offset of 268.
			y_offset = (int) ((139)*2.0f+1);
		}
		
		// PAINT!
		PortraitMaker.getInstance().drawFeatureWithOverlay( c, charString, avatar_Mouth_id, getColors()[mouthColorIndex], y_offset );
		
	}
	
	@Override
	public String getSettings() {
		return getValue(mouthShapeIndex) +
		getValue(mouthColorIndex); 
	}
	
	
	@Override
	public void setSettings(String s) {
		// Needs at least four characters, two for the shape and two for the color; a shorter
		// string makes substring throw StringIndexOutOfBoundsException.
		mouthShapeIndex = getValue(s.substring(0,2));
		mouthColorIndex = getValue(s.substring(2,4));
		checkMaxValuesOK();
	}
	
	
	@Override
	public int getSettingsStringLength() {
		// Matches the four characters that setSettings reads.
		return 4;
	}
	

}
