/*
 * Runs a retrying form-encoded POST that sets the user's tagline, reporting with PostNewTagline.
 * The constructor adds the version info, user key and headers. The caller then adds the tagline
 * text through setTaglineData before the task runs. Reply handling is left to AsyncWithRetry.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.R;

public class Task_PostNewTagline extends AsyncWithRetry
{
	private final String LOG_TAG = Task_PostNewTagline.class.getName();

	public Task_PostNewTagline (Context context, TaskCompleteListener<Symbols> callb)
	{
		super(context,callb);

		setReturnSymbol(Symbols.PostNewTagline);
		setPayload();

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		server_list = sharedPrefs.getStringArray(mContext.getResources().getString(R.string.URL_FROM_SERVER_SetTagline),null);
	}

	/**
	 * Appends the tagline as "m" to the payload the constructor built. It has to be called before
	 * the request is sent.
	 */
	public void setTaglineData(String tagline_string)
	{
		addParamToPayload("m",tagline_string);
	}

	@Override
	public void setPayload ()
	{
		if(mContext != null)
		{
			addVersionInfoToParams();
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
			addParamToPayload("k",sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_key),""));
			addHeaderToPayload("Content-type","application/x-www-form-urlencoded");
			addHeaderToPayload("Accept","text/plain");
		}
	}

	public Symbols getRestMode ()
	{
		return Symbols.POST;
	}


}
