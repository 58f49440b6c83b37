package com.velvolia.core.AsyncTaskInfra;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.velvolia.core.Activities.Listeners.CreateErrorDialogListener;
import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.svencore.R;

import java.util.ArrayList;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/********************************************************************************************************************
 * Class 	: 	AsyncWithRetry
 * 
 * Description	: 	This is the base class for all of our RESTful communication.  We always want to check that we have 
 * 					the proper response code, and if we do not then we start handling everything in here.  Again the
 * 					TaskCompleteListener interface that we pass in will handle
 *******************************************************************************************************************/
public class AsyncWithRetry implements AsyncTaskCompleteListener<Integer> {
	/**
	 * Replaced on every attempt in execute. parseResponse reads serverResult from whichever task
	 * reported last.
	 */
	public AsyncTaskWithCallback task = null;
	protected TaskCompleteListener<Symbols> callback;
	protected Context mContext;
	protected Symbols symbol;
	protected ArrayList<String> server_list;
	private ArrayList< NameValuePair > params;
	private ArrayList< NameValuePair > headers;
	/**
	 * Counts retries, not requests. Nothing in this class resets it, so a reused instance gets
	 * fewer retries.
	 */
	private int attempts = 0;
	/**
	 * Because attempts is checked with <= max_attempts, a failing call is retried four times, five
	 * requests in all, before onTaskFailed.
	 */
	private int max_attempts = 3;
	public String error_message;
	private final String LOG_TAG = AsyncWithRetry.class.getName();


	/**
	 * Starts with empty lists so addParamToPayload and addHeaderToPayload work before any setter
	 * is called.
	 */
	public AsyncWithRetry(Context context, TaskCompleteListener<Symbols> listener) {
		mContext = context;
		callback = listener;
		params = new ArrayList< NameValuePair >();
		headers = new ArrayList< NameValuePair >();
	}

	
	/********************************************************************************************************************
	 * Function 	:  cancel			
	 * 
	 * Description	: cancel the running task, if there is one
	 *******************************************************************************************************************/	
	public void cancel(boolean mayInterruptIfRunning){
		// Only the current attempt is cancelled. A cancelled task does not call onTaskComplete, so
		// no retry follows.
		if(task != null){
			task.cancel(mayInterruptIfRunning);
		}
	}
	
	/********************************************************************************************************************
	 * Function 	:  destroy			
	 * 
	 * Description	: do our best to destroy this object
	 *******************************************************************************************************************/	
	public void destroy(){
		// Clearing callback and mContext stops later results from reaching the activity.
		// onTaskFailed and parseResponse skip that work when these are null.
		if(task != null){
			task.destroy();
		}
		task = null;
		this.symbol = null;
		this.server_list = null;
		this.callback = null;
		mContext = null;
	}
	
	
	
	/********************************************************************************************************************
	 * Function 	:  getRestMode			
	 * 
	 * Description	: 	This is meant to be overloaded.  We will check if we're sending this is post or get
	 *******************************************************************************************************************/	
	public  Symbols getRestMode(){
		// Subclasses override this. Its value sets GET or POST for every new task built in
		// execute.
		Log.i(LOG_TAG, "You need to override this.  GET = params, POST = headers");
		return Symbols.GET;
	}
	

	/********************************************************************************************************************
	 * Function 	:  setParams			
	 * 
	 * Description	: 	This will set the payload, if there is one.  Probabaly will be
	 * 					a post payload
	 *******************************************************************************************************************/
	public void setParams(ArrayList<NameValuePair> newParams){
		// Replaces the list that addParamToPayload appends to, so passing null makes later adds
		// throw.
		this.params = newParams;
	}
	
	
	
	/********************************************************************************************************************
	 * Function 	:  setHeaders			
	 * 
	 * Description	: 	be phased out eventually
	 * 				
	 *******************************************************************************************************************/
	public void setHeaders(ArrayList<NameValuePair> newHeaders){
		this.headers = newHeaders;
	}
	
	/********************************************************************************************************************
	 * Function 	: execute			
	 * 
	 * Description	: Goes through the list of servers we have and pics one randomly.  If there is only 1 then it uses that
	 * 		
	 *******************************************************************************************************************/
	
