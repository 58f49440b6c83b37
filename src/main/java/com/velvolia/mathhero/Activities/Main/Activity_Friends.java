/*
 * A social screen with a swipeable pager of pages from PagerAdapter_Social and a tab strip. The
 * adapter reports page changes back through onPagerAdapterPageChanged. That method stores the
 * page, rebuilds the action bar menu, and on pages 0 and 1 shows a tip dialog when that tip is
 * enabled. After onCreate, a posted task asks the adapter to pull the friends list. Menu items
 * open the adapter's add and remove dialogs or a share chooser. Tips are dismissed on pause, and
 * the adapter is destroyed on destroy.
 */
package com.velvolia.mathhero.Activities.Main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClass_With_ABS;
import com.velvolia.mathhero.Activities.Listeners.PagerAdapterPageChanged;
import com.velvolia.mathhero.Adapters.PagerAdapters.PagerAdapter_Social;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.SwipeyTabs.SwipeyTabs;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Views.Dialogs.CustomDialog;
import com.velvolia.mathhero.Views.Fragment_TipView;

public class Activity_Friends extends Activity_BaseClass_With_ABS implements PagerAdapterPageChanged {

    private PagerAdapter_Social adapter;
    private SwipeyTabs mTabs;
    private CustomDialog frenemiesTipDialog, taglineBansTipDialog;
    /**
     * Stays -1 until the first page-change callback; onResume relies on -1 to mean no page has
     * been reported yet.
     */
    private int CurrentViewPage = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_both_friends);
          setActionbar(true);

          ActionBar ab = getSupportActionBar();
          TextView tvTitle = (TextView) ab.getCustomView().findViewById(R.id.titleTextView);
          tvTitle.setText("Social");

          //set generic background
          ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
          View outer = findViewById(R.id.Outer);
          outer.setBackgroundColor(theme.getGenericBackground());

          ViewPager pager = (ViewPager) findViewById(R.id.pager);
          // Keeps up to four pages on each side of the current one alive, so the pages' views are
          // not rebuilt while swiping.
          pager.setOffscreenPageLimit(4);

          mTabs = (SwipeyTabs) findViewById(R.id.swipeytabs);
          mTabs.setBackgroundColor(theme.getSwipeyTabsBackground());

          // The activity is passed twice, since it is both the context and the
          // PagerAdapterPageChanged listener.
          adapter = new PagerAdapter_Social(this, this);

          mTabs.setAdapter(adapter);
          pager.setAdapter(adapter);

          // The tab strip is the pager's page-change listener, so the tabs follow swipes.
          pager.setOnPageChangeListener(mTabs);
          adapter.setViewPager(pager);

          //pull the friends list once the pager has been laid out
          pager.postDelayed(new Runnable() {
              public void run() {
                  pullFriendsPageHack();
              }
          }, 0);
    }

    @Override
    public void onDestroy() {
        // Drops references to the tip dialogs so they are not kept after the activity ends.
        frenemiesTipDialog = null;
        taglineBansTipDialog = null;

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        if (pager != null) {
            PagerAdapter_Social adapter = (PagerAdapter_Social) pager.getAdapter();
            // The adapter is released before the base class finishes destruction.
            if (adapter != null) adapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // No tip stays open across a pause; onResume may show the first tip again.
        if (frenemiesTipDialog != null) frenemiesTipDialog.dismiss();
        if (taglineBansTipDialog != null) taglineBansTipDialog.dismiss();
        super.onPause();
    }

    @Override
    protected void onResume() {
            // The first resume acts as if page 0 were selected, so the frenemies tip can appear.
            // That call sets CurrentViewPage to 0, so later resumes skip this.
            if (CurrentViewPage == -1) {
                onPagerAdapterPageChanged(0); //show first frenemies tip
            }

        super.onResume();
    }





    /*******************************************************************************************************************************
     *
     *     ACTION BAR OPTIONS MENU
     *
     ******************************************************************************************************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e(getLOGTAG(), "onCreateOptionsMenu");
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        MenuInflater inflater = getMenuInflater();

        Log.e(getLOGTAG(), "CurrentViewPage: " + CurrentViewPage + " || " + (CurrentViewPage == 0));
        // Page 0 gets the friends menu and page 1 the taglines menu; any other value, including
        // -1, leaves the menu empty.
        switch (CurrentViewPage) {

            case 0: inflater.inflate(R.menu.menu_friends, menu);
                    Log.e(getLOGTAG(), "0-0");
                break;

            case 1: inflater.inflate(R.menu.menu_taglines, menu);
                    Log.e(getLOGTAG(), "1-1");
                break;

        }

      // Returning true displays the menu even when nothing was inflated.
      return true;
    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The click sound plays for every item, including those passed to the base class.
        SoundManager.action_click();
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Reads the adapter from the pager rather than from the field.
        PagerAdapter_Social adapter = (PagerAdapter_Social) pager.getAdapter();

        switch(item.getItemId()) {

            case R.id.add_friend:
                adapter.launchAddFriendDialog();
                return true;

            case R.id.remove_friend:
                // Passes the current page index so the adapter knows which page's remove dialog to
                // open.
                adapter.launchRemoveFriendDialog(CurrentViewPage);
                return true;

            case R.id.friends_share:
                inviteFriend();
                return true;

         default:
            return super.onOptionsItemSelected(item);
      }
    }

    /**
     * Looks up the pager again and checks for null, so nothing happens if the layout or adapter is
     * gone by the time the posted task runs.
     */
    private void pullFriendsPageHack() {
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        if (pager != null) {
            PagerAdapter_Social adapter = (PagerAdapter_Social) pager.getAdapter();
            if (adapter != null) adapter.pullFriendsList();
        }
    }

    private void inviteFriend() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Word Search Hero for Android");
        PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
        // The user name comes from cached preferences; if it is missing, the text "Internal Error"
        // appears in the message.
        String name = sharedPrefs.getString(getString(R.string.SERVER_DATA_user_name), "Internal Error");
        String t = "Come play against me in Math Hero. It is a FREE online multiplayer Word finding game.  I am playing right now under the username: " + name + ".  ";
        // The two market checks are independent; a market value matching neither adds no download
        // link.
        if (getString(R.string.market).contentEquals("android")) {t += "You can download it from the Google Play Store here: " + getString(R.string.AndroidMarketLink); }
        if (getString(R.string.market).contentEquals("amazon")) {t += "You can download it from the Amazon here: " + getString(R.string.AmazonMarketLink); }
        intent.putExtra(Intent.EXTRA_TEXT, t);
        // createChooser makes the system show an app picker every time.
        startActivity(Intent.createChooser(intent, "Share Math Hero"));
    }

    @Override
    public void onPagerAdapterPageChanged(int position) {
        Log.e(getLOGTAG(), "onPagerAdapterPageChanged :" + position);
        // The page is stored before the menu is invalidated, because the rebuilt menu reads
        // CurrentViewPage.
        CurrentViewPage = position;
        supportInvalidateOptionsMenu();

        if (position == 0 && showFrenemiesTipOK())      showFrenemiesTipDialog();
        if (position == 1 && showTaglineBansTipOK())    showTaglineBansTipDialog();
    }

    private boolean showFrenemiesTipOK() {
        // Tip visibility is keyed by a string resource; the tip view's check box is bound to the
        // same key in showFrenemiesTipDialog.
        return isTipEnabled(R.string.TIP_FRENEMIES);
    }

    private boolean showTaglineBansTipOK() {
        return isTipEnabled(R.string.TIP_TAGLINE_BAN);
    }

    private void showFrenemiesTipDialog() {
        CustomDialog.Builder tipDialog = new CustomDialog.Builder(this, R.layout.custom_dialog);
        tipDialog.setTitle("Tip:");
        Fragment_TipView tip = new Fragment_TipView(this);
        tip.setText("Friends and Enemies can be added to this list by Long Clicking on a name in the Leaderboards.");
        tip.setTextMaxLines(4);
        tip.setCheckBoxResource(R.string.TIP_FRENEMIES);
        tipDialog.setContentView(tip);
        tipDialog.setPositiveButton("DISMISS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                SoundManager.action_click();
                dialog.dismiss();
            }
        });
         // Any Error thrown while creating or showing the dialog is caught and ignored, so no tip
         // appears in that case.
         try {
             frenemiesTipDialog = tipDialog.create();
             frenemiesTipDialog.show();
         } catch(Error e) {}

    }

    private void showTaglineBansTipDialog() {
        // Built like the frenemies tip, but with different text and the tagline-ban preference
        // key.
        CustomDialog.Builder tipDialog = new CustomDialog.Builder(this, R.layout.custom_dialog);
        tipDialog.setTitle("Tip:");
        Fragment_TipView tip = new Fragment_TipView(this);
        tip.setText("Offensive Taglines in Leaderboards can be hidden by Long Clicking on a name in the Leaderboards.");
        tip.setTextMaxLines(4);
        tip.setCheckBoxResource(R.string.TIP_TAGLINE_BAN);
        tipDialog.setContentView(tip);
        tipDialog.setPositiveButton("DISMISS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                SoundManager.action_click();
                dialog.dismiss();
            }
        });
         try {
             taglineBansTipDialog = tipDialog.create();
             taglineBansTipDialog.show();
         } catch(Error e) {}
    }



    /*******************************************************************************************************************************
     *
     *     BaseClass
     *
     ******************************************************************************************************************************/
    @Override
    protected String getLOGTAG() {
        // The name is built on each call rather than stored in a field.
        return Activity_Friends.class.getName();
    }



}
