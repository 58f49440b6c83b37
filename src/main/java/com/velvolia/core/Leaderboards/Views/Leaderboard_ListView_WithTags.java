/*
 * Turns a leaderboard server response into tagged leaderboard rows and shows the current user's
 * rank in a header. Fetch starts a Task_GetLeaderboard_Now, and onTaskComplete parses its JSON
 * into parallel per-player lists. resultsAvailable then runs CreateAdaptorList, which can splice
 * the user into those lists in the background and build LeaderboardItem rows. Its UI-thread step
 * updates the header and signals the hosting activity. The overload of Fetch that takes player
 * details turns on the user insert before fetching.
 */
package com.velvolia.core.Leaderboards.Views;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.Leaderboards.AdapterItems.LeaderboardItem;
import com.velvolia.core.Leaderboards.Adapters.ListAdapter_Leaderboard;
import com.velvolia.core.Leaderboards.Baseclass.Leaderboard_ListView_BaseClass;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.mathhero.AsyncServerComm.Task_GetLeaderboard_Now;
import com.velvolia.mathhero.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Leaderboard_ListView_WithTags extends Leaderboard_ListView_BaseClass {
	
	private final String LOG_TAG = Leaderboard_ListView_WithTags.class.getName();
	
	/**
	 * Parsed from the "t" key; indexed in step with players_names and the other per-player lists,
	 * so every list must keep the same length and order.
	 */
	protected ArrayList<String> players_taglines;
	
	/**
	 * Once set by the detailed Fetch it is never cleared in this class, so later plain Fetch()
	 * calls also splice the user in.
	 */
	protected boolean NINJA_INSERT_USER = false;
	protected String USER_player_name;
	protected String USER_tagline;
	protected Integer USER_score;
	protected Integer USER_answered;
	protected Integer USER_correct;
	protected Integer USER_bonus;
	protected String USER_country;
	protected String USER_avatar_data;
	
	/**
	 * Written by the background builder and read by the UI-thread header code; "?" for the
	 * position means the user's row was not found.
	 */
	private String my_positionText = "?";
	private String total_playersText = "?";
	

	
	public Leaderboard_ListView_WithTags(Context context) {
	    super(context);
	}
	
    public Leaderboard_ListView_WithTags(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
	@Override
	public void Fetch()
	{
		// Any running fetch is cancelled and released first, so only one task's result reaches
		// onTaskComplete.
		if(this.task != null)
		{
			this.task.cancel(true);
			this.task.destroy();
			this.task = null;
		}
		
		this.task = new Task_GetLeaderboard_Now(mContext, this);
		task.setServerList(serverList);
		task.setReturnSymbol(getSymbolForTask());
		task.execute();
	}
	
	/**
	 * Fetch the leaderboard data with a ninja insert case which will insert the user automatically into the leaderboard and then scroll
	 * to their position.
	 */
	public void Fetch(String player_name,
			String player_tagline,
			Integer player_score,
			Integer player_answered,
			Integer player_correct,
			Integer player_bonus,
			String player_country,
			String player_avatar_data)
	{
		// The user's details are stored before the task starts because CreateAdaptorList reads
		// them only after the response arrives.
		this.NINJA_INSERT_USER = true;
		this.USER_player_name = player_name;
		this.USER_tagline = player_tagline;
		this.USER_score = player_score;
		this.USER_answered = player_answered;
		this.USER_correct = player_correct;
		this.USER_bonus = player_bonus;
		this.USER_country = player_country;
		this.USER_avatar_data = player_avatar_data;
	
		
		if(this.task != null)
		{
			this.task.cancel(true);
			this.task.destroy();
			this.task = null;
		}
		
		this.task = new Task_GetLeaderboard_Now(mContext, this);
		task.setServerList(serverList);
		task.setReturnSymbol(getSymbolForTask());
		task.execute();
	}
	

	@Override
	public void onTaskComplete(Symbols symbol) 
	{
		// The base class handles the symbol first; the per-player lists parsed below come from the
		// same task result.
		super.onTaskComplete(symbol);
		
		switch(symbol)
		{
			// Friend add/remove results carry no leaderboard data, so the lists are left untouched
			// and no rebuild happens.
			case FriendAddByName:
			case FriendRemove:
				break;
			default:
		        String serverResult = this.task.task.serverResult;
		        this.players_taglines        = JSONUtils.parseJSONforWords(serverResult, "t"); 
		        this.players_scores 		 = JSONUtils.parseJSONforInts(serverResult, 	"s"); 
		        this.players_answered 		 = JSONUtils.parseJSONforInts(serverResult, "ta"); 
		        this.players_correct 		 = JSONUtils.parseJSONforInts(serverResult, "tc"); 
		        this.players_bonuses 		 = JSONUtils.parseJSONforInts(serverResult, "b");
		        this.players_avatar_data 	 = JSONUtils.parseJSONforWords(serverResult, "a");
		
		        // The task is released only after its serverResult has been read; Fetch's null
		        // check then sees no pending task.
		        this.task.destroy();
		        this.task = null;
		        
		        resultsAvailable();
		      break;
		}
	}
	
	/**
	 * Tell the leaderboard to make its adapter filter contents
	 */
	public void notifyLeaderboardToFilter(int filterType)
	{
		ListView lv = (ListView) this.findViewById(R.id.lb_listview);
		ListAdapter_Leaderboard adapter = mLeaderboardAdapter;
		// The adapter may not exist yet if no results were built, in which case the filter request
		// is dropped.
		if(adapter != null)
		adapter.notifyFilterChanged(filterType);
	}
	
	
	

	@Override
	protected void resultsAvailable() {
		
		// Rows are built on a background thread and the header is updated in onPostExecute.
		CreateAdaptorList makeList = new CreateAdaptorList();
		makeList.execute();
	}
	
	
	
	
	private class CreateAdaptorList extends AsyncTask<Void, Void, Integer>
	{
		@Override
		protected Integer doInBackground(Void... params) //when done, will return my_position
		{
			results = new ArrayList<LeaderboardItem>();
			
			// Caches drawable ids per country code so each code is resolved once per build; "US"
			// is seeded as the fallback flag.
			Map<String, Integer> country_codes = new HashMap<String, Integer>();
		
			country_codes.put("US", 
					getResources().getIdentifier("country_us", "drawable", mContext.getPackageName()));  //to catch unknown codes
			
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
			
			String our_username = sharedPrefs.getString(getResources().getString(R.string.SERVER_DATA_user_name), "");
			
			// Defaults to "US" when no country is stored; rows from this country are marked as
			// countryman.
			String my_country = sharedPrefs.getString(getResources().getString(R.string.SERVER_DATA_user_countrycode), "US");
	
			//get friends list
			ArrayList<String> friends = getCachedFriends();
			
				
			// PERFORMING WORK TO 'NINJA INSERT USER'
			if(NINJA_INSERT_USER)
			{
				// If the user's name appears with a different score, that row is removed and the
				// user is re-added; with the same score the list is left as is.
				boolean do_remove = false;
				int remove_index = 0;
				boolean do_insert = true;
				
				int loop_size = players_names.size();
				for(int i = 0; i < loop_size; i++)
				{	
					String username = players_names.get(i);
					 
					if(USER_player_name.equals(username))
					{
							int userScore = USER_score;
							int playerScore = players_scores.get(i);
							if(userScore != playerScore)
							{
								do_remove = true;
								remove_index = i;
							}
							else
								do_insert = false;
							break;
					}
				}
				if(do_remove == true)
				{
					players_names.remove(remove_index);
					players_countries.remove(remove_index);
					players_scores.remove(remove_index);
					players_answered.remove(remove_index);
					players_correct.remove(remove_index);
					players_bonuses.remove(remove_index);
					players_taglines.remove(remove_index);
					players_avatar_data.remove(remove_index);
				}
				// The user goes before the first row whose score is lower or equal, e.g. scores
				// 90,70,60 and user score 70 gives index 1, ahead of the existing 70.
				if(do_insert && players_scores.size() >= 0)
				{
					int position_to_insert = -2;
					
					if(players_scores.size() > 0)
					{
						for(int i = 0; i < players_scores.size(); i++)
						{
							int entry = players_scores.get(i);
							if(USER_score >= entry)
							{
								position_to_insert = i;
								break;
							}
						}
					}
					
					// -2 means no row had a score at or below the user's, so the user is appended
					// at the end.
					if(position_to_insert == -2)
						position_to_insert = players_scores.size(); //insert at end
					
					players_names.add(position_to_insert, 	USER_player_name);
					players_scores.add(position_to_insert, 	USER_score);
		    		players_answered.add(position_to_insert,USER_answered);
		    		players_correct.add(position_to_insert, USER_correct);
		    		players_bonuses.add(position_to_insert,	USER_bonus);
		    		players_countries.add(position_to_insert, USER_country);
		    		players_taglines.add(position_to_insert, USER_tagline);
		    		players_avatar_data.add(position_to_insert, USER_avatar_data);
				}
			}
			
			// Only the first row of each run of equal scores shows a rank; e.g. scores 50,50,40
			// give "1", "", "3".
			String positionText = "1";
			
			Integer my_position = 1;
			Integer best_score = 0;
			Integer position = 1;
			if(players_scores.size() > 0)
				best_score = players_scores.get(0);
			
			// Counted after the insert or removal, so the total includes the spliced-in user.
			total_playersText = ((Integer)players_names.size()).toString();
			// Unknown until the player is found in this fetch's rows.
			my_positionText = "?";
			// Zero-based index of the user's row, kept at 0 when the user is absent.
			scroll_to_position = 0;
	
			ArrayList<String> bad_tagline_people = getTaglineBanList();
			
			int loop_size = players_names.size();
			for(int i = 0; i < loop_size; i++)
			{
				String username = players_names.get(i);
				if(username == null)
					username = "";
				
				boolean isMe = username.contentEquals(our_username);
				
				Integer score = players_scores.get(i); 
				// A drop below the last best score starts a new rank equal to the row's 1-based
				// position.
				if(score < best_score)
				{
					//update the position
					positionText = position.toString();
					best_score = score;
				}
				else
				{
					//position should be set to not show anything except for first place
					if(position != 1)
						positionText = "";
				}
				
				// Matches against the stored username; the last matching row wins.
				if(isMe)
				{
					my_position = position;
					my_positionText = position.toString();
					scroll_to_position = my_position.intValue() - 1;
				}
				
				position++;
				
						
				String country = players_countries.get(i);
				// getIdentifier returns 0 for a missing drawable, e.g. "country_xx", and the US
				// flag is used instead.
				if(country_codes.containsKey(country) == false)
				{
					//get the resource name from the country code and then from resource name, get the resource id
					int id = mContext.getResources().getIdentifier("country_" + country.toLowerCase(), "drawable",  mContext.getPackageName());
					if(id == 0) //didn't get a resolution
					{
						//fall back to the US flag icon
						id = mContext.getResources().getIdentifier("country_us", "drawable",  mContext.getPackageName());
					}
					country_codes.put(country, id);
				}
		
				Integer answered = players_answered.get(i);
				Integer correct = players_correct.get(i);
				Integer bonus = players_bonuses.get(i);
				String tag = players_taglines.get(i);
				String avatar_data = players_avatar_data.get(i);
				
				// A null friends list marks no one as a friend.
				boolean isFriend = (friends != null) ? friends.contains(username) : false;
				boolean bad_tagline = bad_tagline_people.contains(username);
				LeaderboardItem item = new LeaderboardItem(	positionText , username, country, score, answered, correct, bonus, tag,
															country_codes.get(country), isFriend, bad_tagline, avatar_data);	
				if(isMe)
					item.setIsMe();
				
				if(country.contentEquals(my_country))
					item.setCountryman(true);
				
				results.add(item);
			}		
			
			// Returns 1 when the user is not in the list.
			return my_position;
		}
		
		@Override
		protected void onPostExecute(final Integer my_position)
		{
			Activity activity = (Activity) mContext;
			if(activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Activity activity = (Activity) mContext;
						
						// Skips all view updates once the activity is finishing.
						if(activity.isFinishing() == false)
						{
							if(my_position >= 0)
								AfterResultsCreated(my_position);
							
							PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
							TextView tv =	 ((TextView)findViewById(R.id.leaderboard_header_text));
							
							// With leagues disabled the header reads "Players" instead of the
							// stored league name.
							boolean leagues_enabled = sharedPrefs.getBoolean(mContext.getString(R.string.SERVER_DATA_user_leagues_enabled), true);
							String league_name = sharedPrefs.getString(mContext.getString(R.string.SERVER_DATA_user_league_name), "");
							if(leagues_enabled == false)
								league_name = "Players";
							
							league_name = league_name + "  :  " + my_positionText + " / " + total_playersText;
							
							if(!my_positionText.contentEquals("?"))
							{
								if(results.size() >= 1)
								{
									Integer percentile;
									// Percentile example: position 3 of 10 rows gives 100 -
									// (2*100)/10 = 80; first place (scroll index 0) is 100.
									if(scroll_to_position <= 0)
										percentile = 100;
									else
										percentile = 100 - ((my_position - 1) *  100) / results.size();
									
									String percentileText = percentile.toString();
									league_name = league_name + " (" + percentileText + "%)";
								}
							}
							
							tv.setText(league_name);
							notifyParent();
						}
					}
				});
			}
		}
	}
	
	public void notifyParent()
	{
		// The hosting Context must implement TaskCompleteListener<Symbols>; otherwise this cast
		// throws ClassCastException.
		TaskCompleteListener<Symbols> listener = (TaskCompleteListener<Symbols>)mContext;
		listener.onTaskComplete(Symbols.LeaderboardLoaded);
	}
}
