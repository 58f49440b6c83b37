/*
 * Callback carrying a progress message and an Integer max override, which may be null as a boxed
 * type.
 */
package com.velvolia.mathhero.Activities.Listeners;

public interface UpdateProgressBarListener {
    void setProgressMessage(String message, Integer overrideMax);
}
