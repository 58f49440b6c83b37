/*
 * Keeps one ear choice as a zero-based shape index and skin-tone index, and turns it into a
 * drawing call, a random pick or a four-character settings string. isMale() decides which shape
 * list applies, and it is read again on every call. The same index selects a drawable for the
 * picker and a number from the parallel map that draw passes to PortraitMaker. setSettings decodes
 * both indices and then bounds the shape index with checkMaxValuesOK, so draw can index the map
 * afterwards.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Ears extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface {
	public int earShapeIndex = 0;
	private int skintoneIndex = 0;

	public int[] maleEarShapesForFeatures = {
		R.drawable.avatar_feat_m_ears_00,
		R.drawable.avatar_feat_m_ears_01,
		R.drawable.avatar_feat_m_ears_02,
		R.drawable.avatar_feat_m_ears_03,
		R.drawable.avatar_feat_m_ears_04
	};

	public int[] femaleEarShapesForFeatures = {
		R.drawable.avatar_feat_m_ears_00,
		R.drawable.avatar_feat_m_ears_01,
		R.drawable.avatar_feat_m_ears_02,
		R.drawable.avatar_feat_m_ears_03,
		R.drawable.avatar_feat_m_ears_04
	};
	/**
	 * Drawing numbers parallel to the picker list: shape index i draws number i. The five entries
	 * must stay aligned with the five drawables above, because both arrays are indexed by
	 * earShapeIndex.
	 */
	private int[] maleEarShapesForAvatarMap = {
	0,1,2,3,4	
	};
	private int[] femaleEarShapesForAvatarMap = {
	0,1,2,3,4	
	};

	@Override
	public int[] getShapesForFeatureList() {
		return isMale()?maleEarShapesForFeatures:femaleEarShapesForFeatures;
	}

	@Override
	public void setShapeIndex(int index) {
		this.earShapeIndex = index;
	}

	@Override
	public int[] getColors() {
		return Avatar_Color_Definitions_Interface.FACE_COLORS;
	}

	@Override
	public void setColorIndex(int index) {
		this.skintoneIndex = index;
	}


	@Override
	public void randomize()
	{
		if (isMale())
			earShapeIndex = random.nextInt(maleEarShapesForFeatures.length);
		else earShapeIndex = random.nextInt(femaleEarShapesForFeatures.length);
		skintoneIndex = random.nextInt(Avatar_Color_Definitions_Interface.FACE_COLORS.length);
	}
	/**
	 * Resets a shape index past the end of the current list to 0. With five shapes, an index of 5
	 * or 7 becomes 0.
	 */
	@Override
	public void checkMaxValuesOK()
	{
		if (isMale()) {
			if (earShapeIndex >= maleEarShapesForFeatures.length) earShapeIndex = 0;
		} else {
			if (earShapeIndex >= femaleEarShapesForFeatures.length) earShapeIndex = 0;			
		}
	}

	@Override
	public void draw(Canvas c) {
		int avatar_ears_id;
		String prefix;
		if (isMale()) {
			avatar_ears_id = maleEarShapesForAvatarMap[earShapeIndex];
			prefix = "avatar_m_ears_";
		} else {
			avatar_ears_id = femaleEarShapesForAvatarMap[earShapeIndex];
			prefix = "avatar_m_ears_";
		}

		int y_offset = 182;

		PortraitMaker.getInstance().drawFeatureWithOverlay(c, prefix, avatar_ears_id, getColors()[skintoneIndex], y_offset);

	}

	@Override
	public String getSettings() {
		return getValue(earShapeIndex)+getValue(skintoneIndex);
	}

	/**
	 * Needs at least four characters, two for the shape index and two for the skin tone; a shorter
	 * string makes substring throw.
	 */
	@Override
	public void setSettings(String s) {
		earShapeIndex = getValue(s.substring(0, 2));
		skintoneIndex = getValue(s.substring(2, 4));
		checkMaxValuesOK();
	
	}

	@Override
	public int getSettingsStringLength() {
		return 4;
	}

}
