/*
 * Keeps one shared sound manager that wraps a SoundPool and the AudioManager, both working on the
 * system stream. createUniqueInstance must run first: it builds the instance and loads the click
 * sound into a name-to-id map. playSound checks an optional boolean preference, which counts as on
 * when unset, then looks up the sound id and plays it at the stream's current volume.
 * adjustStreamVolume raises or lowers that stream and shows the system volume UI. Every static
 * method works through the single uniqueInstance.
 */
package com.velvolia.core.BasicSoundManager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.sven_basicsoundmanager.R;

import java.util.HashMap;

public class SoundManagerBaseClass
{
	private static final String LOG_TAG = SoundManagerBaseClass.class.getName();

	/**
	 * All playback and volume changes use the system stream, so the device's system volume setting
	 * controls these effects.
	 */
	static final int soundType = AudioManager.STREAM_SYSTEM;

	// ---------------------------------------------------------------------------------------------------------
	// DATAMEMBERS
	// ---------------------------------------------------------------------------------------------------------

	public SoundPool mSoundPool;
	public AudioManager mAudioManager;
	public HashMap <String , Integer> mSoundNameMap;
	public Context mContext;

	/**
	 * Stays null until createUniqueInstance runs; playSound and adjustStreamVolume check for null,
	 * but loadSound expects it to be set already.
	 */
	protected static SoundManagerBaseClass uniqueInstance = null;

	// ---------------------------------------------------------------------------------------------------------
	// PUBLIC METHODS
	// ---------------------------------------------------------------------------------------------------------

	public static SoundManagerBaseClass createUniqueInstance(Context c)
	{
		// Later calls return the first instance unchanged and keep the first Context, even when
		// given a different one.
		if (uniqueInstance == null)
		{
			uniqueInstance = new SoundManagerBaseClass();

			// Up to four sounds can play at the same time; the last argument is SoundPool's
			// srcQuality value.
			uniqueInstance.mSoundPool = new SoundPool(4,soundType,0);

			uniqueInstance.mAudioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
			uniqueInstance.mSoundNameMap = new HashMap<String, Integer>();
			// The context is kept so loadSound can load raw resources and playSound can resolve
			// preference key strings.
			uniqueInstance.mContext = c;

			// Runs only after every field is set, because loadSound reads them through
			// uniqueInstance.
			loadSound("action_click",R.raw.action_click);
		}

		return uniqueInstance;
	} 

	/**
	 * true raises the stream one step and false lowers it one step; the method returns false and
	 * does nothing when no instance or AudioManager exists.
	 */
	public static boolean adjustStreamVolume(boolean logic)
	{
		boolean result = false;
		
		if (uniqueInstance != null && uniqueInstance.mAudioManager!= null)
		{
			result = true;
			uniqueInstance.mAudioManager.adjustStreamVolume(soundType,(logic ? AudioManager.ADJUST_RAISE:AudioManager.ADJUST_LOWER), AudioManager.FLAG_SHOW_UI);
		}

		return result;
	}

	// ---------------------------------------------------------------------------------------------------------
	// UTILITY FOR PRIVATE USE
	// ---------------------------------------------------------------------------------------------------------

	protected synchronized static void loadSound(String friendly_name, int resID)
	{
		// A duplicate name only logs an error; the resource is not loaded and the name keeps its
		// original id.
		if (uniqueInstance.mSoundNameMap.containsKey(friendly_name))
		{
			// then PROGRAMMER ERROR!
			Log.e(LOG_TAG,"PROGRAMMER ERROR !!!!");
			Log.e(LOG_TAG," - Added a sound with existing key: "+friendly_name);
		}
		else
		{
			int priority_higher = 1;
			// SoundPool.load returns an id right away while loading continues in the background;
			// that id is what play takes later.
			int sound_id = uniqueInstance.mSoundPool.load(uniqueInstance.mContext,resID,priority_higher);
			uniqueInstance.mSoundNameMap.put(friendly_name,sound_id);
		}
	}
	
	protected static void playSound(String soundName, int pref_key_id)
	{	
		if (uniqueInstance != null)
		{
			PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
	
			// A key id of 0 plays the sound with no check; otherwise the string resource names a
			// boolean preference, and a missing entry counts as enabled.
			if (   ( pref_key_id == 0 )
				   || 
				   ( sharedPrefs.getBoolean(uniqueInstance.mContext.getString(pref_key_id),true) == true )
				)
			{
				if (uniqueInstance.mSoundNameMap.containsKey(soundName))
				{
					int soundId = uniqueInstance.mSoundNameMap.get(soundName);
					// The stream's current volume index is used as both the left and the right
					// volume.
					float vol = uniqueInstance.mAudioManager.getStreamVolume(soundType);
					// Priority 1, no loop, and a playback rate of 0.99.
					uniqueInstance.mSoundPool.play(soundId,vol, vol,1,0,0.99f);
				}
				else
				{
					// then PROGRAMMER ERROR!
					Log.e(LOG_TAG,"PROGRAMMER ERROR !!!!");
					Log.e(LOG_TAG," - tried to play sound but no key found for: "+soundName);
				}
			}
		}
	}

	// -------------------------------------------------------------------------
	// PUBLIC: External Sound requests
	// !!!!! CHANGE THE PREFERENCE KEY so that something refers to every sound
	// TO properly implement this.
	// -------------------------------------------------------------------------

	public static void play_GenericClick()
	{
		// Plays the click sound only when its own preference is enabled.
		playSound("action_click",R.string.SOUND_PREF_ACTION_CLICK);
	}
	
}
