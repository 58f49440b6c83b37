package com.velvolia.mathhero.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.RestClient;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Utils.ConfigParser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs on every screen unlock (ACTION_USER_PRESENT) and starts a background config fetch when
 * a day has passed since the previous fetch.
 */
public class UpdateSyncReceiver extends BroadcastReceiver {
	
    private final static String LOG_TAG = UpdateSyncReceiver.class.getName();
    
    private static final long UPDATES_CHECK_INTERVAL = 86400000;	// 24 hrs (or 1 day) - actually every time the user unlocks the phone if it has been 24 hours
    
    private static final String CONFIG_UPDATE_CHECK_KEY = "last_config_check";
    
    @Override
    public void onReceive(Context pContext, Intent pIntent) {
    	
    	if(Intent.ACTION_USER_PRESENT.equals(pIntent.getAction())){
    		
			//Don't bother checking if checked before
	    	long current_time = System.currentTimeMillis();
	    	
	    	PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
    		// The receiver can run before anything else in the process has set up the prefs cache,
    		// so it initializes the cache here with the app's prefs name.
    		if(!PrefsCacheManager.getInstance().isInitialized()){
    			sharedPrefs.initialize(pContext, pContext.getResources().getString(R.string.app_name_for_SharedPrefs));
    		}
    		PrefsCacheManager.Editor editor = sharedPrefs.edit();
    		
	    	// With no stored value the default is now, so the gap is about zero. The first unlock
	    	// only records the time and never fetches.
	    	long last_check = sharedPrefs.getLong(CONFIG_UPDATE_CHECK_KEY, System.currentTimeMillis());
	    	
	    	// Set the time check so we don't check it at every interval: the time of the last fetch
	    	// stays until a day has passed since it, whatever the unlocks in between.
	    	editor.putLong(CONFIG_UPDATE_CHECK_KEY, current_time - last_check > UPDATES_CHECK_INTERVAL ? current_time : last_check);
	    	editor.commit();
	    	
	    	if(current_time - last_check > UPDATES_CHECK_INTERVAL){
	    		CheckForUpdatesTask task = new CheckForUpdatesTask(pContext);
	    		task.execute();
	    	}
	    	
    	}
    	
    }
    
    //----------------------------------------------------------------------------------------------
    // CheckForUpdatesTask
    //----------------------------------------------------------------------------------------------
    /**
     * Background task that fetches the configuration from the server
     * and hands it to the ConfigParser.
     */
	private class CheckForUpdatesTask extends AsyncTask<Void, Object, Void> {
		
		private Context mContext;
        
        /**
         * Constructor needing a context
         */
        public CheckForUpdatesTask(Context pContext) {
				
        	mContext = pContext;
        
		}

		/**
		 * Runs on a worker thread and sends a GET with v (versionCode), k (stored user key, empty
		 * if none) and m (market, default "android"). Any exception is printed and dropped, and
		 * the check time is already saved.
		 */
		@Override
		protected Void doInBackground(Void... in) {
			
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
			
			String url = mContext.getResources().getString(R.string.URL_GetConfigurationURLS);

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	    	
	    	try {
	    	
		    	//----------------
				//	APP VERSION
				//----------------
		    	//Get current versionCode
				Integer versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
				String v = versionCode.toString();
		    	//Put current version in the params
		    	params.add(new BasicNameValuePair("v", v));
		    	
		    	//----------------
				//	USER KEY
				//----------------
		    	//Get user key, if any
		    	v = sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_key), "");
		    	params.add(new BasicNameValuePair("k", v));
			
		    	//----------------
				//	MARKET
				//----------------
		    	params.add(new BasicNameValuePair("m", sharedPrefs.getString(mContext.getResources().getString(R.string.market),"android")));

		    	// Create client
		    	RestClient RESTfulCommClient = new RestClient(url);
		    	RESTfulCommClient.setParams(params);

		    	RESTfulCommClient.Execute(RestClient.RequestMethod.GET);
		    	
		    	// If there was no error, then try parsing the response from the server
		    	if(RESTfulCommClient != null){
		    		
		    		// The body is parsed only on HTTP 200 with a non-empty body. ConfigParser does
		    		// its work in the constructor, so the new object is not kept.
		    		String serverResult = RESTfulCommClient.getResponse();
		    		
		    		//If we got a 200 response, it seams like there is data, so we check that we got a positive lenght response.
		    		//If the lenght is greater than 0, we try to parse / save the data on the device
		    		if(RESTfulCommClient.getResponseCode() == 200 && serverResult.length() > 0){

						// Parse the configuration
						new ConfigParser(mContext, serverResult);
						
		    		}
		    		
		    	}
					
	        }
	        catch(Exception x){
	                x.printStackTrace();
	        }
	        
			return null;
		
		}
		
		//Executes on the UI thread, after doInBackground is finished..
		@Override
		public  void onPostExecute(Void result) {
			// Drops the context reference once the task has finished.
			mContext = null;
		}
	
	}
	
}
