/*
 * Draws the body tinted with a skin tone, choosing the male or female shape list, id map, drawable
 * prefix and y offset from the sex PortraitMaker currently holds. Each sex has one shape, so
 * randomize always yields shape index 0 and checkMaxValuesOK resets any larger index to 0. The
 * skin tone comes from FACE_COLORS and changes only through setColorIndex. The body writes nothing
 * to the settings string, and setSettings ignores its input.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Body  extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface
{
	// ---------------------------------------------------------------------------------------------
	// Private Constants
	// ---------------------------------------------------------------------------------------------
	private static final String LOG_TAG = Avatar_Feature_Body.class.getName();

	
	
	// ---------------------------------------------------------------------------------------------
	// Instance Variables
	// ---------------------------------------------------------------------------------------------
	public int bodyShapeIndex = 0; 
	/**
	 * Index into FACE_COLORS; randomize and setSettings leave it untouched, so it keeps whatever
	 * setColorIndex last stored, 0 by default.
	 */
	private 	int skintoneIndex = 0;
	
	// ---------------------------------------------------------------------------------------------
	// DEFINE THE BODY SHAPES - hold just the parts that are drawn within background
	// ---------------------------------------------------------------------------------------------
	public int[] maleBodyShapesForFeatures
	= new int[]{	
					R.drawable.avatar_feat_m_face_00			// 00
				};

	public int[] femaleBodyShapesForFeatures
	= new int[]{	
					R.drawable.avatar_feat_m_ears_00			// 00
				};

	/**
	 * Parallel to the male shape list: entry i is the id draw passes to PortraitMaker for shape
	 * index i; the female map plays the same role for the female list.
	 */
	private int[] maleBodyShapesForAvatarMap = new int[]{
            0x00		// 00
			};

	private int[] femaleBodyShapesForAvatarMap = new int[]{
            0x00			// 00
			}; 


	
	// ---------------------------------------------------------------------------------------------
	// Implementations
	// ---------------------------------------------------------------------------------------------
	@Override
	public int[] getShapesForFeatureList() {
		return (  isMale()
				?  maleBodyShapesForFeatures
				: femaleBodyShapesForFeatures
			   ) ;
	}

	@Override
	public void setShapeIndex(int index) {
		bodyShapeIndex = index;
	}

	@Override
	public int[] getColors() {
		return Avatar_Color_Definitions_Interface.FACE_COLORS;
	}

	@Override
	public void setColorIndex(int index) {
		skintoneIndex = index;
	}

	@Override
	public void randomize() {
		if ( isMale() )
		{
			// nextInt(1) always returns 0, so for either sex randomize selects the single shape
			// and never changes the skin tone.
			bodyShapeIndex = random.nextInt( maleBodyShapesForFeatures.length );
		}
		else
		{
			bodyShapeIndex = random.nextInt(femaleBodyShapesForFeatures.length  );						
		}
	}

	@Override
	public void checkMaxValuesOK() {
		if ( isMale() )
		{
			if ( bodyShapeIndex >= maleBodyShapesForFeatures.length )
				bodyShapeIndex = 0;
		}
		else
		{
			if ( bodyShapeIndex >= femaleBodyShapesForFeatures.length )
				bodyShapeIndex = 0;			
		}
	}

	@Override
	public void draw(Canvas c) {
		PortraitMaker pm = PortraitMaker.getInstance();

		int avatar_body_id;
		String prefix;
		int y_offset;
		
		if ( isMale() )
		{
			avatar_body_id = maleBodyShapesForAvatarMap[bodyShapeIndex];
			prefix = "avatar_m_body_";
			y_offset = 289;
		}
		else
		{
			avatar_body_id = femaleBodyShapesForAvatarMap[bodyShapeIndex];
			prefix = "avatar_f_body_";
			y_offset = 296;
		}

		// getColors()[skintoneIndex] throws ArrayIndexOutOfBoundsException when the stored index
		// lies outside FACE_COLORS, since no method here clamps the color index.
		pm.drawFeatureWithOverlay(c, prefix, avatar_body_id, getColors()[skintoneIndex], y_offset);
	}

	@Override
	public String getSettings() {
		// Empty, matching getSettingsStringLength of 0, so the body takes up no characters of a
		// settings string.
		return ("");
	}

	@Override
	public void setSettings(String s) {
		// Ignores s and resets the shape index to 0, the only shape for either sex; the skin tone
		// keeps its value.
		bodyShapeIndex = 0;
	}

	@Override
	public int getSettingsStringLength() {
		return 0;
	}


	
}
