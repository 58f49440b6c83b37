/*
 * Runs a retrying form-encoded POST of one game's results, together with the user's cached profile
 * fields. Unlike the other tasks here, the constructor does not build the payload. The caller sets
 * the counts through the setters and then calls setPayload, which reads them. An OK reply calls
 * the callback with PostScore. Otherwise onTaskFailed gets the server's "msg", or the
 * too_many_attempts text when "msg" is empty.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.R;

/***
 * Post the users score to the server
 */
public class Task_PostScore extends AsyncWithRetry
{
	private final String LOG_TAG = Task_PostScore.class.getName();
	
	/**
	 * Results sent as "s", "as", "ac" and "bn". Each stays 0 if its setter is not called before
	 * setPayload.
	 */
	private int results_score, results_answered, results_correct, results_bonus;
	/**
	 * Sent as "l". Nothing in this class assigns it, so it goes out empty.
	 */
	private String results_input_stream = "";
	
	public Task_PostScore (Context context, TaskCompleteListener<Symbols> callb)
	{
		super(context,callb);
		setReturnSymbol(Symbols.PostScore);
		
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		server_list = sharedPrefs.getStringArray(mContext.getResources().getString(R.string.URL_FROM_SERVER_PostScore),null);
	}

	public void setScore(int s)
	{
		results_score = s;
	}
	
	public void setAnswered(int s)
	{
		results_answered = s;
	}
	
	public void setCorrect(int s)
	{
		results_correct = s;
	}

	public void setBonus(int s)
	{
		results_bonus = s;
	}

	/**
	 * Skipped without a context. Each profile field falls back to a default when it is not cached:
	 * empty text, country "US" and league 0.
	 */
	public void setPayload ()
	{
		if(mContext != null)
		{
			addVersionInfoToParams();
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
			addParamToPayload("n",sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_name),""));
			addParamToPayload("k",sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_key),""));
			addParamToPayload("c",sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_countrycode),"US"));
			addParamToPayload("t",sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_tagline),""));
			addParamToPayload("s",Integer.valueOf(results_score).toString());
			addParamToPayload("as",Integer.valueOf(results_answered).toString());
			addParamToPayload("ac",Integer.valueOf(results_correct).toString());
			addParamToPayload("bn",Integer.valueOf(results_bonus).toString());
			addParamToPayload("l",results_input_stream);
			addParamToPayload("r",Integer.valueOf(sharedPrefs.getInt(mContext.getResources().getString(R.string.SERVER_DATA_user_league_number),0)).toString());
			// Sends the user's avatar as encoded by PortraitMaker.
			addParamToPayload("a",PortraitMaker.getInstance().getMyAvatarString());
			addHeaderToPayload("Content-type","application/x-www-form-urlencoded");
			addHeaderToPayload("Accept","text/plain");
		}
	}
	
	public Symbols getRestMode ()
	{
		return Symbols.POST;
	}

	@Override
	protected void parseResponse() 
	{
		if( JSONUtils.parseJSONforOK(task.serverResult) )
		{
			// symbol is the PostScore value set in the constructor.
			callback.onTaskComplete(symbol);
		}
		else
		{
			String reason = JSONUtils.parseJSONforString(task.serverResult, "msg");
			if(reason.length()==0)
			{
				reason = mContext.getResources().getString(R.string.too_many_attempts);
			}
			onTaskFailed(reason);
		}
	}	
}
