/*
 * Same shape as FriendItem, holding one row of the tagline-ban list; ListAdapter_TaglineBans reads
 * alreadyLoaded to decide between drawing the stored fields and starting a data request, and uses
 * isSelected for row highlighting.
 */
package com.velvolia.mathhero.Adapters.AdapterItems;

public class TaglineBanItem {

    /**
     * While false, ListAdapter_TaglineBans blanks the row and starts a new Task_GetTaglineBanData
     * on every getView for this item.
     */
    public boolean alreadyLoaded = false;

    public String name;
    public String league_name;
    public int country_resource;
    public Integer seconds;
    public String country_code;
    public String tagline;
    public Integer average_score;
    public String achievements;
    public boolean isSelected;

    /**
     * Parameter order is name, league, average score, seconds, country resource, country code,
     * tagline, achievements, which differs from the field order.
     */
    public TaglineBanItem(String name_, String league_name_, Integer average_score_,
                      Integer seconds_, int country_resource_, String country_code_,
                      String tagline_, String achievements_) {
        name = name_;
        league_name = league_name_;
        country_resource = country_resource_;
        average_score = average_score_;
        seconds = seconds_;
        country_code = country_code_;
        tagline = tagline_;
        achievements = achievements_;
        isSelected = false;
    }

    public String getName(){
        return name;
    }

    public String getLeagueName(){
        return league_name;
    }

    public Integer getAverageScore(){
        return average_score;
    }

    public String getTagline(){
        // An empty tagline maps to a placeholder text; tagline must be non-null here.
        if (tagline.length() == 0){
            return "(no tagline set)";
        }
        return tagline;
    }

    public String getAchievementsString() {
        return achievements;
    }

    public String getLastSeen() {
        String s = "";
        Integer secs_left = seconds;
        // Splits seconds into days, hours, minutes and remainder; e.g. 7325 is 2 hours, leaving
        // 125, which is 2 minutes and 5 seconds, giving "2h 2m 5s ago".
        Integer days = secs_left / 86400;
        secs_left = secs_left % 86400;
        Integer hours = secs_left / 3600;
        secs_left = secs_left % 3600;
        Integer minutes = secs_left / 60;
        secs_left = secs_left % 60;
        if (days > 0){
            s += days.toString() + "d ";
        }
        if (hours > 0){
            s += hours.toString() + "h ";
        }
        if (minutes > 0){
            s += minutes.toString() + "m ";
        }

        // The seconds part is never omitted, so 0 yields "0s ago".
        s += secs_left.toString() + "s ago";

        return s;
    }

    public String getCountryCode() {
        return country_code;
    }

    public int getCountryResource() {
        return country_resource;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean f) {
        isSelected = f;
    }
}
