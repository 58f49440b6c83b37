/*
 * Holds the shape and color choice for the rear long-hair layer of a portrait and paints it
 * through PortraitMaker. getShapesForFeatureList, randomize and checkMaxValuesOK pick the male or
 * female array by the base class's isMale(). draw looks the chosen position up in the private map
 * of the same gender to get the number it hands to the painter. Settings are a four-character
 * string, shape first and color second, and setSettings runs checkMaxValuesOK so that a shape past
 * the current gender's list falls back to 0. randomize changes only the shape and leaves the color
 * index as it was.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_LongHair extends Avatar_Feature_Baseclass implements
		Avatar_Feature_Interface {
	
	public Avatar_Feature_LongHair() {
		super();
	}

	/**
	 * Position in whichever shape array matches the current gender; draw uses it directly against
	 * that gender's map.
	 */
	public int longHairShapeIndex = 0; 
	public int longHairColorIndex = 0; 
	
	public int [] maleLongHairShapesForFeatures = {
		
			R.drawable.avatar_feat_m_ears_00
		
	};

	public int [] femaleLongHairShapesForFeatures = {
		
		R.drawable.avatar_feat_f_long_hair_back_00,
		R.drawable.avatar_feat_f_long_hair_back_01,
		R.drawable.avatar_feat_f_long_hair_back_02,
		R.drawable.avatar_feat_f_long_hair_back_03,
		R.drawable.avatar_feat_f_long_hair_back_04,
		R.drawable.avatar_feat_f_long_hair_back_05,
		R.drawable.avatar_feat_f_long_hair_back_06,
		R.drawable.avatar_feat_f_long_hair_back_07,
		R.drawable.avatar_feat_f_long_hair_back_08,
		R.drawable.avatar_feat_f_long_hair_back_09,
		R.drawable.avatar_feat_f_long_hair_back_10,
		R.drawable.avatar_feat_f_long_hair_back_11,
		R.drawable.avatar_feat_f_long_hair_back_12,
		R.drawable.avatar_feat_f_long_hair_back_13,
		R.drawable.avatar_feat_f_long_hair_back_14,
		R.drawable.avatar_feat_f_long_hair_back_15,
		R.drawable.avatar_feat_f_long_hair_back_16,
		R.drawable.avatar_feat_f_long_hair_back_17,
		R.drawable.avatar_feat_f_long_hair_back_18,
		R.drawable.avatar_feat_f_long_hair_back_19,

	};

private int [] maleLongHairShapesForAvatarMap = {

	0

	
};
/**
 * Maps a list position to the number passed to the painter; this map is the identity, so position
 * 7 paints number 7.
 */
private int [] femaleLongHairShapesForAvatarMap = {

	0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19

};

@Override
public int[] getShapesForFeatureList() {
	return (isMale()) ? maleLongHairShapesForFeatures : femaleLongHairShapesForFeatures;
}

@Override
public void setShapeIndex(int i) {
	longHairShapeIndex = i;	
}

@Override
public int[] getColors() {
	return Avatar_Color_Definitions_Interface.GENERAL_PALETTE;
}

@Override
public void setColorIndex(int i) {
	longHairColorIndex = i;
}

@Override
public void randomize() {
	if (isMale())
		longHairShapeIndex = random.nextInt(maleLongHairShapesForFeatures.length);
	else
		longHairShapeIndex = random.nextInt(femaleLongHairShapesForFeatures.length);		
}

@Override
public void checkMaxValuesOK() {
	if (isMale())
	{
		// Example: a female index of 25 checked while male is reset to 0, because the male list
		// has only one entry.
		if (longHairShapeIndex>=maleLongHairShapesForFeatures.length) longHairShapeIndex = 0;
	}
	else
	{
		if (longHairShapeIndex>=femaleLongHairShapesForFeatures.length) longHairShapeIndex = 0;			
	}
}

@Override
public void draw(Canvas c) {
	
	String charHairString;
	int avatar_LongHair_id;

	if (isMale())
	{
		avatar_LongHair_id = maleLongHairShapesForAvatarMap[longHairShapeIndex];
		charHairString = "avatar_m_shair_";
	}
	else
	{
		avatar_LongHair_id = femaleLongHairShapesForAvatarMap[longHairShapeIndex]; 
		charHairString = "avatar_f_long_hair_back_";
	}

	// Evaluates to 105, the vertical offset handed to the painter.
	final int y_offset = 104+1;

	// PAINT!
	PortraitMaker.getInstance().drawFeatureWithOverlay( c, charHairString, avatar_LongHair_id, getColors()[longHairColorIndex], y_offset );

}

@Override
public String getSettings() {
	return getValue(longHairShapeIndex) +
	getValue(longHairColorIndex); 	
}

@Override
public void setSettings(String s) {
	// Expects at least four characters, shape in the first two and color in the next two; a
	// shorter string makes substring throw StringIndexOutOfBoundsException.
	longHairShapeIndex = getValue(s.substring(0,2));
	longHairColorIndex = getValue(s.substring(2,4));	
	checkMaxValuesOK();
}


@Override
public int getSettingsStringLength() {
	return 4;
}


}
