/*
 * Shows leaderboards in a swipeable pager from PagerAdapter_Leaderboards with a tab strip. Once
 * laid out, it moves to page 2. Page changes come back through onPagerAdapterPageChanged, which
 * stores the page, rebuilds the menu (page 0 gets the filter menu), and on page 2 shows a tip
 * while its preference allows. Filter menu items send codes 0 to 3 to the adapter. On pause it
 * clears PortraitMaker's cache; on destroy it detaches the listener, adapter and tabs in order.
 */
package com.velvolia.mathhero.Activities.Main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClass_With_ABS;
import com.velvolia.mathhero.Activities.Listeners.PagerAdapterPageChanged;
import com.velvolia.mathhero.Adapters.PagerAdapters.PagerAdapter_Leaderboards;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.SwipeyTabs.SwipeyTabs;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.Screenshot;
import com.velvolia.mathhero.Views.Dialogs.CustomDialog;
import com.velvolia.mathhero.Views.Fragment_TipView;

/**
 * Displays the leaderboards.
 *
 */
public class Activity_Leaderboards extends Activity_BaseClass_With_ABS implements TaskCompleteListener<Symbols>, PagerAdapterPageChanged {

    private PagerAdapter_Leaderboards adapter;
    private SwipeyTabs mTabs;
    public int focusedPage;
    private CustomDialog leaderboardTipDialog;
    /**
     * Stays -1 until the first page-change callback; with -1, onCreateOptionsMenu inflates the
     * plain menu.
     */
    private int CurrentViewPage = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.log(getLOGTAG());
        setContentView(R.layout.activity_both_leaderboards);
        setActionbar(true);

        ActionBar ab = getSupportActionBar();
        TextView tvTitle = (TextView) ab.getCustomView().findViewById(R.id.titleTextView);
        tvTitle.setText("Leaderboards");

        //set generic background
        ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
        View outer = findViewById(R.id.Outer);
        outer.setBackgroundColor(theme.getGenericBackground());

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to six pages on each side of the current one alive.
        pager.setOffscreenPageLimit(6);

        mTabs = (SwipeyTabs) findViewById(R.id.swipeytabs);
        mTabs.setBackgroundColor(theme.getSwipeyTabsBackground());

        adapter = new PagerAdapter_Leaderboards(this, this);

        mTabs.setAdapter(adapter);
        pager.setAdapter(adapter);

        pager.setOnPageChangeListener(mTabs);
        adapter.setViewPager(pager);

        //select the starting page once the pager has been laid out
        pager.postDelayed(new Runnable() {
            public void run() {
                setCurrentPageHack();
            }
        }, 0);
    }

    @Override
    public void onDestroy() {
        // The tip is dismissed before its reference is dropped, so its window does not outlive the
        // activity.
        if (leaderboardTipDialog != null) leaderboardTipDialog.dismiss();
        leaderboardTipDialog = null;

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        if (pager != null) {
            // The listener is removed first so teardown causes no page callbacks. The adapter is
            // cast without a null check, so onCreate must have set it.
            pager.setOnPageChangeListener(null);
            PagerAdapter_Leaderboards adapter = (PagerAdapter_Leaderboards) pager.getAdapter();
            adapter.onDestroy();
            pager.setAdapter(null);
        }
        if (mTabs != null) {
            mTabs.setAdapter(null);
        }
        adapter = null;
        mTabs = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PortraitMaker pm = PortraitMaker.getInstance();
        // Every pause empties the portrait cache and then asks the runtime to collect garbage.
        pm.clearCache();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /*******************************************************************************************************************************
     *
     *     ACTION BAR OPTIONS MENU
     *
     ******************************************************************************************************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        // Only page 0 gets the filter items; every other page, and -1, gets the plain menu.
        if (CurrentViewPage == 0) inflater.inflate(R.menu.menu_leaderboards_with_filter, menu);
        else inflater.inflate(R.menu.menu_leaderboards, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        SoundManager.action_click();
        switch(item.getItemId()) {
            case R.id.menu_btn_all:
                // Filter "all" returns right away. The other items break out and return the base
                // class result, so friends calls updateLeaderboard(1) and then super.
                updateLeaderboard(0);
                return true;
            case R.id.menu_btn_friends:
                updateLeaderboard(1);
                break;
            case R.id.menu_btn_tags:
                updateLeaderboard(2);
                break;
            case R.id.menu_btn_country:
                updateLeaderboard(3);
                break;
            case R.id.actionbar_share:
                View v = findViewById(R.id.Outer);
                Screenshot.saveDatedScreenshot(this, v);
                break;
         default:
            break;
      }
        return super.onOptionsItemSelected(item);
    }

    private boolean showTipDialogOK() {
        PrefsCacheManager sharedprefs = PrefsCacheManager.getInstance();
        // Defaults to true, so the tip shows until the stored value becomes false.
        boolean showDialog = sharedprefs.getBoolean(getString(R.string.TIP_LEADERBOARD_FRIENDS_AND_BANS), true);
        return showDialog;
    }

    private void showTipDialog() {
        // Dismisses any earlier tip so two are never stacked.
        if (leaderboardTipDialog != null) leaderboardTipDialog.dismiss();
        CustomDialog.Builder tipDialog = new CustomDialog.Builder(this, R.layout.custom_dialog);
        tipDialog.setTitle("Tip:");
        Fragment_TipView tip = new Fragment_TipView(this);
        tip.setText("Long press on a Leaderboard row to:\n1) Add the person to your friends list.\n2) Ban showing an offensive tagline.");
        tip.setTextMaxLines(3);
        tip.setCheckBoxResource(R.string.TIP_LEADERBOARD_FRIENDS_AND_BANS);
        tipDialog.setContentView(tip);
        tipDialog.setPositiveButton("DISMISS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                SoundManager.action_click();
                dialog.dismiss();
            }
        });
         // An Error thrown while creating or showing the tip is caught and ignored, so no tip
         // shows.
         try {
             leaderboardTipDialog = tipDialog.create();
             leaderboardTipDialog.show();
         } catch(Error e) {}
    }


    private void setCurrentPageHack() {
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Page 2 is the page whose selection shows the tip in onPagerAdapterPageChanged.
        pager.setCurrentItem(2);
    }


    @Override
    public void onTaskComplete(Symbols result) {

    }

    @Override
    public void onPagerAdapterPageChanged(int position) {
        CurrentViewPage = position;
        // The page is stored before invalidating, because the rebuilt menu reads CurrentViewPage.
        supportInvalidateOptionsMenu();
        if (position == 2 && showTipDialogOK()) showTipDialog();
    }

    private void updateLeaderboard(int filterType) {
        // The adapter is null after onDestroy, so late menu events do nothing. Codes follow the
        // menu mapping: 0 all, 1 friends, 2 tags, 3 country.
        if (adapter != null) {
            adapter.notifyTaggedLeaderboardToFilter(filterType);
        }
    }


    /*******************************************************************************************************************************
     *
     *     BaseClass
     *
     ******************************************************************************************************************************/
    @Override
    protected String getLOGTAG() {
        return Activity_Leaderboards.class.getName();
    }

}