	public void execute(){

		//If we have a list
		if(server_list != null){
			//Make sure we have entries in that list
			if(server_list.size() == 0){
				// Neither a null nor an empty list sends anything or calls the listener.
				Log.e(LOG_TAG, "No servers defined, ABORTING");
			}
			else{
				String url;
				//If we only have one use it
				if(server_list.size() == 1){
					// A single server is kept, so every retry goes back to it.
					url = server_list.get(0);
				}
				//Otherwise pick one randomly and remove it from list for this attempt
				else{
					// Removing the chosen server makes each retry try a different one until one is
					// left, and that one is then reused. Example: with three servers, the first
					// try leaves two, the second leaves one, and every later retry uses that one.
					// The list given to setServerList shrinks in place.
					int index = new Random().nextInt(server_list.size());
					url = server_list.get(index);
					server_list.remove(index);
				}
				//If the task already exists
				if(this.task != null){
					//Destroy it
					this.task.destroy();
					// The old task is detached before a new one starts, so only the newest attempt
					// can report back.
					this.task = null;
				}
				//Create a new task
				this.task = new AsyncTaskWithCallback(this.getRestMode(), this);
				this.task.setCommString(url);
				
				//Remember we are using one or the other
				task.setParams(this.params);
				task.setHeaders(this.headers);
				
				// An AsyncTask instance runs only once, so every attempt needs the new task built
				// above.
				task.execute();
			}
		}
	}
	
	
	/********************************************************************************************************************
	 * Function 	: setServerList			
	 * 
	 * Description	: We create this server list and push it in here.  It matters most if there is more than one server
	 * 				  to communicate with
	 *******************************************************************************************************************/
	public void setServerList(ArrayList<String> list){
		// Kept by reference and shrunk by execute, so pass a copy if the list is needed again.
		this.server_list = list;
	}
	
	/********************************************************************************************************************
	 * Function 	: setReturnSymbol			
	 * 
	 * Description	: We  return a symobol with this guy, we will only look at it if things return OK
	 *******************************************************************************************************************/
	public void setReturnSymbol(Symbols sym){
		// Passed to the listener unchanged from parseResponse, and may be null if never set.
		this.symbol = sym;
	}
	
	/********************************************************************************************************************
	 * Function 	: addParamToPayload			
	 * 
	 * Description	: We add the key/value pair we need to get something
	 * 
	 * IMPORTANT:	We add these to the "payload" so when we're working with the server we shall see them there
	 *******************************************************************************************************************/
	public void addParamToPayload(String key, String value){
		// Keys may repeat. Each call adds another pair rather than replacing one.
		params.add(new BasicNameValuePair(key, value));
	}
	
	/********************************************************************************************************************
	 * Function 	: addHeaderToPayload			
	 * 
	 * Description	: We add the key/value pair we need to get something
	 * 	NOTE		: THIS WILL BE PHASED OUT
	 *******************************************************************************************************************/
	public void addHeaderToPayload(String key, String value){
		headers.add(new BasicNameValuePair(key, value));
	}
	
	/********************************************************************************************************************
	 * Function 	: addVersionInfoToParams			
	 * 
	 * Description	: Add optional info such as the version used in this build of the app.
	 *******************************************************************************************************************/
	protected void addVersionInfoToParams(){
		try{
			//pass in the version number we currently have
			Integer versionCode =  mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0 ).versionCode;
			String versionString = versionCode.toString();
			// Sent as "v". If the package lookup fails, the error is logged and no version is
			// added.
			addParamToPayload("v",versionString);
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}
	
	/********************************************************************************************************************
	 * Function 	: addLeagueNumberToParams			
	 * 
	 * Description	: We keep track of the user's league number, so we can use it too
	 *******************************************************************************************************************/
	protected void addLeagueNumberToParams(){
		// Defaults to 0 when no rating is cached, so "rn" is always sent.
		Integer rating = PrefsCacheManager.getInstance().getInt("rating_number", 0);
		String leagueNumber = rating.toString(); 
		addParamToPayload("rn",leagueNumber);
	}

