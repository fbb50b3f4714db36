/*
 * Plays one video, or a live stream, with a pre-roll and post-roll ad around it in a full-screen
 * player that lays itself out under the system bars. onCreate reads the arguments and, for
 * on-demand video, loads a news or episode cursor that serves as a playlist. It leaves the cursor
 * on the requested row. onStart builds an AdPlayer over the ad panel and the regular or live
 * panel, then starts it at once or first asks HunkyManager for live stream info, whose listener
 * starts it. The player's completion callbacks set flags that onSaveInstanceState keeps and onStop
 * reads to decide whether to finish the activity. Post-roll end or error moves to the next
 * playlist row or finishes.
 */
package ru.welsavia.channelone.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import dmdevgo.hunky.core.HunkyManager;
import dmdevgo.hunky.core.ProcessError;
import dmdevgo.hunky.core.SimpleProcessListener;

import ru.welsavia.channelone.R;
import ru.welsavia.channelone.api.processor.GetLiveStreamInfoProcessor;
import ru.welsavia.channelone.player.AdPlayer;
import ru.welsavia.channelone.player.LiveStreamInfo;
import ru.welsavia.channelone.player.SystemUiDimensions;
import ru.welsavia.channelone.player.VideoPlayer;
import ru.welsavia.channelone.storage.provider.Contract;
import ru.welsavia.channelone.tracker.TrackerEvents;
import ru.welsavia.channelone.ui.dialog.SimpleDialogFragment;
import ru.welsavia.channelone.ui.widget.AdVideoPanelView;
import ru.welsavia.channelone.ui.widget.LiveStreamVideoPanelView;
import ru.welsavia.channelone.ui.widget.ToolbarControl;
import ru.welsavia.channelone.ui.widget.VideoPanelView;
import ru.welsavia.channelone.util.GoogleAnalyticsUtils;
import ru.welsavia.channelone.util.Loggi;

/**
 * The fragment is the target of its own error dialogs through DialogActionsListener: a positive
 * answer rebuilds the player, and a negative answer or a cancel finishes the activity.
 */
public class AdVideoFragment extends ToolbarFragment implements SimpleDialogFragment.DialogActionsListener {

    private static final String TAG = AdVideoFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onCreate and onActivityCreated.
     */
    private static final String ARG_VIDEO_URL = "arg_video_url";
    private static final String ARG_VIDEO_ID = "arg_video_id";
    private static final String ARG_VIDEO_TRACKER_TYPE = "arg_video_tracker_type";
    private static final String ARG_PRE_ROLL_URL = "arg_pre_roll_url";
    private static final String ARG_POST_ROLL_URL = "arg_post_roll_url";
    private static final String ARG_IS_LIVE_STREAMING = "arg_is_live_streaming";
    private static final String ARG_ANALYTICS_EVENT_ACTION = "arg_analytics_event_action";
    private static final String ARG_ANALYTICS_TELEPROJECT_NAME = "arg_analytics_teleproject_name";
    private static final String ARG_ANALYTICS_TELEPROJECT_ID = "arg_analytics_teleproject_id";

    private static final String TAG_MESSAGE_DIALOG = "message_dialog";

    /**
     * Saved-state keys, all written in onSaveInstanceState; onCreate reads only some of them back.
     */
    private static final String STATE_MAIN_VIDEO_PLAYBACK_COMPLETED = "main_video_playback_completed";
    private static final String STATE_PRE_ROLL_COMPLETED = "pre_roll_completed";
    private static final String STATE_PRE_ROLL_ERROR = "pre_roll_error";
    private static final String STATE_MAIN_VIDEO_STARTED = "main_video_started";

    private static final String STATE_PLAYBACK_POSITION = "playback_position";
    private static final String STATE_VIDEO_ID = "video_id";

    /**
     * Request codes handed to setTargetFragment; the dialog callbacks below never check them, so
     * every dialog ends in the same onPositive or onNegative.
     */
    private static final int MAIN_VIDEO_ERROR_REQUEST_CODE = 100;
    private static final int LIVE_STREAM_INFO_ERROR_REQUEST_CODE = 110;

    /**
     * Position read from the player in onPause and passed as the start offset of the next
     * on-demand start; live starts always pass 0, and moving to the next playlist row resets it to
     * 0.
     */
    private int mSavedPlaybackPosition = 0;


