/*
 * Builds the GET request for the last game's leaderboard with the version info and the user key.
 * It overrides parseResponse so that success is read from "status". On "OK" the listener receives
 * Symbols.GetLeaderboardNow; otherwise the server's "msg", or the too_many_attempts string when
 * that is empty, goes to onTaskFailed.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.R;

/***
 * Fetches the leaderboard of the last game (the current 2-minute slot)
 * In this reply "s" holds the scores, so success is read from "status" instead
 */
public class Task_GetLeaderboard_Now extends AsyncWithRetry
{
	private final String LOG_TAG = Task_GetLeaderboard_Now.class.getName();

	public Task_GetLeaderboard_Now (Context context, TaskCompleteListener<Symbols> callb)
	{
		super(context,callb);

		setReturnSymbol(Symbols.GetLeaderboardNow);
		setPayload();

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		server_list = sharedPrefs.getStringArray(mContext.getResources().getString(R.string.URL_FROM_SERVER_GetResults),null);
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

	public Symbols getRestMode ()
	{
		return Symbols.GET;
	}

	@Override
	protected void parseResponse() 
	{
		// Only an exact, case-sensitive "OK" counts as success; any other status, "ok" included,
		// takes the failure branch.
		if( JSONUtils.parseJSONforString(task.serverResult, "status").contentEquals("OK") )
		{
			// With no listener, a successful reply is dropped.
			if(callback != null)
			{
				callback.onTaskComplete(symbol);
			}
		}
		else
		{
			String reason = JSONUtils.parseJSONforString(task.serverResult, "msg");
			// The fallback message needs a context; without one, the empty reason is passed on as
			// is.
			if(reason.length()==0 && mContext != null)
			{
				reason = mContext.getResources().getString(R.string.too_many_attempts);
			}
			onTaskFailed(reason);
		}
	}
}
