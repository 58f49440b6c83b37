/*
 * Shows and edits the user's tagline ban list. pullTaglineBanList starts a server task, and its
 * completion callback saves the returned names to the preferences cache and shows them sorted in
 * the list. Tapping a row marks it selected in the adapter, and launchRemoveDialog asks for
 * confirmation before starting a removal task. When that task completes, the name is dropped from
 * both the stored list and the adapter. Only one task is held in the task field at a time, since
 * starting a new one cancels the previous one. Callbacks run their view work on the UI thread and
 * only while a non-finishing activity context remains.
 */
package com.velvolia.mathhero.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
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
import com.velvolia.mathhero.Adapters.AdapterItemComparators.TaglineBanComparator;
import com.velvolia.mathhero.Adapters.AdapterItems.TaglineBanItem;
import com.velvolia.mathhero.Adapters.ListAdapters.ListAdapter_TaglineBans;
import com.velvolia.mathhero.AsyncServerComm.Task_GetTaglineBanList;
import com.velvolia.mathhero.AsyncServerComm.Task_RemoveTaglineBan;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Views.Dialogs.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;

public class Page_TaglineBansView extends LinearLayout 
			implements TaskCompleteListener<Symbols>, CreateErrorDialogListener<String> 
{
	private ListView tagbans_listview;
	private Context mContext;
	/**
	 * The single running server task. Each start, and destroy, cancels and releases it first, so
	 * at most one request is in flight.
	 */
	private AsyncWithRetry task;

	/**
	 * Selected name sent for removal, in its percent-escaped form. It is kept so the completion
	 * handler knows what to delete.
	 */
	private String ban_to_remove = "";
	
	
	public Page_TaglineBansView(Context context) {
		super(context);
		init(context);
	}

	public Page_TaglineBansView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private final String LOG_TAG = Page_TaglineBansView.class.getName();
	/**
	 * Inflates the list layout directly into this view, then looks up the ListView that the rest
	 * of the class depends on.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.page_tagline_bans_listview,this);
        
        tagbans_listview = (ListView)findViewById(R.id.tagline_bans_listview);
        
        addClickListenerToList();
	}
	
	/**
	 * After this runs, mContext is null, so pullTaglineBanList starts nothing and pending
	 * callbacks skip their UI work.
	 */
	public void destroy(){
		
		if(task != null){
			task.cancel(true);
			task.destroy();
			task = null;
		}
		mContext = null;
		

		if(tagbans_listview != null){
			tagbans_listview.setOnItemClickListener(null);
		}
	}
	
	/**
	 * Any earlier task is cancelled before this one starts. This view is passed as the listener,
	 * so the result arrives in onTaskComplete.
	 */
	public void pullTaglineBanList()
	{
		if(task != null){
			task.cancel(true);
			task.destroy();
			task = null;
		}
		
		if (mContext != null) {
			task = new Task_GetTaglineBanList(mContext,this);
	        task.execute();
		}

	}
	
	
	/**
	 * Reads the server result from the task currently held in task, so it expects that to be the
	 * list task that just completed. The names are stored first, then wrapped as items for
	 * display.
	 */
	private void ListResultsAvailable()
	{
		ArrayList<String> taglineBan_data = JSONUtils.parseJSONforWords(task.task.serverResult, "f"); //each item on the list is a user's name
		
		//Save these off locally
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		PrefsCacheManager.Editor editor = sharedPrefs.edit();

		editor.putStringArray(mContext.getString(R.string.SERVER_DATA_user_tagline_bans), taglineBan_data);
		editor.commit();
		
		ArrayList<TaglineBanItem> taglineBans = new ArrayList<TaglineBanItem>();
		for(String ban_name: taglineBan_data)
		{
			// Only the name is meaningful here. The other constructor fields are filled with empty
			// strings and zeros.
			TaglineBanItem ban = new TaglineBanItem(ban_name,"",0,0,0,"","","");
			taglineBans.add(ban);
		}
		
		updateTaglineBanList(taglineBans);
	}


	/**
	 * Sorts the given list in place, then replaces the adapter, so any earlier selection is
	 * cleared.
	 */
	private void updateTaglineBanList(ArrayList<TaglineBanItem> taglineBanData) 
	{
		
		Collections.sort(taglineBanData, new TaglineBanComparator());

		ListAdapter_TaglineBans adapter = new ListAdapter_TaglineBans(mContext,R.layout.adapter_tagline_ban_listitem, taglineBanData);
    	tagbans_listview.setAdapter(adapter);
    	
	}
	
	/**
	 * Each tap plays the click sound and marks the tapped row's name as selected in the adapter.
	 * The adapter is then refreshed so the selection shows.
	 */
	public void addClickListenerToList(){
	
		AdapterView.OnItemClickListener ItemClickListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				
				if(v!=null){
					
					SoundManager.action_click(); //Play clicky sound 
					
					ScaledTextView tv_username = (ScaledTextView)v.findViewById(R.id.username); 
					String username = (String)tv_username.getText();
					
					//encode username before sending to server
			        PercentEscaper escaper = new PercentEscaper("-_.*", false);
			        // The characters "-_.*" are left as they are and spaces become %20 rather than
			        // '+'. The adapter therefore stores the selection in this escaped form.
			        String escaped_username = escaper.escape(username);
			        
			        
					ListAdapter_TaglineBans adapter = (ListAdapter_TaglineBans)tagbans_listview.getAdapter();
					if(adapter != null){
						adapter.setSelected(escaped_username);
					}
					adapter.notifyDataSetChanged();

				}
				
			}
		};

		tagbans_listview.setOnItemClickListener(ItemClickListener);

	}


	/**
	 * Does nothing unless the adapter exists and has a selection. Choosing Yes starts the removal
	 * task, and No only closes the dialog.
	 */
	public void launchRemoveDialog(){
		ListAdapter_TaglineBans adapter = (ListAdapter_TaglineBans)tagbans_listview.getAdapter();
		if(adapter != null){
			if(adapter.isSomethingSelected())
			{
				String title = "Modify Ban list:";
				// The selected name is stored escaped, so it is unescaped here for a readable
				// prompt.
				String message = "Remove " + Unescaper.Unescape(adapter.getSelectedName()) + " ?";
			

				CustomDialog.Builder alertDialog = new CustomDialog.Builder(mContext,R.layout.custom_dialog);
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				alertDialog.setPositiveButton("Yes", 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundManager.action_click(); //Play clicky sound 
						
						launchRemoveTaglineBan();
						dialog.dismiss();
					}
				});
				alertDialog.setNegativeButton("No", 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundManager.action_click(); //Play clicky sound 
						
						dialog.dismiss();
					}
				});

				Dialog dialog = alertDialog.create();
				dialog.show();

			}
		}
	}
	
	
	/**
	 * Takes the name to remove from the adapter's selection. An empty name starts no request, and
	 * any running task is cancelled before the removal task starts.
	 */
	private void launchRemoveTaglineBan(){
        ListAdapter_TaglineBans adapter = (ListAdapter_TaglineBans)tagbans_listview.getAdapter();
        ban_to_remove = adapter.getSelectedName();
        
        if(ban_to_remove.length() > 0){
        
        	if(task != null){
        		task.cancel(true);
        		task.destroy();
    			task = null;
        	}

	        task = new Task_RemoveTaglineBan(mContext, this);
	        ((Task_RemoveTaglineBan)task).setTaglineBanToRemove(ban_to_remove);
	        
	        task.execute();
        }
	}
	
    /**
     * Deletes the first stored entry that matches ban_to_remove and saves the list again, then
     * removes the row from the adapter. The adapter is updated even when no list is stored.
     */
    private void onRemoveTaglineBanComplete()
    {
        // an async task should have been sent, so we don't need to update the server here.. just update the gui and local stored friend value
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		ArrayList<String> bans = sharedPrefs.getStringArray(mContext.getString(R.string.SERVER_DATA_user_tagline_bans), null);

		if(bans != null){
			int pos = -1;
			for(int i = 0; i < bans.size(); i++){
				if(bans.get(i).contentEquals(ban_to_remove)){
					pos = i;
					break;
				}
			}
			// A pos of -1 means no match, in which case the list is saved again unchanged.
			if(pos > -1){
				bans.remove(pos);
			}
			
			//resave the now modified bans list
			PrefsCacheManager.Editor editor = sharedPrefs.edit();
			editor.putStringArray(mContext.getString(R.string.SERVER_DATA_user_tagline_bans), bans);
			editor.commit();
			
		}
		
		ListAdapter_TaglineBans adapter = (ListAdapter_TaglineBans)tagbans_listview.getAdapter();
	    adapter.deleteNamed(ban_to_remove);
	    	 
     }
	
	/**
	 * Shows an error dialog on the UI thread, but only while the context is still set and its
	 * activity is not finishing. The same guard is used in onTaskComplete.
	 */
	@Override
	public void displayErrorDialog(final String msg) {
		Activity activity = (Activity) mContext;
		if(activity != null){
			activity.runOnUiThread(new Runnable() {
					public void run() {
							
						// The value is read again inside the Runnable because destroy may clear
						// mContext between posting and running.
						boolean safe_to_continue = (mContext != null);
						if(safe_to_continue){ safe_to_continue &= !((Activity)mContext).isFinishing();} //if we're not currently on the wrong context
						
						if(safe_to_continue)
						{
							CustomDialog.Builder alertDialog = new CustomDialog.Builder(mContext,R.layout.custom_dialog);
		    	    		alertDialog.setTitle("Error");
		    	    		alertDialog.setMessage(msg);

		    	    		alertDialog.setPositiveButton("OK", 
		    	    	    		new DialogInterface.OnClickListener() {
		    	    	        		@Override
		    	    	        		public void onClick(DialogInterface dialog, int which) {
		    	    	        		SoundManager.action_click(); //Play clicky sound 
		                			
		    	    	        		dialog.dismiss();
		    	    	        	}
		                			});
		    	    	
		    	    		CustomDialog errorDialog = alertDialog.create();
		                	errorDialog.show();
		                	
						}
						
					}
				});
		}
	}


	/**
	 * Sends each completed task to its handler on the UI thread, since both handlers touch the
	 * list views. A get-list result leads to ListResultsAvailable, and a removal leads to
	 * onRemoveTaglineBanComplete.
	 */
	@Override
	public void onTaskComplete(Symbols task) {
		switch(task)
		{
			case TaglineBanGetList:
			{
				Activity activity = (Activity) mContext;
				if(activity != null){
					activity.runOnUiThread(new Runnable() {
							public void run() {
								
								boolean safe_to_continue = (mContext != null); 
								if(safe_to_continue){ safe_to_continue &= !((Activity)mContext).isFinishing();} //if we're not currently on the wrong context
								
								if(safe_to_continue)
								{
									ListResultsAvailable();
									
								}
							}
						});
				}
				break;
			}
			case TaglineBanRemove:
			{
				Activity activity = (Activity) mContext;
				if(activity != null){
					activity.runOnUiThread(new Runnable() {
							public void run() {
								
								boolean safe_to_continue = (mContext != null);
								if(safe_to_continue){ safe_to_continue &= !((Activity)mContext).isFinishing();} //if we're not currently on the wrong context
								
								if(safe_to_continue)
								{
									onRemoveTaglineBanComplete();
								}
							}
						});
				}
				break;
			}
			// Other task symbols are ignored.
			default:
				break;
		}
		
	}

}