    private AdPlayer mAdPlayer;

    private VideoPanelView mVideoPanel;
    private AdVideoPanelView mAdVideoPanel;
    private ViewGroup mSeekBarPanel;
    private ViewGroup mAdSeekBarPanel;
    private LiveStreamVideoPanelView mLiveStreamVideoPanel;
    private SurfaceView mVideoSurface;
    /**
     * Follows the surface's lifetime, so a player created after the surface already exists can get
     * its holder at once.
     */
    private boolean mSurfaceCreated;

    private Toolbar mToolbar;
    private FrameLayout mToolbarCustomViewFrame;
    private View mStatusBarBackground;
    private View mNavigationBarBackground;

    private SystemUiDimensions mSystemUiDimensions;

    private boolean mLiveStreaming;
    /**
     * Set on recreation and in onStop, cleared at the top of startAdPlayer; while it is set, the
     * next start passes autoPlayback false.
     */
    private boolean mRestoring;

    private int mVideoId;
    private String mVideoUrl;
    private int mVideoTrackerType;
    private String mPreRollUrl;
    private String mPostRollUrl;

    private String mTeleprojectId;

    /**
     * Set by the AdPlayer callbacks in startAdPlayer and cleared together when the playlist moves
     * to a new row.
     */
    private boolean mPreRollCompleted;
    private boolean mPreRollError;
    private boolean mMainVideoWasStarted;
    private boolean mMainVideoPlaybackCompleted;

    /**
     * Kept as one instance so onStart registers and onStop unregisters the same listener.
     */
    private GetLiveStreamPlaylistListener mGetLiveStreamPlaylistListener = new GetLiveStreamPlaylistListener();
    /**
     * Guards the one-time inset adjustment in the layout listener; showSystemUI and hideSystemUI
     * do nothing until it is set.
     */
    private boolean systemControlsInitialized = false;

