/*
 * Keeps an in-memory, per-type cache of one named Android SharedPreferences file and writes it
 * back in batches through a process-wide singleton. The typed getters read from the cache first;
 * on a miss they load from the file and cache the value as NOT_CHANGED. An Editor writes into the
 * same cache and marks keys CHANGED or REMOVED, and its commit replays those marks onto a real
 * SharedPreferences.Editor in one synchronous write. Integer and string lists are held as lists in
 * memory and stored in the file as JSON strings. initialize must run before any other call,
 * because it creates every map and the listener list; destroy tears them down again.
 */
package com.velvolia.core.Singletons;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velvolia.core.Utils.Network.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Each value type has its own value map and its own status map, keyed the same way. A key written
 * through one typed put is found only by the getter of that type.
 */
public class PrefsCacheManager {
	
	/**
	 * Constant false, so every Log call behind debugging() is skipped unless this is edited to
	 * true.
	 */
	private final boolean DEBUG_MODE = false;
	
	/**
	 * CHANGED means the cached value must be written on the next commit. NOT_CHANGED means the
	 * cache matches the file, either because the value was just loaded or because it was already
	 * committed. REMOVED means the key must be deleted from the file on the next commit.
	 */
	private enum ChangeStatus {
		CHANGED,
		NOT_CHANGED,
		REMOVED
	}
	
	// Here we store the maps for all our shared preferences
	private Map<String, Integer> cache_ints;
	private Map<String, Long> cache_longs;
	/**
	 * Lists are kept by reference, so a caller that changes a list it got back is changing the
	 * cached one. That change is not persisted until the list is passed to putIntArray again,
	 * which marks it CHANGED.
	 */
	private Map<String, ArrayList<Integer>> cache_intArrays;
	private Map<String, String> cache_strings;
	private Map<String, ArrayList<String>> cache_stringArrays;
	private Map<String, Boolean> cache_booleans;
	
	// Use these maps to keep track of whether the shared prefs object changed
	private Map<String, ChangeStatus> cache_ints_hasChanged;
	private Map<String, ChangeStatus> cache_longs_hasChanged;
	private Map<String, ChangeStatus> cache_intArrays_hasChanged;
	private Map<String, ChangeStatus> cache_strings_hasChanged;
	private Map<String, ChangeStatus> cache_stringArrays_hasChanged;
	private Map<String, ChangeStatus> cache_booleans_hasChanged;
	
	// This will keep track of keys of shared prefs that are not cached. On commit, those entries in shared prefs will be removed
	private ArrayList<String> keys_removeFromSharedPrefs;
	
	/**
	 * Used to look up the SharedPreferences file on every cache miss, every commit and every
	 * listener change, so it must stay non-null between initialize and destroy.
	 */
	private Context mContext;
	private boolean initialized;
	/**
	 * Created eagerly when the class loads, but it has no maps until initialize is called.
	 */
	private static PrefsCacheManager uniqueInstance = new PrefsCacheManager();
	/**
	 * Name of the one SharedPreferences file, opened with MODE_PRIVATE, that this cache mirrors.
	 */
	private String SHARED_PREFS_NAME;
	private final String LOG_TAG = PrefsCacheManager.class.getSimpleName();
	
	/**
	 * Callback interface to allow anyone else to listen for changes to the actual shared prefs
	 * whose name is stored in SHARED_PREFS_NAME
	 */
	public interface OnSharedPreferenceChangeListener {
	
