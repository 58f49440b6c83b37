package com.velvolia.mathhero.Activities.Preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A ListPreference that stores its value as an int, for the keys the game reads with getInt. Its
 * entryValues must be decimal ints.
 */
@SuppressWarnings("deprecation")
public class IntListPreference extends ListPreference
{
	public IntListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected boolean persistString(String value)
	{
		return persistInt(Integer.parseInt(value));
	}

	/** Only asked for a value that is stored (ListPreference restoring it), so no default is needed. */
	@Override
	protected String getPersistedString(String defaultReturnValue)
	{
		return String.valueOf(getPersistedInt(0));
	}
}
