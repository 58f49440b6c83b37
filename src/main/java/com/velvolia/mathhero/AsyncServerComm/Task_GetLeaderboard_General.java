package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Utils.Symbols;

/***
 * Fetches one leaderboard (hour, day, week, month or all time). The caller sets the server list,
 * the return symbol and the "k", "n" and "f" parameters; only the version is added here.
 */
public class Task_GetLeaderboard_General extends AsyncWithRetry
{
	private final String LOG_TAG = Task_GetLeaderboard_General.class.getName();

	public Task_GetLeaderboard_General (Context context, TaskCompleteListener<Symbols> callb)
	{
		super(context,callb);

		setReturnSymbol(Symbols.GetLeaderboardGeneral);
		setPayload();
	}

	public void setPayload ()
	{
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
