/*
 * Builds the user's personal page: a logged-out view with locally downloaded entries and a login
 * button, or a logged-in view with per-section counts, up to three recent playlists and a
 * continue-watching row. onCreate wires the views, then populateToolbar switches layouts by login
 * state and populateView starts the data fetchers. Fetcher callbacks store their lists in fields,
 * and updateEntriesListTotalCount pushes the counts to the section adapter. Tapping a section
 * hands its list to the application object before opening the list screen. onResume and onPause
 * register and unregister two broadcast receivers, and a completed login or a
 * SHOW_HOME_RESULT_CODE result finishes the page with that code.
 */
package com.evvania.nordunet.kmsapplication.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evvania.kaltura.kmssdk.Controllers.KMSPlaylistsController;
import com.evvania.kaltura.kmssdk.Controllers.KMSUserAccessController;
import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSConfig;
import com.evvania.kaltura.kmssdk.Models.KMSEntry;
import com.evvania.kaltura.kmssdk.Models.KMSFilter;
import com.evvania.kaltura.kmssdk.Models.KMSPlaylist;
import com.evvania.kaltura.kmssdk.Models.KMSUserAccess;
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList;
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSPlaylistList;
import com.evvania.nordunet.kmsapplication.KMSApplication;
import com.evvania.nordunet.kmsapplication.R;
import com.evvania.nordunet.kmsapplication.adapters.MyPageAdapter;
import com.evvania.nordunet.kmsapplication.adapters.PlaylistsAdapter;
import com.evvania.nordunet.kmsapplication.data.DownloadListHolder;
import com.evvania.nordunet.kmsapplication.fragments.EmptyPageFragment;
import com.evvania.nordunet.kmsapplication.services.ContinueWatchingDataFetcher;
import com.evvania.nordunet.kmsapplication.services.MyHistoryDataFetcher;
import com.evvania.nordunet.kmsapplication.services.MyMediaDataFetcher;
import com.evvania.nordunet.kmsapplication.services.WatchLaterDataFetcher;
import com.evvania.nordunet.kmsapplication.utils.Utils;
import com.evvania.nordunet.kmsapplication.views.ContinueWatchingSinglePlaylistLayout;
import com.evvania.nordunet.kmsapplication.views.SinglePlaylistLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import kotlin.Unit;

import org.apache.commons.lang3.StringUtils;

