package com.velvolia.core.Avatar.Adapters.AdapterItems;

/********************************************************************************************************************
 * Class 	: Avatar Category Object
 * 
 * Description	: 	Contains simple information for the view, this one cotains the information for a particular category
 * 					the resource, coupled wit the idea that if it is not avaiable to be picked in a specific version
 * 					it does not show
 *******************************************************************************************************************/
public class Avatar_Category {
	//Should we be showing the male variant of this one?
	//True if it is
	public boolean availableMale;
	//Should we be showing the female variant of this one?
	//True if it is
	public boolean availableFemale;
	//ID of the resource
	public int resourceID;
	
	/********************************************************************************************************************
	 * Function 	:  	Constructor		
	 * 
	 * Input		: 	The ID of the resource this picks to show in the avatar generator
	 * Description	: 	Yep, its the constructor
	 *******************************************************************************************************************/
	public Avatar_Category(int resID, boolean availMale, boolean availFemale){
		// A category flagged false for both sexes stays in the list but is never counted or
		// returned by ListAdapter_Avatar_Categories. resID goes to setImageResource, so it must
		// name a drawable.
		resourceID = resID;
		availableMale = availMale;
		availableFemale = availFemale;
	}

}
