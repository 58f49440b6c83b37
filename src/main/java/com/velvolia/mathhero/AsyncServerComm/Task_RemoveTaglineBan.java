/*
 * Runs a retrying GET that lifts a tagline ban, reporting with TaglineBanRemove. The constructor
 * adds the version info and user key. setTaglineBanToRemove then adds the banned player's name
 * before the task runs. The endpoints come from cached server data, and reply handling is left to
 * AsyncWithRetry.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.R;

public class Task_RemoveTaglineBan extends AsyncWithRetry
{
	private final String LOG_TAG = Task_RemoveTaglineBan.class.getName();
	
	public Task_RemoveTaglineBan (Context context, TaskCompleteListener<Symbols> callb)
	{
		super(context,callb);
		setReturnSymbol(Symbols.TaglineBanRemove);
		setPayload();
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		server_list = sharedPrefs.getStringArray(mContext.getResources().getString(R.string.URL_FROM_SERVER_RemoveTaglineBan),null);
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
	 * Adds the banned player's name as "f", next to the key from the constructor.
	 */
	public void setTaglineBanToRemove (String name)
	{
		addParamToPayload("f", name);
	}
	
	public Symbols getRestMode ()
	{
		return Symbols.GET;
	}

}
