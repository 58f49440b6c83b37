/*
 * Builds a GET request that reports as Symbols.GetCheckUser. Its payload is the version info and
 * the stored user key, and its URL list is read from the prefs cache in the constructor.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.R;

/***
 * Asks the server for the account of the stored user key; the reply has no "k" when the key is unknown
 */
public class Task_CheckUser extends AsyncWithRetry
{
	private final String LOG_TAG = Task_CheckUser.class.getName();

	public Task_CheckUser (Context context, TaskCompleteListener<Symbols> callb)
	{
		super(context,callb);

		setReturnSymbol(Symbols.GetCheckUser);
		setPayload();

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		// This is null if the configuration never stored a CheckUser list.
		server_list = sharedPrefs.getStringArray(mContext.getResources().getString(R.string.URL_FROM_SERVER_CheckUser),null);
	}

	public void setPayload ()
	{
		if(mContext != null)
		{
			addVersionInfoToParams();
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
			// An empty string is sent when no key is stored yet.
			String key = sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_key),"");
			addParamToPayload("k",key);
		}
	}

	public Symbols getRestMode ()
	{
		return Symbols.GET;
	}

}
