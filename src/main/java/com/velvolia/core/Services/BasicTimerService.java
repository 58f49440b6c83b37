/*
 * Counts ticks of a java.util.Timer at the interval a subclass returns, adding the current step to
 * a counter on each tick and passing the running total out as a MSG_COUNTER message through send.
 * A MSG_INCREMENT message sets the step from its arg1, and stopping cancels the timer and resets
 * the counter to 0.
 */
package com.velvolia.core.Services;

import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BasicTimerService extends AbstractService {

    private final String LOG_TAG = BasicTimerService.class.getName();

    public static final int MSG_INCREMENT = 1;
    public static final int MSG_COUNTER = 2;

    protected Timer timer = new Timer();
    // Written on the main thread and read on the timer's thread.
    protected volatile int counter = 0;
    protected volatile int incrementby = 1;

    @Override
    public void onStartService() {
        // A delay of 0 fires the first tick at once, and fixed-rate timing keeps later ticks on
        // the original schedule.
        timer.scheduleAtFixedRate(new TimerTask(){ public void run() {onTimerTick();}}, 0, getTimerMSecTickInterval());
    }

    public abstract long getTimerMSecTickInterval();

    @Override
    public synchronized void onStopService() {
        if (timer != null) {
            timer.cancel();
        }
        counter = 0;
    }

    @Override
    public void onReceiveMessage(Message msg) {
        switch (msg.what) {
            case MSG_INCREMENT:
                incrementby = msg.arg1;
                break;
        }
    }

    protected synchronized void onTimerTick() {
        try {
            counter += incrementby;
            send(Message.obtain(null, MSG_COUNTER, counter, 0));
        } catch (Throwable t) {
            Log.e(LOG_TAG, "Timer Tick Failed.", t);
        }
    }
}
