package com.velvolia.core.Avatar.Adapters.ListAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.velvolia.core.Avatar.Adapters.AdapterItems.Avatar_Color;
import com.velvolia.core.Avatar.Views.AvatarColorSwatch;
import com.velvolia.sven_avatar.R;

import java.util.ArrayList;

/********************************************************************************************************************
 * Class		: ListAdapter_Avatar_Colors
 * 
 * Description	: This is our custom list adapter for our native colors, ie the colors that avatar uses internaly to
 * 				  basically map other colros to
 *******************************************************************************************************************/
public class ListAdapter_Avatar_Colors extends ArrayAdapter<Avatar_Color> {
	private static final String LOG_TAG = ListAdapter_Avatar_Colors.class.getName();
	
	//The layout resource we're going to use
	private int resourceId;
	
	/********************************************************************************************************************
	 * Function 	: ListAdapter_Avatar_Colors		
	 * 
	 * Description	: 	This is a constructor that takes all the necessary values to construct an adapter and some
	 * 					start values.
	 *******************************************************************************************************************/
	public ListAdapter_Avatar_Colors( Context context, int layout_resource, ArrayList<Avatar_Color> colors ) {

		//push it to the parent class
		super(context, layout_resource , colors );
		// Nothing overrides getCount or getItem, so positions map straight onto the colors list.
		resourceId = layout_resource;
	}

	
	/********************************************************************************************************************
	 * Function 	: getView			
	 * 
	 * Description	: 	we take the received color and set it on the swatch of this row
	 *******************************************************************************************************************/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// New rows wrap the inflated layout in a LinearLayout whose tag is the swatch, so recycled
		// rows skip findViewById. convertView must be such a row.
		LinearLayout rowView = null;
		AvatarColorSwatch img = null;

		// take CONVERT VIEW = recycled view (if not null)
		if (convertView == null) {
			


			//Set the layout we ant to use
			rowView = new LinearLayout(getContext());

			//Grab the system services in this context
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
			// Inflate the layout into the row
			vi.inflate( resourceId , rowView, true);

			//Grab the items we need to set
			img  =  (AvatarColorSwatch) rowView.findViewById( R.id.avatar_color_block );
			
			
			//set the swatch as the tag for this row
			rowView.setTag( img );

		} 
		else {
			//Otherwise it already exists and we're reusing it
			rowView = (LinearLayout) convertView;
			//Grab the tag for this
			img  =  (AvatarColorSwatch) rowView.getTag();
		}

		//Based on the position we change the color in the array
		Avatar_Color this_color = getItem(position);
		
		if(this_color != null){
			img.setSwatchColor(this_color.color);
		}

		return rowView;
		
	}
	
}
