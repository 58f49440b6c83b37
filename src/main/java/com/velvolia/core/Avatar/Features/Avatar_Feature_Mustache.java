/*
 * Stores a mustache shape and color and paints them through PortraitMaker, with shape 0 meaning
 * that nothing is drawn. There is a single shape list, and it is offered and bounds-checked the
 * same way for either gender. Only randomize looks at the base class's isMale(), so a female
 * avatar is randomized to no mustache. draw maps a nonzero index through an identity table, then
 * passes it, the palette color and a fixed offset to drawFeatureWithOverlay. Settings are four
 * characters, shape then color.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Mustache extends Avatar_Feature_Baseclass implements
		Avatar_Feature_Interface {
	
	public Avatar_Feature_Mustache() {
		super();
	}
	
	public int mustacheShapeIndex = 0; 
	public int mustacheColorIndex = 0; 

	/**
	 * Entry 0 is the empty drawable, in line with draw painting nothing at index 0.
	 */
	public int [] maleMustacheShapesForFeatures = {
		
			R.drawable.avatar_no_feat,

			R.drawable.avatar_feat_m_mustache_01,
			R.drawable.avatar_feat_m_mustache_02,
			R.drawable.avatar_feat_m_mustache_03,
			R.drawable.avatar_feat_m_mustache_04,
			R.drawable.avatar_feat_m_mustache_05,
			R.drawable.avatar_feat_m_mustache_06,
			R.drawable.avatar_feat_m_mustache_07,
			R.drawable.avatar_feat_m_mustache_08,
			R.drawable.avatar_feat_m_mustache_09,
			R.drawable.avatar_feat_m_mustache_10,
			R.drawable.avatar_feat_m_mustache_11,
			R.drawable.avatar_feat_m_mustache_12,
			R.drawable.avatar_feat_m_mustache_13,
			R.drawable.avatar_feat_m_mustache_14,
			R.drawable.avatar_feat_m_mustache_15,
			R.drawable.avatar_feat_m_mustache_16,
			R.drawable.avatar_feat_m_mustache_17,
			R.drawable.avatar_feat_m_mustache_18,
			R.drawable.avatar_feat_m_mustache_19,
			R.drawable.avatar_feat_m_mustache_20,
			R.drawable.avatar_feat_m_mustache_21,
			R.drawable.avatar_feat_m_mustache_22,
			R.drawable.avatar_feat_m_mustache_23,
			R.drawable.avatar_feat_m_mustache_24,
			R.drawable.avatar_feat_m_mustache_25,
			R.drawable.avatar_feat_m_mustache_26,
			R.drawable.avatar_feat_m_mustache_27,
			R.drawable.avatar_feat_m_mustache_28,
			R.drawable.avatar_feat_m_mustache_29,
			R.drawable.avatar_feat_m_mustache_30,
			R.drawable.avatar_feat_m_mustache_31

	};
	
private int [] maleMustacheShapesForAvatarMap = {

	0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31

};

@Override
public int[] getShapesForFeatureList() {
	// The same list is returned for both genders.
	return maleMustacheShapesForFeatures;
}

@Override
public void setShapeIndex(int i) {
	mustacheShapeIndex = i;	
}

@Override
public int[] getColors() {
	return Avatar_Color_Definitions_Interface.GENERAL_PALETTE;
}

@Override
public void setColorIndex(int i) {
	mustacheColorIndex = i;
}

@Override
public void randomize() {
	// About 30% of male randomizations choose any entry, which can still be 0; every other call,
	// including all female ones, sets no mustache.
	if (isMale() && random.nextFloat()<0.3f)
	{
		mustacheShapeIndex = random.nextInt(maleMustacheShapesForFeatures.length);
	}
	else
		mustacheShapeIndex = 0;
}

@Override
public void checkMaxValuesOK() {
	// The one list is used for both genders, so there is no gender branch here.
	if (mustacheShapeIndex>=maleMustacheShapesForFeatures.length) mustacheShapeIndex = 0;
}

@Override
public void draw(Canvas c) {

	int avatar_mustache_id;

	// index 0 means no mustache
	if (mustacheShapeIndex!=0)
	{
		avatar_mustache_id = maleMustacheShapesForAvatarMap[mustacheShapeIndex];
		String charString = "avatar_m_mustache_";
		// 125*2.082f is about 260.25, which the cast truncates to 260.
		int y_offset = (int) ((125)*2.082f+0); // draw over nose onwards!

		// PAINT!
		PortraitMaker.getInstance().drawFeatureWithOverlay( c, charString, avatar_mustache_id, getColors()[mustacheColorIndex], y_offset );
	}
}

@Override
public String getSettings() {
	return getValue(mustacheShapeIndex) +
	getValue(mustacheColorIndex);	
}


@Override
public void setSettings(String s) {
	// Needs at least four characters; a shorter string makes substring throw
	// StringIndexOutOfBoundsException.
	mustacheShapeIndex = getValue(s.substring(0,2));
	mustacheColorIndex = getValue(s.substring(2,4));
	checkMaxValuesOK();
}


@Override
public int getSettingsStringLength() {
	return 4;
}
	


}
