package com.velvolia.core.Avatar.Interfaces;

import android.graphics.Canvas;

/**
 * What every avatar feature offers the editor and PortraitMaker besides the settings string of
 * Avatar_Feature_Baseclass: its thumbnails, its shape and colour choice, a random pick and drawing.
 */
public interface Avatar_Feature_Interface {
	int[] getShapesForFeatureList();
	void setShapeIndex(int index);
	int[] getColors();
	void setColorIndex(int index);
	void randomize();
	void draw(Canvas c);
}
