/*
 * Builds a GET request for the friend list that reports as Symbols.FriendGetList. Its payload is
 * the version info and the stored user key, and the constructor loads the GetFriends URL list from
 * the prefs cache.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.R;

/***
 * Fetches the user's list of friends from the server
 */
public class Task_GetFriendsList extends AsyncWithRetry
{
	private final String LOG_TAG = Task_GetFriendsList.class.getName();

	public Task_GetFriendsList (Context context, TaskCompleteListener<Symbols> callb)
	{
		super(context,callb);

		setReturnSymbol(Symbols.FriendGetList);
		setPayload();

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		// This is null if no GetFriends list was stored.
		server_list = sharedPrefs.getStringArray(mContext.getResources().getString(R.string.URL_FROM_SERVER_GetFriends),null);
	}

	public void setPayload ()
	{
		if(mContext != null)
		{
			addVersionInfoToParams();
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
			// A missing key is sent as an empty string.
			String key = sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_key),"");
			addParamToPayload("k",key);
		}
	}

	public Symbols getRestMode ()
	{
		return Symbols.GET;
	}

}
