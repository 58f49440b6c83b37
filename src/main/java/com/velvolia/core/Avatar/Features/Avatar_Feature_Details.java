/*
 * Draws an optional facial detail overlay, where shape index 0 means none and draw then does
 * nothing. The male and female lists name the same drawables, both maps hold ids 0x00 to 0x19 in
 * order, and draw uses the "avatar_m_details_" prefix for both, so the two sexes show the same
 * images for the same index. Details have no color: getColors returns null and setColorIndex does
 * nothing. The settings string carries only the shape index, as one hex pair.
 */
package com.velvolia.core.Avatar.Features;

import android.graphics.Canvas;

import com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

public class Avatar_Feature_Details  extends Avatar_Feature_Baseclass implements Avatar_Feature_Interface
{
	// ---------------------------------------------------------------------------------------------
	// Instance Variables
	// ---------------------------------------------------------------------------------------------
	public int detailsShapeIndex = 0; 
	
	// ---------------------------------------------------------------------------------------------
	// DEFINE THE DETAILS SHAPES
	// ---------------------------------------------------------------------------------------------
	public int[] maleDetailsShapesForFeatures
	= new int[]{	R.drawable.avatar_no_feat, 			// 00
					R.drawable.avatar_feat_m_details_01, 		// 01
					R.drawable.avatar_feat_m_details_02, 		// 02
					R.drawable.avatar_feat_m_details_03, 		// 03
					R.drawable.avatar_feat_m_details_04, 		// 04
					R.drawable.avatar_feat_m_details_05, 		// 05
					R.drawable.avatar_feat_m_details_06, 		// 06
					R.drawable.avatar_feat_m_details_07, 		// 07
					R.drawable.avatar_feat_m_details_08, 		// 08
					R.drawable.avatar_feat_m_details_09, 		// 09
					R.drawable.avatar_feat_m_details_10, 		// 0A
					R.drawable.avatar_feat_m_details_11, 		// 0B
					R.drawable.avatar_feat_m_details_12, 		// 0C
					R.drawable.avatar_feat_m_details_13, 		// 0D
					R.drawable.avatar_feat_m_details_14, 		// 0E
					R.drawable.avatar_feat_m_details_15, 		// 0F
					R.drawable.avatar_feat_m_details_16, 		// 10
					R.drawable.avatar_feat_m_details_17, 		// 11
					R.drawable.avatar_feat_m_details_18, 		// 12
					R.drawable.avatar_feat_m_details_19, 		// 13
					R.drawable.avatar_feat_m_details_20, 		// 14
					R.drawable.avatar_feat_m_details_21, 		// 15
					R.drawable.avatar_feat_m_details_22, 		// 16
					R.drawable.avatar_feat_m_details_23, 		// 17
					R.drawable.avatar_feat_m_details_24, 		// 18
					R.drawable.avatar_feat_m_details_25 		// 19
				};

	/**
	 * Same 26 drawables, in the same order, as the male list, so an index means the same detail
	 * for either sex and checkMaxValuesOK never has to reset an index when the sex changes.
	 */
	public int[] femaleDetailsShapesForFeatures
	= new int[]{	R.drawable.avatar_no_feat, 			// 00
			R.drawable.avatar_feat_m_details_01,			// 01
			R.drawable.avatar_feat_m_details_02,			// 02
			R.drawable.avatar_feat_m_details_03,			// 03
			R.drawable.avatar_feat_m_details_04,			// 04
			R.drawable.avatar_feat_m_details_05,			// 05
			R.drawable.avatar_feat_m_details_06,			// 06
			R.drawable.avatar_feat_m_details_07,			// 07
			R.drawable.avatar_feat_m_details_08,			// 08
			R.drawable.avatar_feat_m_details_09, 		// 09
			R.drawable.avatar_feat_m_details_10, 		// 0A
			R.drawable.avatar_feat_m_details_11, 		// 0B
			R.drawable.avatar_feat_m_details_12, 		// 0C
			R.drawable.avatar_feat_m_details_13, 		// 0D
			R.drawable.avatar_feat_m_details_14, 		// 0E
			R.drawable.avatar_feat_m_details_15, 		// 0F
			R.drawable.avatar_feat_m_details_16, 		// 10
			R.drawable.avatar_feat_m_details_17, 		// 11
			R.drawable.avatar_feat_m_details_18, 		// 12
			R.drawable.avatar_feat_m_details_19, 		// 13
			R.drawable.avatar_feat_m_details_20, 		// 14
			R.drawable.avatar_feat_m_details_21, 		// 15
			R.drawable.avatar_feat_m_details_22, 		// 16
			R.drawable.avatar_feat_m_details_23, 		// 17
			R.drawable.avatar_feat_m_details_24, 		// 18
			R.drawable.avatar_feat_m_details_25 		// 19
				};

