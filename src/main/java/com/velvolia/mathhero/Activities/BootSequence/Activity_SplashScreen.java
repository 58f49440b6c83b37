/*
 * Runs the app's startup chain behind a fading, animated logo. After each resume, it checks for a
 * connected network, fetches and parses the server config, queries the configured SNTP time
 * server, then checks the user, and finally routes to the tutorial, news, upgrade or main menu
 * screen. Each step is posted on taskHandler. The background tasks report back through
 * onTaskComplete with a Symbols value, which moves to the UI thread and starts the next step.
 * onPause cancels the whole chain and clears runningStartup, so the next onResume starts again
 * from network detection. All steps share one progress dialog, which setProgressMessage creates
 * lazily.
 */
package com.velvolia.mathhero.Activities.BootSequence;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.crashlytics.android.Crashlytics;
import com.velvolia.core.Activities.Listeners.CreateErrorDialogListener;
import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.core.Views.CustomProgressDialog;
import com.velvolia.core.logo.AnimatedLogoContainer;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClass_With_ABS;
import com.velvolia.mathhero.Activities.Listeners.UpdateProgressBarListener;
import com.velvolia.mathhero.Activities.Main.Activity_MainMenu;
import com.velvolia.mathhero.Activities.Misc.Activity_News;
import com.velvolia.mathhero.Activities.Misc.Activity_Upgrade;
import com.velvolia.mathhero.Activities.Tutorial.Activity_Tutorial_Screen_1_Add;
import com.velvolia.mathhero.AsyncServerComm.Task_CheckUser;
import com.velvolia.mathhero.AsyncServerComm.Task_GetConfig;
import com.velvolia.mathhero.AsyncServerComm.Task_GetSNTPtime;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Utils.AccountParser;
import com.velvolia.mathhero.Utils.ConfigParser;
import com.velvolia.mathhero.Views.Dialogs.CustomDialog;

/**
 * Startup sequence:
 *      -detect network connection
 *      -get configuration from server
 *      -get time from the configured SNTP time server
 *      -check user on the server
 *          if known: news, upgrade or main menu
 *          if not: new user tutorial
 */
