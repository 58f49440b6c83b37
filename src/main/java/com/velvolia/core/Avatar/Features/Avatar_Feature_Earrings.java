/*
 * Draws earrings for female avatars only, keeping a one-entry male list and a 14-entry female list
 * with matching id maps. Index 0 in either list means no earring; draw skips it, and nothing is
 * drawn for males at all. randomize picks a shape for the current sex and a palette color, and the
 * four-character settings string holds both as hex pairs, with only the shape index clamped after
 * parsing.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Earrings  extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface
{
	// ---------------------------------------------------------------------------------------------
	// Instance Variables
	// ---------------------------------------------------------------------------------------------
	public int earringsShapeIndex = 0; 
	/**
	 * Index into GENERAL_PALETTE; it is randomized and saved in settings, while draw reads only
	 * the shape index.
	 */
	public int earringsColorIndex = 0;


	// ---------------------------------------------------------------------------------------------
	// DEFINE SEPARATE ALTERNATIVE EARING SHAPES
	// ---------------------------------------------------------------------------------------------
	public int[] maleEarringsShapesForFeatures
	= new int[]{	R.drawable.avatar_no_feat
				};

	/**
	 * Entry 0 is the no-feature drawable, so a female avatar can have no earring.
	 */
	public int[] femaleEarringsShapesForFeatures
	= new int[]{	R.drawable.avatar_no_feat, 			// 00
					R.drawable.avatar_feat_earring_01,			// 01
					R.drawable.avatar_feat_earring_02,			// 02
					R.drawable.avatar_feat_earring_03,			// 03
					R.drawable.avatar_feat_earring_04,			// 04
					R.drawable.avatar_feat_earring_05,			// 05
					R.drawable.avatar_feat_earring_06,			// 06
					R.drawable.avatar_feat_earring_07,			// 07
					R.drawable.avatar_feat_earring_08,			// 08
					R.drawable.avatar_feat_earring_09,			// 09
					R.drawable.avatar_feat_earring_10,			// 0A
					R.drawable.avatar_feat_earring_11,			// 0B
					R.drawable.avatar_feat_earring_12,			// 0C
					R.drawable.avatar_feat_earring_13,			// 0D
				};

	/**
	 * One entry matching the one-entry male list; draw never reads it, since its branch runs only
	 * for females.
	 */
	private int[] maleEarringsShapesForAvatarMap = new int[]{
							0x00,			// 00			
							}; 

	private int[] femaleEarringsShapesForAvatarMap = new int[]{
							0x00,			// 00
							0x01,			// 01
							0x02,			// 02
							0x03,			// 03
							0x04,			// 04
							0x05,			// 05
							0x06,			// 06
							0x07,			// 07
							0x08,			// 08
							0x09,			// 09
							0x0A,			// 0A
							0x0B,			// 0B
							0x0C,			// 0C
							0x0D			// 0D
			}; 


	// ---------------------------------------------------------------------------------------------
	// Implementations
	// ---------------------------------------------------------------------------------------------
	@Override
	public int[] getShapesForFeatureList() {
		return (  isMale()
				?  maleEarringsShapesForFeatures
				: femaleEarringsShapesForFeatures
			   ) ;
		}

	@Override
	public void setShapeIndex(int index) {
		earringsShapeIndex = index;			
	}

	@Override
	public int[] getColors() {
		return Avatar_Color_Definitions_Interface.GENERAL_PALETTE;
	}

	@Override
	public void setColorIndex(int index) {
		earringsColorIndex = index;			
	}

	@Override
	public void randomize() {
		if ( isMale() )
		{
			// With one male entry nextInt(1) returns 0, so a male always ends with no earring.
			earringsShapeIndex = random.nextInt( maleEarringsShapesForFeatures.length );
		}
		else
		{
			earringsShapeIndex =	random.nextInt( femaleEarringsShapesForFeatures.length );						
		}

		// The color is picked even for males, who show no earring, so the settings string still
		// carries a color pair.
		earringsColorIndex = random.nextInt( Avatar_Color_Definitions_Interface.GENERAL_PALETTE.length );			
	}

	@Override
	public void checkMaxValuesOK() {
		if ( isMale() )
		{
			if ( earringsShapeIndex >= maleEarringsShapesForFeatures.length )
				earringsShapeIndex = 0;
		}
		else
		{
			// Any female index from 14 to 255 resets to 0, the no-earring entry.
			if ( earringsShapeIndex >= femaleEarringsShapesForFeatures.length )
				earringsShapeIndex = 0;			
		}
	}

	
	@Override
	public void draw(Canvas c) {
		PortraitMaker pm = PortraitMaker.getInstance();
		int avatar_Earrings_id;
		String prefix;
		int y_offset;

		if ( !isMale() )
		{
			// Index 0 means no earring and skips the draw call; this check lets the map's 0x00
			// entry go unused.
			if ( earringsShapeIndex != 0 )
			{
				// A male index above 0 cannot reach this read, because the enclosing branch runs
				// only while isMale is false.
				avatar_Earrings_id = femaleEarringsShapesForAvatarMap [ earringsShapeIndex  ];
				prefix = "avatar_f_earring_";
				y_offset = 231;
				pm.drawFeatureWithOverlayOnly(c, prefix, avatar_Earrings_id, y_offset);
			}
		}
	}
	
	@Override	
	public String getSettings() {
		// Shape then color as uppercase hex pairs: earring 13 with color 2 gives "0D02".
		return (     getValue(earringsShapeIndex )
			      +  getValue(earringsColorIndex)
		);
	}


	@Override
	public void setSettings(String s) {
		// s needs at least four characters; a parsed shape past the current sex's list is reset by
		// checkMaxValuesOK below.
		earringsShapeIndex   = getValue( s.substring(0,2) );
		earringsColorIndex   = getValue( s.substring(2,4) );
		checkMaxValuesOK();   		
	}

	@Override
	public int getSettingsStringLength() {
		// Matches the two hex pairs getSettings writes and setSettings reads.
		return 4;
	}


	
}
