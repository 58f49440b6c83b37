/*
 * Runs a retrying GET that removes one friend from the user's list, reporting with FriendRemove.
 * The constructor adds the version info and user key. The friend's name is added later through
 * setFriendToRemove, before the task runs. The endpoints come from cached server data, and reply
 * handling is left to AsyncWithRetry.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.R;

/***
 * Removes a friend from the user's friend list on the server
 */
public class Task_RemoveFriend extends AsyncWithRetry
{
	private final String LOG_TAG = Task_RemoveFriend.class.getName();

	public Task_RemoveFriend (Context context, TaskCompleteListener<Symbols> callb)
	{
		super(context,callb);
		
		setReturnSymbol(Symbols.FriendRemove);
		setPayload();
		
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		server_list = sharedPrefs.getStringArray(mContext.getResources().getString(R.string.URL_FROM_SERVER_RemoveFriend),null);
	}

	public void setPayload ()
	{
		if(mContext != null)
		{
			addVersionInfoToParams();
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
			String key = sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_key),"");
			addParamToPayload("k",key);
		}
	}

	/**
	 * Adds the friend's name as "f" after the key payload from the constructor.
	 */
	public void setFriendToRemove (String name)
	{
		addParamToPayload("f", name);
	}
	
	public Symbols getRestMode ()
	{
		return Symbols.GET;
	}

}
