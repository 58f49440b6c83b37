/*
 * A friends-list page that inflates its layout, fetches the player's friends from the server and
 * shows them sorted. It lets the player add a friend by name or remove the friend selected by
 * tapping. Every server call goes through the single task field, and starting a new one cancels
 * and destroys any running task first, so only one request is in flight at a time. Results arrive
 * through onTaskComplete, which switches to the UI thread and, by the Symbols value, refreshes the
 * list, re-fetches after an add, or drops a removed name from the prefs cache and the adapter.
 * After destroy() clears the context, these task callbacks and the error dialog do nothing.
 */
package com.velvolia.mathhero.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gdata.util.common.base.PercentEscaper;
import com.google.gdata.util.common.base.Unescaper;
import com.velvolia.core.Activities.Listeners.CreateErrorDialogListener;
import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.core.Views.ScaledTextView;
import com.velvolia.mathhero.Adapters.AdapterItemComparators.FriendComparator;
import com.velvolia.mathhero.Adapters.AdapterItems.FriendItem;
import com.velvolia.mathhero.Adapters.ListAdapters.ListAdapter_Friends;
import com.velvolia.mathhero.AsyncServerComm.Task_AddFriendByName;
import com.velvolia.mathhero.AsyncServerComm.Task_GetFriendsList;
import com.velvolia.mathhero.AsyncServerComm.Task_RemoveFriend;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Views.Dialogs.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;

public class Page_FriendsView extends LinearLayout implements TaskCompleteListener<Symbols>, CreateErrorDialogListener<String> {

	private ListView					  friends_listview;
	/**
	 * Holds the selected name as the adapter reported it when removal started;
	 * onRemoveFriendComplete matches this same string in the cache and the adapter, so it must not
	 * change while the remove task runs.
	 */
	private String						  friend_to_remove				= "";
	private Context						  mContext;
	/**
	 * Shared by the get, add and remove requests. ListResultsAvailable reads the server reply
	 * through this field, so it must still point at the finished get task when the UI-thread
	 * runnable executes.
	 */
	private AsyncWithRetry	task;
	private final String				  LOG_TAG						= Page_FriendsView.class.getName();

	public Page_FriendsView ( Context context )
	{
		super(context);
		init(context);
	}

	public Page_FriendsView ( Context context, AttributeSet attrs )
	{
		super(context, attrs);
		init(context);
	}

	private void init ( Context context )
	{
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.page_friends_listview, this);

		friends_listview = (ListView) this.findViewById(R.id.friends_listview);

