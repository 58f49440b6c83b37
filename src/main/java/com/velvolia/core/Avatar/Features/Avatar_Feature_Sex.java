/*
 * Holds the portrait's sex as a boolean plus a matching shape index, and stores it in settings as
 * a one-letter code. Apart from these, the feature methods do nothing: no colors, no randomizing,
 * no drawing.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Sex extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface{

	public boolean isMale  = true;	
	public int shapeIndex = 1;
	
	private int[] sexForFeatures = {
			R.drawable.avatar_feat_sex_female,
			R.drawable.avatar_feat_sex_male
	};
	
	@Override
	public int[] getShapesForFeatureList() {
			return sexForFeatures; 
	}
	
	@Override
	public void setShapeIndex(int i) {
		// Entry 0 of sexForFeatures is the female image, so 0 means female and any other value
		// means male.
		if (i == 0){
			isMale = false;
		} else {
			isMale = true;
		}
		this.shapeIndex  = i;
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
	}

	@Override
	public void checkMaxValuesOK() {
	}
	
	@Override
	public void draw(Canvas c) {
	}

	@Override
	public String getSettings() {
		String r;
		if(isMale)
			r = "M";
		else
			r = "F";
		
		return r;
	}
	
	@Override
	public void setSettings(String s) {
		// Only an exact "M" selects male; any other string, lowercase "m" included, selects
		// female.
		if(s.contentEquals("M")){
			isMale = true;
			shapeIndex = 1;
		} else {
			isMale = false;
			shapeIndex = 0;
		}
	}
	
	@Override
	public int getSettingsStringLength() {
			return 1;
	}

}
