/*
 * Runs a retrying GET that sends the user key and a banned player's name, then fills that player's
 * list row from the JSON reply. No completion callback is given. The result shows up only in the
 * view holder and in banItem, which is marked alreadyLoaded. On an OK reply the data is applied
 * only while the row still shows the same name, and the task then destroys itself. A non-OK reply
 * sends the server's "msg" to onTaskFailed, or the too_many_attempts text when "msg" is empty.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.google.gdata.util.common.base.Unescaper;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.Adapters.AdapterItems.TaglineBanItem;
import com.velvolia.mathhero.Adapters.ViewHolders.TaglineBanViewHolder;
import com.velvolia.mathhero.R;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Fetches the details of a tagline-banned player and fills the view holder and item
 * JSON reply { "n":"name" , "c":"country_abbreviation" , "as":average_score , "ln":"league_name" , "sec":seconds_since_last_seen , "tl":"tagline" }
 */
public class Task_GetTaglineBanData extends AsyncWithRetry
{
	private final String LOG_TAG = Task_GetTaglineBanData.class.getName();
	/**
	 * Row views to fill. destroy() clears this field, and parseResponse treats null as "drop the
	 * reply".
	 */
	private TaglineBanViewHolder viewHolder;
	private TaglineBanItem banItem; 
	
	public Task_GetTaglineBanData (Context context, TaglineBanViewHolder vh, TaglineBanItem bi)
	{
		super(context, null);

		// Both must be assigned before setPayload, which reads banItem's name.
		viewHolder = vh;
		banItem = bi;

		setReturnSymbol(Symbols.TaglineBanGetList);
		setPayload();

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		// Endpoint list from cached server data, or null when none is stored.
		server_list = sharedPrefs.getStringArray(mContext.getResources().getString(R.string.URL_FROM_SERVER_GetTaglineBanData),null);
	}

	public void destroy()
	{
		viewHolder = null;
		super.destroy();
	}
	
	/**
	 * Does nothing without a context. Otherwise it adds the version info, the stored user key
	 * (empty if unset) and the banned player's name as "f".
	 */
	public void setPayload ()
	{
		if(mContext != null)
		{
			addVersionInfoToParams();
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
			String key = sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_key),"");
			addParamToPayload("k",key);
			addParamToPayload("f",banItem.getName());
		}
	}

	public Symbols getRestMode ()
	{
		return Symbols.GET;
	}

	@Override
	protected void parseResponse() 
	{
		if( JSONUtils.parseJSONforOK(task.serverResult) )
		{
			// A destroyed task has no view holder, and a row recycled since shows another item's
			// name; either way the reply is dropped.
			if(viewHolder !=  null && viewHolder.player_name.getText().toString().contentEquals(banItem.getName()))
			{
				try 
				{
					String name,country,league_name,tagline;
					Integer last_seen, average_score;
					JSONObject jsondict = new JSONObject(task.serverResult);
					// All fields are read before any view or item field is written. A missing or
					// mistyped key throws JSONException, which leaves the row and banItem
					// unchanged.
					last_seen = jsondict.getInt("sec"); //seconds ago
					country = jsondict.getString("c");  //country abbreviation
					league_name = jsondict.getString("ln"); //league name
					name = jsondict.getString("n");
					average_score = jsondict.getInt("as");
					tagline = jsondict.getString("tl");
					// The placeholder is also stored in banItem.tagline.
					if(tagline.length()==0)
					{
						tagline = "(no tagline set)";
					}
					
					viewHolder.player_name.setText(Unescaper.Unescape(name));
					viewHolder.tagline.setText(Unescaper.Unescape(tagline));
					banItem.seconds=last_seen;
					viewHolder.last_played.setText(banItem.getLastSeen());
					// Maps the country code to a drawable name, for example "US" to "country_us".
					// getIdentifier returns 0 when no such drawable exists.
					int resid = mContext.getResources().getIdentifier("country_" + country.toLowerCase() , "drawable", mContext.getPackageName());
					
					banItem.name = name;
					banItem.tagline = tagline;
					banItem.average_score = average_score;
					banItem.league_name  = league_name;
					banItem.country_code = country;
					banItem.country_resource= resid;
					banItem.alreadyLoaded = true;
					
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				// Runs after both success and a JSON error, but only when the row still matched.
				destroy();
			}
		}
		else
		{
			String reason = JSONUtils.parseJSONforString(task.serverResult, "msg");
			// Without a context the reason stays whatever the reply gave, possibly empty.
			if(reason.length()==0 && mContext != null)
			{
				reason = mContext.getResources().getString(R.string.too_many_attempts);
			}
			onTaskFailed(reason);
		}
	}
}
