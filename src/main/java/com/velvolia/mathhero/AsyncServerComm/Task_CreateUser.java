/*
 * Builds a GET request that reports as Symbols.CreateUser. The constructor adds only the version
 * info and loads the NewUser URL list from the prefs cache, leaving the user's fields to the
 * caller.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.R;

/***
 * Creates a new user on the server; the caller adds the name "n", email "e" and market "f"
 */
public class Task_CreateUser extends AsyncWithRetry
{
	private final String LOG_TAG = Task_CreateUser.class.getName();

	public Task_CreateUser (Context context, TaskCompleteListener<Symbols> callb)
	{
		super(context,callb);

		setReturnSymbol(Symbols.CreateUser);
		setPayload();

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		server_list = sharedPrefs.getStringArray(mContext.getResources().getString(R.string.URL_FROM_SERVER_NewUser),null);
	}

	public void setPayload ()
	{
		// Only the version info is added here; no user key is sent.
		if(mContext != null)
		{
			addVersionInfoToParams();
		}
	}

	public Symbols getRestMode ()
	{
		return Symbols.GET;
	}

}
