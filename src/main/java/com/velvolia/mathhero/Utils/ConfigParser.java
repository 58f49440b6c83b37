/*
 * Reads a server configuration response and, for each named server action, saves the list of
 * strings found under that action's key. Each list goes into PrefsCacheManager under a matching
 * string-resource key. The constructor does all of the work: it resolves keys through the Context,
 * stages each list and one upgrade boolean on a single editor, and calls commit once at the end.
 * With a null Context it returns without touching preferences. Each response key is paired with
 * exactly one resource key, so renaming either side changes where a list ends up.
 */
package com.velvolia.mathhero.Utils;

import android.content.Context;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.mathhero.R;

import java.util.ArrayList;

public class ConfigParser {
	private final String LOG_TAG = ConfigParser.class.getName();
	
	
	
	
	/**
	 * serverResult is handed to every JSONUtils call without being inspected here. Whatever each
	 * call returns, including for an absent key, is stored as is.
	 */
	public ConfigParser(Context mContext, String serverResult)
	{
		// This null check guards every mContext.getString call below; when mContext is null,
		// nothing is parsed or written.
		if(mContext != null)
		{
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
			// One editor collects every list and the flag, and commit is called only after the
			// last put.
			PrefsCacheManager.Editor editor = sharedPrefs.edit();

	        // Getting the specific URLS and saving them
	        ArrayList<String> newUserURLS = JSONUtils.parseJSONforWords(serverResult, "NewUser");
	        // Each pair follows the same pattern: parseJSONforWords reads the list under a
	        // response key such as NewUser, and putStringArray stores it under the URL_FROM_SERVER
	        // resource key with the same name.
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_NewUser), newUserURLS);
	        ArrayList<String> checkUserURLS = JSONUtils.parseJSONforWords(serverResult, "CheckUser");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_CheckUser), checkUserURLS);
	        ArrayList<String> getGameURLS = JSONUtils.parseJSONforWords(serverResult, "GetGame");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetGame), getGameURLS);
	        // "GetGameMainScreen" is stored under URL_FROM_SERVER_GetGame_MainScreen.
	        ArrayList<String> GetGameMainScreenURLS = JSONUtils.parseJSONforWords(serverResult, "GetGameMainScreen");        
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetGame_MainScreen), GetGameMainScreenURLS);
	        ArrayList<String> PostScoreURLS = JSONUtils.parseJSONforWords(serverResult, "PostScore");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_PostScore), PostScoreURLS);

	        // Getting the URLS for the results
	        ArrayList<String> GetLeaderboardResultsURLS = JSONUtils.parseJSONforWords(serverResult, "GetResults");
	        // The response key GetResults is stored under URL_FROM_SERVER_GetResults, even though
	        // the local list is named for leaderboard results.
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetResults), GetLeaderboardResultsURLS);
	        
	        // Getting the URLS for the leaderboards (all types)
	        ArrayList<String> GetLeaderboardsURLS_Hour = JSONUtils.parseJSONforWords(serverResult, "GetLeaderboardHour");
	        // There is one list per leaderboard period (hour, day, week, month and all time), each
	        // under its own resource key. A new period therefore needs both a response key and a
	        // new string resource.
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetLeaderboardHour), GetLeaderboardsURLS_Hour);
	        ArrayList<String> GetLeaderboardsURLS_Day = JSONUtils.parseJSONforWords(serverResult, "GetLeaderboardDay");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetLeaderboardDay), GetLeaderboardsURLS_Day);
	        ArrayList<String> GetLeaderboardsURLS_Week = JSONUtils.parseJSONforWords(serverResult, "GetLeaderboardWeek");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetLeaderboardWeek), GetLeaderboardsURLS_Week);
	        ArrayList<String> GetLeaderboardsURLS_Month = JSONUtils.parseJSONforWords(serverResult, "GetLeaderboardMonth");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetLeaderboardMonth), GetLeaderboardsURLS_Month);
	        ArrayList<String> GetLeaderboardsURLS_AllTime = JSONUtils.parseJSONforWords(serverResult, "GetLeaderboardAllTime");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetLeaderboardAllTime), GetLeaderboardsURLS_AllTime);
	          
	        // Now getting the URLS for adding friends by name or email
	        ArrayList<String> AddFriendsURLS_Name = JSONUtils.parseJSONforWords(serverResult, "AddFriendByName");
	        // Adding friends uses separate lists for lookup by name and by email, stored under
	        // distinct keys.
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_AddFriendByName), AddFriendsURLS_Name);
	        ArrayList<String> AddFriendsURLS_email = JSONUtils.parseJSONforWords(serverResult, "AddFriendByEmail");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_AddFriendByEmail), AddFriendsURLS_email);
	        
	        // Getting the URLs for friend removal
	        ArrayList<String> RemoveFriendURLs = JSONUtils.parseJSONforWords(serverResult, "RemoveFriend");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_RemoveFriend), RemoveFriendURLs);

	        // Now getting the URLS for the find friends thing
	        ArrayList<String> findURLS_Name = JSONUtils.parseJSONforWords(serverResult, "FindFriendName");
	        // The find-friend entries differ from the add-friend ones above only in the response
	        // and resource keys they use.
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_FindFriendName), findURLS_Name);
	        ArrayList<String> findURLS_Email = JSONUtils.parseJSONforWords(serverResult, "FindFriendEmail");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_FindFriendEmail), findURLS_Email);
	        // Getting the friends list
	        ArrayList<String> GetFriendsURLS = JSONUtils.parseJSONforWords(serverResult, "GetFriends");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetFriends), GetFriendsURLS);
	        // Getting all of the data for just one friend
	        ArrayList<String> getFriendDataURLS = JSONUtils.parseJSONforWords(serverResult, "GetFriendData");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetFriendData), getFriendDataURLS);
	        
	        // Setting this users tagline
	        ArrayList<String> SetTagline_URL = JSONUtils.parseJSONforWords(serverResult, "SetTagline");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_SetTagline), SetTagline_URL);
	        
	        // Adding and removing tagbans and other tagbans related things
	        ArrayList<String> AddTagBanURL_Name = JSONUtils.parseJSONforWords(serverResult, "AddTaglineBanByName");
	        // The four tagline-ban lists (add by name, remove, list and data) follow the same
	        // pattern, each with its own keys.
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_AddTaglineBanByName), AddTagBanURL_Name);
	        ArrayList<String> RemoveTagBanURL = JSONUtils.parseJSONforWords(serverResult, "RemoveTaglineBan");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_RemoveTaglineBan), RemoveTagBanURL);
	        ArrayList<String> GetTagBansURL = JSONUtils.parseJSONforWords(serverResult, "GetTaglineBans");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetTaglineBans), GetTagBansURL);
	        ArrayList<String> GetTagBanDataURL = JSONUtils.parseJSONforWords(serverResult, "GetTaglineBanData");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_GetTaglineBanData), GetTagBanDataURL);
	        
	        // Saving and setting the avatar
	        ArrayList<String> SaveAvatarURL = JSONUtils.parseJSONforWords(serverResult, "SaveAvatar");
	        // SaveAvatar and SetAvatar are read and stored as two distinct lists.
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_SaveAvatar), SaveAvatarURL);
	        ArrayList<String> SetAvatarURL = JSONUtils.parseJSONforWords(serverResult, "SetAvatar");
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_SetAvatar), SetAvatarURL);
	        
	        
	        
	        // Try to get the upgrade flag and set it
	        boolean bNeedsUpgrade = JSONUtils.parseJSONforBoolean(serverResult, "upg");
	        // This is the one value that is not a list: the upg boolean is stored under
	        // KEY_FROM_SERVER_NEEDS_UPGRADE rather than under a URL_FROM_SERVER key.
	        editor.putBoolean(mContext.getString(R.string.KEY_FROM_SERVER_NEEDS_UPGRADE), bNeedsUpgrade);

	        // Widget URL
	        ArrayList<String> WidgetURL = JSONUtils.parseJSONforWords(serverResult, "Widget");
	        // Widget is the last list read; any new entry belongs above the commit call below,
	        // which follows the last put.
	        editor.putStringArray(mContext.getString(R.string.URL_FROM_SERVER_Widget), WidgetURL);
	
	        editor.commit();
		}
	        
	}
        
}