public class Activity_SplashScreen extends Activity_BaseClass_With_ABS implements
        TaskCompleteListener<Symbols>,
        CreateErrorDialogListener<String>,
        UpdateProgressBarListener {
    private final String LOG_TAG = Activity_SplashScreen.class.getName();
    /**
     * Created lazily by setProgressMessage and set back to null in onResume, so each new run of
     * the chain builds a fresh dialog.
     */
    private CustomProgressDialog progress;
    /**
     * progress_msg and progress_value hold the latest values for the runnable that
     * setProgressMessage posts to the UI thread; if two calls land before it runs, that runnable
     * shows the newer values.
     */
    public CharSequence progress_msg;
    private int progress_value;
    /**
     * Each task field is non-null only between the step that starts the task and
     * cancelBackgroundTasks. The completion handlers read them to get the server result.
     */
    private Task_GetConfig task_baseurl = null;
    private Task_GetSNTPtime task_sntp = null;
    private Task_CheckUser task_check_user = null;
    /**
     * Built in onResume on the main thread, so every step posted to it runs on the main thread;
     * cancelBackgroundTasks and onDestroy clear its queue.
     */
    private Handler taskHandler = null;
    private Handler mHandler = new Handler();
    /**
     * Milliseconds used for the alpha fade and also as the delay before the logo animation starts,
     * so the logo begins as the fade ends.
     */
    private int VIEW_FADE_IN_DURATION = 1000;
    /**
     * Current millis cast to int; getDelayTillEndOfStartupAnimation casts the same way before
     * subtracting, so wraparound cancels out and the difference stays correct for short intervals.
     */
    private int movie_start_time = 0;
    /**
     * Guards onResume from starting a second chain while one is running; only onPause clears it.
     */
    private Boolean runningStartup = false;
    private CustomDialog alert_quit_dialog = null;


    /**
     * Walks every network the ConnectivityManager reports and compares its type name
     * case-insensitively with WIFI and MOBILE, ignoring other types. If both are connected, the
     * later entry's message is the one shown.
     */
    private Runnable run_detectInternetMode = new Runnable() {
        @Override
        public void run() {
            boolean haveConnectedWifi = false;
            boolean haveConnectedMobile = false;

            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected()) {
                        setProgressMessage(getString(R.string.splashscreen_using_wifi), 0);
                        haveConnectedWifi = true;
                    }
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected()) {
                        setProgressMessage(getString(R.string.splashscreen_using_phone), 0);
                        haveConnectedMobile = true;
                    }
            }

            // If either are true, continue bootsequence:
            if ((haveConnectedWifi | haveConnectedMobile)) {
                // Get config from server:
                get_Config_From_Server();
            } else {
                // With no connection the bar goes to 100 and the user chooses between retrying and
                // quitting.
                setProgressMessage(getString(R.string.splashscreen_no_connection), 100);
                postTryAnywayDialog();
            }
        }

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Crashlytics.log(LOG_TAG);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_both_splashscreen);

        // save start time
        movie_start_time = (int) System.currentTimeMillis();

        // ANIMATIONS:
        final ViewGroup mIntroContainerView = (ViewGroup) findViewById(R.id.intro_container);

        mIntroContainerView.setVisibility(View.VISIBLE);
        ObjectAnimator animation = ObjectAnimator.ofFloat(mIntroContainerView, "alpha", 0f, 1f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(VIEW_FADE_IN_DURATION);
        animation.start();

        final AnimatedLogoContainer logoContainer = (AnimatedLogoContainer) findViewById(R.id.animated_logo_container);
        // The logo is reset now and started by the delayed runnable below, once the container has
        // fully faded in.
        logoContainer.reset();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logoContainer.start();
                SoundManager.playSvenLogo();
            }

        }, VIEW_FADE_IN_DURATION);



    }


    /**
     * Removes any pending step so none runs against a destroyed activity; the background tasks
     * themselves are cancelled in onPause and onBackPressed.
     */
    @Override
    public void onDestroy() {
        if (taskHandler != null) {
            taskHandler.removeCallbacksAndMessages(null);
            taskHandler = null;
        }
        progress = null;
        super.onDestroy();
    }


    /**
     * Stops the chain and closes both dialogs before the default back handling finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        cancelBackgroundTasks();
        if (progress != null) progress.dismiss();
        if (alert_quit_dialog != null) alert_quit_dialog.dismiss();
        super.onBackPressed();
    }


    /**
     * Clearing runningStartup means the next onResume restarts the chain from the beginning, since
     * cancelBackgroundTasks has dropped the current run's tasks and queued steps.
     */
    @Override
    public void onPause() {
        cancelBackgroundTasks();
        if (progress != null)
            progress.dismiss();
        if (alert_quit_dialog != null) alert_quit_dialog.dismiss();
        runningStartup = false;
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // On the first resume and on every resume after a pause, network detection starts after a
        // one-second delay.
        if (!runningStartup) {
            runningStartup = true;
            progress = null;
            taskHandler = new Handler();
            taskHandler.postDelayed(run_detectInternetMode, 1000);
        }
    }


    /**
     * Every runnable queued on taskHandler is removed, so no step or delayed start of this run
     * fires after onResume has begun a new one.
     */
    private void cancelBackgroundTasks() {
        if (taskHandler != null)
            taskHandler.removeCallbacksAndMessages(null);

        if (task_baseurl != null) {
            // Clearing the field after cancel(true) matters: a late GetServer completion then
            // finds task_baseurl null and only logs an error, and a late GetCheckUser completion
            // does nothing.
            task_baseurl.cancel(true);
            task_baseurl = null;
        }

        if (task_sntp != null) {
            task_sntp.cancel(true);
            task_sntp = null;
        }

        if (task_check_user != null) {
            task_check_user.cancel(true);
            task_check_user = null;
        }

        if (alert_quit_dialog != null) {
            alert_quit_dialog.dismiss();
            alert_quit_dialog = null;
        }
    }


    /**
     * Retry goes straight to fetching the config without rechecking the network; Quit finishes the
     * activity after a short delay.
     */
    private void postTryAnywayDialog() {
        // ============
        // begin startup again dialog.
        if (!isFinishing()) {
            CustomDialog.Builder alertDialog = new CustomDialog.Builder(this, R.layout.custom_dialog);

            alertDialog.setTitle(getString(R.string.splashscreen_cant_connect_header));
            alertDialog.setMessage(getString(R.string.splashscreen_cant_connect_message));

            // Setting OK Button
            alertDialog.setPositiveButton(
                    getString(R.string.splashscreen_cant_connect_pos_btn),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            SoundManager.action_click();
                            arg0.dismiss();
                            get_Config_From_Server();
                        }

                    });
            // Setting Cancel Button
            alertDialog.setNegativeButton(
                    getString(R.string.splashscreen_cant_connect_quit_btn),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            SoundManager.action_click();
                            arg0.dismiss();
                            run_noConnectionQuit();
                        }
                    });
            // Showing Alert Message
            alert_quit_dialog = alertDialog.create();
            alert_quit_dialog.show();
        }
        // end startup again dialog.
        // ============
    }


    private void run_noConnectionQuit() {
        final Runnable run_noConnectionQuit = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        // Posted on taskHandler, so a pause within the 2000 ms removes it and the following resume
        // restarts the chain instead of quitting.
        taskHandler.postDelayed(run_noConnectionQuit, 2000);
    }


    /**
     * First server step, at 20 percent. The outer runnable already runs on the main thread, so
     * runOnUiThread executes its body at once. The task is stored in task_baseurl before execute
     * so doPostGetConfig can read its result.
     */
    private void get_Config_From_Server() {
        final Runnable run_getDefaultServer = new Runnable() {
            @Override
            public void run() {
                setProgressMessage(getString(R.string.splashscreen_getting_config), 20);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Task_GetConfig get_base_url_Task = new Task_GetConfig(Activity_SplashScreen.this, Activity_SplashScreen.this);
                            task_baseurl = get_base_url_Task;
                            get_base_url_Task.execute();
                        }
                    }
                });
            }
        };
        taskHandler.postDelayed(run_getDefaultServer, 0);
    }


    /**
     * Continues the chain only if the config task and its inner task still exist; otherwise it
     * logs which reference was null and the chain stops here.
     */
    private void doPostGetConfig() {
        // Only proceed if seems we are actually running configuration stuff now:
        if ((task_baseurl != null) && (task_baseurl.task != null)) {
            String serverResult = task_baseurl.task.serverResult;

            // Do all config stuff on the JSON string now.
            new ConfigParser(this, serverResult);
            Get_Time_Server_Offset();
        } else if (task_baseurl == null) {
            Log.e(LOG_TAG, "task_baseurl = null");
        } else {
            Log.e(LOG_TAG, "task_baseurl.task = null");
        }
    }


    /**
     * Third step, at 60 percent: reads the time server name from preferences, falling back to the
     * default resource string, and runs the SNTP task with it.
     */
    private void Get_Time_Server_Offset() {
        //----
        // Request the time from the configured SNTP time server.
        final Runnable run_Get_Time_Server_Offset = new Runnable() {
            @Override
            public void run() {
                setProgressMessage(getString(R.string.splashscreen_getting_time_correction), 60);
                PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
                String serverName = sharedPrefs.getString(getResources().getString(R.string.SERVER_DATA_time_server),
                        getResources().getString(R.string.SERVER_DATA_time_server_DEFAULT));

                Task_GetSNTPtime timeServerTask = new Task_GetSNTPtime(Activity_SplashScreen.this);
                task_sntp = timeServerTask;
                timeServerTask.execute(serverName);
            }
        };
        taskHandler.postDelayed(run_Get_Time_Server_Offset, 0);
    }


    /**
     * Fourth step, at 80 percent; the task reports back to this activity as GetCheckUser.
     */
    private void doCheckUser() {
        final Runnable run_CheckUser = new Runnable() {
            @Override
            public void run() {
                setProgressMessage(getString(R.string.splashscreen_logging_in), 80);
                task_check_user = new Task_CheckUser(Activity_SplashScreen.this, Activity_SplashScreen.this);
                task_check_user.execute();
            }
        };
        taskHandler.postDelayed(run_CheckUser, 0);
    }


    /**
     * The "k" field of the check-user response decides the route. An empty key stores an empty
     * user key and starts the tutorial, and a non-empty key parses the account data and goes on to
     * the main menu route. If the task was cancelled, the field is null and nothing happens.
     */
    private void doPostCheckUser() {
        if (task_check_user != null) {
            String serverResult = task_check_user.task.serverResult;
            String key = JSONUtils.parseJSONforString(serverResult, "k");

            // ========================
            // No key returned: the server has no details on this user,
            // so treat them as a new user.
            if (key.length() == 0) {
                // Clear the stored user key
                PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
                PrefsCacheManager.Editor editor = sharedPrefs.edit();
                editor.putString(getString(R.string.SERVER_DATA_user_key), "");
                editor.commit();

                // User does not already exist, begin new user, post tutorial:
                Create_New_User();
            }
            // =========================
            // User exists. Parse account data:
            else {
                new AccountParser(this, serverResult);
                // Go to main menu
                Start_MainMenu();
            }
        }
    }


    // Start the tutorial for a new user once the startup animation has finished.
    private void Create_New_User() {
        // Shows the new-user message at 100 percent at once, but starts the tutorial only when the
        // logo sequence reaches its 5000 ms mark.
        Runnable run_Create_User = new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.dismiss();
                }
                // Start new user tutorial:
                Intent intent = new Intent(Activity_SplashScreen.this, Activity_Tutorial_Screen_1_Add.class);
                startActivity(intent);
                finish();
            }
        };
        setProgressMessage(getString(R.string.splashscreen_new_user), 100);
        taskHandler.postDelayed(run_Create_User, getDelayTillEndOfStartupAnimation());
    }


    /**
     * Remaining time until 5000 ms after onCreate, never negative. For example, 3200 ms elapsed
     * gives 1800, and 6000 ms elapsed gives -1000, which is clamped to 0 so the step runs
     * immediately.
     */
    private int getDelayTillEndOfStartupAnimation() {
        // calculate appropriate time to finally exit
        int movie_length = 5000; // ms
        int time_from_movie_start = ((int) System.currentTimeMillis() - movie_start_time);
        int delay_time = movie_length - time_from_movie_start;
        if (delay_time < 0) delay_time = 0;
        return delay_time;
    }


    /**
     * Waits out the logo sequence like Create_New_User. Non-empty stored news data picks the news
     * screen over the main menu, and the upgrade flag overrides both.
     */
    private void Start_MainMenu() {
        Runnable run_Start_MainMenu = new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.dismiss();
                }

                PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
                String newsData = sharedPrefs.getString(
                        getResources().getString(R.string.SERVER_DATA_news_data), "");
                Boolean needs_upgrade = sharedPrefs.getBoolean(
                        getResources().getString(R.string.KEY_FROM_SERVER_NEEDS_UPGRADE), false);

                Intent i;
                // should we display news first?
                if (newsData.length() == 0) {
                    // No News
                    i = new Intent(Activity_SplashScreen.this, Activity_MainMenu.class);
                } else {
                    // Display news first:
                    i = new Intent(Activity_SplashScreen.this, Activity_News.class);
                }

                // Is time to force user to upgrade version?
                if (needs_upgrade) {
                    i = new Intent(Activity_SplashScreen.this, Activity_Upgrade.class);
                }
                startActivity(i);
                finish();
            }
        };
        // calculate appropriate time to finally exit

        taskHandler.postDelayed(run_Start_MainMenu, getDelayTillEndOfStartupAnimation());

    }


    /**
     * Stores the message and percentage, then applies them on the UI thread. The progress dialog
     * is created and shown on the first call after a resume. Nothing happens once the activity is
     * finishing.
     */
    @Override
    public void setProgressMessage(String msg, Integer percentage) {
        if (!isFinishing()) {
            progress_msg = msg;
            progress_value = percentage;
            if (this.progress == null) {
                this.progress = new CustomProgressDialog(this, R.style.progressDialog);
                this.progress.getWindow().setGravity(Gravity.BOTTOM);
                this.progress.setCancelable(true);
                this.progress.show();
                // Remove the dim overlay:
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(progress.getWindow().getAttributes());
                // A dim amount of zero keeps the splash animation behind the bottom-gravity dialog
                // fully visible.
                lp.dimAmount = 0f;
                progress.getWindow().setAttributes(lp);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress.setMessage(progress_msg);
                    progress.setProgress(progress_value);
                }
            });
        }
    }


    /**
     * Stops the whole chain and replaces the progress dialog with an error dialog whose only
     * button finishes the activity.
     */
    @Override
    public void displayErrorDialog(String msg) {
        cancelBackgroundTasks();
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }

        if (!isFinishing()) {
            CustomDialog.Builder alertDialog = new CustomDialog.Builder(this, R.layout.custom_dialog);
            alertDialog.setTitle(getString(R.string.splashscreen_fatal_heading));
            alertDialog.setMessage(msg);

            alertDialog.setPositiveButton(
                    getString(R.string.splashscreen_cant_connect_quit_btn),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            SoundManager.action_click();
                            arg0.dismiss();
                            finish();
                        }
                    });

            // Any exception from creating or showing the dialog is swallowed, leaving the activity
            // open with no dialog.
            try {
                CustomDialog d = alertDialog.create();
                d.show();
            } catch (Exception e) {
                // At least we tried.
            }
        }
    }


    /**
     * Each completion moves to the UI thread and starts the next step only if the activity is not
     * finishing; symbols other than these three are ignored.
     */
    @Override
    public void onTaskComplete(Symbols task) {
        switch (task) {
            case GetServer:
                // Config received
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            doPostGetConfig();
                        }
                    }
                });
                break;

            case GetNTPtimestamp:
                // The SNTP task is destroyed and released before the user check is queued, so it
                // is no longer held during later steps.
                if (task_sntp != null) {
                    task_sntp.destroy();
                    task_sntp = null;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            doCheckUser();
                        }
                    }
                });
                break;

            case GetCheckUser:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            doPostCheckUser();
                        }
                    }
                });
                break;

            default:
                break;
        }
    }


    @Override
    protected String getLOGTAG() {
        return LOG_TAG;
    }
}