		// Secondary init:
		addClickListenerToList();

	}
	
	/**
	 * Clearing mContext makes later onTaskComplete and displayErrorDialog calls skip their UI
	 * work, because the Activity cast then yields null.
	 */
	public void destroy(){
		
		if (this.task != null) {
			this.task.cancel(true);
			this.task.destroy();
			this.task = null;
		}
		
		mContext = null;
		
		if(this.friends_listview!=null){
			this.friends_listview.setOnItemClickListener(null);
		}
	}


	/**
	 * Silently does nothing after destroy(), since mContext is then null.
	 */
	public void pullFriendsList(){
		
		if (this.task != null) {
			this.task.cancel(true);
			this.task.destroy();
			this.task = null;
		}
		
		if(mContext!=null){
			this.task = new Task_GetFriendsList(
					mContext, 
					this );
			this.task.execute();
		}

	}


	// Result Handling:

	private void ListResultsAvailable ()
	{
		// Takes the words under key "f" from the finished request's reply; each word becomes one
		// friend name.
		ArrayList<String> friend_data = JSONUtils.parseJSONforWords(task.task.serverResult, "f");

		// Store the list in the prefs cache
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();

		PrefsCacheManager.Editor editor = sharedPrefs.edit();

		// The cached names let onRemoveFriendComplete drop a single entry later without fetching
		// the whole list again.
		editor.putStringArray(mContext.getString(R.string.SERVER_DATA_user_friends), friend_data);
		editor.commit();

		ArrayList<FriendItem> friendData = new ArrayList<FriendItem>();

		// Transform the retrieved array of usernames into Items:
		for (String friend_name : friend_data) {

			// Only the name comes from the server list; every other field is left blank or zero.
			FriendItem fi = new FriendItem(friend_name, "", 0, 0, 0, "", "", "");

			friendData.add(fi);

		}

		updateFriendsList(friendData);
	}

	private void updateFriendsList ( ArrayList<FriendItem> friendData )
	{

		// Sorting happens before a fresh adapter is built, so the list is reordered on every
		// refresh.
		Collections.sort(friendData, new FriendComparator());

		ListAdapter_Friends ad = new ListAdapter_Friends(mContext, R.layout.adapter_friend_listitem, friendData);

		friends_listview.setAdapter(ad);
	}

	public void addClickListenerToList ()
	{

		AdapterView.OnItemClickListener ItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick ( AdapterView<?> parent, View v, int position, long id )
			{
				if (v != null) {

					SoundManager.action_click();

					ScaledTextView tv_username = (ScaledTextView) v.findViewById(R.id.username);

					String username = (String) tv_username.getText();
					// Leaves letters, digits and "-_.*" as they are and percent-encodes everything
					// else, with spaces as %20 rather than "+": "Ann Lee" becomes "Ann%20Lee".
					PercentEscaper escaper = new PercentEscaper("-_.*", false);

					String escaped_username = escaper.escape(username);

					Log.e(LOG_TAG, "clicked: " + escaped_username);

					ListAdapter_Friends adapter = (ListAdapter_Friends) friends_listview.getAdapter();
					if (adapter != null) {
						// Selection is keyed by the escaped name, the same form that
						// launchRemoveFriend later reads back and sends.
						adapter.setSelected(escaped_username);
					}

					adapter.notifyDataSetChanged();

				}

			}

		};

		friends_listview.setOnItemClickListener(ItemClickListener);

	}



	/**
	 * Needs an adapter, which exists only after the friends list has loaded at least once; without
	 * one, an error dialog is shown instead.
	 */
	public void launchAddFriendDialog ()
	{

		if(friends_listview!=null){
			
			ListAdapter_Friends adapter = (ListAdapter_Friends) friends_listview.getAdapter();
	
			if (adapter == null) {
				displayErrorDialog("Friends list null.");
			}
			else {
	
				String title = "Add Friend";
				String message = "Input player name:";
	
				CustomDialog.Builder alertDialog = new CustomDialog.Builder(mContext,R.layout.custom_dialog_with_input);
	
				alertDialog.setTitle(title);
	
				alertDialog.setMessage(message);
	
				alertDialog.setPositiveButton("Search", new DialogInterface.OnClickListener() {
					public void onClick ( DialogInterface dialog, int which )
					{
	
						SoundManager.action_click();
	
						String s = alertDialog.getInput();
	
						// Blank input just closes the dialog without starting a request.
						if (s.contentEquals("") == false) {
							launchAddFriendByName(s);
						}
	
						dialog.dismiss();
	
					}
				});
	
				alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick ( DialogInterface dialog, int which )
					{
						SoundManager.action_click();
						dialog.dismiss();
					}
				});
	
				// Any Exception or Error thrown while building or showing the dialog is caught and
				// ignored.
				try {
	
					Dialog dialog = alertDialog.create();
					dialog.show();
	
				}
				catch (Exception | Error e) {
	
				}
	
			}

		}

	}

	/**
	 * Any running request is cancelled before the add starts. The name is percent-escaped with the
	 * same rules used for list selection before it is handed to the task.
	 */
	private void launchAddFriendByName ( String name )
	{

		if (name.length() > 0) {

			if (this.task != null) {
				this.task.cancel(true);
				this.task.destroy();
				this.task = null;
			}

			this.task = new Task_AddFriendByName(mContext, this);
			Task_AddFriendByName t = (Task_AddFriendByName) this.task;

			PercentEscaper escaper = new PercentEscaper("-_.*", false);
			t.setFriendNameToAdd(escaper.escape(name));
			this.task.execute();

		}

	}


	/**
	 * The whole list is fetched again rather than inserting the new name locally, so the display
	 * and the cache come from the server's reply.
	 */
	private void onAddFriendByNameComplete ()
	{
		// Re-pull friend list
		pullFriendsList();

	}

	public void launchRemoveFriendDialog ()
	{

		ListAdapter_Friends adapter = (ListAdapter_Friends) friends_listview.getAdapter();

		if (adapter != null) {

			// With nothing selected, nothing happens and no dialog is shown.
			if (adapter.isSomethingSelected()) {

				String title = "Modify Friends list:";
				// The stored name is escaped, so it is unescaped for display: "Ann%20Lee" is shown
				// as "Ann Lee".
				String message = "Remove friend " + Unescaper.Unescape(adapter.getSelectedName()) + " ?";

				CustomDialog.Builder alertDialog = new CustomDialog.Builder(mContext,R.layout.custom_dialog);

				alertDialog.setTitle(title);

				alertDialog.setMessage(message);

				alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick ( DialogInterface dialog, int which )
					{
						SoundManager.action_click();
						launchRemoveFriend();
						dialog.dismiss();
					}

				});

				alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick ( DialogInterface dialog, int which )
					{
						SoundManager.action_click();
						dialog.dismiss();
					}
				});

				Dialog dialog = alertDialog.create();
				dialog.show();

			}

		}

	}

	private void launchRemoveFriend ()
	{
		// Get the selected friend
		ListAdapter_Friends adapter = (ListAdapter_Friends) friends_listview.getAdapter();

		// Saved in the field so that onRemoveFriendComplete knows which name to drop once the
		// server confirms.
		friend_to_remove = adapter.getSelectedName();

		if (friend_to_remove.length() > 0) {

			if (this.task != null) {
				this.task.cancel(true);
				this.task.destroy();
				this.task = null;
			}

			this.task = new Task_RemoveFriend(mContext, this);
			Task_RemoveFriend t = (Task_RemoveFriend) this.task;

			t.setFriendToRemove(friend_to_remove);

			this.task.execute();

		}

	}

	private void onRemoveFriendComplete ()
	{

		// After removal on the server, remove from the cached list and from the adapter
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		// A null default means that when no list is cached, the cache is left alone and only the
		// adapter is updated.
		ArrayList<String> friends = sharedPrefs.getStringArray(	mContext.getString(R.string.SERVER_DATA_user_friends), 
																														null);

		if (friends != null) {
			int pos = -1;

			for (int i = 0; i < friends.size(); i++) {

				// Stops at the first exact match, so only one copy is removed if a name appears
				// twice.
				if (friends.get(i).contentEquals(friend_to_remove)) {
					pos = i;
					break;
				}

			}

			if (pos > -1) {
				friends.remove(pos);
			}

			PrefsCacheManager.Editor editor = sharedPrefs.edit();

			editor.putStringArray(mContext.getString(R.string.SERVER_DATA_user_friends), friends);

			editor.commit();
		}

		ListAdapter_Friends adapter = (ListAdapter_Friends) friends_listview.getAdapter();

		adapter.deleteNamed(friend_to_remove);

	}


	// Handling the common stuff

	@Override
	public void displayErrorDialog ( final String msg )
	{
		// After destroy() mContext is null, so the cast gives null and no dialog is queued.
		Activity activity = (Activity) mContext;

		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run ()
				{
					// Checked again inside the runnable, because destroy() or the Activity
					// finishing can happen between posting and running.
					if ((mContext != null) && ((((Activity) mContext).isFinishing() == false))) {
						CustomDialog.Builder alertDialog = new CustomDialog.Builder(mContext, R.layout.custom_dialog);

						alertDialog.setTitle("Error");
						alertDialog.setMessage(msg);

						alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick ( DialogInterface dialog, int which )
							{
								SoundManager.action_click();
								dialog.dismiss();
							}
						});

						CustomDialog dialog = alertDialog.create();
						dialog.show();
					}

				}
			});
		}
	}

	@Override
	public void onTaskComplete ( Symbols task )
	{

		Activity activity = (Activity) mContext;

		// Each case posts its handler to the UI thread and rechecks mContext and isFinishing
		// there, since the completion may arrive off the UI thread and after the page or Activity
		// has gone.
		switch (task) {

			case FriendGetList:
			{

				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run ()
						{
							if ((mContext != null) && ((((Activity) mContext).isFinishing() == false))) {
								ListResultsAvailable();
							}

						}
					});
				}
			}

			break;

			case FriendAddByName:
			{

				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run ()
						{
							if ((mContext != null) && ((((Activity) mContext).isFinishing() == false))) {
								onAddFriendByNameComplete();
							}

						}
					});
				}

			}

			break;

			case FriendRemove:
			{

				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run ()
						{
							if ((mContext != null) && ((((Activity) mContext).isFinishing() == false))) {
								onRemoveFriendComplete();
							}

						}
					});
				}

			}
			break;

			default:
				break;

		}

	}


}