	private int[] maleDetailsShapesForAvatarMap = new int[]{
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
			};
	/**
	 * Parallel to femaleDetailsShapesForFeatures, 26 entries each: entry i is the id draw passes
	 * for shape index i.
	 */
	private int[] femaleDetailsShapesForAvatarMap = new int[]{
							0x00,		// 00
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
							0x19		// 19
		};


	// ---------------------------------------------------------------------------------------------
	// Implementations
	// ---------------------------------------------------------------------------------------------
	@Override
	public int[] getShapesForFeatureList() {
			return (  isMale()
					?  maleDetailsShapesForFeatures
					: femaleDetailsShapesForFeatures
				   ) ;
	}

	@Override
	public void setShapeIndex(int index) {
		detailsShapeIndex = index;				
	}

	@Override
	public int[] getColors() {
		return null;
	}

	@Override
	public void setColorIndex(int index) {
		// No colors here for details
	}

	@Override
	public void randomize() {
		// && short-circuits, so nextFloat is consumed only for males; for a male the chance of a
		// visible detail is 0.30 times 25 of 26 slots, about 29%, since nextInt can also return 0.
		if ( isMale() && (random.nextFloat() < 0.30f) ) // Only in 30% of cases a detail is chosen
		{
			detailsShapeIndex = random.nextInt( maleDetailsShapesForFeatures.length );					
		}
		else
		{
			// Every female randomize and the remaining 70% of male ones land here, so randomize
			// never gives a female a detail.
			detailsShapeIndex = 0; // Turns the details back off again
		}
	}

	@Override
	public void checkMaxValuesOK() {
		if ( isMale() )
		{
			if ( detailsShapeIndex >= maleDetailsShapesForFeatures.length )
				detailsShapeIndex = 0;
		}
		else
		{
			if ( detailsShapeIndex >= femaleDetailsShapesForFeatures.length )
				detailsShapeIndex = 0;			
		}
	}

	
	@Override
	public void draw(Canvas c) {
		// Only draw the details if we actually have something to draw
		if ( detailsShapeIndex != 0 )
		{
			int avatar_details_id;
			String prefix;
			
			if ( isMale() )
			{
				// Only nonzero indices reach this point, so entry 0 of either map is never read
				// here.
				avatar_details_id = maleDetailsShapesForAvatarMap[detailsShapeIndex];
				prefix = "avatar_m_details_";
			}
			else
			{
				avatar_details_id = femaleDetailsShapesForAvatarMap[detailsShapeIndex];
				// Same prefix as the male branch, so both sexes load images from the same
				// "avatar_m_details_" set.
				prefix = "avatar_m_details_";
			}

			PortraitMaker pm = PortraitMaker.getInstance();
			// Passes only prefix, id and a fixed offset, with no tint, which fits getColors
			// returning null.
			pm.drawFeatureWithOverlayOnly( c, prefix, avatar_details_id, 124 );
		}				
	}

	@Override
	public String getSettings() {
		// A single hex pair: index 25 becomes "19".
		return getValue(detailsShapeIndex);
	}

	@Override
	public void setSettings(String s) {		
		  // Needs at least two characters; "0A" gives index 10.
		  detailsShapeIndex  = getValue( s.substring(0,2) );	
		 
		  // Any parsed value from 26 up to 255 resets to 0, which turns the detail off.
		  checkMaxValuesOK();
	}

	@Override
	public int getSettingsStringLength() {
		// Matches the single hex pair getSettings writes and setSettings reads.
		return 2;
	}


	
}
