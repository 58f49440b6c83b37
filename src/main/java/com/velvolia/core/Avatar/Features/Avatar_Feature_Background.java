/*
 * Holds the chosen background shape and color as two indices, hands a picker the shape drawables
 * and the general palette, and draws the chosen shape through the PortraitMaker singleton. The
 * indices are set by the setters, by randomize, or by parsing a four-character hex settings
 * string; setSettings then clamps the shape index with checkMaxValuesOK. draw looks the shape
 * index up in a parallel id map and passes that id with the "avatar_bkg_" prefix, so both arrays
 * must keep the same length, 30 entries each.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Background extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface
{
	// ---------------------------------------------------------------------------------------------
	// Instance Variables
	// ---------------------------------------------------------------------------------------------
	public int backgroundShapeIndex = 0; 
	/**
	 * Index into GENERAL_PALETTE; it is stored, randomized and written to the settings string,
	 * while draw reads only the shape index.
	 */
	public int backgroundColorIndex = 0; 
	
	// ---------------------------------------------------------------------------------------------
	// DEFINE THE BACKGROUND SHAPES
	// ---------------------------------------------------------------------------------------------
	public int[] BackgroundShapesForFeatures
	= new int[]{	R.drawable.avatar_no_feat, 			// 00
					R.drawable.avatar_feat_bkg_01,		// 01
					R.drawable.avatar_feat_bkg_02,		// 02
					R.drawable.avatar_feat_bkg_03,		// 03
					R.drawable.avatar_feat_bkg_04,		// 04
					R.drawable.avatar_feat_bkg_05,		// 05
					R.drawable.avatar_feat_bkg_06,		// 06
					R.drawable.avatar_feat_bkg_07,		// 07
					R.drawable.avatar_feat_bkg_08,		// 08
					R.drawable.avatar_feat_bkg_09,		// 09
					R.drawable.avatar_feat_bkg_10,		// 0A
					R.drawable.avatar_feat_bkg_11,		// 0B
					R.drawable.avatar_feat_bkg_12,		// 0C
					R.drawable.avatar_feat_bkg_13,		// 0D
					R.drawable.avatar_feat_bkg_14,		// 0E
					R.drawable.avatar_feat_bkg_15,		// 0F
					R.drawable.avatar_feat_bkg_16,		// 10
					R.drawable.avatar_feat_bkg_17,		// 11
					R.drawable.avatar_feat_bkg_18,		// 12
					R.drawable.avatar_feat_bkg_19,		// 13
					R.drawable.avatar_feat_bkg_20,		// 14
					R.drawable.avatar_feat_bkg_21,		// 15
					R.drawable.avatar_feat_bkg_22,		// 16
					R.drawable.avatar_feat_bkg_23,		// 17
					R.drawable.avatar_feat_bkg_24,		// 18
					R.drawable.avatar_feat_bkg_25,		// 19
					R.drawable.avatar_feat_bkg_26,		// 1A
					R.drawable.avatar_feat_bkg_27,		// 1B
					R.drawable.avatar_feat_bkg_28,		// 1C
					R.drawable.avatar_feat_bkg_29
				};

	/**
	 * Parallel to BackgroundShapesForFeatures: entry i is the id draw passes to PortraitMaker for
	 * shape index i, and here each entry equals its own index, so index 0x1C gives id 0x1C.
	 */
	private int[] backgroundShapesForAvatarMap = new int[]{
					                            0x00, 		// 00
												0x01, 		// 01
												0x02, 		// 02
												0x03, 		// 03
												0x04, 		// 04
												0x05, 		// 05
												0x06,		// 06
												0x07,		// 07
												0x08,		// 08
												0x09,		// 09
												0x0A,		// 0A
												0x0B,		// 0B
												0x0C,		// 0C
												0x0D,		// 0D
												0x0E,		// 0E
												0x0F,		// 0F
												0x10,		// 10
												0x11,		// 11
												0x12,		// 12
												0x13,		// 13
												0x14,		// 14
												0x15,		// 15
												0x16,		// 16
												0x17,		// 17
												0x18,		// 18
												0x19,		// 19
												0x1A,		// 1A
												0x1B,		// 1B
												0x1C,		// 1C
												0x1D
											 };




	// ---------------------------------------------------------------------------------------------
	// Implementations
	// ---------------------------------------------------------------------------------------------
	@Override
	public int[] getShapesForFeatureList() {
		return BackgroundShapesForFeatures;
	}

	@Override
	public void setShapeIndex(int index) {
		backgroundShapeIndex = index;	
	}

	@Override
	public int[] getColors() {
		return Avatar_Color_Definitions_Interface.GENERAL_PALETTE;
	}

	@Override
	public void setColorIndex(int index) {
		backgroundColorIndex = index;	
	}

	@Override
	public void randomize() {
		// nextInt(n) returns 0 to n-1, so the result is a valid index into both the drawable list
		// and the id map; 0, the no-feature entry, can also be drawn.
		backgroundShapeIndex = random.nextInt( BackgroundShapesForFeatures.length );
		backgroundColorIndex = random.nextInt( Avatar_Color_Definitions_Interface.GENERAL_PALETTE.length );			
	}

	@Override
	public void checkMaxValuesOK() {
		// Only the upper bound is checked; an index parsed from a hex pair is never negative,
		// since it lies in 0 to 255.
		if (backgroundShapeIndex >= BackgroundShapesForFeatures.length )  
		{ 
			backgroundShapeIndex =	0; 
		}		
	}

	@Override
	public void draw(Canvas c) {
		int avatar_bkg_id;
		String prefix;
		
		// Throws ArrayIndexOutOfBoundsException if setShapeIndex stored a value past the map and
		// no clamp ran afterwards.
		avatar_bkg_id = backgroundShapesForAvatarMap[backgroundShapeIndex];
		prefix = "avatar_bkg_";
		PortraitMaker.getInstance().drawFeatureWithOverlayOnly( c, prefix, avatar_bkg_id, 0 );
	}

	@Override
	public String getSettings() {
		// Shape then color, each as two uppercase hex digits: shape 10 with color 3 gives "0A03".
		return (  getValue(backgroundShapeIndex )
			    + getValue(backgroundColorIndex)
		 );
	}

	@Override
	public void setSettings(String s) {
		  // s needs at least four characters, or substring throws; a non-hex pair makes parseInt
		  // throw NumberFormatException. "1D05" gives shape 29 and color 5.
		  backgroundShapeIndex  = getValue( s.substring(0,2) );
		  backgroundColorIndex  = getValue( s.substring(2,4) );
		  // Clamps only the shape index: "2000" parses shape 32, which is past the 30 shapes and
		  // so becomes 0.
		  checkMaxValuesOK();	
	}

	@Override
	public int getSettingsStringLength() {
		// Matches the four characters getSettings writes and setSettings reads.
		return 4;
	}


}
