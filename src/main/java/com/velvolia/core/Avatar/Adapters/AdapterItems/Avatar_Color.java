package com.velvolia.core.Avatar.Adapters.AdapterItems;

/********************************************************************************************************************
 * Class 		: Avatar Skin COlor Object
 * 
 * Description	: 	Contains the basic information for the color we care about.  Its contains the color variable and we
 * 					keep it simple
 *******************************************************************************************************************/
public class Avatar_Color {
	//First spot is a color (no alpha)
	public int color;


	/********************************************************************************************************************
	 * Function 	:  	Constructor
	 * 
	 * Input		: 	The color to set (no alpha value needed)
	 * Description	: 	When creating this we just pass the color we figure we are going to use later
	 *******************************************************************************************************************/	
	public Avatar_Color(int c){
		// Stored as given and passed unchanged to AvatarColorSwatch.setSwatchColor by
		// ListAdapter_Avatar_Colors. Nothing here adds or checks alpha.
		color = c;
	}
}
