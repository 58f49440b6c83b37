/*
 * Runs the base timer service with one tick every 1000 ms.
 */
package com.velvolia.core.Services;

public class OneSecondTimerService extends BasicTimerService {

    private final String LOG_TAG = OneSecondTimerService.class.getName();

    @Override
    public long getTimerMSecTickInterval() {
        return 1000;
    }
}
