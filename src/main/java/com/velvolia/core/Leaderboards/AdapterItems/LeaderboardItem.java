/*
 * Holds the data for one leaderboard row, plus display flags that the list adapter switches for
 * filtering and highlighting. The constructor stores the values, turns HTML in the username into
 * plain text, and sets has_tagline from the tagline and badTagline. isFriend and badTagline come
 * from the caller; every other flag starts false and is changed later through the setters.
 * getTagline returns an empty string for a tagline marked bad, so the adapter shows no tagline for
 * that row.
 */
package com.velvolia.core.Leaderboards.AdapterItems;

import android.text.Html;
import android.util.Log;

public class LeaderboardItem
{
	private static final String LOG_TAG = LeaderboardItem.class.getName();

	String position;
	String username;
	Integer score;
	/**
	 * The adapter treats a value of -1 as a label row rather than a player.
	 */
	Integer answered;
	Integer correct;
	Integer bonus;
	String tagline;
	
	int color;
	int country_resource;

	String avatar_data;
	
	String country_code;

	/**
	 * Computed only in the constructor; a later setBadTagline call does not change it, so
	 * tagline-based filtering keeps the value from construction.
	 */
	public boolean has_tagline = false;
	public boolean isFriend;
	/**
	 * The adapter's filters set this; rows with isMe stay counted and shown even when this is
	 * true.
	 */
	boolean isHidden;
	public boolean isMe;
	boolean positionIsHidden;
	public boolean isCountryman;
	boolean badTagline;

	public LeaderboardItem(
			String pos, 
			String usern, 
			String countrycode, 
			Integer sc, 
			Integer ans, 
			Integer cor, 
			Integer bon, 
			String tag, 
			int country_res, 
			boolean isfriend, 
			boolean _badTagline,
			String avatarData)
	{
		position = pos;
		// Html.fromHtml turns markup and entities into plain text, so "a&amp;b" is stored as
		// "a&b".
		username = Html.fromHtml(usern).toString();
		country_code = countrycode;
		score = sc;
		answered = ans;
		correct = cor;
		bonus = bon;
		tagline = tag;
		country_resource = country_res;
		isFriend = isfriend;
		isHidden = false;
		isMe = false;
		positionIsHidden = false;
		isCountryman = false;
		badTagline = _badTagline;	
		avatar_data = avatarData;
		
		// When badTagline is false the tagline must not be null, because length() is called on it
		// here.
		if (!badTagline && tagline.length() > 0)
		{
			has_tagline = true;
		}
	}

	public void dumpdebug()
	{
		Log.e(LOG_TAG,"=============================================");
		Log.e(LOG_TAG,"position: "+position);
		Log.e(LOG_TAG,"username: "+username);
		Log.e(LOG_TAG,"score: "+score);
		Log.e(LOG_TAG,"tagline: "+tagline);
		Log.e(LOG_TAG,"country_resource: "+country_resource);
		Log.e(LOG_TAG,"--");
	}

	public void setColor(int c)
	{
		color = c;
	}

	public int getColor()
	{
		return color;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPosition()
	{
		return position;
	}

	public Integer getScore()
	{
		return score;
	}

	public String getCountry()
	{
		return country_code;
	}

	public Integer getCorrect()
	{
		return correct;
	}

	public Integer getAnswered()
	{
		return answered;
	}
	
	public String getAvatarData()
	{
	    return avatar_data;
	}

	/**
	 * This unboxes the Integer, so bonus must not be null when the method is called.
	 */
	public int getBonus()
	{
		return bonus;
	}

	public String getTagline()
	{
		// A bad tagline reads as empty, and the adapter hides empty taglines.
		if (badTagline)
		{
			return "";
		}
		return tagline;
	}

	public int getCountryResource()
	{
		return country_resource;
	}

	public boolean isFriend()
	{
		return isFriend;
	}

	public void setFriend(boolean isFriend_)
	{
		isFriend = isFriend_;
	}

	public boolean isHidden()
	{
		return isHidden;
	}

	public void setHidden(boolean isHidden_)
	{
		isHidden = isHidden_;
	}

	public void setIsMe()
	{
		isMe = true;
	}

	public boolean isMe()
	{
		return isMe;
	}

	public void setPositionIsHidden()
	{
		positionIsHidden = true;
	}

	public boolean positionIsHidden()
	{
		return positionIsHidden;
	}

	public void setCountryman(boolean countryman)
	{
		isCountryman = countryman;
	}

	public boolean isCountryman()
	{
		return isCountryman;
	}
	
	public void setBadTagline(Boolean b)
	{
		badTagline = b;
	}
}
