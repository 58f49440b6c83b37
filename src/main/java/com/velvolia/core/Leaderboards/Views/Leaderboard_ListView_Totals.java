/*
 * Requests the totals leaderboard from the server and builds its list rows. Fetch drops any
 * running request, then starts a Task_GetLeaderboard_General with the user key, the above/below
 * count and the friends-only flag read from PrefsCacheManager. Unless the completion symbol is a
 * friend add or remove, onTaskComplete parses the reply into per-player lists and calls
 * resultsAvailable. That method turns each player into a LeaderboardItem with a resolved flag
 * drawable and a friend mark, then calls AfterResultsCreated with the current user's row index.
 */
package com.velvolia.core.Leaderboards.Views;

import android.content.Context;

import com.velvolia.core.Leaderboards.AdapterItems.LeaderboardItem;
import com.velvolia.core.Leaderboards.Baseclass.Leaderboard_ListView_BaseClass;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.AsyncServerComm.Task_GetLeaderboard_General;
import com.velvolia.mathhero.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Leaderboard_ListView_Totals extends Leaderboard_ListView_BaseClass {
	private final String LOG_TAG = Leaderboard_ListView_Totals.class.getName();

	public Leaderboard_ListView_Totals(Context context) {
		super(context);
	}

	@Override
	public void Fetch() {
		// Only one request runs at a time; the previous one is cancelled and released so its reply
		// cannot replace this one's.
		if (task != null) {
			task.cancel(true);
			task.destroy();
			task = null;
		}
		task = new Task_GetLeaderboard_General(mContext, this);
		
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		String key = sharedPrefs.getString(mContext.getString(R.string.SERVER_DATA_user_key), "");
		task.addParamToPayload("k", key);
		
		// Defaults apply when a preference is missing: 10 rows and friends only, sent as "f"="1".
		int results_above_below = sharedPrefs.getInt("results_above_below", 10);
		Boolean friends_only = sharedPrefs.getBoolean("results_friends", true);
		String friends_only_string = "0";
		if (friends_only) {
			friends_only_string = "1";
		}
		
		task.addParamToPayload("n", Integer.valueOf(results_above_below).toString());
		task.addParamToPayload("f", friends_only_string);
		task.setServerList(serverList);
		task.setReturnSymbol(getSymbolForTask());
		task.execute();
	}
	
	@Override
	public void onTaskComplete(Symbols pSymbol) {
		super.onTaskComplete(pSymbol);

		// Friend add and remove results need no leaderboard parsing, so the task is kept.
		switch (pSymbol) {
		case FriendAddByName:
		case FriendRemove:
			break;

		default: {
			// Reading serverResult must happen before destroy nulls the task; integer fields come
			// from sc, ta, tc and b, string fields from p and a.
			String serverResult = task.task.serverResult;
			this.players_scores = JSONUtils.parseJSONforInts(serverResult, "sc");
			players_answered = JSONUtils.parseJSONforInts(serverResult, "ta");
			players_correct = JSONUtils.parseJSONforInts(serverResult, "tc");
			players_bonuses = JSONUtils.parseJSONforInts(serverResult, "b");
			players_positions = JSONUtils.parseJSONforWords(serverResult, "p");
			players_avatar_data = JSONUtils.parseJSONforWords(serverResult, "a");

			task.destroy();
			task = null;
			resultsAvailable();
		}
			break;
		}
	}
	
	@Override
	protected void resultsAvailable() {		
		// Null or empty scores abort with an error dialog instead of an empty list.
		if (players_scores == null || players_scores.size() == 0) {
			displayErrorDialog("Server returned empty results.");
			return;
		}

		// Per-build cache from country code to drawable id, seeded with US, the fallback flag.
		Map<String, Integer> country_codes = new HashMap<String, Integer>();
		country_codes.put("US", getResources().getIdentifier("country_us", "drawable", mContext.getPackageName()));

		results = new ArrayList<LeaderboardItem>();
		
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		String our_username = sharedPrefs.getString(getResources().getString(R.string.SERVER_DATA_user_name), "");

		// Remains 0 unless a row carries the stored user name.
		scroll_to_position = 0;
		
		ArrayList<String> friends = getCachedFriends();

		// All per-player lists are read at index i, so none may be shorter than players_names.
		for (int i = 0; i < players_names.size(); i++) {
			Integer score = players_scores.get(i);
			String positionText = players_positions.get(i);

			String country = players_countries.get(i);
			if (!country_codes.containsKey(country)) {
				// A code such as "FR" looks up "country_fr"; a result of 0 means no drawable was
				// found.
				String pick_image_name = "country_" + country.toLowerCase();
				int resid = getResources().getIdentifier(pick_image_name, "drawable", mContext.getPackageName());
				if (resid == 0) {
					// no country found, display the US flag as a fallback
					resid = getResources().getIdentifier("country_us", "drawable", mContext.getPackageName());
				}
				country_codes.put(country, resid);
			}

			String username = players_names.get(i);
			Boolean isFriend = false;
			// With no cached friends list, no row is marked as a friend.
			if (friends != null && friends.contains(username)) {
				isFriend = true;
			}
			
			String avatar_data = players_avatar_data.get(i);
			Integer answered = players_answered.get(i);
			Integer correct = players_correct.get(i);
			Integer bonuses = players_bonuses.get(i);
			LeaderboardItem wi = new LeaderboardItem(positionText, username, country, score, answered,
					correct, bonuses, "", country_codes.get(country), isFriend, false, avatar_data);

			// The last exact name match decides the scroll index.
			if (username.contentEquals(our_username)) {
				scroll_to_position = i;
				wi.setIsMe();
			}

			results.add(wi);
		}
		AfterResultsCreated(scroll_to_position);	
	}
}
