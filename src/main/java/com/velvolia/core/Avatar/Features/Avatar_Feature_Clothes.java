/*
 * Draws the chosen outfit tinted with a color from the general palette, keeping separate male and
 * female shape lists (18 and 31 entries) with matching id maps. Every method that reads the shape
 * index picks its array through isMale at call time, so one stored index is read against whichever
 * sex PortraitMaker holds then. Shape and color go into a four-character hex settings string, and
 * setSettings clamps only the shape index afterwards. draw passes the mapped id, a sex-specific
 * prefix and a y offset to PortraitMaker along with the palette color.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Clothes  extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface
{
	// ---------------------------------------------------------------------------------------------
	// Instance Variables
	// ---------------------------------------------------------------------------------------------
	public int clothesShapeIndex = 0; 
	/**
	 * Index into GENERAL_PALETTE that draw turns into the tint color.
	 */
	public int clothesColorIndex = 0;
	

	// ---------------------------------------------------------------------------------------------
	// DEFINE SEPARATE ALTERNATIVE CLOTHES SHAPES
	// ---------------------------------------------------------------------------------------------
	public int[] maleClothesShapesForFeatures
	= new int[]{	R.drawable.avatar_feat_m_cloth_00,			// 00
					R.drawable.avatar_feat_m_cloth_01,			// 01
					R.drawable.avatar_feat_m_cloth_02,			// 02
					R.drawable.avatar_feat_m_cloth_03,			// 03
					R.drawable.avatar_feat_m_cloth_04,			// 04
					R.drawable.avatar_feat_m_cloth_05,			// 05
					R.drawable.avatar_feat_m_cloth_06,			// 06
					R.drawable.avatar_feat_m_cloth_07,			// 07
					R.drawable.avatar_feat_m_cloth_08,			// 08
					R.drawable.avatar_feat_m_cloth_09,			// 09
					R.drawable.avatar_feat_m_cloth_10,			// 0A
					R.drawable.avatar_feat_m_cloth_11,			// 0B
					R.drawable.avatar_feat_m_cloth_12,			// 0C
					R.drawable.avatar_feat_m_cloth_13,			// 0D
					R.drawable.avatar_feat_m_cloth_14,			// 0E
					R.drawable.avatar_feat_m_cloth_15,			// 0F
					R.drawable.avatar_feat_m_cloth_16,			// 10
					R.drawable.avatar_feat_m_cloth_17			// 11
				};

	/**
	 * The female list is longer than the male one, so an index of 18 to 30 is valid only while
	 * isMale is false; checkMaxValuesOK resets such an index to 0 once the sex reads male.
	 */
	public int[] femaleClothesShapesForFeatures
	= new int[]{	R.drawable.avatar_feat_f_cloth_00,			// 00
					R.drawable.avatar_feat_f_cloth_01,			// 01
					R.drawable.avatar_feat_f_cloth_02,			// 02
					R.drawable.avatar_feat_f_cloth_03,			// 03
					R.drawable.avatar_feat_f_cloth_04,			// 04
					R.drawable.avatar_feat_f_cloth_05,			// 05
					R.drawable.avatar_feat_f_cloth_06,			// 06
					R.drawable.avatar_feat_f_cloth_07,			// 07
					R.drawable.avatar_feat_f_cloth_08,			// 08
					R.drawable.avatar_feat_f_cloth_09,			// 09
					R.drawable.avatar_feat_f_cloth_10,			// 0A
					R.drawable.avatar_feat_f_cloth_11,			// 0B
					R.drawable.avatar_feat_f_cloth_12,			// 0C
					R.drawable.avatar_feat_f_cloth_13,			// 0D
					R.drawable.avatar_feat_f_cloth_14,			// 0E
					R.drawable.avatar_feat_f_cloth_15,			// 0F
					R.drawable.avatar_feat_f_cloth_16,			// 10
					R.drawable.avatar_feat_f_cloth_17,			// 11
					R.drawable.avatar_feat_f_cloth_18,			// 12
					R.drawable.avatar_feat_f_cloth_19,			// 13
					R.drawable.avatar_feat_f_cloth_20,			// 14
					R.drawable.avatar_feat_f_cloth_21,			// 15
					R.drawable.avatar_feat_f_cloth_22,			// 16
					R.drawable.avatar_feat_f_cloth_23,			// 17
					R.drawable.avatar_feat_f_cloth_24,			// 18
					R.drawable.avatar_feat_f_cloth_25,			// 19
					R.drawable.avatar_feat_f_cloth_26,			// 1A
					R.drawable.avatar_feat_f_cloth_27,			// 1B
					R.drawable.avatar_feat_f_cloth_28,			// 1C
					R.drawable.avatar_feat_f_cloth_29,
					R.drawable.avatar_feat_f_cloth_30
				};


	/**
	 * Parallel to maleClothesShapesForFeatures, 18 entries each: entry i is the id draw passes for
	 * shape index i; each entry equals its index.
	 */
	private int[] maleClothesShapesForAvatarMap = new int[]{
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
							0x0D,			// 0D
							0x0E,			// 0E
							0x0F,			// 0F
							0x10,			// 10
							0x11			// 11
			}; 

	/**
	 * Parallel to femaleClothesShapesForFeatures, 31 entries each, ids 0x00 to 0x1E in index
	 * order.
	 */
	private int[] femaleClothesShapesForAvatarMap = new int[]{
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
									0x0D,			// 0D
									0x0E,			// 0E
									0x0F,			// 0F
									0x10,			// 10
									0x11,			// 11
									0x12,			// 12
									0x13,			// 13
									0x14,			// 14
									0x15,			// 15
									0x16,			// 16
									0x17,			// 17
									0x18,			// 18
									0x19,			// 19
									0x1A,			// 1A
									0x1B,			// 1B
									0x1C,			// 1C
									0x1D,			// 1D
									0x1E
							}; 

		
	// ---------------------------------------------------------------------------------------------
	// Implementations
	// ---------------------------------------------------------------------------------------------
	@Override
	public int[] getShapesForFeatureList() {
		return (  isMale()
				?  maleClothesShapesForFeatures
				: femaleClothesShapesForFeatures
			   ) ;
	}

	@Override
	public void setShapeIndex(int index) {
		clothesShapeIndex = index;	
	}

	@Override
	public int[] getColors() {
		return Avatar_Color_Definitions_Interface.GENERAL_PALETTE;
	}

	@Override
	public void setColorIndex(int index) {
		clothesColorIndex = index;		
	}

	@Override
	public void randomize() {
		if ( isMale() )
		{
			// The bound comes from the list for the current sex, so the picked index is valid for
			// that sex's map at draw time.
			clothesShapeIndex = random.nextInt( maleClothesShapesForFeatures.length );
		}
		else
		{
			clothesShapeIndex =	random.nextInt( femaleClothesShapesForFeatures.length );						
		}
		// Unlike the shape, the color is always drawn from the whole palette, regardless of sex.
		clothesColorIndex = random.nextInt( Avatar_Color_Definitions_Interface.GENERAL_PALETTE.length );

	}

	
	@Override
	public void checkMaxValuesOK() {
		if ( isMale() )
		{
			// Resets to 0 rather than wrapping: a female index of 20 read as male becomes 0, not
			// 2.
			if ( clothesShapeIndex >= maleClothesShapesForFeatures.length )
				clothesShapeIndex = 0;
		}
		else
		{
			if ( clothesShapeIndex >= femaleClothesShapesForFeatures.length )
				clothesShapeIndex = 0;			
		}
	}
	
	@Override
	public void draw(Canvas c) {
		PortraitMaker pm = PortraitMaker.getInstance();
		int avatar_clothes_id;
		String prefix;
		int y_offset;
		
		if ( isMale() )
		{
			// Indexes the map for the current sex; an index above 17 here throws unless
			// checkMaxValuesOK ran after the sex changed.
			avatar_clothes_id = maleClothesShapesForAvatarMap[clothesShapeIndex];
			prefix = "avatar_m_cloth_";
			y_offset = 313;
		}
		else
		{
			avatar_clothes_id = femaleClothesShapesForAvatarMap[clothesShapeIndex];
			prefix = "avatar_f_cloth_";
			y_offset = 311;
		}

		// getColors()[clothesColorIndex] throws ArrayIndexOutOfBoundsException when the stored
		// color index is at or past the palette length.
		pm.drawFeatureWithOverlay( c, prefix, avatar_clothes_id, getColors()[clothesColorIndex], y_offset );
	}
	
	@Override	
	public String getSettings() {
		// Shape then color as uppercase hex pairs: shape 17 with color 4 gives "1104".
		return (  getValue(clothesShapeIndex)
			    + getValue(clothesColorIndex)
		);
	}


	@Override
	public void setSettings(String s) {
		  // s needs at least four characters; "1E02" gives shape 30 and color 2, which stays valid
		  // only for a female avatar.
		  clothesShapeIndex   = getValue( s.substring(0,2) );
		  clothesColorIndex   = getValue( s.substring(2,4) );
		   // Checks the shape index against the current sex's list; the color index is stored as
		   // parsed, anywhere from 0 to 255.
		   checkMaxValuesOK();
	}

	@Override
	public int getSettingsStringLength() {
		// Matches the two hex pairs getSettings writes and setSettings reads.
		return 4;
	}


	
}
