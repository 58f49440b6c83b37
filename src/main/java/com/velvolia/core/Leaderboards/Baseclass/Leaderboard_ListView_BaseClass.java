/*
 * Shows one leaderboard page as a list and lets the user long-press a row to add or remove that
 * player as a Friend, or to hide or show their tagline. A subclass starts loading through Fetch
 * (called once from onSelected), fills results, and calls AfterResultsCreated. That method wraps
 * the row adapter in a MoPub native-ad adapter and puts it in the list. Server tasks report back
 * through onTaskComplete, and errors through displayErrorDialog, which also marks the load as
 * FAILED. The friends and tagline-ban lists are kept in PrefsCacheManager; after each change, the
 * matching LeaderboardItem is updated and the list is refreshed through TriggerListUpdate.
 */
package com.velvolia.core.Leaderboards.Baseclass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gdata.util.common.base.PercentEscaper;
import com.google.gdata.util.common.base.Unescaper;
import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubNativeAdPositioning.MoPubServerPositioning;
import com.mopub.nativeads.MoPubNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.RequestParameters.NativeAdAsset;
import com.mopub.nativeads.ViewBinder;
import com.velvolia.core.Activities.Listeners.CreateErrorDialogListener;
import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.AsyncTaskInfra.AsyncWithRetry;
import com.velvolia.core.Interfaces.AdvertisingIndentifiers;
import com.velvolia.core.Leaderboards.AdapterItems.LeaderboardItem;
import com.velvolia.core.Leaderboards.Adapters.ListAdapter_Leaderboard;
import com.velvolia.core.Leaderboards.Interfaces.LeaderboardFetchListener;
import com.velvolia.core.Leaderboards.Interfaces.LeaderboardServerMessage;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Singletons.PrefsCacheManager.Editor;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.core.Views.CustomFastScrollView;
import com.velvolia.core.Views.SmoothProgressBar.SmoothProgressBar;
import com.velvolia.mathhero.AsyncServerComm.Task_AddFriendByName;
import com.velvolia.mathhero.AsyncServerComm.Task_RemoveFriend;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Views.Dialogs.CustomDialog;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Acts as the listener for fetches, server messages, task completion and error dialogs, so the
 * async tasks it starts can call back straight into this view.
 */
public class Leaderboard_ListView_BaseClass extends LinearLayout implements LeaderboardFetchListener<String>, LeaderboardServerMessage, TaskCompleteListener<Symbols>, CreateErrorDialogListener<String> {
  /* interface variables */
  private Symbols symbol;
  /**
   * Tag used for Log output, taken from the fully qualified class name.
   */
  private final String LOG_TAG = Leaderboard_ListView_BaseClass.class.getName();

  protected Context mContext;
  protected ListView leaderboard_listview;
  protected View.OnLongClickListener clickListener;
  /**
   * Per-player columns. Of these, this class only assigns players_names, players_countries and
   * players_avatar_data, in onTaskComplete; the others are never assigned here.
   */
  protected ArrayList<String> players_names;
  /**
   * Set only through setServerURLs and never read in this class.
   */
  protected ArrayList<String> serverList;
  protected ArrayList<String> players_countries;
  protected ArrayList<Integer> players_scores;
  protected ArrayList<Integer> players_correct;
  protected ArrayList<Integer> players_bonuses;
  protected ArrayList<Integer> players_answered;
  protected ArrayList<String> players_positions;
  protected ArrayList<String> players_avatar_data;
  /**
   * The leaderboard fetch task, whose serverResult onTaskComplete parses. Friend add and remove
   * use the separate Friend_task field, so they do not replace this reference.
   */
  protected AsyncWithRetry task;
  protected AsyncWithRetry Friend_task;
  /**
   * Guards against loading twice: onSelected only calls Fetch while this is NOT_YET_STARTED.
   */
  public LoadResultsFromServerStatusEnum LoadResultsFromServerStatus = LoadResultsFromServerStatusEnum.NOT_YET_STARTED;
  /**
   * Row index to select once the list has its adapter; 0 means no scroll is done.
   */
  protected int scroll_to_position = 0;

  public Leaderboard_ListView_BaseClass(Context context) {
    super(context);
    init(context);
  }

