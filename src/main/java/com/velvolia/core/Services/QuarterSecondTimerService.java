/*
 * Runs the base timer service with one tick every 250 ms, four a second.
 */
package com.velvolia.core.Services;

public class QuarterSecondTimerService extends BasicTimerService {

    private final String LOG_TAG = QuarterSecondTimerService.class.getName();

    @Override
    public long getTimerMSecTickInterval() {
        return 250;
    }
}
