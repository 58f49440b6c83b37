package com.velvolia.mathhero.Utils;

import android.util.Log;

import com.velvolia.core.Singletons.PrefsCacheManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 *
 * A class for running and working with the timer.
 *
 */
public class GameTimer {


    int correction = 0;
    private final String LOG_TAG = GameTimer.class.getName();
    private int gameLength;



    public GameTimer() {
        gameLength = 2;

        // -5000 marks a missing key, so a stored offset of exactly -5000 also becomes 0.
        correction = PrefsCacheManager.getInstance().getInt("time_offset", -5000);

        if(correction == -5000){
            Log.w(LOG_TAG, "time correction key incorrect or not found");
            correction = 0;
        }


    }




    /**
     *
     * Provides the number of seconds left in the current game.
     *
     * @return Number of seconds left.
     */

    public Integer getTimeLeftinSeconds(){
        Calendar cal = new GregorianCalendar();

        cal.add(Calendar.SECOND, correction);

        Integer minute = cal.get(Calendar.MINUTE);
        Integer second = cal.get(Calendar.SECOND);



        // minute/gameLength is integer division, which makes this the minute modulo gameLength.
        Integer minuteInGame =  (int) (minute - gameLength * Math.floor(minute/gameLength));



        // Games run in gameLength-minute blocks of the clock, shifted by 25s. At minute 37, second
        // 10 this gives 120 - 70 + 25 = 75. After the wrap below, a 2-minute game yields 0..119.
        Integer secondsLeft = (gameLength * 60) - ((minuteInGame  * 60) + second )+25;

        if(secondsLeft >= gameLength * 60){
            secondsLeft = secondsLeft - gameLength * 60;
        }

        return secondsLeft;
    }

    public int getGameHours(){
        Calendar cal = new GregorianCalendar();
        // HOUR is the 12-hour field, 0..11. These getters ignore correction.
        return cal.get(Calendar.HOUR);
    }

    public int getGameMinutes(){
        Calendar cal = new GregorianCalendar();
        return cal.get(Calendar.MINUTE);
    }

    public int getGameSeconds(){
        Calendar cal = new GregorianCalendar();
        return cal.get(Calendar.SECOND);
    }
}
