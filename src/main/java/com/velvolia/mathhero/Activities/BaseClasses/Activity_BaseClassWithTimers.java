/*
 * Runs a quarter-second timer service only while the activity is resumed and turns each tick into
 * a call to the subclass's UpdateTimer. onCreate builds the Handler, onResume creates and starts a
 * ServiceManager that delivers ticks to that Handler, and onPause or onDestroy stop and unbind the
 * service.
 */
package com.velvolia.mathhero.Activities.BaseClasses;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvolia.core.Services.QuarterSecondTimerService;
import com.velvolia.core.Services.ServiceManager;

public abstract class Activity_BaseClassWithTimers extends Activity_BaseClass_With_ABS {
    private final String LOG_TAG = Activity_BaseClassWithTimers.class.getName();

    //timer related vars
    protected ServiceManager timerService;
    protected View timerCallbackView;
    protected Handler handleMessages;

    protected abstract void UpdateTimer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Setup Handler which will be used by the timer to call UpdateTimer on every tick
        handleMessages = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message counts as one tick, whatever its contents.
                UpdateTimer();
            }
        };

    }

    @Override
    public void onDestroy() {
        cleanupBeforeExit();

        //remove all references to resources
        timerCallbackView = null;

        handleMessages = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        clearTimer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        createAndStartTimer();
    }

    protected void createAndStartTimer() { //creates and starts the quarter second timer
        // Relies on onCreate having already set handleMessages; each resume builds a new
        // ServiceManager rather than reusing an earlier one.
        timerService = new ServiceManager(this, QuarterSecondTimerService.class, handleMessages);
        timerService.start();
    }

    protected void cleanupBeforeExit() {
        clearTimer();
    }

    protected void clearTimer() {
        try {
            if (timerService != null) {
                timerService.stop();
                timerService.unbind();
                // Clearing the reference makes a later clearTimer, such as from onDestroy after
                // onPause, a no-op.
                timerService = null;
            }
        } catch (Throwable e) {
            //ignore
        }

    }

}
