package com.velvolia.core.AsyncTaskInfra;

import android.os.AsyncTask;

import com.velvolia.core.Utils.Network.RestClient;
import com.velvolia.core.Utils.Symbols;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/********************************************************************************************************************
 * Class 				: AsyncTaskWithCallback
 * 
 * Description			:	This class reports to an AsyncTaskCompleteListener, as all Asynchronous tasks will want to convey their
 * 							status to the parent.  In our case we won't really be doing as much on a fail, or using the gernalized
 * 							code, just because the app should be a robust as it can be
 * 
 * 							We also pass in a MODE to determine if this is a normal get/post action, or something different.
 * 
 *******************************************************************************************************************/
public class AsyncTaskWithCallback extends AsyncTask<Void, Void, Integer> {
	//Class vars AKA "Member Variables"
	private AsyncTaskCompleteListener<Integer> callback;
	/**
	 * Built anew in every doInBackground call, so each run targets the commString set before
	 * execute.
	 */
	private RestClient RESTfulCommClient;
	private String commString = "";
	private ArrayList< NameValuePair > params;
	private  ArrayList< NameValuePair > headers;
	//Results of the last request, read by the owner once the task completes
	public String serverResult = ""; 
	/**
	 * Written in onPostExecute and holds 0 until the task finishes.
	 */
	public int serverResponseCode = 0; 
	
	/**
	 * Any mode other than GET, including null after destroy, makes doInBackground send a POST.
	 */
	private Symbols MODE = Symbols.GET;
	
	
	/********************************************************************************************************************
	 * Function 			: AsyncTaskWithCallback
	 * 
	 * Description			: The Constructor for this object.  We pass in the mode and the
	 * 						  callback here.
	 *******************************************************************************************************************/
	public AsyncTaskWithCallback(Symbols mode, AsyncTaskCompleteListener<Integer> listener){
		callback = listener;  
		MODE = mode;
	}
	
	
	/********************************************************************************************************************
	 * Function 			: setParams
	 * 
	 * Description			: Set the parameters that are in the payload of the post or get
	 * 						 usually we do a post
	 *******************************************************************************************************************/
	public void setParams(ArrayList< NameValuePair > newParams){
		this.params = newParams;
	}
	
	
	/********************************************************************************************************************
	 * Function 			: setHeaders
	 * 
	 * Description			: Set the headers/parameters that are in the payload of the post or get
	 * 						 usually we do a post.  We will be phasing this out
	 *******************************************************************************************************************/
	public void setHeaders(ArrayList< NameValuePair > newHeaders){
		this.headers = newHeaders;
	}
	
	
	/********************************************************************************************************************
	 * Function 			: 	setCommString
	 * 
	 * Description			: 	Mutator to set the communiation string we're gonna be using, including the URL THE JSON
	 *
	 *******************************************************************************************************************/
	public void setCommString(String url){
		this.commString = url;
	}

	
	
	/**
	 * With the callback dropped, a task still running finishes without notifying anyone. The
	 * request fields are left as they were.
	 */
	public void destroy(){
		this.MODE = null;
		this.callback = null;
		this.RESTfulCommClient = null;
	}
	/********************************************************************************************************************
	 * Function 	: doInBackground			
	 * 
	 * Input		: None
	 * Output		: The server response code, 0 if there is none
	 * 
	 * Description	: We do all our logic on an 'AsyncTask' it is the best way to get off the UI thread on android
	 * 		
	 *******************************************************************************************************************/
	@Override
	protected Integer doInBackground(Void... in) {


		
		//We will have a const for post/get
		RESTfulCommClient = new RestClient(commString);
		// Both lists are null if their setters were never called, and they are passed on as set.
		RESTfulCommClient.setHeaders(this.headers);
		RESTfulCommClient.setParams(this.params);
		// Failures are only logged, so the code falls through and reads whatever response the
		// client holds.
		try
		{
			
			//If we are getting
			if(this.MODE == Symbols.GET){
				RESTfulCommClient.Execute(RestClient.RequestMethod.GET);
			}
			//Otherwise we are posting
			else{
				RESTfulCommClient.Execute(RestClient.RequestMethod.POST);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// 0 stands for no response. AsyncWithRetry treats it like any other non-200 code and
		// retries.
		int resultCode = 0;
		// Read once, as destroy may clear the field on the UI thread meanwhile.
		RestClient client = RESTfulCommClient;
		if(client != null){
			serverResult = client.getResponse();
			resultCode = client.getResponseCode();
		}
		return resultCode;
	}

	/********************************************************************************************************************
	 * Function 	: onPostExecute			
	 * 
	 * Input		: The server return code, we sill likely want to parse out the result, but lets keep it open ended	
	 * Output		: None
	 * 
	 * Description	: Once the above function is complete we get here.
	 * 		
	 *******************************************************************************************************************/
	@Override 
	protected void onPostExecute( Integer returnCode){
		
		// Stored before the cancel check, so the owner can read the code even when no callback
		// follows.
		serverResponseCode = returnCode;
		
		// A cancelled task never reports back, so a listener must not count on one call per
		// execute.
		if(!isCancelled()){
			//Only if we have a reference to the activity do we work on this
			if (callback != null) {
				//Pass the return code on to the listener
				callback.onTaskComplete(returnCode);
			}
		}
	}
}