		/**
		 * Called when a shared preference is changed
		 * @param sharedPreferences The {@link SharedPreferences} that received the change.
		 * @param key The key of the preference that was changed, added, or removed.
		 */
		void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key);
	}
	
	/**
	 * Outside listeners that receive every change reported by the real preferences file, called in
	 * the order they were registered.
	 */
	private ArrayList<OnSharedPreferenceChangeListener> mListeners; 
	
	/**
	 * Held in a field so the registration stays alive, because SharedPreferences keeps its
	 * listeners only weakly referenced. The same object is needed later to unregister.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener
		actualSharedPrefsListener;

	
	/**
	 * Leaves every map null; initialize must follow before anything else is used.
	 */
	private PrefsCacheManager() {
		initialized = false;
	}


	/**
	 * Returns the same instance every time, so all callers share one cache, one set of pending
	 * changes and one listener list.
	 */
	public static PrefsCacheManager getInstance() {
		return uniqueInstance;
	}
	
	
	/**
	 * Throws away the cache and every uncommitted change without writing anything to the file.
	 * After this, initialize must be called again before further use.
	 */
	public void destroy() {
		clearCache();
		destroyListeners();
		
		// Nulled only after destroyListeners has run, because that method needs the context to
		// look up the file it unregisters from.
		mContext = null;
		
		initialized = false;
	}
	
	
	/**
	 * Nulls every map, so any getter, contains or Editor call made before the next initialize
	 * fails on a null map.
	 */
	private void clearCache() {
		cache_ints.clear();
		cache_ints = null;
		cache_ints_hasChanged.clear();
		cache_ints_hasChanged = null;
		
		cache_longs.clear();
		cache_longs = null;
		cache_longs_hasChanged.clear();
		cache_longs_hasChanged = null;

		cache_strings.clear();
		cache_strings = null;
		cache_strings_hasChanged.clear();
		cache_strings_hasChanged = null;
		
		// Empties the cached lists themselves, so a list a caller got from getIntArray becomes
		// empty at this point too.
		for(ArrayList<Integer> intArray : cache_intArrays.values()) {
			intArray.clear();
		}
		cache_intArrays.clear();
		cache_intArrays = null;
		cache_intArrays_hasChanged.clear();
		cache_intArrays_hasChanged = null;
		
		for(ArrayList<String> stringArray : cache_stringArrays.values()) {
			stringArray.clear();
		}
		cache_stringArrays.clear();
		cache_stringArrays = null;
		cache_stringArrays_hasChanged.clear();
		cache_stringArrays_hasChanged = null;
		
		cache_booleans.clear();
		cache_booleans = null;
		cache_booleans_hasChanged.clear();
		cache_booleans_hasChanged = null;
		
		keys_removeFromSharedPrefs.clear();
		keys_removeFromSharedPrefs = null;
	}
	
	
	/**
	 * Each Editor starts with its clear flag off, but all Editors write into the one shared cache.
	 * A put made through one Editor is therefore read back immediately and is written by whichever
	 * Editor commits next.
	 */
	public Editor edit() {
		return new Editor();
	}
	
	
	public class Editor {
		/**
		 * Set by clear(); makes the next commit on this Editor wipe the whole file, then resets
		 * itself.
		 */
		private boolean clearSharedPrefs;

		private Editor() {
			clearSharedPrefs = false;
		}
		
		
		/**
		 * Overwrites any cached int for the key and marks it CHANGED, whatever its earlier status.
		 * Nothing reaches the file until commit.
		 */
		public void putInt(String key, int value) {	
			cache_ints.put(key, value);
			cache_ints_hasChanged.put(key, ChangeStatus.CHANGED);
			
			if(debugging()) Log.d(LOG_TAG,"Put int = " + value + " w/ key " + key + " in cache.");
		}
		
		
		public void putLong(String key, long value) {
			cache_longs.put(key, value);
			cache_longs_hasChanged.put(key, ChangeStatus.CHANGED);
			
			if(debugging()) Log.d(LOG_TAG,"Put long = " + value + " w/ key " + key + " in cache.");
		}
		
		public void putString(String key, String value) {
			cache_strings.put(key, value);
			cache_strings_hasChanged.put(key, ChangeStatus.CHANGED);
			
			if(debugging()) Log.d(LOG_TAG,"Put String = " + value + " w/ key " + key 
								+ " in cache.");
		}
		
		/**
		 * Stores the caller's list itself, not a copy. Changes made to it before commit are
		 * included in the JSON that commit writes.
		 */
		public void putIntArray(String key, ArrayList<Integer> values) {			
			cache_intArrays.put(key, values);
			cache_intArrays_hasChanged.put(key, ChangeStatus.CHANGED);
			
			if(debugging()) Log.d(LOG_TAG,"Put ArrayList<Integer> w/ key " + key 
							+ " in cache.");
		}
		
		public void putStringArray(String key, ArrayList<String> values) {			
			cache_stringArrays.put(key, values);
			cache_stringArrays_hasChanged.put(key, ChangeStatus.CHANGED);
			
			if(debugging()) Log.d(LOG_TAG,"Put ArrayList<String> w/ key " + key 
							+ " in cache.");
		}
		
		public void putBoolean(String key, boolean value) {			
			cache_booleans.put(key, value);
			cache_booleans_hasChanged.put(key, ChangeStatus.CHANGED);
			
			if(debugging()) Log.d(LOG_TAG,"Put boolean = " + value + " w/ key " + key 
								+ " in cache.");
		}
		
		
		/**
		 * Removes the key from only the first type map that holds it, checked in the order int,
		 * long, int list, string, string list, boolean. If the key is cached under two types, a
		 * second call is needed to remove the other one.
		 */
		public void remove(String key) {
			if(cache_ints.containsKey(key)) {
				if(debugging())
					Log.d(LOG_TAG,"Removing int = " + cache_ints.get(key) + " w/ key " + key 
								+ " from cache.");
				
				cache_ints.remove(key);
				cache_ints_hasChanged.put(key, ChangeStatus.REMOVED);
			} else if(cache_longs.containsKey(key)) {
				if(debugging())
					Log.d(LOG_TAG,"Removing ArrayList<Integer> w/ key " + key + " from cache.");
				
				cache_longs.remove(key);
				cache_longs_hasChanged.put(key,  ChangeStatus.REMOVED);
			} else if(cache_intArrays.containsKey(key)) {
				if(debugging())
					Log.d(LOG_TAG,"Removing ArrayList<Integer> w/ key " + key + " from cache.");
					
				cache_intArrays.remove(key);
				cache_intArrays_hasChanged.put(key,  ChangeStatus.REMOVED);
			}
			  
			else if(cache_strings.containsKey(key)) {
				if(debugging())
					Log.d(LOG_TAG,"Removing String = " + cache_strings.get(key) + " w/ key " + key
								+ " from cache.");
				
				cache_strings.remove(key);
				cache_strings_hasChanged.put(key, ChangeStatus.REMOVED);
			}
			
			else if(cache_stringArrays.containsKey(key)) {
				if(debugging()) 
					Log.d(LOG_TAG,"Removing ArrayList<String> w/ key " + key + " from cache.");
				
				cache_stringArrays.remove(key);
				cache_stringArrays_hasChanged.put(key, ChangeStatus.REMOVED);
			}

			else if(cache_booleans.containsKey(key)) {
				if(debugging())
					Log.d(LOG_TAG,"Removing boolean = " + cache_booleans.get(key) + " w/ key " 
								+ key + " from cache.");
				
				cache_booleans.remove(key);
				cache_booleans_hasChanged.put(key, ChangeStatus.REMOVED);
			} else {
				// Not cached under any type, so the file is checked directly. A key that exists
				// there is queued for deletion at commit; a key that is absent everywhere is
				// ignored.
				SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
				
				if(prefs.contains(key)) {
					if(debugging()) {
						Log.d(LOG_TAG,"key " + key + " was found in Shared Preferences but it was not cached.");
						Log.d(LOG_TAG,"Will remove the entry w/ key " + key + " from Shared Preferences upon commit().");
					}
					
					// The list can hold the same key twice if remove is repeated. Commit then
					// removes it twice, which leaves the same result.
					keys_removeFromSharedPrefs.add(key);
				} else if(debugging()) {
					Log.d(LOG_TAG,"There is nothing to remove.");
					Log.d(LOG_TAG,"Neither cache nor Shared Preferences contain key " + key);
				}
			}
		}
		
		
		/**
		 * Only NOT_CHANGED entries, which are loaded or already committed values, are dropped from
		 * the cache and marked REMOVED. Entries still marked CHANGED survive and are written on
		 * commit. Example: with "a" loaded and "b" just put, clear leaves only "b" in the cache,
		 * and commit writes "b" while removing "a".
		 */
		public void clear() {
			Iterator<Map.Entry<String, ChangeStatus>> hasChangedIterator = cache_ints_hasChanged.entrySet().iterator();
			Map.Entry<String, ChangeStatus> hasChangedEntry; 
			while(hasChangedIterator.hasNext()) {
				hasChangedEntry = hasChangedIterator.next();
				
				if(hasChangedEntry.getValue() == ChangeStatus.NOT_CHANGED) {
					if(debugging())
						Log.d(LOG_TAG,"clear(): Removing int = " + cache_ints.get(hasChangedEntry.getKey()) 
								+ " w/ key " + hasChangedEntry.getKey() + " from cache.");
					
					cache_ints.remove(hasChangedEntry.getKey());
					// setValue changes the entry in place without structural modification of the
					// status map, so iteration continues safely. The value is removed from
					// cache_ints, a different map.
					hasChangedEntry.setValue(ChangeStatus.REMOVED);
				}
			}
			
			hasChangedIterator = cache_longs_hasChanged.entrySet().iterator();
			while(hasChangedIterator.hasNext()) {
				hasChangedEntry = hasChangedIterator.next();
				
				if(hasChangedEntry.getValue() == ChangeStatus.NOT_CHANGED) {
					if(debugging())
						Log.d(LOG_TAG,"clear(): Removing ArrayList<Integer> w/ key " 
								+ hasChangedEntry.getKey() + " from cache.");
					
					cache_longs.remove(hasChangedEntry.getKey());
					hasChangedEntry.setValue(ChangeStatus.REMOVED);
				}
			}
			
			hasChangedIterator = cache_intArrays_hasChanged.entrySet().iterator();
			while(hasChangedIterator.hasNext()) {
				hasChangedEntry = hasChangedIterator.next();
				
				if(hasChangedEntry.getValue() == ChangeStatus.NOT_CHANGED) {
					if(debugging())
						Log.d(LOG_TAG,"clear(): Removing ArrayList<Integer> w/ key " 
								+ hasChangedEntry.getKey() + " from cache.");
					
					cache_intArrays.remove(hasChangedEntry.getKey());
					hasChangedEntry.setValue(ChangeStatus.REMOVED);
				}
			}
			
			hasChangedIterator = cache_strings_hasChanged.entrySet().iterator();
			while(hasChangedIterator.hasNext()) {
				hasChangedEntry = hasChangedIterator.next();
				
				if(hasChangedEntry.getValue() == ChangeStatus.NOT_CHANGED) {	
					if(debugging())
						Log.d(LOG_TAG,"clear(): Removing String = " + cache_strings.get(hasChangedEntry.getKey()) 
								+ " w/ key " + hasChangedEntry.getKey() + " from cache.");
					
					cache_strings.remove(hasChangedEntry.getKey());
					hasChangedEntry.setValue(ChangeStatus.REMOVED);
				}
			}
			
			hasChangedIterator = cache_stringArrays_hasChanged.entrySet().iterator();
			while(hasChangedIterator.hasNext()) {
				hasChangedEntry = hasChangedIterator.next();
				
				if(hasChangedEntry.getValue() == ChangeStatus.NOT_CHANGED) {	
					if(debugging())
						Log.d(LOG_TAG,"clear(): Removing ArrayList<String> w/ key " 
								+ hasChangedEntry.getKey() + " from cache.");
					
					cache_stringArrays.remove(hasChangedEntry.getKey());
					hasChangedEntry.setValue(ChangeStatus.REMOVED);
				}
			}
			
			hasChangedIterator = cache_booleans_hasChanged.entrySet().iterator();
			while(hasChangedIterator.hasNext()) {
				hasChangedEntry = hasChangedIterator.next();
				
				if(hasChangedEntry.getValue() == ChangeStatus.NOT_CHANGED) {
					if(debugging())
						Log.d(LOG_TAG,"clear(): Removing boolean = " + cache_booleans.get(hasChangedEntry.getKey())
								+" w/ key " + hasChangedEntry.getKey() + " from cache.");
					
					cache_booleans.remove(hasChangedEntry.getKey());
					hasChangedEntry.setValue(ChangeStatus.REMOVED);
				}
			}
			
			// Keys in the file that were never read into the cache are not touched here. They are
			// wiped by the clear() call that commit issues when this flag is set.
			clearSharedPrefs = true;
		}
		
		
		/**
		 * Walks each status map in turn. CHANGED entries are written and become NOT_CHANGED, so
		 * they stay cached and are not rewritten by a later commit unless put again. REMOVED
		 * entries are deleted from the file and their status entry is dropped, and NOT_CHANGED
		 * entries are skipped. Example: putInt("a",1) then commit writes a=1; a second commit with
		 * no new puts writes nothing for "a".
		 */
		public void commit() {
			if(debugging())
				Log.i(LOG_TAG,"commit() called. Making changes to Shared Preferences...");
			
			SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			// All changes below go into this one editor and reach the file together at the final
			// commit call.
			SharedPreferences.Editor prefEditor = prefs.edit();
			
			Iterator<Map.Entry<String, ChangeStatus>> hasChangedIterator = cache_ints_hasChanged.entrySet().iterator();
			Map.Entry<String, ChangeStatus> hasChangedEntry; 
			while(hasChangedIterator.hasNext()) {
				hasChangedEntry = hasChangedIterator.next();
				
				if(hasChangedEntry.getValue() == ChangeStatus.CHANGED) {
					if(debugging())
						Log.d(LOG_TAG,"Putting int = " + cache_ints.get(hasChangedEntry.getKey()) 
								+ " w/ key " + hasChangedEntry.getKey() + " in shared prefs.");
					
					// The value is looked up from the cache by the same key, which holds it
					// because put always fills both maps together.
					prefEditor.putInt(hasChangedEntry.getKey(), cache_ints.get(hasChangedEntry.getKey()));
					hasChangedEntry.setValue(ChangeStatus.NOT_CHANGED);
				} else if(hasChangedEntry.getValue() == ChangeStatus.REMOVED) {
					if(debugging())
						Log.d(LOG_TAG,"Removing int w/ key " + hasChangedEntry.getKey() + " from shared prefs.");
					
					prefEditor.remove(hasChangedEntry.getKey());
					// Removed through the iterator, because removing from the map directly during
					// this loop would throw ConcurrentModificationException. Once the key is gone
					// from both maps, it reads as absent.
					hasChangedIterator.remove();
				}
			}
			
			hasChangedIterator = cache_longs_hasChanged.entrySet().iterator();
			while(hasChangedIterator.hasNext()) {
				hasChangedEntry = hasChangedIterator.next();
				
				if(hasChangedEntry.getValue() == ChangeStatus.CHANGED) {
					if(debugging())
						Log.d(LOG_TAG,"Putting long = " + cache_longs.get(hasChangedEntry.getKey()) 
								+ " w/ key " + hasChangedEntry.getKey() + " in shared prefs.");
					
					prefEditor.putLong(hasChangedEntry.getKey(), cache_longs.get(hasChangedEntry.getKey()));
					hasChangedEntry.setValue(ChangeStatus.NOT_CHANGED);
				} else if(hasChangedEntry.getValue() == ChangeStatus.REMOVED) {
					if(debugging())
						Log.d(LOG_TAG,"Removing int w/ key " + hasChangedEntry.getKey() + " from shared prefs.");
					
					prefEditor.remove(hasChangedEntry.getKey());
					hasChangedIterator.remove();
				}
			}
			
			hasChangedIterator = cache_intArrays_hasChanged.entrySet().iterator();
			while(hasChangedIterator.hasNext()) {
				hasChangedEntry = hasChangedIterator.next();
				
				if(hasChangedEntry.getValue() == ChangeStatus.CHANGED) {
					// The list is turned into a JSON string and stored with putString. getIntArray
					// reads it back as a string and parses it.
					String jsonString = JSONUtils.getJSONStringFromIntArray(cache_intArrays.get(hasChangedEntry.getKey()));
					prefEditor.putString(hasChangedEntry.getKey(),jsonString);
					hasChangedEntry.setValue(ChangeStatus.NOT_CHANGED);
					
					if(debugging())
						Log.d(LOG_TAG,"Put json = " + jsonString + " w/ key " + hasChangedEntry.getKey()
								+ " in shared prefs.");
				} else if(hasChangedEntry.getValue() == ChangeStatus.REMOVED) {
					if(debugging())
						Log.d(LOG_TAG,"Removing JSON'd ArrayList<Integer> w/ key " + hasChangedEntry.getKey() + " from shared prefs.");
					
					prefEditor.remove(hasChangedEntry.getKey());
					hasChangedIterator.remove();
				}
			}
			
			
			hasChangedIterator = cache_strings_hasChanged.entrySet().iterator();
			while(hasChangedIterator.hasNext()) {
				hasChangedEntry = hasChangedIterator.next();
				
				if(hasChangedEntry.getValue() == ChangeStatus.CHANGED) {
					if(debugging())
						Log.d(LOG_TAG,"Putting String = " + cache_strings.get(hasChangedEntry.getKey()) 
							+ " w/ key " + hasChangedEntry.getKey() + " in shared prefs.");
					
					prefEditor.putString(hasChangedEntry.getKey(), cache_strings.get(hasChangedEntry.getKey()));
					hasChangedEntry.setValue(ChangeStatus.NOT_CHANGED);
				}	
				else if(hasChangedEntry.getValue() == ChangeStatus.REMOVED) {
					if(debugging())
						Log.d(LOG_TAG, "Removing String w/ key " + hasChangedEntry.getKey() + " from shared prefs.");
					
					prefEditor.remove(hasChangedEntry.getKey());
					hasChangedIterator.remove();
				}
			}
			
			
			hasChangedIterator = cache_stringArrays_hasChanged.entrySet().iterator();
			while(hasChangedIterator.hasNext()) {
				hasChangedEntry = hasChangedIterator.next();
				
				if(hasChangedEntry.getValue() == ChangeStatus.CHANGED) {
					String jsonString = JSONUtils.getJSONStringFromStringArray(cache_stringArrays.get(hasChangedEntry.getKey()));
					prefEditor.putString(hasChangedEntry.getKey(),jsonString);
					hasChangedEntry.setValue(ChangeStatus.NOT_CHANGED);
					
					if(debugging())
						Log.d(LOG_TAG,"Put json = " + jsonString + " w/ key " + hasChangedEntry.getKey()
								+ " in shared prefs.");
				} else if(hasChangedEntry.getValue() == ChangeStatus.REMOVED) {
						if(debugging())
							Log.d(LOG_TAG,"Removing JSON'd ArrayList<String> w/ key " + hasChangedEntry.getKey() + " from shared prefs.");
						
						prefEditor.remove(hasChangedEntry.getKey());
						hasChangedIterator.remove();
				}
			}
			
			hasChangedIterator = cache_booleans_hasChanged.entrySet().iterator();
			while(hasChangedIterator.hasNext()) {
				hasChangedEntry = hasChangedIterator.next();
				
				if(hasChangedEntry.getValue() == ChangeStatus.CHANGED) {
					if(debugging())
						Log.d(LOG_TAG,"Putting boolean = " + cache_booleans.get(hasChangedEntry.getKey()) 
								+ " w/ key " + hasChangedEntry.getKey() + " in shared prefs.");
					
					prefEditor.putBoolean(hasChangedEntry.getKey(), cache_booleans.get(hasChangedEntry.getKey()));
					hasChangedEntry.setValue(ChangeStatus.NOT_CHANGED);
				} else if(hasChangedEntry.getValue() == ChangeStatus.REMOVED) {
					if(debugging())
						Log.d(LOG_TAG,"Removing boolean w/ key " + hasChangedEntry.getKey() + " from shared prefs.");
					
					prefEditor.remove(hasChangedEntry.getKey());
					hasChangedIterator.remove();
				}
			}
			
			// Handles keys that remove found only in the file, never in the cache. The list is
			// emptied afterwards so the same deletions are not issued again.
			for(String removeKey : keys_removeFromSharedPrefs) {
				prefEditor.remove(removeKey);
				if(debugging())
					Log.d(LOG_TAG, "Removing entry w/ key " + removeKey + " from shared prefs.");
			}
			keys_removeFromSharedPrefs.clear();
			
			if(clearSharedPrefs) {
				if(debugging())
					Log.d(LOG_TAG, "Clearing any remaining items in shared prefs.");
				
				// Android's editor applies clear before the puts of the same edit, whatever order
				// they were called in. The CHANGED values written above therefore survive, and
				// every other key in the file is deleted.
				prefEditor.clear();
				clearSharedPrefs = false;
			}
			
			// Synchronous commit; it returns only after the file is written, so it should not be
			// called where blocking is a concern.
			prefEditor.commit();
			
			if(debugging())
				Log.i(LOG_TAG,"Finished making commits to Shared Preferences.");
		}
	}

	
	/**
	 * A cached value always wins over the file. On a miss, the file value is loaded and cached as
	 * NOT_CHANGED, so commit does not rewrite it. When the key is absent everywhere, the default
	 * is returned without being stored. Example: getInt("n", 5) with no "n" returns 5, and
	 * contains("n") stays false.
	 */
	public int getInt(String key, int defValue) {
		int fetchedValue;
		if(cache_ints.containsKey(key)) {
			fetchedValue = cache_ints.get(key);
			
			if(debugging())
				Log.d(LOG_TAG,"Fetched int " + fetchedValue + " w/ key " + key + " from cache.");
		} else {
				SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
				
				if(prefs.contains(key)) {
					fetchedValue = prefs.getInt(key, defValue);
					cache_ints.put(key,fetchedValue);
					// NOT_CHANGED keeps this value out of the next commit, but makes it eligible
					// for removal by Editor.clear.
					cache_ints_hasChanged.put(key, ChangeStatus.NOT_CHANGED);
					
					if(debugging()) {
						Log.d(LOG_TAG,"Fetched int " + fetchedValue + " w/ key " + key
															+ " from shared prefs.");
						Log.d(LOG_TAG,"Put ["+key+", "+fetchedValue+"] in cache");
					}
				} else {
					fetchedValue = defValue;
					
					if(debugging()) {
						Log.d(LOG_TAG,"Could not find int with key = " + key +
																" from cache or shared prefs.");
						Log.d(LOG_TAG,"Returning defValue, but we're NOT writing this to shared prefs or cache");
					}
				}
		}
		
		return fetchedValue;
	}
	
	
	/**
	 * Returns the cached list itself on a hit. On a miss, the file's JSON string is parsed into a
	 * list, which is cached and returned. defValues is returned as given when the key is absent,
	 * and it is not cached.
	 */
	public ArrayList<Integer> getIntArray(String key, ArrayList<Integer> defValues) {
		ArrayList<Integer> fetchedValues;
		if(cache_intArrays.containsKey(key)) {
			fetchedValues = cache_intArrays.get(key);
			
			if(debugging())
				Log.d(LOG_TAG,"Fetched an ArrayList<Integer> w/ key " + key + " from cache.");
		} else {
				SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
				
				if(prefs.contains(key)) {
					// The key is known to exist, so the null fallback applies only if the stored
					// value is itself null.
					String jsonStringFromPrefs = prefs.getString(key,null);
					
					fetchedValues = JSONUtils.getIntArrayFromJSON(jsonStringFromPrefs);
					cache_intArrays.put(key,fetchedValues);
					cache_intArrays_hasChanged.put(key, ChangeStatus.NOT_CHANGED);
					
					if(debugging()) {
						Log.d(LOG_TAG,"Fetched an ArrayList<Integer> w/ key " + key
															+ " from shared prefs.");
						Log.d(LOG_TAG,"The JSON String stored in shared prefs is: " 
												+ jsonStringFromPrefs);
						Log.d(LOG_TAG,"Put ArrayList<Integer> in cache w/ key " + key);
					}
				} else {
					fetchedValues = defValues;
					
					if(debugging()) {
						Log.d(LOG_TAG,"Couldn't find an ArrayList<Integer> w/ key "
															+ key + " from cache or shared prefs.");
						Log.d(LOG_TAG,"Returning defValues, but we're NOT writing this to shared prefs or cache");
					}
				}
		}
		
		return fetchedValues;
	}
	
	
	/**
	 * Same lookup order as getInt: cache first, then the file, which is cached on a hit, then the
	 * default, which is not stored.
	 */
	public long getLong(String key, long defValue) {
		long fetchedValue;
		if(cache_longs.containsKey(key)) {
			fetchedValue = cache_longs.get(key);
			
			if(debugging())
				Log.d(LOG_TAG,"Fetched int " + fetchedValue + " w/ key " + key + " from cache.");
		} else {
				SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
				if(prefs.contains(key)) {
					fetchedValue = prefs.getLong(key, defValue);
					cache_longs.put(key,fetchedValue);
					cache_longs_hasChanged.put(key,ChangeStatus.NOT_CHANGED);
					
					if(debugging()) {
						Log.d(LOG_TAG,"Fetched long " + fetchedValue + " w/ key " + key
															+ " from shared prefs.");
						Log.d(LOG_TAG,"Put ["+key+", "+fetchedValue+"] in cache");
					}
					
				} else {
					fetchedValue = defValue;
					
					if(debugging()) {
						Log.d(LOG_TAG,"Could not find long with key = " + key +
																" from cache or shared prefs.");
						Log.d(LOG_TAG,"Returning defValue, but we're NOT writing this to shared prefs or cache");
					}
				}
		}
		
		return fetchedValue;
	}
	
	
	/**
	 * Same lookup order as getInt. A string found in the file is cached and marked NOT_CHANGED.
	 */
	public String getString(String key, String defValue) {
		String fetchedValue;
		if(cache_strings.containsKey(key)) {
			fetchedValue = cache_strings.get(key);
			
			if(debugging())
				Log.d(LOG_TAG,"Fetched String " + fetchedValue + " w/ key " + key + " from cache.");
		} else {
				SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			
				if(prefs.contains(key)) {
					// contains has already been checked, so defValue here is returned only when
					// the stored value is null.
					fetchedValue = prefs.getString(key, defValue);
					
					cache_strings.put(key,fetchedValue);
					cache_strings_hasChanged.put(key, ChangeStatus.NOT_CHANGED);
					
					if(debugging()) {
						Log.d(LOG_TAG,"Fetched String " + fetchedValue + " w/ key " + key
															+ " from shared prefs.");
						Log.d(LOG_TAG,"Put ["+key+", "+fetchedValue+"] in cache");
					}
				} else {
					fetchedValue = defValue;
					
					if(debugging()) {
						Log.d(LOG_TAG,"Could not find String with key = " +
																		key + " from cache or shared prefs.");
						Log.d(LOG_TAG,"Returning defValue, but we're NOT writing this to shared prefs or cache");
					}
					
				}
		}
		
		return fetchedValue;
	}
	
	
	/**
	 * Mirror of getIntArray for string lists; the file holds them as JSON strings that are parsed
	 * back on a miss.
	 */
	public ArrayList<String> getStringArray(String key, ArrayList<String> defValues) {
		ArrayList<String> fetchedValues;
		if(cache_stringArrays.containsKey(key)) {
			fetchedValues = cache_stringArrays.get(key);
			
			if(debugging())
				Log.d(LOG_TAG,"Fetched an ArrayList<String> w/ key " + key + " from cache.");
		} else {
				SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			
				if(prefs.contains(key)) {
					String jsonStringFromPrefs = prefs.getString(key,null);
					
					fetchedValues = JSONUtils.getStringArrayFromJSON(jsonStringFromPrefs);
					cache_stringArrays.put(key,fetchedValues);
					cache_stringArrays_hasChanged.put(key, ChangeStatus.NOT_CHANGED);
					
					if(debugging()) {
						Log.d(LOG_TAG,"Fetched an ArrayList<String> w/ key " + key
															+ " from shared prefs.");
						Log.d(LOG_TAG,"The JSON String stored in shared prefs is: " 
												+ jsonStringFromPrefs);
						Log.d(LOG_TAG,"Put ArrayList<String> in cache w/ key " + key);
					}
				} else {
					fetchedValues = defValues;
					
					if(debugging()) {
						Log.d(LOG_TAG,"Couldn't find an ArrayList<String> w/ key "
															+ key + " from cache or shared prefs.");
						Log.d(LOG_TAG,"Returning defValues, but we're NOT writing this to shared prefs or cache");
					}
				}
		}
		
		return fetchedValues;
	}
	
	
	/**
	 * Same lookup order as getInt: cache, then the file (cached on a hit), then the default, which
	 * is not stored.
	 */
	public boolean getBoolean(String key, boolean defValue) {
		boolean fetchedValue;
		if(cache_booleans.containsKey(key)) {
			fetchedValue = cache_booleans.get(key);
			
			if(debugging())
				Log.d(LOG_TAG,"Fetched boolean " + fetchedValue + " w/ key " + key + " from cache.");
		} else {
				SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			
				if(prefs.contains(key)) {
					fetchedValue = prefs.getBoolean(key, defValue);
					cache_booleans.put(key,fetchedValue);
					cache_booleans_hasChanged.put(key, ChangeStatus.NOT_CHANGED);
					
					if(debugging()) {
						Log.d(LOG_TAG,"Fetched boolean " + fetchedValue + " w/ key " + key
															+ " from shared prefs.");
						Log.d(LOG_TAG,"Put ["+key+", "+fetchedValue+"] in cache");
					}
				} else {
					fetchedValue = defValue;
					
					if(debugging()) {
						Log.d(LOG_TAG,"Could not find boolean with key = " +
																key + " from cache or shared prefs.");
						Log.d(LOG_TAG,"Returning defValue, but we're NOT writing this to shared prefs or cache");
					}
				}
		}
		
		return fetchedValue;
	}
	
	
	/**
	 * True if any typed cache holds the key, otherwise if the file holds it. A key that has been
	 * removed but not yet committed is gone from the cache but still in the file, so this still
	 * returns true for it.
	 */
	public boolean contains(String key) {
		boolean isInCachedPrefs = false;
		
		if(cache_ints.containsKey(key)) {
			isInCachedPrefs = true;
			
			if(debugging())
				Log.d(LOG_TAG,"cache_ints contains key " + key);
			
			} else if(cache_longs.containsKey(key)) {
				isInCachedPrefs = true;
				
				if(debugging())
					Log.d(LOG_TAG,"cache_strings contains key " + key);
			} else if(cache_strings.containsKey(key)) {
				isInCachedPrefs = true;
				
				if(debugging())
					Log.d(LOG_TAG,"cache_strings contains key " + key);
			} else if(cache_intArrays.containsKey(key)) {
				isInCachedPrefs = true;
				
				if(debugging())
					Log.d(LOG_TAG,"cache_intArrays contains key " + key);
				
			} else if(cache_stringArrays.containsKey(key)) {
				isInCachedPrefs = true;
				
				if(debugging())
					Log.d(LOG_TAG,"cache_stringArrays contains key " + key);
			} else if(cache_booleans.containsKey(key)) {
				isInCachedPrefs = true;
				
				if(debugging())
					Log.d(LOG_TAG,"cache_booleans contains key " + key);
			} else {
				SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
				
				if(prefs.contains(key)) {
					isInCachedPrefs = true;
					
					if(debugging())
						Log.d(LOG_TAG,"Shared Preferences contains key " + key);
				} else if(debugging())
					Log.d(LOG_TAG,"Neither cache nor Shared Preferences contain key " + key);
			}
			
			if(debugging())
				Log.d(LOG_TAG,"contains("+key+") function is returning " 
														+ isInCachedPrefs);
			return isInCachedPrefs;
	}
	
	
	/**
	 * Duplicates are allowed; a listener added twice is called twice per change.
	 */
	public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		mListeners.add(listener);
		
		if(debugging())
			Log.d(LOG_TAG,"Added a listener to cached shared prefs");
	}
	
	
	/**
	 * Removes only the first match found by equals, so a listener registered twice needs two
	 * calls.
	 */
	public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		int index = mListeners.indexOf(listener);
		
		if(index >= 0) {
			mListeners.remove(index);
			
			if(debugging())
				Log.d(LOG_TAG,"Removed a listener from cached shared prefs");
		}
	}
	
	
	/**
	 * To turn on this object's debugging, simply set the DEBUG_MODE constant to true
	 * @return DEBUG_MODE
	 */
	public boolean debugging() {
		// Returns the constant, so every debug log call is decided when the code is compiled.
		return DEBUG_MODE;
	}
	
	
	/**
	 * @param context the context
	 * @param sharedPrefsCacheManagerFilename the name you wish to associate with this 
	 * PrefsCacheManager
	 */
	public void initialize(Context context, String sharedPrefsCacheManagerFilename) {
		// Must run before any other method. It opens the file named here and creates all empty
		// maps.
		mContext = context;
		SHARED_PREFS_NAME = sharedPrefsCacheManagerFilename;
		
		cache_ints = new HashMap<String, Integer>();
		cache_longs = new HashMap<String, Long>();
		cache_intArrays = new HashMap<String, ArrayList<Integer>>();
		cache_strings = new HashMap<String, String>();
		cache_stringArrays = new HashMap<String, ArrayList<String>>();
		cache_booleans = new HashMap<String, Boolean>();
		
		// Handles keeping track of changes to cache and for commiting changes to shared prefs
		cache_ints_hasChanged = new HashMap<String, ChangeStatus>();
		cache_longs_hasChanged = new HashMap<String, ChangeStatus>();
		cache_intArrays_hasChanged = new HashMap<String, ChangeStatus>();
		cache_strings_hasChanged = new HashMap<String, ChangeStatus>();
		cache_stringArrays_hasChanged = new HashMap<String, ChangeStatus>();
		cache_booleans_hasChanged = new HashMap<String, ChangeStatus>();
		
		keys_removeFromSharedPrefs = new ArrayList<String>();
		
		// Registers on the real file at once, so outside listeners hear about changes from this
		// point on.
		initializeListeners();
	
		// Set last, so isInitialized turns true only after every map and the listener exist.
		initialized = true;
	}
	
	
	/**
	 * Reports whether initialize has run since creation or since the last destroy.
	 */
	public boolean isInitialized() {
		return initialized;
	}
	
	
	/**
	 * Only forwards changes to mListeners. Cached values are not refreshed here, so a key already
	 * cached keeps its cached value after another writer changes the file.
	 */
	private void initializeListeners() {
		// Set up listener on the actual shared prefs
		SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		
		// Must exist before registration, because the file can report a change as soon as the
		// listener is registered.
		mListeners = new ArrayList<PrefsCacheManager.OnSharedPreferenceChangeListener>(); 
		
		actualSharedPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				Iterator<OnSharedPreferenceChangeListener> listenersIterator = mListeners.iterator();
				while(listenersIterator.hasNext()) {
					// Passes the SharedPreferences object of the named file along with the key, so
					// outside listeners can read the new value straight from the file.
					listenersIterator.next().onSharedPreferenceChanged(prefs, key);
				}
				
				if(debugging()) {
					Log.d(LOG_TAG,"onSharedPreferenceChanged(): The SharedPreferences with name = " + SHARED_PREFS_NAME + " has been changed.");
					Log.d(LOG_TAG,"onSharedPreferenceChanged(): The changed preference has key = " + key);
				}
			}
		};
		prefs.registerOnSharedPreferenceChangeListener(actualSharedPrefsListener);
	}
	
	
	/**
	 * Needs mContext and SHARED_PREFS_NAME, which is why destroy clears the context only after
	 * calling this.
	 */
	private void destroyListeners() {
		mListeners.clear();
		mListeners = null;
		
		// Fetch the "real" shared prefs object again and unregister our listener from it.
		SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		
		// Unregisters the same object that was registered; a different instance would leave the
		// old listener attached.
		prefs.unregisterOnSharedPreferenceChangeListener(actualSharedPrefsListener);
		actualSharedPrefsListener = null;
	}
}
