package com.velvolia.core.AsyncTaskInfra;

/**
 * Same shape as AsyncTaskCompleteListener, but neither extends the other, so a listener of one
 * type cannot stand in for the other.
 */
public interface AsyncWithRetryCompleteListener<T> {
	
	/********************************************************************************************************************
	 * Function 	: onTaskComplete			
	 * 
	 * Description	: 	This is a call-back but we push the generic class in it and our overloads can set that to
	 * 						some object be it basic or complex to their need
	 *******************************************************************************************************************/
	public void onTaskComplete(T result);
}
