/*
 * Takes a server response string holding the user's account data, reads each field by its short
 * key through JSONUtils, and writes it into the shared PrefsCacheManager under a key name taken
 * from string resources. All of the work happens in the constructor. It fills one editor with
 * strings, ints, string lists, int lists and booleans, and commits them once at the end. Along the
 * way it hands the active avatar string to PortraitMaker and records the new-user flag in a static
 * field, which wasNewUser then reports.
 */
package com.velvolia.mathhero.Utils;

import android.content.Context;

import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.mathhero.R;

import java.util.ArrayList;

public class AccountParser {
	private final String LOG_TAG = AccountParser.class.getName();
	/**
	 * Static, so the flag outlives the parser instance and is shared by all instances; it is true
	 * until a constructor runs and is overwritten by each parse.
	 */
	private static boolean newUser = true;
	
	
	
	
	/**
	 * mContext is dereferenced to resolve every preference key, so a null context throws at the
	 * first put.
	 */
	public AccountParser(Context mContext, String serverResult)
	{
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		// Every value below goes through this one editor, and commit is called once, after the
		// last put.
		PrefsCacheManager.Editor editor = sharedPrefs.edit();
		
		
        // the "k"
        String userKey = JSONUtils.parseJSONforString(serverResult, "k");
        editor.putString(mContext.getString(R.string.SERVER_DATA_user_key), userKey);
        

        // the "n"
        String userName = JSONUtils.parseJSONforString(serverResult, "n");
        editor.putString(mContext.getString(R.string.SERVER_DATA_user_name), userName);
        
        // the "c"
        String countryCode = JSONUtils.parseJSONforString(serverResult, "c");
        editor.putString(mContext.getString(R.string.SERVER_DATA_user_countrycode), countryCode);
        
        // the bs
        int best_score = JSONUtils.parseJSONforInt(serverResult, "bs");
        editor.putInt(mContext.getString(R.string.SERVER_DATA_user_best_score), best_score);
        

        // the bc
        int best_correct = JSONUtils.parseJSONforInt(serverResult, "bc");
        editor.putInt(mContext.getString(R.string.SERVER_DATA_user_best_correct), best_correct);
        

        // the bb
        int best_bonus = JSONUtils.parseJSONforInt(serverResult, "bb");
        editor.putInt(mContext.getString(R.string.SERVER_DATA_user_best_bonus), best_bonus);
        

        // the ts
        int total_score = JSONUtils.parseJSONforInt(serverResult, "ts");
        editor.putInt(mContext.getString(R.string.SERVER_DATA_user_total_score), total_score);
        
        
        // the tc
        int total_correct = JSONUtils.parseJSONforInt(serverResult, "tc");
        editor.putInt(mContext.getString(R.string.SERVER_DATA_user_total_correct), total_correct);
        
        // The "tg"
        int total_games_played = JSONUtils.parseJSONforInt(serverResult, "tg");
        editor.putInt(mContext.getString(R.string.SERVER_DATA_user_total_games_played), total_games_played);
        
        // Getting the tagline if exists
        String usertagline = JSONUtils.parseJSONforString(serverResult, "tl");
        editor.putString(mContext.getString(R.string.SERVER_DATA_user_tagline), usertagline);
        
        // Getting the friends if they exist
        ArrayList<String> userfriends = JSONUtils.parseJSONforWords(serverResult, "f");
        editor.putStringArray(mContext.getString(R.string.SERVER_DATA_user_friends), userfriends);
        
        // Getting the avatar information including the active one
        ArrayList<String> all_avatars = JSONUtils.parseJSONforWords(serverResult, "p");
        editor.putStringArray(mContext.getString(R.string.SERVER_DATA_user_avatars), all_avatars);
        
        // For example, a dp of 3 selects all_avatars.get(2), the third entry. A dp of 0, or one
        // larger than the list size, makes get throw, and the catch falls back to an empty string.
        int actual_avatar_index = JSONUtils.parseJSONforInt(serverResult, "dp");// This is really the index + 1, so need to subtract
        String myAvatarString = "";
        
        // Just making sure to prevent crashing here
        try {
			myAvatarString = all_avatars.get(actual_avatar_index - 1);
		} catch (Exception e) {
			myAvatarString = "";
		}
        // Stores the count of avatar strings, not the chosen index: a list of four avatars stores
        // 4, whatever dp was.
        editor.putInt(mContext.getString(R.string.NUM_PORTRAIT_CHANGES), all_avatars.size());
        
        // This goes straight to the PortraitMaker singleton rather than through the editor, and it
        // happens before commit is called.
        PortraitMaker.getInstance().setMyAvatarString(myAvatarString);
        
        
        
        // Getting the scores thing now
        ArrayList<Integer> moving_averages_score = JSONUtils.parseJSONforInts(serverResult, "ma");
        // The three lists under ma, ac and ab are stored as int arrays under their moving-average
        // keys; av below is a single int stored separately.
        editor.putIntArray(mContext.getString(R.string.SERVER_DATA_user_moving_average_score), moving_averages_score);
        
        // Getting the scores thing now
        ArrayList<Integer> moving_averages_correct = JSONUtils.parseJSONforInts(serverResult, "ac");
        editor.putIntArray(mContext.getString(R.string.SERVER_DATA_user_moving_average_correct), moving_averages_correct);
        
        // Getting the scores thing now
        ArrayList<Integer> moving_averages_bonus = JSONUtils.parseJSONforInts(serverResult, "ab");
        editor.putIntArray(mContext.getString(R.string.SERVER_DATA_user_moving_average_bonus), moving_averages_bonus);
        
        int average_score = JSONUtils.parseJSONforInt(serverResult, "av");
        editor.putInt(mContext.getString(R.string.SERVER_DATA_user_average_score), average_score);
        
        int league_number = JSONUtils.parseJSONforInt(serverResult, "rn");
        editor.putInt(mContext.getString(R.string.SERVER_DATA_user_league_number), league_number);
        
        String league_name = JSONUtils.parseJSONforString(serverResult, "ln");
        editor.putString(mContext.getString(R.string.SERVER_DATA_user_league_name), league_name);
        
        // The news, just going to throw that into shared prefs too
        String news_data = JSONUtils.parseJSONforString(serverResult, "m");
        editor.putString(mContext.getString(R.string.SERVER_DATA_news_data), news_data);
        
        // Whether an upgrade is needed
        Boolean has_upgrade = JSONUtils.parseJSONforBoolean(serverResult, "u");
        // This u flag is stored under SERVER_DATA_upgrade_needed, which is a different key from
        // the one ConfigParser uses for its upg flag.
        editor.putBoolean(mContext.getString(R.string.SERVER_DATA_upgrade_needed), has_upgrade);
        
        // Getting the whether or not this user can see leagues
        Boolean has_leagues = JSONUtils.parseJSONforBoolean(serverResult, "le");
        editor.putBoolean(mContext.getString(R.string.SERVER_DATA_user_leagues_enabled), has_leagues);

        // Getting whether or not this is a new user
        AccountParser.newUser = JSONUtils.parseJSONforBoolean(serverResult, "nw");
        
        // The nw flag is assigned to the static field just above rather than put on the editor, so
        // it is not written to preferences and lasts only as long as the process.
        editor.commit();
        
	}
	
	public static boolean wasNewUser()
	{
		// Returns the flag from the most recent parse in this process, or true if no AccountParser
		// has been constructed yet.
		return AccountParser.newUser;
	}
}