  public Leaderboard_ListView_BaseClass(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * Inflates the page layout into this LinearLayout, shows the cached league name in the header
   * when leagues are enabled, colours the tab underline from the current theme and installs the
   * long-press handler.
   */
  private void init(Context context) {
    this.mContext = context;
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.page_leaderboard_listview, this);

    leaderboard_listview = (ListView) findViewById(R.id.lb_listview);

    PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
    TextView tv = (TextView) findViewById(R.id.leaderboard_header_text);

    boolean league_enabled;
    // A missing preference counts as enabled.
    league_enabled = sharedPrefs.getBoolean(context.getString(R.string.SERVER_DATA_user_leagues_enabled), true);
    if (league_enabled) {
      tv.setText(sharedPrefs.getString(mContext.getString(R.string.SERVER_DATA_user_league_name), ""));
    }

    ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
    // This underline id comes from the viewpagerindicator library resources, not from the app's R.
    View underline = findViewById(com.viewpagerindicator.R.id.underline);
    underline.setBackgroundColor(theme.getSwipeyTabsSelectedUnderline());

    // Passed to ListAdapter_Leaderboard in AfterResultsCreated, so rows get no long-click listener
    // of their own; long presses are handled by the ListView listener below.
    clickListener = null;

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parentView, View v, int position, long row_id) {
        SoundManager.action_click();
        TextView username = (TextView) v.findViewById(R.id.username);
        // Percent-escapes the displayed username, keeping "-_.*" and letters and digits as they
        // are. Because plusForSpace is false, a space becomes %20, so "Ann Lee" becomes
        // "Ann%20Lee" rather than "Ann+Lee".
        PercentEscaper escaper = new PercentEscaper("-_.*", false);
        String escaped_username = escaper.escape(username.getText().toString());
        ShowAddRemoveFriendDialog(v, escaped_username);
        return true;
      }
    };
    leaderboard_listview.setOnItemLongClickListener(itemLongClickListener);

  }

  /**
   * Builds a two-choice dialog: the first radio button adds or removes a friend, the second
   * toggles the tagline ban. It returns at once if the context is gone or finishing, if the row is
   * the user's own name, or if the row shows "...".
   */
  protected void ShowAddRemoveFriendDialog(View v, String escaped_username) {
    // mContext must be an Activity; this cast would throw otherwise.
    if (mContext == null ||
        ((Activity) mContext).isFinishing()) {
      return;
    }
    PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
    String name = sharedPrefs.getString(mContext.getString(R.string.SERVER_DATA_user_name), "");

    //do nothing if they clicked themselves
    if (!name.contentEquals(escaped_username) && !escaped_username.contentEquals("...")) {
      //retrieve or create a "Friends" list and process accordingly
      ArrayList<String> friends = getCachedFriends();
      //limit the maximum number of friends allowed; a friend already listed can still be removed
      if (friends != null && friends.size() >= 20 && !friends.contains(Unescaper.Unescape(escaped_username))) {
        String msg = "You can only have up to 20 Friends at once.";
        // Uses the shared error dialog, which also sets LoadResultsFromServerStatus to FAILED.
        displayErrorDialog(msg);
      } else {
        String title = "Modify Friends List:";
        // These fields carry the pending name and direction to the Yes callback and later to
        // RemoveFriendTaskAndUpdateListView, so only one pending friend change is tracked at a
        // time.
        friendNameToAddOrRemove = escaped_username;
        String message;
        if (friends != null && friends.contains(Unescaper.Unescape(escaped_username))) {
          message = "Remove '" + Unescaper.Unescape(escaped_username) + "' from Friends ?";
          friendAddMode = false;
        } else {
          message = "Add '" + Unescaper.Unescape(escaped_username) + "' to Friends ?";
          friendAddMode = true;
        }

        String message2 = "Hide this player's tagline";
        ArrayList<String> bad_tagline_people = getTaglineBanList();
        if (bad_tagline_people != null && bad_tagline_people.contains(Unescaper.Unescape(escaped_username))) {
          message2 = "Show this player's tagline";
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because CustomDialog receives it as content.
        View radio_group = inflater.inflate(R.layout.view_leaderboard_long_click, null);
        RadioButton rb1 = (RadioButton) radio_group.findViewById(R.id.radio_1);
        rb1.setText(message);
        // The friend action is preselected, so pressing Yes without changing the choice adds or
        // removes the friend.
        rb1.setChecked(true);
        RadioButton rb2 = (RadioButton) radio_group.findViewById(R.id.radio_2);
        rb2.setText(message2);

        CustomDialog.Builder alertDialog = new CustomDialog.Builder(mContext, R.layout.custom_dialog);
        alertDialog.setTitle(title);
        alertDialog.setContentView(radio_group);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            SoundManager.action_click();
            RadioButton rb1 = (RadioButton) ((CustomDialog) dialog).findViewById(R.id.radio_1);
            // The radio button is looked up in the dialog's own view tree. If the first option is
            // not checked, the tagline toggle runs instead.
            if (rb1.isChecked() == true) {
              if (friendAddMode) {
                // Completion comes back to onTaskComplete; its FriendAddByName and FriendRemove
                // cases call RemoveFriendTaskAndUpdateListView.
                Friend_task = new Task_AddFriendByName(mContext, Leaderboard_ListView_BaseClass.this);
                ((Task_AddFriendByName) Friend_task).setFriendNameToAdd(friendNameToAddOrRemove);
                Friend_task.execute();
              } else {
                Friend_task = new Task_RemoveFriend(mContext, Leaderboard_ListView_BaseClass.this);
                ((Task_RemoveFriend) Friend_task).setFriendToRemove(friendNameToAddOrRemove);
                Friend_task.execute();
              }
            } else {
              updateBadTaglineList();
            }
            dialog.dismiss();
          }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            SoundManager.action_click();
            // Any exception from dismissing is caught and ignored.
            try {
              dialog.dismiss();
            } catch (Exception e) {

            }
          }
        });
        Dialog dialog = alertDialog.create();
        dialog.show();

      }
    }
  }

  /**
   * Stored in escaped form; each comparison with list data or cached names unescapes it first.
   */
  protected String friendNameToAddOrRemove;
  protected Boolean friendAddMode;

  /**
   * Runs once per finished friend task: the null check and reset of Friend_task mean a repeated
   * callback does nothing. It flips the isFriend flag on the first matching row, updates the
   * cached friends list in preferences, then refreshes the list.
   */
  private void RemoveFriendTaskAndUpdateListView() {
    //clean up the friend add task
    if (Friend_task != null) {
      Friend_task.destroy();
      Friend_task = null;
      int i;

      //toggle the isFriend view in the list right away
      for (i = 0; i < results.size(); i++) {
        // Only the first row whose username matches is updated, because of the break.
        LeaderboardItem item = results.get(i);
        if (item.getUsername().contentEquals(Unescaper.Unescape(friendNameToAddOrRemove))) {
          item.setFriend(friendAddMode);
          break;
        }
      }

      PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
      // Unlike getCachedFriends, this read has no empty-list fallback, so if no friends list is
      // cached yet, nothing is saved here.
      ArrayList<String> friends = sharedPrefs.getStringArray(mContext.getString(R.string.SERVER_DATA_user_friends), null);
      if (friends != null) {
        if (!friendAddMode) {
          // -1 means the name was not found, in which case the list is saved unchanged.
          int pos = -1;
          for (i = 0; i < friends.size(); i++) {
            if (friends.get(i).contentEquals(Unescaper.Unescape(friendNameToAddOrRemove))) {
              pos = i;
              break;
            }
          }
          if (pos > -1) {
            friends.remove(pos);
          }

        } else {
          friends.add(Unescaper.Unescape(friendNameToAddOrRemove));
        }
        Editor editor = sharedPrefs.edit();
        editor.putStringArray(mContext.getString(R.string.SERVER_DATA_user_friends), friends);
        editor.commit();
      }
      // Refreshes the rows so the changed isFriend flag is drawn.
      TriggerListUpdate();

    }
  }

  /**
   * Toggles the long-pressed player on the tagline ban list. A present name is removed and a
   * missing one is added, with a cap of 20 entries that applies only when adding. The result is
   * saved and the list refreshed.
   */
  private void updateBadTaglineList() {

    //retrieve or create a "Bad Tagline" list and process accordingly
    ArrayList<String> bad_tagline_people = null;
    LeaderboardItem item = null;
    for (int i = 0; i < results.size(); i++) {
      item = results.get(i);
      if (item.getUsername().contentEquals(Unescaper.Unescape(friendNameToAddOrRemove))) {
        break;
      }
    }
    bad_tagline_people = getTaglineBanList();
    // getTaglineBanList always returns a list, empty if nothing is cached, so this call needs no
    // null check.
    if (bad_tagline_people.contains(Unescaper.Unescape(friendNameToAddOrRemove))) {
      //remove this name from our Bad Tagline list
      bad_tagline_people.remove(Unescaper.Unescape(friendNameToAddOrRemove));
      if (item != null)
        item.setBadTagline(false);
    } else {
      //add to the bad tagline list
      //limit the maximum number of bad tagliner's allowed so as to limit on-disk saved data
      if (bad_tagline_people.size() >= 20) {
        // When the cap is reached, the method returns before saving, so neither the preferences
        // nor the list view change.
        String msg = "You can only have up to 20 banned taglines at once.";
        displayErrorDialog(msg);
        return;

      } else {
        bad_tagline_people.add(Unescaper.Unescape(friendNameToAddOrRemove));
        if (item != null)
          item.setBadTagline(true);
      }
    }
    // Writes the whole list back under the tagline-ban key, replacing the stored copy.
    PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
    Editor editor = sharedPrefs.edit();
    editor.putStringArray(mContext.getString(R.string.SERVER_DATA_user_tagline_bans), bad_tagline_people);
    editor.commit();
    TriggerListUpdate();
  }

  /**
   * Returns the cached friends list, or a new empty list if none is stored, so callers never
   * receive null.
   */
  protected ArrayList<String> getCachedFriends() {
    PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
    ArrayList<String> friendList = sharedPrefs.getStringArray(mContext.getString(R.string.SERVER_DATA_user_friends), null);
    if (friendList == null) {
      friendList = new ArrayList<String>();
    }
    return friendList;
  }

  /**
   * Same fallback as getCachedFriends, applied to the tagline-ban key.
   */
  protected ArrayList<String> getTaglineBanList() {
    PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
    ArrayList<String> taglineBanList = sharedPrefs.getStringArray(mContext.getString(R.string.SERVER_DATA_user_tagline_bans), null);
    if (taglineBanList == null) {
      taglineBanList = new ArrayList<String>();
    }
    return taglineBanList;
  }

  /**
   * Holds the Symbols value a task reads to tag its completion callback.
   */
  public void setReturnSymbolForTask(Symbols sym) {
    symbol = sym;
  }

  public Symbols getSymbolForTask() {
    return symbol;
  }

  /**
   * Server messages reuse the error dialog, so receiving any message also marks the load as
   * FAILED.
   */
  @Override
  public void MessageFromServer(String msg) {
    displayErrorDialog(msg);
    return;
  }

  /**
   * Default hook that only logs; onSelected calls it when loading first starts.
   */
  @Override
  public void Fetch() {
    // need to override this
    Log.i(LOG_TAG, "Fetch() needs to be implemented");
  }

  protected ListView getListView() {
    return leaderboard_listview;
  }

  protected void hideTextView() {
    TextView textview = (TextView) findViewById(R.id.empty_textview);
    textview.setVisibility(View.GONE);
  }

  /**
   * setSelection moves the list so that row scroll_to_position is at the top.
   */
  public void scrollToPosition() {
    getListView().setSelection(scroll_to_position);
  }

  /**
   * Load lifecycle: NOT_YET_STARTED becomes LOADING in onSelected, then DONE_LOADING_OK or FAILED
   * in onTaskComplete and displayErrorDialog.
   */
  public enum LoadResultsFromServerStatusEnum {
    NOT_YET_STARTED, LOADING, DONE_LOADING_OK, FAILED
  }

  public void setServerURLs(ArrayList<String> servers) {
    serverList = servers;
  }

  /**
   * Rows shown by the list. This class never assigns it, so it must be filled before
   * AfterResultsCreated, updateTextHeader or the friend and tagline updates read it.
   */
  protected ArrayList<LeaderboardItem> results;
  /**
   * The ad-wrapping adapter set as the ListView adapter. TriggerListUpdate and onDestroy depend on
   * it.
   */
  private MoPubAdAdapter mAdAdapter;
  // The rows' own adapter; the list holds it wrapped in mAdAdapter.
  protected ListAdapter_Leaderboard mLeaderboardAdapter;

  //  get called by classes extending this base class after their respective task is done
  protected void resultsAvailable() {
    // do nothing
  }

  /**
   * Called when this page is shown. It moves the status to LOADING before calling Fetch, so
   * choosing the page again during or after a load does not fetch again.
   */
  public void onSelected() {
    //ok to slide to this area of the leaderboard?
    if (LoadResultsFromServerStatus == LoadResultsFromServerStatusEnum.NOT_YET_STARTED) {
      LoadResultsFromServerStatus = LoadResultsFromServerStatusEnum.LOADING;
      Fetch();
    }
  }

  /**
   * Hides the loading bar on the UI thread, and skips this if the Activity is finishing.
   */
  public void removeProgressBar() {
    Activity activity = (Activity) mContext;
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        public void run() {
          if (mContext != null &&
              !((Activity) mContext).isFinishing()) {
            SmoothProgressBar pb = (SmoothProgressBar) findViewById(R.id.smoothprogressbar);
            if (pb != null) {
              pb.setVisibility(View.GONE);
            }
          }
        }
      });
    }

  }

  /**
   * Releases the MoPub adapter's resources. It does nothing if AfterResultsCreated never ran.
   */
  public void onDestroy() {
    if (mAdAdapter != null) {
      mAdAdapter.destroy();
    }
  }

  /**
   * May be called from a worker thread, so the dialog is built inside runOnUiThread. The status is
   * set to FAILED right away, before the dialog appears.
   */
  @Override
  public void displayErrorDialog(final String msg) {
    LoadResultsFromServerStatus = LoadResultsFromServerStatusEnum.FAILED;
    Activity activity = (Activity) mContext;
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        public void run() {
          if (mContext != null & !((Activity) mContext).isFinishing()) {
            CustomDialog.Builder alertDialog = new CustomDialog.Builder(mContext, R.layout.custom_dialog);
            alertDialog.setTitle("Error");
            alertDialog.setMessage(msg);
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                SoundManager.action_click();
                removeProgressBar();
                dialog.dismiss();
              }
            });
            CustomDialog customDialog = alertDialog.create();
            // Exceptions from showing the dialog are caught and ignored.
            try {
              customDialog.show();
            } catch (Exception e) {
            }
          }
        }
      });
    }
  }

  /**
   * Friend tasks go to the friend update. Any other symbol is treated as a finished leaderboard
   * fetch and parsed from task.task.serverResult.
   */
  @Override
  public void onTaskComplete(Symbols symbol) {
    switch (symbol) {
      case FriendAddByName:
      case FriendRemove:
        RemoveFriendTaskAndUpdateListView();
        break;
      default:
        // Set first so that the early returns below leave the status at FAILED; it becomes
        // DONE_LOADING_OK only once both task references are present.
        LoadResultsFromServerStatus = LoadResultsFromServerStatusEnum.FAILED;

        if (task == null) {
          String msg = "Internal error: Leaderboard task=null";
          displayErrorDialog(msg);
          return;
        }
        if (task.task == null) {
          String msg = "Internal error: Leaderboard task.task=null";
          displayErrorDialog(msg);
          return;
        }
        LoadResultsFromServerStatus = LoadResultsFromServerStatusEnum.DONE_LOADING_OK;
        // The raw response is parsed three times, once for each JSON key.
        String serverResult = task.task.serverResult;

        //get the data
        players_names = JSONUtils.parseJSONforWords(serverResult, "u");
        players_countries = JSONUtils.parseJSONforWords(serverResult, "c");
        players_avatar_data = JSONUtils.parseJSONforWords(serverResult, "a");
        break;
    }
  }

  /**
   * Creates the row adapter from results, wraps it in the ad adapter and attaches it to the list.
   * It then shows the list in place of the empty text, schedules the scroll, sets the header and
   * hides the progress bar, all on the UI thread.
   */
  public void AfterResultsCreated(final Integer my_position) {
    Activity activity = (Activity) mContext;
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        public void run() {
          if (mContext != null &&
              !((Activity) mContext).isFinishing()) {
            ListAdapter_Leaderboard adapter = new ListAdapter_Leaderboard(mContext,
                R.layout.adapter_leaderboard_listitem,
                results,
                clickListener);
            mLeaderboardAdapter = adapter;

            // Set up a renderer for the native ad layout.
            final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.ad_native_mopub_leaderboard)
                .iconImageId(R.id.native_icon_image)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .callToActionId(R.id.native_cta)
                .build();

            final MoPubNativeAdRenderer adRenderer = new MoPubNativeAdRenderer(viewBinder);

            // Set up server side ad positioning rules object.
            final MoPubServerPositioning adPositioning = MoPubNativeAdPositioning.serverPositioning();

            // Set up adapter with all of its dependencies. The original adapter is wrapped with the ad adapter.
            mAdAdapter = new MoPubAdAdapter(mContext, adapter, adPositioning);
            // Without a registered renderer, the ad adapter has no layout to bind native ads into.
            mAdAdapter.registerAdRenderer(adRenderer);

            // Optionally set up desired ad asset fields used when requesting ads.
            final EnumSet<NativeAdAsset> desiredAssets = EnumSet.of(NativeAdAsset.TITLE, NativeAdAsset.TEXT, NativeAdAsset.ICON_IMAGE, NativeAdAsset.CALL_TO_ACTION_TEXT);

            Location location = null;
            final String keywords = "";

            // Limits ad requests to the four assets that the ViewBinder layout can show.
            final RequestParameters mRequestParameters = new RequestParameters.Builder()
                .location(location)
                .keywords(keywords)
                .desiredAssets(desiredAssets)
                .build();

            // Hook the adapter up to the ListView.
            final ListView listView = (ListView) findViewById(R.id.lb_listview);
            // The list holds the wrapper, so list positions include ad slots; mLeaderboardAdapter
            // still gives the rows without ads.
            listView.setAdapter(mAdAdapter);

            // Load ads into the adapter.
            AdvertisingIndentifiers advertisingIdentifiers = (AdvertisingIndentifiers) mContext.getApplicationContext();
            // The application object must implement AdvertisingIndentifiers, or this cast throws.
            mAdAdapter.loadAds(advertisingIdentifiers.getMopubNative(), mRequestParameters);

            TextView empty = (TextView) findViewById(R.id.empty_textview);
            empty.setVisibility(View.GONE);
            CustomFastScrollView clv = (CustomFastScrollView) findViewById(R.id.fastScrollView);
            clv.setVisibility(View.VISIBLE);

            // Assumes the ListView's direct parent is the CustomFastScrollView; invalidate makes
            // it redraw for the new content.
            CustomFastScrollView fastscroll = (CustomFastScrollView) listView.getParent();
            fastscroll.invalidate();

            // Posted to the list's queue so that setSelection runs after the new adapter has been
            // laid out.
            if (scroll_to_position > 0) {
              getListView().post(new Runnable() {
                @Override
                public void run() {
                  scrollToPosition();
                }
              });
            }

            //update the text header to show rankings
            updateTextHeader(my_position);

            // Runs inside the same UI Runnable, and posts its own hide step.
            removeProgressBar();
          }
        }
      });
    }
  }

  /**
   * Replaces the header with a no-results message and hides the progress bar; the list adapter is
   * not touched.
   */
  public void setInfiniteMode() {
    Activity activity = (Activity) mContext;
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        public void run() {
          if (mContext != null &&
              !((Activity) mContext).isFinishing()) {
            TextView textview = (TextView) findViewById(R.id.leaderboard_header_text);
            textview.setText("No results for Infinite Mode");
            removeProgressBar();
          }
        }
      });
    }

  }

  /**
   * Sets the header to the cached league name, or to "League" if none is stored, when leagues are
   * enabled; otherwise it sets "Players". It then refreshes the list. my_position is used only to
   * build a local string that is not shown.
   */
  public void updateTextHeader(Integer my_position) {

    TextView tv = (TextView) findViewById(R.id.leaderboard_header_text);

    String my_position_string = "";
    String my_position_total = "";
    String rating_text;
    my_position_total = results.size() + "";
    if (my_position != 0)
      my_position_string = my_position + "";

    boolean league_enabled;
    PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
    league_enabled = sharedPrefs.getBoolean(mContext.getString(R.string.SERVER_DATA_user_leagues_enabled), true);
    if (league_enabled) {
      rating_text = sharedPrefs.getString(mContext.getResources().getString(R.string.SERVER_DATA_user_league_name), "League");
    } else {
      rating_text = "Players";
    }
    tv.setText(rating_text);
    // Needs the ad adapter from AfterResultsCreated to be in place already.
    TriggerListUpdate();
  }

  /**
   * Asks the list to redraw after the LeaderboardItem objects in results change. It runs on the UI
   * thread through the wrapper adapter.
   */
  protected void TriggerListUpdate() {
    Activity activity = (Activity) mContext;
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        public void run() {
          if (!((Activity) mContext).isFinishing()) {
            ListView lv = (ListView) findViewById(R.id.lb_listview);
            // Expects the ListView adapter to be the MoPubAdAdapter set in AfterResultsCreated;
            // calling this before then fails on this cast or on the call that follows.
            MoPubAdAdapter adapter = (MoPubAdAdapter) lv.getAdapter();
            adapter.notifyDataSetChanged();
          }
        }
      });
    }
  }


}
