/*
 * Runs a retrying GET that sends only the stored user key to the avatar-saving endpoints. Its
 * return symbol is null. It passes the endpoint list through setServerList instead of assigning
 * server_list directly. Reply handling is left to AsyncWithRetry.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.R;

import java.util.ArrayList;

public class Task_SaveAvatar extends AsyncWithRetry
{
	public Task_SaveAvatar (Context context, TaskCompleteListener<Symbols> callb)
	{
		super(context,callb);
		setReturnSymbol(null);
		setPayload();
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		ArrayList<String> servers = sharedPrefs.getStringArray(mContext.getResources().getString(R.string.URL_FROM_SERVER_SaveAvatar),null);
		setServerList(servers);
	}

	/**
	 * Unlike the sibling tasks, it has no context check and no version info.
	 */
	public void setPayload ()
	{
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		String key = sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_key),"");
		addParamToPayload("k",key);
	}

	public Symbols getRestMode ()
	{
		return Symbols.GET;
	}
}
