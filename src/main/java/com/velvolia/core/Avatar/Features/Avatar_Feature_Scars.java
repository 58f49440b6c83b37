/*
 * Picks, stores and draws a portrait's scar overlay as one shape index into a set of 22 scar
 * drawables. Index 0 stands for no scar: randomize sets it for every female and for most males,
 * and draw then skips drawing. For any other index, draw turns the index into a number through an
 * identity map and hands it with a name prefix to PortraitMaker's overlay-only drawing. The index
 * round-trips through a two-character settings string, and every load is bounds-checked before
 * use.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Scars extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface{

	/**
	 * Shared by the list, randomize, draw and the settings string; 0 means no scar.
	 */
	public int scarShapeIndex  = 0;
	
	/**
	 * Entry 0 is the no-feature drawable and entries 1 to 21 are scar images, 22 in all; the
	 * female list holds the same entries in the same order.
	 */
	public int[] maleScarShapesForFeatures = {
			R.drawable.avatar_no_feat,
			R.drawable.avatar_feat_m_scars_01,
			R.drawable.avatar_feat_m_scars_02,
			R.drawable.avatar_feat_m_scars_03,
			R.drawable.avatar_feat_m_scars_04,
			R.drawable.avatar_feat_m_scars_05,
			R.drawable.avatar_feat_m_scars_06,
			R.drawable.avatar_feat_m_scars_07,
			R.drawable.avatar_feat_m_scars_08,
			R.drawable.avatar_feat_m_scars_09,
			R.drawable.avatar_feat_m_scars_10,
			R.drawable.avatar_feat_m_scars_11,
			R.drawable.avatar_feat_m_scars_12,
			R.drawable.avatar_feat_m_scars_13,
			R.drawable.avatar_feat_m_scars_14,
			R.drawable.avatar_feat_m_scars_15,
			R.drawable.avatar_feat_m_scars_16,
			R.drawable.avatar_feat_m_scars_17,
			R.drawable.avatar_feat_m_scars_18,
			R.drawable.avatar_feat_m_scars_19,
			R.drawable.avatar_feat_m_scars_20,
			R.drawable.avatar_feat_m_scars_21,
	};

	public int[] femaleScarShapesForFeatures = {
			R.drawable.avatar_no_feat,
			R.drawable.avatar_feat_m_scars_01,
			R.drawable.avatar_feat_m_scars_02,
			R.drawable.avatar_feat_m_scars_03,
			R.drawable.avatar_feat_m_scars_04,
			R.drawable.avatar_feat_m_scars_05,
			R.drawable.avatar_feat_m_scars_06,
			R.drawable.avatar_feat_m_scars_07,
			R.drawable.avatar_feat_m_scars_08,
			R.drawable.avatar_feat_m_scars_09,
			R.drawable.avatar_feat_m_scars_10,
			R.drawable.avatar_feat_m_scars_11,
			R.drawable.avatar_feat_m_scars_12,
			R.drawable.avatar_feat_m_scars_13,
			R.drawable.avatar_feat_m_scars_14,
			R.drawable.avatar_feat_m_scars_15,
			R.drawable.avatar_feat_m_scars_16,
			R.drawable.avatar_feat_m_scars_17,
			R.drawable.avatar_feat_m_scars_18,
			R.drawable.avatar_feat_m_scars_19,
			R.drawable.avatar_feat_m_scars_20,
			R.drawable.avatar_feat_m_scars_21,
	};

	/**
	 * Turns a shape index into the number appended to the drawing prefix; it is the identity over
	 * 0 to 21, so index 7 draws number 7.
	 */
	private int[] maleScarShapesForAvatarMap = {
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
	};

	private int[] femaleScarShapesForAvatarMap = {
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
	};

	@Override
	public int[] getShapesForFeatureList() {
		if(isMale()){
			// Males get the male list with probability 0.3 and the female list otherwise; both
			// arrays hold the same drawables, so the entries shown match either way.
			if(random.nextFloat() < .3f){
				return maleScarShapesForFeatures;									
			} else{
				return femaleScarShapesForFeatures;				
			}
		} else {
			return femaleScarShapesForFeatures;
		}
	}

	@Override
	public void setShapeIndex(int i) {
		this.scarShapeIndex = i;
	}

	@Override
	public int[] getColors() {
		return null;
	}

	@Override
	public void setColorIndex(int i) {
		
	}

	@Override
	public void randomize() {
		if(isMale()){
			// A male gets a scar only on a roll below 0.3; nextInt(22) then yields 0 to 21, so
			// index 0 can still come up.
			if(random.nextFloat() < .3f){
					scarShapeIndex = random.nextInt(maleScarShapesForFeatures.length);
			}
			else{
					scarShapeIndex = 0; /* no scars = index 0 */
			}
		} else {
				scarShapeIndex = 0; /* no scars = index 0 */
		}
	}

	@Override
	public void checkMaxValuesOK() {
		if(isMale()){
			// Only an index at or past the list length is reset to 0.
			if(scarShapeIndex >= maleScarShapesForFeatures.length){
				scarShapeIndex = 0;
			}			
		} else {
			if(scarShapeIndex >= femaleScarShapesForFeatures.length){
				scarShapeIndex = 0;
			}
		}
	}

	@Override
	public void draw(Canvas c) {
		// Index 0 draws nothing, so the map is never read for it.
		if(scarShapeIndex!=0){
			int avatar_scar_id;
			String prefix;
		
			if(isMale()){
				// Both branches use the same prefix, so sex only picks which map array is read.
				avatar_scar_id = maleScarShapesForAvatarMap[scarShapeIndex];
				prefix = "avatar_m_scars_";
			} else {
				avatar_scar_id = femaleScarShapesForAvatarMap[scarShapeIndex];
				prefix = "avatar_m_scars_";
			}
					
			PortraitMaker.getInstance().drawFeatureWithOverlayOnly(c, prefix, avatar_scar_id, 0x77);	
		}
	}

	@Override
	public String getSettings() {
		return getValue(scarShapeIndex);
	}

	@Override
	public void setSettings(String s) {
		// The first two characters are read as the shape index through getValue, then
		// bounds-checked; a string under two characters makes substring throw.
		scarShapeIndex = getValue(s.substring(0, 2));
		checkMaxValuesOK();
	}

	@Override
	public int getSettingsStringLength() {
			return 2;
	}

}