	/********************************************************************************************************************
	 * Function 	: onTaskComplete: Implementation of the listener
	 * 
	 * Description	: 	This guy can be used in the parent class just fine. We may socket it off again if things are the same
	 * 						but in general this should suffice.
	 *******************************************************************************************************************/
	@Override
	public void onTaskComplete(Integer responseCode){
		//Check responsewhat we get
		if(responseCode == 200){
			// Only a 200 reaches parsing, and the body can still report failure there.
			parseResponse(); //we're superclassing the parsing right here, returning a symbol
		}
		else{
			//Retry, counting the number of tries we did
			//once the count is above max_attempts we just say it failed
			if(attempts <= max_attempts){
				// Example: attempts values 0 to 3 each retry. The failure that sees 4 gives up.
				attempts++;
				execute();
			}
			else{
				// A non-null reason replaces the string resource in onTaskFailed, so this text is
				// what the dialog shows.
				onTaskFailed("Too many attempts");
			}
			
		}
	}
	/********************************************************************************************************************
	 * Function 	: setPayload			
	 * 
	 * Description	: 	Overload this to set key value pairs into the headers for the string to be passed down
	 *******************************************************************************************************************/
	protected void setPayload(){
		//Overload this
	}
	
	/********************************************************************************************************************
	 * Function 	: onTaskFailed			
	 * 
	 * Description	: 	If we fail at the server level then we pass the error message to the
	 * 						callback so it can show it in an error dialog.
	 *******************************************************************************************************************/
	protected void onTaskFailed(String reason){
		//If we have a valid context
		if(mContext != null){
			//send an error message regarding the fact that we couldn't get access to the server
			error_message = mContext.getResources().getString(R.string.unable_to_contact_server);
			// Any non-null reason, even an empty one, overrides the default resource text.
			if(reason != null){
				//But one can set their own message if needed
				error_message = reason;
			}
			//We have to send an error back to the activity
					
			if(callback != null ){
				// The context must be an Activity and the callback must implement
				// CreateErrorDialogListener, or the casts here and below throw.
				Activity activity = (Activity)mContext;
				
				//If we have a valid activity
				if(activity != null){
					//run on the UI thread, so we can display the AlertDialog if needed
					activity.runOnUiThread(new Runnable() {
					    // Checked when the runnable runs rather than when it is posted, since the
					    // activity may start finishing in between.
					    public void run() {
					    	//tell our context to bring up the error dialog with the error message
							//But ONLY if we are in a good state
							if(!((Activity)mContext).isFinishing())
							{
								//And we can push our error message back to our activity from here
								CreateErrorDialogListener<String> errorDialogListener = (CreateErrorDialogListener<String>)callback;
								errorDialogListener.displayErrorDialog(error_message);		
							}
							
					    }
					});
				}
			}
		}
	}
		
	/********************************************************************************************************************
	 * Function 	: parseResponse			
	 * 
	 * Description	: We have some common things we do in our responses, such as check for an "OK", the overloaded parts
	 * 				  check for the responses they are looking for.
	 * 
	 * 				  We use the serverResult that was pushed into the overall call above
	 *******************************************************************************************************************/
	protected void parseResponse(){
		// Reads the body of the task that reported 200. On a non-OK body, the "msg" field is shown
		// instead. An empty msg falls back to the too_many_attempts resource, but only when a
		// context exists.
		if(JSONUtils.parseJSONforOK(task.serverResult) == true){
			//We check if this is OK with what we want to send back
			TaskCompleteListener<Symbols> callbackListener = callback;
			
			//and we send it back up the hierarchy
			if(callbackListener!= null){
				callbackListener.onTaskComplete(symbol);
			}
		}
		//If we do NOT get the OK we check for a message to dispaly
		else{
			//We try and parse this out of the string
			String msg = JSONUtils.parseJSONforString(task.serverResult, "msg");
			
			//If the message is empty
			if(msg.length() == 0){
				//And if we have a valid context do we work with it, otherwise nothing happens (someone will be left hanging)
				if(mContext != null){
					//Grab the message from the string resources
					msg =  ((mContext.getResources().getString(R.string.too_many_attempts)));
				}
			}
			//We will have the msg code from the JSON result.
			onTaskFailed(msg);
		}
	}
}
