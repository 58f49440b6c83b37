package com.velvolia.core.Activities.Listeners;

/**
 * TaskCompleteListener Class provides Interface to allow Task
 * to communicate with Main UI thread.
 *
 */
public interface TaskCompleteListener<T> {
	/**
	 * Receives the task's result when it finishes; the implementer chooses the result type T.
	 */
	abstract void onTaskComplete(T result); 
}