public class MyPageActivity extends KMSActivity implements MyMediaDataFetcher.MyMediaNotifyDataInterface, KMSUserAccessController.OnUserLoginListener,
    MyHistoryDataFetcher.MyHistoryNotifyDataInterface, WatchLaterDataFetcher.WatchLaterNotifyDataInterface, ContinueWatchingDataFetcher.ContinueWatchingNotifyDataInterface, ContinueWatchingSinglePlaylistLayout.OnLoadMoreContinueWatching {

  /**
   * Result code set just before finishing, and also checked in onActivityResult so that a child
   * screen returning it closes this page as well.
   */
  public static int SHOW_HOME_RESULT_CODE = 10;

  /**
   * Read from KMS in onCreate and read again in onResume, onActivityResult and after login,
   * because child screens can change the login state.
   */
  KMSUserAccess mUserAccess;
  KMSConfig mConfig;

  private KMS kms;
  private int mAppColor;
  private TextView loginButton;
  private MyPageAdapter mMyPageAdapter;
  private LinearLayout mPersonalPlaylistsLayout;
  private RecyclerView mPlaylistsRecyclerView;
  private PlaylistsAdapter mPlaylistsAdapter;
  private BroadcastReceiver mUploadReceiver;
  private BroadcastReceiver mDownloadReceiver;
  private View mLoggedOutLayout;
  private View mLoggedInBackground;
  private CollapsingToolbarLayout mCollapsingToolbar;
  /**
   * The three lists below stay null until their fetcher first delivers data, and a section tap is
   * ignored while its list is null.
   */
  private KMSEntriesList mMyMediaEntriesList;
  private KMSEntriesList mMyHistoryEntriesList;
  private KMSEntriesList mWatchLaterEntriesList;
  /**
   * These flags keep each receiver registered at most once and stop an unregister call when
   * nothing is registered.
   */
  private boolean mUploadReceiverRegistered = false;
  private boolean mDownloadReceiverRegistered = false;
  /**
   * Set once continue-watching data arrives with a non-null object list, so later populateView
   * calls stop resetting the row to its empty placeholder.
   */
  private boolean mIsContinueWatchingPopulated = false;
  private NestedScrollView mScrollView;
  private SinglePlaylistLayout mMyDownloadsLayout;
  /**
   * Server-side playlist total, not the number shown; values above 3 reveal the 'Show all' button.
   */
  private int mTotalPlaylistCount;
  private ProgressBar mPlaylistsProgress;
  private View mEmptyDownloadsContainer;
  private ContinueWatchingSinglePlaylistLayout mContinueWatchingLayout;
  private TextView mShowAllPlaylistsButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The KMS instance must be obtained here, before user access and config are read further down.
    kms = KMS.getInstance(this);
    setContentView(R.layout.my_page_layout);
    mAppColor = Utils.getAppColor(this);
    Utils.setStatusBarColor(this);
    mCollapsingToolbar = findViewById(R.id.collapsing_toolbar);
    mCollapsingToolbar.setStatusBarScrimColor(mAppColor);
    mCollapsingToolbar.setBackgroundColor(mAppColor);
    mUserAccess = kms.getUserAccess();
    mConfig = kms.getConfig();

    // setup toolbar
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.back_icon, null));
    toolbar.setNavigationOnClickListener(clickedView -> onBackPressed());
    mScrollView = findViewById(R.id.scroll_view);
    // Hands the scroll view to mPreviewHelper, the same helper later passed to the
    // continue-watching layout.
    mPreviewHelper.attachScrollParent(mScrollView);
    mMyPageAdapter = new MyPageAdapter(this, new MyPageAdapter.MyPageAdapterListener() {

      // The chosen list is passed to the next screen through the application object via
      // setCurrentEntryList, not through the intent.
      KMSApplication app = (KMSApplication) getApplicationContext();

      /**
       * The method starts activity according to the user selection.
       * @param itemName
       *           The selected item.
       */
      @Override
      public void onMyPageItemClicked(String itemName) {
        Intent intent = null;
        // These keys must match the ones put into the count map in updateEntriesListTotalCount.
        switch (itemName) {
          case "MyMedia":
            if (mMyMediaEntriesList != null) {
              intent = new Intent(MyPageActivity.this, MyMediaEntryListActivity.class);
              app.setCurrentEntryList(mMyMediaEntriesList);
            }
            break;
          case "MyHistory":
            if (mMyHistoryEntriesList != null) {
              intent = new Intent(MyPageActivity.this, MyHistoryEntryListActivity.class);
              app.setCurrentEntryList(mMyHistoryEntriesList);
            }
            break;
          case "WatchLater":
            if (mWatchLaterEntriesList != null) {
              intent = new Intent(MyPageActivity.this, WatchLaterEntryListActivity.class);
              app.setCurrentEntryList(mWatchLaterEntriesList);
            }
            break;
          case "MyDownloads":
            if (mMyMediaEntriesList != null) {
              intent = new Intent(MyPageActivity.this, DownloadListActivity.class);
            }
            break;
          default:
        }
        if (intent != null) {
          // Request code 0; onActivityResult then refetches when logged in and may rebuild or
          // finish the page.
          startActivityForResult(intent, 0);
        }
      }
    });
    mPersonalPlaylistsLayout = findViewById(R.id.personal_playlists_layout);
    RecyclerView recyclerView = findViewById(R.id.my_media_layouts_recycler_view);
    recyclerView.setAdapter(mMyPageAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    mPlaylistsProgress = findViewById(R.id.pb_playlists);
    mLoggedInBackground = findViewById(R.id.logged_in_background);
    mLoggedInBackground.setBackgroundColor(mAppColor);
    mLoggedOutLayout = findViewById(R.id.logged_out_layout);
    mLoggedOutLayout.setBackgroundColor(mAppColor);
    mMyDownloadsLayout = findViewById(R.id.my_downloads_playlist_layout);
    mContinueWatchingLayout = findViewById(R.id.continue_watching_playlist_layout);

    TextView loginSubtitle = findViewById(R.id.login_subtitle);
    loginSubtitle.setText(getString(R.string.mymedia_login_subtitle));
    loginButton = findViewById(R.id.login_button);
    loginButton.setText(getString(R.string.mymedia_login));
    // With a null config the login button and subtitle stay visible.
    if (mConfig != null && mConfig.getDontShowLoginInMyPage()) {
      loginButton.setVisibility(View.GONE);
      loginSubtitle.setVisibility(View.GONE);
    }
    TextView loginTitle = findViewById(R.id.login_title);
    loginTitle.setText(getString(R.string.mymedia_login_title));
    ViewGroup playlistContainer = findViewById(R.id.playlistsContainer);
    // Playlists are shown only for a user who is already logged in when the page is created.
    playlistContainer.setVisibility(mUserAccess != null && mUserAccess.isUserLoggedIn() ? View.VISIBLE : View.GONE);

    mEmptyDownloadsContainer = findViewById(R.id.empty_downloads_container);
    // The empty-page fragment comes from the layout set above, so this has to run after
    // setContentView.
    setupEmptyPage();

    // Toolbar first, then content: populateView hides both the downloads and playlist layouts and
    // shows again only what applies.
    populateToolbar();
    populateView();
  }

  private void setupEmptyPage() {
    EmptyPageFragment emptyPageFragment = (EmptyPageFragment) getSupportFragmentManager().findFragmentById(R.id.empty_downloads_fragment);
    emptyPageFragment.setup(
        new EmptyPageFragment.PageData(
            R.drawable.empty_list_astronaout,
            getString(R.string.empty_downloads_title),
            getString(R.string.empty_downloads_description)
        ),
        new EmptyPageFragment.Action(
            getString(R.string.browse_media),
            () -> {
              // The browse action hands the home result to the caller and closes; it returns Unit
              // because the action is a Kotlin function type.
              setResult(SHOW_HOME_RESULT_CODE);
              finish();
              return Unit.INSTANCE;
            }
        )
    );
  }

  /**
   * Runs from both playlist callbacks; each call looks the views up again and builds a new adapter
   * that replaces any previous one.
   */
  private void setupMyPlaylists(ArrayList<KMSPlaylist> playlists) {
    mShowAllPlaylistsButton = findViewById(R.id.show_all_text);
    TextView playlistsTitle = findViewById(R.id.playlist_title);
    playlistsTitle.setText(StringUtils.capitalize(getString(R.string.playlist)));
    mShowAllPlaylistsButton.setTextColor(mAppColor);
    mShowAllPlaylistsButton.setText(StringUtils.capitalize(getString(R.string.show_all)));
    mShowAllPlaylistsButton.setOnClickListener(clickedView ->
        PlaylistsActivity.Companion.startActivity(this)
    );

    mPlaylistsRecyclerView = findViewById(R.id.playlists_recycler_view);
    mPlaylistsRecyclerView.setVisibility(View.VISIBLE);
    mPlaylistsAdapter = new PlaylistsAdapter(false, false, -1, playlists, new PlaylistsAdapter.OnItemClickListener() {
      @Override
      public void onPlaylistClick(KMSPlaylist playlist, View view) {
        KMSApplication app = (KMSApplication) getApplicationContext();
        // The playlist's entries travel to the next screen through the application object, the
        // same hand-off the section taps use.
        app.setCurrentEntryList(playlist.getEntries());
        // Shared-element transition keyed on the transition name of the tapped view.
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
            MyPageActivity.this,
            view,
            ViewCompat.getTransitionName(view)
        );
        PlaylistPageActivity.Companion.startActivity(
            MyPageActivity.this,
            playlist.getPlaylistId(),
            playlist.getName(),
            playlist.getThumbnailUrl(),
            activityOptions,
            false
        );
      }

      @Override
      public void onHeaderClick() {
        NewPlaylistActivity.Companion.startActivity(MyPageActivity.this, null);
      }
    }, null);
    mPlaylistsAdapter.showListMenuButton(false);
    // Relies on mTotalPlaylistCount being set before this method runs; after a failed fetch it
    // keeps its earlier value, 0 at first, which hides the button.
    toggleShowPlaylistsButtonVisibility();
    mPlaylistsRecyclerView.setAdapter(mPlaylistsAdapter);
    mPlaylistsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  /**
   * The null check is needed because the button is only looked up in setupMyPlaylists. For
   * example, a total of 5 shows it and a total of 3 hides it.
   */
  private void toggleShowPlaylistsButtonVisibility() {
    if (mShowAllPlaylistsButton != null) {
      mShowAllPlaylistsButton.setVisibility(mTotalPlaylistCount > 3 ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Both layouts start invisible; the downloads path shows its layout only when logged out, and
   * the online logged-in path shows the playlists. When logged in without a connection, the
   * playlists stay invisible and nothing is fetched.
   */
  private void populateView() {
    mMyDownloadsLayout.setVisibility(View.INVISIBLE);
    mPersonalPlaylistsLayout.setVisibility(View.INVISIBLE);
    populateMyDownloads();
    if (hasConnection()) {
      if (mUserAccess != null && mUserAccess.isUserLoggedIn()) {
        mPersonalPlaylistsLayout.setVisibility(View.VISIBLE);
        fetchData();
        fetchMyPlaylists();
        if (!mIsContinueWatchingPopulated) {
          // Starts the row with no entries as a placeholder until
          // continueWatchingDataLoadCompleted supplies data, and is skipped once data has arrived.
          mContinueWatchingLayout.initView(this, null, this, true, mPreviewHelper);
        }
      }
    }
  }

  /**
   * Each fetcher reports back to this activity through its own callback interface. Watch-later
   * data is fetched only when config enables it; otherwise that list stays null and no WatchLater
   * count is sent.
   */
  private void fetchData() {
    MyMediaDataFetcher.getInstance().fetchData(this, this);
    MyHistoryDataFetcher.getInstance().fetchData(this, null, this);
    if (mConfig != null && mConfig.isWatchLaterEnabled()) {
      WatchLaterDataFetcher.getInstance().fetchData(this, null, this);
    }
    ContinueWatchingDataFetcher.getInstance().fetchData(this, null, this);
  }

  private void fetchMyPlaylists() {
    // A fresh filter with no settings changed, so the default listing rules apply.
    KMSFilter filter = new KMSFilter();
    KMS.getInstance(MyPageActivity.this).getPlaylistsController().getMyPlaylists(filter, new KMSPlaylistsController.OnGetMyPlaylistsListener() {
      @Override
      public void onGetMyPlaylistsCompleted(KMSPlaylistList playlistList, int totalCount) {
        mPlaylistsProgress.setVisibility(View.GONE);
        // Save total playlist count - it will determine whether the 'Show all' button is displayed.
        mTotalPlaylistCount = totalCount;

        // Take the 3 most recently updated playlists.
        ArrayList<KMSPlaylist> playlists = playlistList.getObjects();

        // Sorts newest first. For example, with lastUpdated 100 for playlist1 and 200 for
        // playlist2 the comparator returns 100, which puts playlist2 ahead.
        Collections.sort(playlists, (playlist1, playlist2) -> (int) (playlist2.getLastUpdated() - playlist1.getLastUpdated()));

        ArrayList<KMSPlaylist> myPlaylists = new ArrayList<>(3);
        // For example, 5 playlists keep the first 3 after sorting, and 2 playlists keep both.
        if (playlists.size() > 3) {
          for (int i = 0; i < 3; i++) {
            myPlaylists.add(playlists.get(i));
          }
        } else {
          myPlaylists.addAll(playlists);
        }

        // Populate adapter.
        setupMyPlaylists(myPlaylists);
      }

      @Override
      public void onGetMyPlaylistsFailed() {
        // On failure the section is still built, with an empty list, so its title and header
        // remain.
        mPlaylistsProgress.setVisibility(View.GONE);
        setupMyPlaylists(new ArrayList<>());
      }
    });
  }

  /**
   * Acts only when user access exists and the user is logged out; otherwise it does nothing. With
   * downloads it fills the layout and shows the scroll view. With none it shows the empty page in place of the scroll view.
   */
  private void populateMyDownloads() {
    // The list is read from the holder on every call, so this also works as a refresh after a
    // download change.
    if (mUserAccess != null && !mUserAccess.isUserLoggedIn()) {
      ArrayList<KMSEntry> myDownloads = DownloadListHolder.getInstance().getDownloadList(this);
      if (myDownloads != null && myDownloads.size() > 0) {
        final KMSEntriesList entriesList = new KMSEntriesList();
        // Wraps the plain list in a KMSEntriesList, the type the layout's initView takes.
        entriesList.createFromArrayList(myDownloads);
        mMyDownloadsLayout.initView(this, entriesList, null, 3,
            false,
            getString(R.string.my_download_title), "", "", "", "", "", null, "", null);
        mEmptyDownloadsContainer.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
      } else {
        mEmptyDownloadsContainer.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
      }
      // Shows the layout again after populateView made it invisible.
      mMyDownloadsLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Switches the app bar and layouts by login state. When logged in, the collapsing toolbar
   * scrolls away until collapsed and shows the user's display name; when logged out it only snaps,
   * shows no title and wires the login button.
   */
  private void populateToolbar() {
    if (mUserAccess != null && mUserAccess.isUserLoggedIn()) {
      mLoggedInBackground.setVisibility(View.VISIBLE);
      mLoggedOutLayout.setVisibility(View.GONE);
      mPersonalPlaylistsLayout.setVisibility(View.VISIBLE);
      mMyDownloadsLayout.setVisibility(View.GONE);
      // The cast requires the collapsing toolbar to sit directly inside an AppBarLayout.
      AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsingToolbar.getLayoutParams();
      params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      mCollapsingToolbar.setTitle(mUserAccess.getUserDisplayName());
    } else {
      mLoggedInBackground.setVisibility(View.GONE);
      mLoggedOutLayout.setVisibility(View.VISIBLE);
      mPersonalPlaylistsLayout.setVisibility(View.GONE);
      mMyDownloadsLayout.setVisibility(View.VISIBLE);
      AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsingToolbar.getLayoutParams();
      params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      mCollapsingToolbar.setTitle(null);
      loginButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Login is attempted only with a connection; otherwise a snackbar is shown.
          if (!hasConnection()){
            showNoConnectionSnackbar();
          } else {
            KMSUserAccessController userAccessController = KMS.getInstance(MyPageActivity.this).
                getUserAccessController();
            // The outcome comes back to this activity through onUserLoginCompleted,
            // onUserLoginCanceled or onUserLoginFailed.
            userAccessController.login(MyPageActivity.this, MyPageActivity.this);
          }
        }
      });
    }
  }

  /**
   * Builds a map from section key to count and refreshes the whole adapter. History and media use
   * the list's total count, while watch later uses the number of loaded items. The downloads count
   * is always included. Because each fetcher callback calls this, the counts fill in as the data
   * arrives.
   */
  public void updateEntriesListTotalCount() {
    if (mMyPageAdapter != null) {
      HashMap<String, Integer> sectionValues = new HashMap<String, Integer>();
      if (mMyHistoryEntriesList != null) {
        sectionValues.put("MyHistory", mMyHistoryEntriesList.getTotalCount());
      }
      if (mMyMediaEntriesList!= null) {
        sectionValues.put("MyMedia", mMyMediaEntriesList.getTotalCount());
      }
      if (mWatchLaterEntriesList!= null) {
        sectionValues.put("WatchLater", mWatchLaterEntriesList.size());
      }
      int myDownloadsNum = DownloadListHolder.getInstance().getDownloadList(this).size();
      sectionValues.put("MyDownloads", myDownloadsNum);
      mMyPageAdapter.setNumOfEntriesForSection(sectionValues);
      mMyPageAdapter.notifyDataSetChanged();

    }
  }

  //MyMediaDataFetcher.MyMediaNotifyDataInterface
  @Override
  public void dataLoadCompleted(KMSEntriesList entriesList) {
    if (entriesList != null) {
      mMyMediaEntriesList = entriesList;
      // The fetcher's cache is cleared once its list is held in this field.
      MyMediaDataFetcher.getInstance().clearCache();
      // Refreshes downloads too, which changes anything only while logged out.
      populateMyDownloads();
      updateEntriesListTotalCount();
    }

  }

  //MyMediaDataFetcher.MyMediaNotifyDataInterface
  @Override
  public void dataLoadFailed() {
    MyMediaDataFetcher.getInstance().clearCache();
    // On failure the earlier media list, if any, is kept and an alert is shown.
    Utils.generateAlert(this);
  }

  @Override
  public void onUserLoginCompleted(KMSUserAccess kmsUserAccess) {
    // Records the login time, which onActivityResult later compares with the application's last
    // update time.
    setLastUpdateTime(System.currentTimeMillis());
    // Clears cached data and sets the new access on KMS before keeping it locally, so the refetch
    // below runs for the new user.
    Utils.clearCachedDataAndFetch();
    kms.setUserAccess(kmsUserAccess);
    Utils.setLastUserId(this, kmsUserAccess);
    mUserAccess = kmsUserAccess;
    if (mMyPageAdapter != null) {
      mMyPageAdapter.buildDynamicSections();
      mMyPageAdapter.notifyDataSetChanged();
    }
    populateToolbar();
    populateView();
    // After rebuilding, the page closes with the home result so the caller can show home.
    setResult(SHOW_HOME_RESULT_CODE);
    finish();
  }

  @Override
  public void onUserLoginCanceled() {
    // Login canceled - do nothing
  }

  @Override
  public void onUserLoginFailed() {
    // Log in failed - do nothing
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    KMSApplication kmsApplication = (KMSApplication) getApplication();
    // Read again because the child screen may have logged the user in or out; clearing the three
    // caches before fetchData starts those sections over.
    mUserAccess =  KMS.getInstance(MyPageActivity.this).getUserAccess();
    if (mUserAccess.isUserLoggedIn()) {
      WatchLaterDataFetcher.getInstance().clearCache();
      MyMediaDataFetcher.getInstance().clearCache();
      MyHistoryDataFetcher.getInstance().clearCache();
      fetchData();
    }
    // Rebuild the whole page on these result/request codes or when data changed since the last update.
    if (resultCode == 12 || kmsApplication.getLastUpdateTime() > getLastUpdateTime() || requestCode == 5456 || resultCode == 13) {
      populateView();
    } else {
      // Otherwise only the downloads part is refreshed.
      populateMyDownloads();
    }
    // Passes the home result from a child screen on to this page's caller.
    if (resultCode == SHOW_HOME_RESULT_CODE) {
      setResult(SHOW_HOME_RESULT_CODE);
      finish();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Access and toolbar are rebuilt on every resume. The receivers are registered here and
    // removed in onPause, so they act only while the page is in the foreground.
    mUserAccess = kms.getUserAccess();
    populateToolbar();
    registerUploadReceiver();
    registerDownloadReceiver();
    mContinueWatchingLayout.refresh();
  }

  @Override
  protected void onPause() {
    super.onPause();
    unregisterUploadReceiver();
    unregisterDownloadReceiver();
  }

  /**
   * This method registers an upload broadcast receiver.
   * The broadcast is being received when a video uploading has been finished,
   * and then it refetches the user's media from the server.
   */
  public void registerUploadReceiver() {
    if (!mUploadReceiverRegistered) {
      IntentFilter intentFilter = new IntentFilter();
      // The action string has to match the one the upload broadcast is sent with.
      intentFilter.addAction("com.kaltura.UploadMediaFinishedBroadcast");
      mUploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent.getAction().equals("com.kaltura.UploadMediaFinishedBroadcast")) {
            // Uses its own callback instead of this activity, so this refetch only clears the
            // cache and leaves the page's counts as they are.
            MyMediaDataFetcher.getInstance().fetchData(MyPageActivity.this, new MyMediaDataFetcher.MyMediaNotifyDataInterface() {
              @Override
              public void dataLoadCompleted(KMSEntriesList entriesList) {
                MyMediaDataFetcher.getInstance().clearCache();
              }

              @Override
              public void dataLoadFailed() {

              }
            });
          }
        }
      };
      registerReceiver(mUploadReceiver, intentFilter);
      mUploadReceiverRegistered = true;
    }
  }

  /**
   * This method unregisters the upload broadcast receiver.
   */
  public void unregisterUploadReceiver() {
    if (mUploadReceiverRegistered) {
      unregisterReceiver(mUploadReceiver);
      mUploadReceiverRegistered = false;
    }
  }

  /**
   * This method registers download broadcast receiver.
   * The broadcast is being received when the download list changes,
   * and then it refreshes the downloads list.
   */
  public void registerDownloadReceiver() {
    if (!mDownloadReceiverRegistered) {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("broadcast_download_list_changed");
      mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent.getAction().equals("broadcast_download_list_changed")) {
            // A change to the download list redraws the downloads section.
            populateMyDownloads();
          }
        }
      };
      registerReceiver(mDownloadReceiver, intentFilter);
      mDownloadReceiverRegistered = true;
    }
  }

  /**
   * This method unregisters the download broadcast receiver.
   */
  public void unregisterDownloadReceiver() {
    if (mDownloadReceiverRegistered) {
      unregisterReceiver(mDownloadReceiver);
      mDownloadReceiverRegistered = false;
    }
  }

  @Override
  public void historyDataLoadCompleted(KMSEntriesList entriesList) {
    // Null results are ignored and leave the earlier history list in place.
    if (entriesList != null) {
      mMyHistoryEntriesList = entriesList;
      updateEntriesListTotalCount();
    }
  }

  @Override
  public void historyDataLoadFailed() {

  }

  @Override
  public void watchLaterDataLoadCompleted(KMSEntriesList entriesList) {
    if (entriesList != null) {
      mWatchLaterEntriesList = entriesList;
      updateEntriesListTotalCount();
      // The cache is cleared after the counts have been refreshed from the new list.
      WatchLaterDataFetcher.getInstance().clearCache();
    }
  }

  @Override
  public void watchLaterDataLoadFailed() {
    WatchLaterDataFetcher.getInstance().clearCache();
  }

  @Override
  public void continueWatchingDataLoadCompleted(KMSEntriesList entriesList) {
    // A null object list changes nothing, and the flag stays false so populateView will still set
    // the placeholder. An empty list resets the row to its empty state.
    if (entriesList.getObjects() != null) {
      mIsContinueWatchingPopulated = true;
      if (entriesList.getObjects().size() > 0) {
        mContinueWatchingLayout.initView(this, entriesList, this, false, mPreviewHelper);
      } else {
        mContinueWatchingLayout.initView(this, null, this, false, mPreviewHelper);
      }
    }
  }

  @Override
  public void continueWatchingDataLoadFailed() {

  }

  @Override
  public void onLoadMoreContinueWatching(String filter, int pageNumber, ContinueWatchingSinglePlaylistLayout playlistLayout) {

    // Loads the requested page and appends its entries to the layout that asked for more; failures
    // are ignored.
    ContinueWatchingDataFetcher.getInstance().fetchData(this, pageNumber, new ContinueWatchingDataFetcher.ContinueWatchingNotifyDataInterface() {
      @Override
      public void continueWatchingDataLoadCompleted(KMSEntriesList entriesList) {
        playlistLayout.addEntries(entriesList.getObjects());
      }

      @Override
      public void continueWatchingDataLoadFailed() {

      }
    });
  }
}
