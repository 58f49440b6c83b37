/*
 * Shows the avatar layout under a titled action bar with the theme's generic background. On back,
 * it compares PortraitMaker's current user portrait with the one on screen. If the text differs,
 * it writes the shown portrait to a backup preference, asks PortraitMaker to save it, and commits.
 * It then opens the main menu. The share action saves a dated screenshot of the outer layout.
 */
package com.velvolia.mathhero.Activities.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClass_With_ABS;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.Screenshot;

public class Activity_Avatar extends Activity_BaseClass_With_ABS {

    /** The log tag for this class. */
    private final String LOG_TAG = Activity_Avatar.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Leaves a Crashlytics breadcrumb so that crash reports show this screen was opened.
        Crashlytics.log(LOG_TAG);
        setContentView(R.layout.activity_both_avatar);
        // The custom action bar view looked up below comes from the bar set up by this call, so
        // this must run first.
        setActionbar(true);

        ActionBar ab = getSupportActionBar();
        TextView tvTitle = (TextView) ab.getCustomView().findViewById(R.id.titleTextView);
        tvTitle.setText("Avatar");

        //set generic background
        ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
        View outer = findViewById(R.id.Outer);
        outer.setBackgroundColor(theme.getGenericBackground());
    }

    @Override
    public void onBackPressed() {
        // The check currently always allows exit; its real work is saving an edited portrait
        // before leaving.
        if (doPortraitChecksReturnOKtoExit() ) {
            // Starts the main menu and finishes this activity before the default back handling
            // runs.
            startMainMenu();
            super.onBackPressed();
        }
    }

    private void startMainMenu() {
        Intent intent = new Intent(this, Activity_MainMenu.class);
        startActivity(intent);
        finish();
    }

    private boolean doPortraitChecksReturnOKtoExit() {
        if (wasPortraitEdited() ) {
            saveUnsavedPortrait();
        }
        // Returns true whether or not a save happened.
        return true;
    }

    private boolean wasPortraitEdited() {
        PortraitMaker pm = PortraitMaker.getInstance();
        // contentEquals compares the portrait text, so any difference counts as an edit;
        // currentUserPortrait must be non-null here.
        return ( !pm.currentUserPortrait.contentEquals(pm.currentShownPortrait) );
    }

    private void saveUnsavedPortrait() {
        PortraitMaker pm = PortraitMaker.getInstance();
        //save to cache, then save the portrait
        PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
        // The backup value is staged in the editor before savePortrait runs, and is committed only
        // after that call returns.
        e.putString(getString(R.string.CLIENT_DATA_backup_portrait_data) , pm.currentShownPortrait);
        pm.savePortrait(pm.currentShownPortrait);
        e.commit();
    }







    /***********************************************************************************************
    *           ACTION BAR OPTIONS MENU
    ***********************************************************************************************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Clearing first keeps repeated menu creation from stacking duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_statistics, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        switch(item.getItemId()) {

            case R.id.actionbar_share:
                        View v = findViewById(R.id.Outer);
                        // Captures the whole Outer layout, the same view that got the theme
                        // background.
                        Screenshot.saveDatedScreenshot(this, v);
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }




    /*******************************************************************************************************************************
     *
     *     BaseClass
     *
     ******************************************************************************************************************************/
    @Override
    protected String getLOGTAG() {
        return LOG_TAG;
    }
}
