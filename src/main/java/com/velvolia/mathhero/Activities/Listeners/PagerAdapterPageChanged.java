/*
 * Callback used by the Friends and Leaderboards screens to receive the newly selected page index.
 */
package com.velvolia.mathhero.Activities.Listeners;

public interface PagerAdapterPageChanged {
      void onPagerAdapterPageChanged(int page);
}
