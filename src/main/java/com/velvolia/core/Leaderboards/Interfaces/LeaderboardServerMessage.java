/*
 * Declares one callback that receives a server reply as a string.
 */
package com.velvolia.core.Leaderboards.Interfaces;

public interface LeaderboardServerMessage {
	void MessageFromServer(String result);
}
