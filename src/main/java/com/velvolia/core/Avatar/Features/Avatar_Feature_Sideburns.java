/*
 * Selects, colors and draws a sideburn overlay from a single 30-entry male set, with index 0
 * meaning none. Only males get sideburns from randomize, and then only on a 30% roll. Draw maps a
 * nonzero index to a drawing number and passes it with a palette color and a fixed vertical offset
 * to PortraitMaker. Shape and color round-trip as a four-character settings string.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Sideburns extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface{

	/**
	 * Index 0 means no sideburns, and draw skips it.
	 */
	public int sideburnShapeIndex  = 0;
	public int sideburnColorIndex = 0;
	
	/**
	 * Entry 0 is the no-feature drawable and entries 1 to 29 are sideburn images, 30 in all.
	 */
	public int[] maleSideburnShapesForFeatures = {
		R.drawable.avatar_no_feat,
		R.drawable.avatar_feat_m_sideburns_01,
		R.drawable.avatar_feat_m_sideburns_02,
		R.drawable.avatar_feat_m_sideburns_03,
		R.drawable.avatar_feat_m_sideburns_04,
		R.drawable.avatar_feat_m_sideburns_05,
		R.drawable.avatar_feat_m_sideburns_06,
		R.drawable.avatar_feat_m_sideburns_07,
		R.drawable.avatar_feat_m_sideburns_08,
		R.drawable.avatar_feat_m_sideburns_09,
		R.drawable.avatar_feat_m_sideburns_10,
		R.drawable.avatar_feat_m_sideburns_11,
		R.drawable.avatar_feat_m_sideburns_12,
		R.drawable.avatar_feat_m_sideburns_13,
		R.drawable.avatar_feat_m_sideburns_14,
		R.drawable.avatar_feat_m_sideburns_15,
		R.drawable.avatar_feat_m_sideburns_16,
		R.drawable.avatar_feat_m_sideburns_17,
		R.drawable.avatar_feat_m_sideburns_18,
		R.drawable.avatar_feat_m_sideburns_19,
		R.drawable.avatar_feat_m_sideburns_20,
		R.drawable.avatar_feat_m_sideburns_21,
		R.drawable.avatar_feat_m_sideburns_22,
		R.drawable.avatar_feat_m_sideburns_23,
		R.drawable.avatar_feat_m_sideburns_24,
		R.drawable.avatar_feat_m_sideburns_25,
		R.drawable.avatar_feat_m_sideburns_26,
		R.drawable.avatar_feat_m_sideburns_27,
		R.drawable.avatar_feat_m_sideburns_28,
		R.drawable.avatar_feat_m_sideburns_29,
	};

	private int[] maleSideburnShapesForAvatarMap = {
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
	};

	@Override
	public int[] getShapesForFeatureList() {
			// The male list is returned for either sex.
			return maleSideburnShapesForFeatures;
	}

	@Override
	public void setShapeIndex(int i) {
		this.sideburnShapeIndex = i;
	}

	@Override
	public int[] getColors() {
		return Avatar_Color_Definitions_Interface.GENERAL_PALETTE;
	}

	@Override
	public void setColorIndex(int i) {
		this.sideburnColorIndex = i;
	}

	@Override
	public void randomize() {
		if(isMale()){
			// A male gets sideburns only on a roll below 0.3; nextInt(30) then yields 0 to 29, so
			// index 0 can still result.
			if(random.nextFloat() < .3f){
				sideburnShapeIndex = random.nextInt(maleSideburnShapesForFeatures.length);
			} else {
				sideburnShapeIndex = 0; /* No sideburns = index 0 */
			}
		} else{ /* Female sideburns */
			sideburnShapeIndex = 0; /* No sideburns = index 0 */
		}
	}

	@Override
	public void checkMaxValuesOK() {
			// Checked against the male list whatever the sex, since it is the only list.
			if(sideburnShapeIndex >= maleSideburnShapesForFeatures.length){
				sideburnShapeIndex = 0;
			}
	}


	@Override
	public void draw(Canvas c) {
		// Index 0 draws nothing.
		if(sideburnShapeIndex!=0){
			int avatar_sideburn_id;
			String prefix;
		
					avatar_sideburn_id = maleSideburnShapesForAvatarMap[sideburnShapeIndex];
					prefix = "avatar_m_sideburns_";
			// This fixed vertical offset of 191 goes to PortraitMaker; short hair passes 0.
			int y_offset = 191;
			PortraitMaker.getInstance().drawFeatureWithOverlay(c, prefix, avatar_sideburn_id, getColors()[sideburnColorIndex], y_offset);
		}
	}

	@Override
	public String getSettings() {
		return getValue(sideburnShapeIndex) + getValue(sideburnColorIndex);
	}

	@Override
	public void setSettings(String s) {
		// Same layout as short hair: shape in characters 0 to 1, color in 2 to 3, then only the
		// shape is bounds-checked.
		sideburnShapeIndex = getValue(s.substring(0, 2));
		sideburnColorIndex = getValue(s.substring(2, 4));
		checkMaxValuesOK();
	}

	@Override
	public int getSettingsStringLength() {
			return 4; // shape index, color index
	}

}