    /**
     * Packs every input into the arguments Bundle, which the fragment reads in onCreate, so a
     * recreated fragment gets the same inputs back.
     */
    public static AdVideoFragment newInstance(String videoUrl, int videoId, int videoTrackerType, String preRollUrl,
                                              String postRollUrl, boolean isLiveStreaming, String analyticsEventAction,
                                              String analyticsTeleprojectName, String teleprojectId) {
        AdVideoFragment f = new AdVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_URL, videoUrl);
        args.putInt(ARG_VIDEO_ID, videoId);
        args.putInt(ARG_VIDEO_TRACKER_TYPE, videoTrackerType);
        args.putString(ARG_PRE_ROLL_URL, preRollUrl);
        args.putString(ARG_POST_ROLL_URL, postRollUrl);
        args.putBoolean(ARG_IS_LIVE_STREAMING, isLiveStreaming);
        args.putString(ARG_ANALYTICS_EVENT_ACTION, analyticsEventAction);
        args.putString(ARG_ANALYTICS_TELEPROJECT_NAME, analyticsTeleprojectName);
        args.putString(ARG_ANALYTICS_TELEPROJECT_ID, teleprojectId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A recreated fragment starts with mRestoring set, so onStart passes autoPlayback
            // false. Only three of the saved flags are read back here, and the video id below.
            mRestoring = true;
            mPreRollCompleted = savedInstanceState.getBoolean(STATE_PRE_ROLL_COMPLETED);
            mMainVideoPlaybackCompleted = savedInstanceState.getBoolean(STATE_MAIN_VIDEO_PLAYBACK_COMPLETED);
            mSavedPlaybackPosition = savedInstanceState.getInt(STATE_PLAYBACK_POSITION, 0);
        }
        // Arguments are read on every onCreate; only the video id can come from saved state
        // instead.
        mLiveStreaming = getArguments().getBoolean(ARG_IS_LIVE_STREAMING);
        mVideoUrl = getArguments().getString(ARG_VIDEO_URL);
        // A recreated screen goes on with the playlist video that was playing.
        mVideoId = savedInstanceState != null ? savedInstanceState.getInt(STATE_VIDEO_ID) : getArguments().getInt(ARG_VIDEO_ID);
        mVideoTrackerType = getArguments().getInt(ARG_VIDEO_TRACKER_TYPE);
        mPreRollUrl = getArguments().getString(ARG_PRE_ROLL_URL);
        mPostRollUrl = getArguments().getString(ARG_POST_ROLL_URL);
        mTeleprojectId = getArguments().getString(ARG_ANALYTICS_TELEPROJECT_ID);
        // A live stream has no playlist, so the cursor stays null and startAdPlayer uses the URL
        // from the stream info.
        if (!mLiveStreaming) {
            if (mVideoTrackerType == TrackerEvents.VIDEO_TYPE_NEWS) {
                loadNewsCursor();
            } else {
                loadTeleprojectEpisodesCursor();
            }
            // Passes the field just loaded; when no teleproject id was given the cursor is null
            // and the call only leaves the field null.
            findCurrentVideo(cursor);
        }
    }

    private Cursor cursor;

    private void loadNewsCursor() {
        // Selects every news row whose only-for-download flag is not 1.
        CursorLoader cursorLoader = new CursorLoader(getActivity(),
                Contract.NewsJoinDownloads.CONTENT_URI, null, "news_flag_is_only_for_download != 1", null, null);
        // loadInBackground is called directly, so the query runs here in onCreate and the cursor
        // is ready before findCurrentVideo scans it.
        cursor = cursorLoader.loadInBackground();
    }

    private void loadTeleprojectEpisodesCursor() {
        // Without a teleproject id no query runs and the cursor stays null, so the video plays
        // alone.
        if (mTeleprojectId != null) {
            // Restricts to episodes of the given teleproject that carry the teleproject flag.
            String selection = "episode_teleproject_id = ? AND episode_flag_teleproject = 1";
            CursorLoader cursorLoader = new CursorLoader(getActivity(),
                    Contract.TeleprojectEpisodesJoinDownloads.CONTENT_URI, null, selection,
                    new String[]{mTeleprojectId}, null);
            cursor = cursorLoader.loadInBackground();
        }
    }

    // Moves the cursor to the row of the currently requested video, or drops the list without it.
    private void findCurrentVideo(Cursor cursor) {
        // Scans from the first row; a cursor with no rows skips the loop and is closed below.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id;
                // News rows match on news_id, episode rows on episode_video_id, the same columns
                // startAdPlayer later reads.
                if (mVideoTrackerType == TrackerEvents.VIDEO_TYPE_NEWS) {
                    id = cursor.getInt(cursor.getColumnIndex("news_id"));
                } else {
                    id = cursor.getInt(cursor.getColumnIndex("episode_video_id"));
                }
                // Returning here leaves the cursor on the matching row, which startAdPlayer reads
                // for the URL and ad links.
                if (id == this.mVideoId) {
                    return;
                }

            } while (cursor.moveToNext());
        }
        // The video is not in the list: it plays alone.
        if (cursor != null) {
            cursor.close();
        }
        // Written as this.cursor because the parameter shadows the field; clearing the field is
        // what makes startAdPlayer fall back to the argument values.
        this.cursor = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ad_video, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVideoPanel = view.findViewById(R.id.video_panel);
        mSeekBarPanel = view.findViewById(R.id.seek_bar_panel);
        mAdSeekBarPanel = view.findViewById(R.id.ad_seek_bar_panel);
        mLiveStreamVideoPanel = view.findViewById(R.id.live_stream_video_panel);
        mAdVideoPanel = view.findViewById(R.id.ad_video_panel);
        mVideoSurface = view.findViewById(R.id.surfaceView);

        // All three panels start hidden; the live listener shows the ad panel while it loads, and
        // onStart hands the panels to AdPlayer.
        mVideoPanel.gone();
        mLiveStreamVideoPanel.gone();
        mAdVideoPanel.gone();

        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button behaves like the system back key.
                getActivity().onBackPressed();
            }
        });
        mToolbarCustomViewFrame = mToolbar.findViewById(R.id.custom_view_frame);

        // The three panels share one ToolbarControl, so any of them can show or hide the toolbar,
        // bar backgrounds and system bars together.
        mVideoPanel.setToolbarControl(mToolbarControl);
        mLiveStreamVideoPanel.setToolbarControl(mToolbarControl);
        mAdVideoPanel.setToolbarControl(mToolbarControl);

        mStatusBarBackground = view.findViewById(R.id.status_bar_background);
        mNavigationBarBackground = view.findViewById(R.id.navigation_bar_background);

        // Runs on every layout pass but does its work once; it waits until the measured navigation
        // bar is at most a quarter of the root height. With a 1920 px root the limit is 480, so a
        // 144 px bar passes, while a larger reading leaves the flag unset and the check runs again
        // on the next pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(!systemControlsInitialized) {
                    mSystemUiDimensions = new SystemUiDimensions(getActivity().getWindowManager(), getActivity().getWindow());
                    if (mSystemUiDimensions.getNavigationBarHeight() <= view.getRootView().getHeight() / 4) {
                        FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // On API 16 and up the toolbar drops below the status bar, and its
                            // right padding grows by the navigation bar width for a bar on the
                            // side.
                            toolbarLayoutParams.setMargins(toolbarLayoutParams.leftMargin, toolbarLayoutParams.topMargin + mSystemUiDimensions.getStatusBarHeight(), toolbarLayoutParams.rightMargin, toolbarLayoutParams.bottomMargin);
                            mToolbar.setPadding(mToolbar.getPaddingLeft(), mToolbar.getPaddingTop(), mToolbar.getPaddingRight() + mSystemUiDimensions.getNavigationBarWidth(), mToolbar.getPaddingBottom());
                        }

                        FrameLayout.LayoutParams videoPanelLayoutParams = (FrameLayout.LayoutParams) mVideoPanel.getLayoutParams();
                        // The video and live panels clear both the status bar and the bottom
                        // navigation bar; the ad panel is moved down only by the status bar
                        // height.
                        videoPanelLayoutParams.setMargins(videoPanelLayoutParams.leftMargin, videoPanelLayoutParams.topMargin + mSystemUiDimensions.getStatusBarHeight(), videoPanelLayoutParams.rightMargin, videoPanelLayoutParams.bottomMargin + mSystemUiDimensions.getNavigationBarHeight());

                        FrameLayout.LayoutParams adVideoPanelLayoutParams = (FrameLayout.LayoutParams) mAdVideoPanel.getLayoutParams();
                        adVideoPanelLayoutParams.setMargins(adVideoPanelLayoutParams.leftMargin, adVideoPanelLayoutParams.topMargin + mSystemUiDimensions.getStatusBarHeight(), adVideoPanelLayoutParams.rightMargin, adVideoPanelLayoutParams.bottomMargin);

                        FrameLayout.LayoutParams liveStreamVideoPanelLayoutParams = (FrameLayout.LayoutParams) mLiveStreamVideoPanel.getLayoutParams();
                        liveStreamVideoPanelLayoutParams.setMargins(liveStreamVideoPanelLayoutParams.leftMargin, liveStreamVideoPanelLayoutParams.topMargin + mSystemUiDimensions.getStatusBarHeight(), liveStreamVideoPanelLayoutParams.rightMargin, liveStreamVideoPanelLayoutParams.bottomMargin + mSystemUiDimensions.getNavigationBarHeight());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            FrameLayout.LayoutParams statusBarLayoutParams = (FrameLayout.LayoutParams) mStatusBarBackground.getLayoutParams();
                            // The two background views are sized to the bars so they paint behind
                            // them.
                            statusBarLayoutParams.height = mSystemUiDimensions.getStatusBarHeight();

                            FrameLayout.LayoutParams navigationBarLayoutParams = (FrameLayout.LayoutParams) mNavigationBarBackground.getLayoutParams();
                            navigationBarLayoutParams.height = mSystemUiDimensions.getNavigationBarHeight();
                        }

                        View skipView = view.findViewById(R.id.skip_button);
                        // The skip button and seek bar panel gain right padding equal to the side
                        // navigation bar width, keeping them out from under it.
                        skipView.setPadding(skipView.getPaddingLeft(), skipView.getPaddingTop(), skipView.getPaddingRight() + mSystemUiDimensions.getNavigationBarWidth(), skipView.getPaddingBottom());

                        mSeekBarPanel.setPadding(mSeekBarPanel.getPaddingLeft(), mSeekBarPanel.getPaddingTop(), mSeekBarPanel.getPaddingRight() + mSystemUiDimensions.getNavigationBarWidth(), mSeekBarPanel.getPaddingBottom());

                        systemControlsInitialized = true;

                        // Called only after the flag is set, because showSystemUI returns early
                        // without it; this applies the ad seek bar margin for the first time.
                        showSystemUI();
                    }
                }
            }
        });

        mVideoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                Loggi.d(TAG, "surfaceCreated ");
                mSurfaceCreated = true;

                if (mAdPlayer != null) {
                    // If no player exists yet, onStart attaches the holder later using
                    // mSurfaceCreated.
                    mAdPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Loggi.d(TAG, "surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Loggi.d(TAG, "surfaceDestroyed");
                mSurfaceCreated = false;
                if (mAdPlayer != null) {
                    // Detaches the display so the player holds no surface that has been destroyed.
                    mAdPlayer.setDisplay(null);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tracked only on a fresh start, so a recreated screen does not send the event again; the
        // action falls back to "other".
        if (savedInstanceState == null) {
            GoogleAnalyticsUtils.trackEvent(getActivity().getApplication(), "vod",
                    getArguments().getString(ARG_ANALYTICS_EVENT_ACTION, "other"),
                    getArguments().getString(ARG_ANALYTICS_TELEPROJECT_NAME), null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Loggi.d(TAG, "onStart");

        // Removes an error dialog left from an earlier start before a new attempt begins.
        dismissDialogIfExist(TAG_MESSAGE_DIALOG);

        // A new player is built on every start because onStop stops the previous one.
        mAdPlayer = new AdPlayer(getActivity(), mAdVideoPanel, mLiveStreaming ? mLiveStreamVideoPanel : mVideoPanel);
        mAdPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);

        // The surface may already exist from before the stop, in which case surfaceCreated will
        // not fire again to attach it.
        if (mSurfaceCreated) {
            mAdPlayer.setDisplay(mVideoSurface.getHolder());
        }

        if (!mLiveStreaming) {
            // Without a URL there is nothing to play, so the activity finishes and a toast
            // explains why.
            if (mVideoUrl == null) {
                Loggi.w(TAG, "video url is null");
                getActivity().finish();
                showToast(getResources().getString(R.string.empty_video_url_text));
            } else {
                // Starts with autoplay only on a first start; after a stop or recreation
                // mRestoring turns it off.
                startAdPlayer(!mRestoring);
            }
        } else {
            // The listener is registered before the request starts so it also receives the
            // request's onStart.
            HunkyManager.getInstance().registerServiceCallbackListener(mGetLiveStreamPlaylistListener);
            HunkyManager.getInstance().startRequest(new GetLiveStreamInfoProcessor());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Loggi.d(TAG, "onResume");
        // mAdPlayer is set in onStart, which always runs before onResume.
        mAdPlayer.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Loggi.d(TAG, "onPause");

        mAdPlayer.pause();
        // Kept here and written out in onSaveInstanceState, so a later start resumes from this
        // point.
        mSavedPlaybackPosition = mAdPlayer.getCurrentPlaybackPosition();
    }

    @Override
    public void onStop() {
        super.onStop();
        Loggi.d(TAG, "onStop");
        // Makes the next onStart start without autoplay.
        mRestoring = true;
        HunkyManager.getInstance().unregisterServiceCallbackListener(mGetLiveStreamPlaylistListener);
        if (mAdPlayer != null) {
            mAdPlayer.stop();
        }

        // Finishes when nothing has been watched yet or the main video is done. Leaving during the
        // pre-roll finishes; leaving mid-video keeps the screen, and the next start resumes from
        // the saved position without the pre-roll.
        if ((!mPreRollCompleted && !mMainVideoWasStarted) || mMainVideoPlaybackCompleted) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The playlist cursor is kept open for the fragment's lifetime.
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(STATE_PRE_ROLL_COMPLETED, mPreRollCompleted);
        outState.putBoolean(STATE_PRE_ROLL_ERROR, mPreRollError);
        outState.putBoolean(STATE_MAIN_VIDEO_STARTED, mMainVideoWasStarted);
        outState.putBoolean(STATE_MAIN_VIDEO_PLAYBACK_COMPLETED, mMainVideoPlaybackCompleted);
        outState.putInt(STATE_PLAYBACK_POSITION, mSavedPlaybackPosition);
        outState.putInt(STATE_VIDEO_ID, mVideoId);
    }

    /**
     * Builds the start parameters from the current playlist row or the stored fields, then starts
     * the player with callbacks that update the flags and pick the next step.
     */
    private void startAdPlayer(boolean autoPlayback) {
        mRestoring = false;
        // The cursor acts as a playlist. Each start reads the row it points at, so a start after
        // leaving the screen plays the same video again; startNewVideoOrFinish advances it and
        // finishes when no row follows. For example, with three rows and findCurrentVideo
        // stopping on row 1, the first start plays row 1, the next video is row 2, and the screen
        // finishes after row 2.
        if (cursor != null) {
            // An empty cursor keeps the URL and ad links from the arguments or from the live
            // stream info.
            if (cursor.getCount() > 0) {
                if (mVideoTrackerType == TrackerEvents.VIDEO_TYPE_NEWS) {
                    mVideoId = cursor.getInt(cursor.getColumnIndex("news_id"));
                    mVideoUrl = cursor.getString(cursor.getColumnIndex("news_issues_videos"));
                    mPreRollUrl = cursor.getString(cursor.getColumnIndex("news_m_preroll"));
                    mPostRollUrl = cursor.getString(cursor.getColumnIndex("news_m_postroll"));
                } else {
                    mVideoId = cursor.getInt(cursor.getColumnIndex("episode_video_id"));
                    mVideoUrl = cursor.getString(cursor.getColumnIndex("episode_video_url"));
                    mPreRollUrl = cursor.getString(cursor.getColumnIndex("episode_m_preroll"));
                    mPostRollUrl = cursor.getString(cursor.getColumnIndex("episode_m_postroll"));
                }
            }
        }

        // A URL holding a '#' is replaced by the part after the first one: "a#b" and "a#b#c" both
        // give "b". A URL with no '#' splits into one part and stays as it is.
        String[] parts = mVideoUrl.split("#");
        if (parts.length > 1)
            mVideoUrl = parts[1];
        // Live streams always start at 0. A completed pre-roll is passed as null, so resuming a
        // video does not replay its ad, while the post-roll is always passed.
        mAdPlayer.start(mVideoUrl, mVideoId, mVideoTrackerType, mLiveStreaming ? 0 : mSavedPlaybackPosition, autoPlayback,
                mPreRollCompleted ? null : mPreRollUrl, mPostRollUrl, new AdPlayer.CompletionCallbacks() {
                    @Override
                    public void onPreRollCompleted() {
                        mPreRollCompleted = true;
                    }

                    @Override
                    public void onPreRollError() {
                        mPreRollError = true;
                    }

                    @Override
                    public void onStartMainVideo() {
                        mMainVideoWasStarted = true;
                    }

                    @Override
                    public void onMainVideoPlaybackCompleted() {
                        mMainVideoPlaybackCompleted = true;
                    }

                    @Override
                    public void onMainVideoPlaybackError() {
                        // A failing on-demand video is skipped to the next playlist row; a failing
                        // live stream is fetched and started again.
                        if (!mLiveStreaming) {
                            startNewVideoOrFinish();
                        } else {
                            restartAdPlayer();
                        }
                    }

                    @Override
                    public void onPostRollCompleted() {
                        // After the post-roll, or its error below, the playlist moves on.
                        startNewVideoOrFinish();
                    }

                    private void startNewVideoOrFinish() {
                        // The cursor is null when there was no playlist; without a next row the
                        // last one has been played. In both cases the activity finishes.
                        if (cursor == null || cursor.getCount() == 0 || !cursor.moveToNext()) {
                            getActivity().finish();
                        } else {
                            // The next row is a new video: from its start, with its own pre-roll.
                            mSavedPlaybackPosition = 0;
                            mPreRollCompleted = false;
                            mPreRollError = false;
                            mMainVideoWasStarted = false;
                            mMainVideoPlaybackCompleted = false;
                            // The rebuilt player calls startAdPlayer(true), which reads the new
                            // row, so the next video starts playing on its own.
                            restartAdPlayer();
                        }
                    }

                    @Override
                    public void onPostRollError() {
                        startNewVideoOrFinish();
                    }

                    @Override
                    public void onClickThrough(String url) {
                        // Ad click-through links open outside the player.
                        openBrowser(url);
                    }
                });
    }

    /**
     * Stops the current player and builds a new one as onStart does. On-demand video starts at
     * once with autoplay; live video sends a new stream info request, and the listener starts
     * playback.
     */
    private void restartAdPlayer() {
        if (mAdPlayer != null) {
            mAdPlayer.stop();
        }
        mAdPlayer = new AdPlayer(getActivity(), mAdVideoPanel, mLiveStreaming ? mLiveStreamVideoPanel : mVideoPanel);
        mAdPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);

        if (mSurfaceCreated) {
            mAdPlayer.setDisplay(mVideoSurface.getHolder());
        }
        if (!mLiveStreaming) {
            startAdPlayer(true);
        } else {
            HunkyManager.getInstance().startRequest(new GetLiveStreamInfoProcessor());
        }
    }

    private void openBrowser(final String url) {
        Loggi.d(TAG, "Open browser with url = " + url);

        // ACTION_VIEW with the parsed URL lets the system choose the app that opens it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    private void hideSystemUI() {
        if (systemControlsInitialized) {
            Activity activity = getActivity();
            if (activity != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // With a navigation bar present, the ad seek bar drops its bottom margin
                    // because the bar is about to be hidden.
                    if (mSystemUiDimensions != null && mSystemUiDimensions.getNavigationBarHeight() > 0) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdSeekBarPanel.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        mAdSeekBarPanel.requestLayout();
                    }
                }

                // This snippet hides the system bars.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }
    }

    private void showSystemUI() {
        if (systemControlsInitialized) {
            Activity activity = getActivity();
            if (activity != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (mSystemUiDimensions != null && mSystemUiDimensions.getNavigationBarHeight() > 0) {
                        // The margin equals the navigation bar height, so the ad seek bar sits
                        // just above the bar once it shows.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdSeekBarPanel.getLayoutParams();
                        layoutParams.bottomMargin = mSystemUiDimensions.getNavigationBarHeight();
                        mAdSeekBarPanel.requestLayout();
                    }
                }

                // This snippet shows the system bars.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    @Override
    public void onPositive(SimpleDialogFragment dialog) {
        // Every dialog's retry comes here and rebuilds the player, which for live video also sends
        // a new stream info request.
        restartAdPlayer();
    }

    @Override
    public void onNegative(SimpleDialogFragment dialog) {
        // Exit and cancel both close the whole screen.
        getActivity().finish();
    }

    @Override
    public void onNeutral(SimpleDialogFragment dialog) {

    }

    @Override
    public void onCancel(SimpleDialogFragment dialog) {
        getActivity().finish();
    }

    private void showMainVideoErrorDialog() {
        // When offline, the network dialog is shown instead of the playback error.
        if (isOffline()) {
            showNetworkErrorDialog();
        } else {
            SimpleDialogFragment dialogFragment = new SimpleDialogFragment.Builder()
                    .title(getResources().getString(R.string.video_play_error_title))
                    .content(getResources().getString(R.string.video_play_error_text))
                    .negativeText(getResources().getString(R.string.video_exit_button))
                    .positiveText(getResources().getString(R.string.video_retry_button))
                    .canceledOnTouchOutside(false).build();

            dialogFragment.setTargetFragment(this, MAIN_VIDEO_ERROR_REQUEST_CODE);
            // Uses the same tag that onStart dismisses, so a dialog does not outlive a restart.
            showDialogSafely(dialogFragment, TAG_MESSAGE_DIALOG);
        }
    }

    private void showLiveStreamInfoErrorDialog() {
        SimpleDialogFragment dialogFragment = new SimpleDialogFragment.Builder()
                .title(getResources().getString(R.string.video_live_stream_error_title))
                .content(getResources().getString(R.string.video_live_stream_error_text))
                .negativeText(getResources().getString(R.string.video_exit_button))
                .positiveText(getResources().getString(R.string.video_retry_button))
                .canceledOnTouchOutside(false).build();

        dialogFragment.setTargetFragment(this, LIVE_STREAM_INFO_ERROR_REQUEST_CODE);
        showDialogSafely(dialogFragment, TAG_MESSAGE_DIALOG);
    }

    private void showNetworkErrorDialog() {
        // The request can fail after the fragment has left its activity; without one, getResources
        // would have no context, so nothing is shown.
        if (getActivity() != null) {
            SimpleDialogFragment dialogFragment = new SimpleDialogFragment.Builder()
                    .title(getResources().getString(R.string.video_network_error_title))
                    .content(getResources().getString(R.string.video_network_error_text))
                    .negativeText(getResources().getString(R.string.video_exit_button))
                    .positiveText(getResources().getString(R.string.video_retry_button))
                    .canceledOnTouchOutside(false).build();

            dialogFragment.setTargetFragment(this, LIVE_STREAM_INFO_ERROR_REQUEST_CODE);
            showDialogSafely(dialogFragment, TAG_MESSAGE_DIALOG);
        }
    }

    /**
     * Shows or hides the toolbar, both bar backgrounds and the system bars in one step for the
     * video panels.
     */
    private ToolbarControl mToolbarControl = new ToolbarControl() {
        @Override
        public void show() {
            mToolbar.setVisibility(View.VISIBLE);
            mStatusBarBackground.setVisibility(View.VISIBLE);
            mNavigationBarBackground.setVisibility(View.VISIBLE);
            showSystemUI();
        }

        @Override
        public void hide() {
            mToolbar.setVisibility(View.GONE);
            mStatusBarBackground.setVisibility(View.GONE);
            mNavigationBarBackground.setVisibility(View.GONE);
            hideSystemUI();
        }

        @Override
        public void setCustomView(View view) {
            mToolbarCustomViewFrame.removeAllViews();
            // The new view reuses the frame's own layout params, and any earlier custom view is
            // removed first.
            mToolbarCustomViewFrame.addView(view, mToolbarCustomViewFrame.getLayoutParams());
        }

        @Override
        public void removeCustomView() {
            mToolbarCustomViewFrame.removeAllViews();
        }
    };

    /**
     * Scales the surface by the larger of the two ratios so it fills its parent in both
     * directions, cropping the overflow. Parent 1920x1080 and video 640x480 give 3.0 and 2.25, so
     * the scale is 3.0 and the surface is 1920x1440, which is 360 px taller than the parent.
     */
    private VideoPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new VideoPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            ViewGroup surfaceParent = (ViewGroup) mVideoSurface.getParent();

            float wScale = (float) surfaceParent.getWidth() / videoWidth;
            float hScale = (float) surfaceParent.getHeight() / videoHeight;
            float scale = Math.max(wScale, hScale);

            ViewGroup.LayoutParams layoutParams = mVideoSurface.getLayoutParams();
            layoutParams.height = (int) (scale * videoHeight);
            layoutParams.width = (int) (scale * videoWidth);
            mVideoSurface.requestLayout();
        }
    };

    /**
     * Receives the results of GetLiveStreamInfoProcessor from HunkyManager while registered
     * between onStart and onStop.
     */
    private class GetLiveStreamPlaylistListener extends SimpleProcessListener<GetLiveStreamInfoProcessor> {

        @Override
        public Class<GetLiveStreamInfoProcessor> getProcessorClass() {
            return GetLiveStreamInfoProcessor.class;
        }

        @Override
        public void onStart(GetLiveStreamInfoProcessor processor) {
            super.onStart(processor);
            // The ad panel shows a loading state while the stream info is fetched.
            mAdVideoPanel.show();
            mAdVideoPanel.showLoading();
        }

        @Override
        public void onSuccess(GetLiveStreamInfoProcessor processor, Object result) {
            super.onSuccess(processor, result);
            if (result != null) {
                LiveStreamInfo liveStreamInfo = (LiveStreamInfo) result;
                // Only the first playlist entry is played, with the stream's pre-roll; the
                // post-roll keeps the argument value. An empty playlist or a null result shows the
                // live error dialog.
                if (liveStreamInfo.getLiveStreamPlaylist().length > 0) {
                    mVideoUrl = liveStreamInfo.getLiveStreamPlaylist()[0];
                    mPreRollUrl = liveStreamInfo.getPreRollUrl();
                    // Autoplay follows mRestoring, as in onStart.
                    startAdPlayer(!mRestoring);
                } else {
                    showLiveStreamInfoErrorDialog();
                }
            } else {
                showLiveStreamInfoErrorDialog();
            }
        }

        @Override
        public void onFailure(GetLiveStreamInfoProcessor processor, ProcessError error) {
            super.onFailure(processor, error);
            // Network failures get the network dialog; any other failure gets the live stream
            // error dialog.
            if (error.isNeworkError()) {
                showNetworkErrorDialog();
            } else {
                showLiveStreamInfoErrorDialog();
            }
        }

    }
}
