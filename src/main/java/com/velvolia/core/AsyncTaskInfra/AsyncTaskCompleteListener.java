package com.velvolia.core.AsyncTaskInfra;

/********************************************************************************************************************
 * Function 			: AsyncTaskCompleteListener		
 * 
 * Description			: The callback interface we use to notify the Activity that the Asyncro Task is complete.  There is one method to write for this:
 * 							onTaskComplete : where we pass T, a generic object that can be whatver descendents class supports
 * 						 Since most tasks here regard the server, we can ues it for here.  Extend at your own risk
 * 
 *******************************************************************************************************************/
public interface AsyncTaskCompleteListener<T> {
	
	/**
	 * Called from AsyncTaskWithCallback.onPostExecute, so it runs on the UI thread. AsyncWithRetry
	 * receives the HTTP response code here, or 0 when no response came back.
	 */
	public void onTaskComplete(T result);
}
