/*
 * Gives each avatar feature its own random generator, a sex lookup taken from the PortraitMaker
 * singleton, and conversion between an int and a two-digit hex string for settings. Subclasses
 * supply the clamp and settings-string methods declared abstract here and build their randomize,
 * draw and settings code on these helpers.
 */
package com.velvolia.core.Avatar.Features;

import com.velvolia.core.Avatar.Singleton.PortraitMaker;

import java.util.Random;

public abstract class Avatar_Feature_Baseclass 
{
	// ---------------------------------------------------------------------------------------------
	// Instance Variables
	// ---------------------------------------------------------------------------------------------
	protected Random random;

	// ---------------------------------------------------------------------------------------------
	// Constructor and Initialization
	// ---------------------------------------------------------------------------------------------
	public Avatar_Feature_Baseclass() {
		super();
		// Each feature instance gets its own generator with no fixed seed, so randomize gives
		// different picks on each run.
		random = new Random();
	}


	
	// ---------------------------------------------------------------------------------------------
	// Support Methods
	// ---------------------------------------------------------------------------------------------
	public boolean isMale()
	{
		// Reads the singleton on every call, so any male/female array choice follows whatever sex
		// PortraitMaker holds at that moment.
		return ( PortraitMaker.getInstance().sex.isMale );
	}


	
	// ---------------------------------------------------------------------------------------------
	// Abstract methods
	// ---------------------------------------------------------------------------------------------
	public abstract void   checkMaxValuesOK();
	public abstract String getSettings();
	public abstract void   setSettings(String s);
	public abstract int    getSettingsStringLength();
	
	

	// ---------------------------------------------------------------------------------------------
	// Support methods - Convert between int and String
	// ---------------------------------------------------------------------------------------------
	protected String getValue(int value)
	{
		// Keeps the low eight bits so the result always fits two hex digits: 300 becomes 44,
		// written "2C", and -1 becomes "FF".
		value &= 0xFF;
		return String.format("%02x", value).toUpperCase();
	}

	protected int getValue(String hexNumber)
	{
		// Base-16 parse accepting either case: "1a" and "1A" both give 26; non-hex text throws
		// NumberFormatException.
		return Integer.parseInt(hexNumber, 16);
	}

}
