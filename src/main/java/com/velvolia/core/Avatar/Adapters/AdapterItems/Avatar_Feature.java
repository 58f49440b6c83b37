package com.velvolia.core.Avatar.Adapters.AdapterItems;

/********************************************************************************************************************
 * Class 	: Avatar Feature Object
 * 
 * Description	: 	Contains the information that we care about.  In our case we only need the information for any
 * 					of the general categories of hair, skin, ears, noses, etc.
 *******************************************************************************************************************/
public class Avatar_Feature {
	/**
	 * Passed to ImageView.setImageResource in ListAdapter_Avatar_Feature, so it must be a drawable
	 * resource id.
	 */
	public int resourceID;
	
	/********************************************************************************************************************
	 * Function 	: Constructor			
	 * 
	 * Input		: The ID of the resource this picks to show in the avatar generator
	 * Description	: Yep, its the constructor
	 *******************************************************************************************************************/
	public Avatar_Feature(int resID){
		resourceID = resID;
	}
}
