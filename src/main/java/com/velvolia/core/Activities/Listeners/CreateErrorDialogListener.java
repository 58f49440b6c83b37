package com.velvolia.core.Activities.Listeners;

/**
 * CreateErrorDialogListener Class provides Interface to allow Task
 * to message/status through to Main UI thread.
 *
 */
public interface CreateErrorDialogListener<T> {
  /**
   * Called with the message the task wants shown to the user as an error dialog.
   */
  abstract void displayErrorDialog(T message);
}
