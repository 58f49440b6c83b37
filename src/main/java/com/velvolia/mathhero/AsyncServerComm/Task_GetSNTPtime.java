/*
 * Asks an SNTP server for its clock on a background thread, then on the UI thread turns the reply
 * into a whole-second offset between server and device time. The server host name must be the
 * first argument to execute. retrieveSNTPTime fills ntpTime. Any socket error or receive timeout
 * sets SNTP_FAILED, and then the offset is not stored. When the context is still set, it is always
 * notified with GetNTPtimestamp whether or not the query worked, so it must implement
 * TaskCompleteListener. destroy() clears the context so that a late onPostExecute only logs.
 */
package com.velvolia.mathhero.AsyncServerComm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.NtpMessage;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.Activities.Listeners.UpdateProgressBarListener;
import com.velvolia.mathhero.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;

public class Task_GetSNTPtime extends AsyncTask<String, Void, Integer>
{
	/**
	 * Standard NTP/SNTP UDP port.
	 */
	private final int SNTP_PORT = 123;
	private Context mContext;
	/**
	 * Server transmit time in NTP seconds, which count from 1900. Written on the worker thread and
	 * read in onPostExecute.
	 */
	private double  ntpTime = 0;
	/**
	 * Set by retrieveSNTPTime on a receive timeout and by doInBackground on socket errors. When
	 * set, onPostExecute skips the offset update.
	 */
	private boolean SNTP_FAILED = false;
	private final String LOG_TAG = Task_GetSNTPtime.class.getName();
	
	public Task_GetSNTPtime(Context context)
	{
		super();
		mContext = context;
	}
	
	public void destroy () 
	{
		mContext = null;
	}
	
	@Override
	protected Integer doInBackground(String... params) 
	{
		try 
		{
			ntpTime = retrieveSNTPTime(params);
		}
		catch (SocketException e) 
		{
			SNTP_FAILED = true;
			e.printStackTrace();
		} catch (UnknownHostException e) {
			SNTP_FAILED = true;
			e.printStackTrace();
		} catch (IOException e) {
			SNTP_FAILED = true;
			e.printStackTrace();
		}
	    
		// The result carries no meaning; success is reported through SNTP_FAILED.
		return 0;
	}

	@Override	
	protected void onPostExecute(Integer result)
	{
		if(mContext == null)
		{
			Log.e(LOG_TAG,"onPostExecute : context null");
		}
		else
		{
			if(!SNTP_FAILED)
			{
				// (70*365 + 17 leap days) * 86400 = 25567 * 86400 = 2,208,988,800 seconds, which
				// moves the NTP time to the Unix epoch.
				double utc = ntpTime - ( (70L *365L) + 70L/4L ) *24L*60L*60L; //Unix epoch offset
				
				long ms = (long)(utc * 1000);
				long current_ms = (new Date()).getTime();
				long delta = ms - current_ms;
				double d = (delta / 1000.0);
				// Truncates toward zero. For example, a server 1500 ms ahead gives delta 1500 and
				// d 1.5, so the stored offset is 1; 1500 ms behind gives -1.
				int x = (int)d;
		        
				PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
				PrefsCacheManager.Editor e = sharedPrefs.edit();
				
				Log.d(LOG_TAG,"Time server offset = " + Integer.valueOf(x).toString());
				e.putInt(mContext.getResources().getString(R.string.SERVER_DATA_time_offset), x);
				// Records the local time at which the offset was measured.
				e.putLong(mContext.getResources().getString(R.string.SERVER_DATA_NTP_TIMESTAMP), System.currentTimeMillis());
				
				e.commit();
				
				setProgressMessage("Time delta calculated",70);
			}
			
			super.onPostExecute(result);
			
			@SuppressWarnings("unchecked")	
			TaskCompleteListener<Symbols> taskCompleteListener = (TaskCompleteListener<Symbols>)mContext;
			if(taskCompleteListener != null)
			{
				taskCompleteListener.onTaskComplete(Symbols.GetNTPtimestamp);
			}
		}
	}
	
    /**
     * Sends one request with the local time in its transmit field and waits up to 8 s for a reply
     * in the same buffer. It returns the reply's transmit timestamp. On a timeout it sets
     * SNTP_FAILED so the caller ignores the value.
     */
    private double retrieveSNTPTime(String... params) throws SocketException, UnknownHostException, IOException {
        String serverName = params[0];
        DatagramSocket socket = new DatagramSocket();
        socket.setSoTimeout(8 * 1000);
        InetAddress serverAddress = InetAddress.getByName(serverName);
        byte[] buffer = new NtpMessage().toByteArray();
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length,
            serverAddress, SNTP_PORT);
        // Byte 40 is the NTP transmit timestamp field. Adding 2208988800 turns Unix seconds into
        // NTP seconds.
        NtpMessage.encodeTimestamp(packet.getData(), 40,(System.currentTimeMillis()/1000.0) + 2208988800.0);

        socket.send(packet);
        
        // Reuses the request buffer to receive the reply.
        packet = new DatagramPacket(buffer, buffer.length);
        
        try {
        	socket.receive(packet);
        } catch (SocketTimeoutException e) {
        	SNTP_FAILED = true;
        }
        NtpMessage message = new NtpMessage(packet.getData());
        socket.close();
        return message.transmitTimestamp;
    }
	
	/**
	 * Sends a progress update only when the context implements UpdateProgressBarListener. Other
	 * contexts raise ClassCastException, which is ignored.
	 */
	private void setProgressMessage(final String message, final Integer progressBarProgressPercentage)
	{
		try
		{
			UpdateProgressBarListener progressBarListener = (UpdateProgressBarListener)mContext;
			if(progressBarListener != null)
			{
				progressBarListener.setProgressMessage(message,progressBarProgressPercentage);
			}
		}
		catch(ClassCastException e){};
	}
}
