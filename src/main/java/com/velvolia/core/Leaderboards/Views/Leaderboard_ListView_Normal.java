/*
 * Requests a leaderboard from the server and turns the reply into list rows. Fetch cancels any
 * running request, builds a Task_GetLeaderboard_General carrying the stored user key, the row
 * count and the friends-only flag, and starts it. When the task completes with any symbol other
 * than the two friend symbols, onTaskComplete parses the reply into per-player lists held in
 * fields and calls resultsAvailable. That method builds one LeaderboardItem per player, marks the
 * current user's row and passes its index to AfterResultsCreated.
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

public class Leaderboard_ListView_Normal extends Leaderboard_ListView_BaseClass {
	private final String LOG_TAG = Leaderboard_ListView_Normal.class.getName();
	
	protected ArrayList<String> players_positions;

	public Leaderboard_ListView_Normal(Context context) {
		super(context);
	}
	
	@Override
	public void Fetch() {
		// The field holds one task at a time and onTaskComplete reads its reply from whichever
		// task is current, so any earlier request is cancelled and released first.
		if (task != null) {
			task.cancel(true);
			task.destroy();
			task = null;
		}
		task = new Task_GetLeaderboard_General(mContext, this);
		
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		String key = sharedPrefs.getString(mContext.getString(R.string.SERVER_DATA_user_key), "");
		task.addParamToPayload("k", key);
		
		// Unset preferences fall back to 10 rows and friends-only on; the flag goes out as "1" or
		// "0".
		int results_above_below = sharedPrefs.getInt("results_above_below", 10);
		Boolean friends_only = sharedPrefs.getBoolean("results_friends", true);
		String friends_only_string = "0";
		if (friends_only) {
			friends_only_string = "1";
		}
		
		// Sent as a decimal string, so the default 10 becomes "10".
		task.addParamToPayload("n", Integer.valueOf(results_above_below).toString());
		task.addParamToPayload("f", friends_only_string);
		task.setServerList(serverList);
		task.setReturnSymbol(getSymbolForTask());
		task.execute();
	}
	
	@Override
	public void onTaskComplete(Symbols pSymbol) {
		super.onTaskComplete(pSymbol);
		
		// Friend add or remove completions parse nothing and leave the task in place.
		switch (pSymbol) {
		case FriendAddByName:
		case FriendRemove:
			break;

		default: {
			// The reply is read before destroy below, so parsing must stay ahead of releasing the
			// task; sc, ta, tc and b are parsed as integer lists, p and a as string lists.
			String serverResult = task.task.serverResult;
			players_scores = JSONUtils.parseJSONforInts(serverResult, "sc");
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
		// A null or empty score list shows an error dialog and builds no rows.
		if (players_scores == null || players_scores.size() == 0) {
			displayErrorDialog("Server returned empty results.");
			return;
		}
		// Maps each country code to a flag drawable id so each code is resolved only once per
		// build; US is seeded because it is also the fallback.
		Map<String, Integer> country_codes = new HashMap<String, Integer>();
		country_codes.put("US", getResources().getIdentifier("country_us", "drawable", mContext.getPackageName()));
		
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		String our_username = sharedPrefs.getString(getResources().getString(R.string.SERVER_DATA_user_name), "");

		// Stays 0, the top row, when the current user's name is not in the list.
		scroll_to_position = 0;
		
		ArrayList<String> friends = getCachedFriends();

		results = new ArrayList<LeaderboardItem>();
		// Every parsed list is indexed by i, so each must have at least as many entries as
		// players_names or get(i) throws.
		for (int i = 0; i < players_names.size(); i++) {
			boolean positionIsHidden = false;

			Integer score = players_scores.get(i);
			String positionText = players_positions.get(i);
			
			String country = players_countries.get(i);
			
			if (!country_codes.containsKey(country)) {
				// For example "DE" gives "country_de"; getIdentifier returns 0 when no such
				// drawable exists.
				String pick_image_name = "country_" + country.toLowerCase();
				int resid = getResources().getIdentifier(pick_image_name, "drawable", mContext.getPackageName());
				if (resid == 0) {
					// no country found, display the US flag as a fallback
					resid = getResources().getIdentifier("country_us", "drawable", mContext.getPackageName());
				}
				country_codes.put(country, resid);
			}

			String username = players_names.get(i);
			Integer answered = players_answered.get(i);
			Integer correct = players_correct.get(i);
			Integer bonuses = players_bonuses.get(i);
			Boolean isFriend = false;
			// A null friends list marks no one as a friend.
			if (friends != null && friends.contains(username)) {
				isFriend = true;
			}
			String avatar_data = players_avatar_data.get(i);

			LeaderboardItem wi = new LeaderboardItem(positionText, username, country, score, answered, correct,
					bonuses, "", country_codes.get(country), isFriend, false, avatar_data);

			// Matching is exact; if several rows matched, the last one would set the scroll index.
			if (username.contentEquals(our_username)) {
				scroll_to_position = i;
				wi.setIsMe();
			}
			if (positionIsHidden) {
				wi.setPositionIsHidden();
			}
			results.add(wi);

		}
		AfterResultsCreated(scroll_to_position);
	}
	
}
