/*
 * Declares one callback, Fetch, taking no arguments and returning nothing.
 */
package com.velvolia.core.Leaderboards.Interfaces;

public interface LeaderboardFetchListener<T> {
	public void Fetch();
}
