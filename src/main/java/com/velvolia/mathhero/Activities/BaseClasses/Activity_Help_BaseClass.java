/*
 * Abstract help-screen base whose onCreate only defers to the parent activity's setup.
 */
package com.velvolia.mathhero.Activities.BaseClasses;

import android.os.Bundle;

public abstract class Activity_Help_BaseClass extends Activity_BaseClass_With_ABS {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
