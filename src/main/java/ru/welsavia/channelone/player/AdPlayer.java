/*
 * Plays a main video between an optional pre-roll and an optional post-roll advert, all on one
 * VideoPlayer that ad and video presenters take turns driving. start registers the adverts with an
 * AdManager, whose load results decide whether the pre-roll or the main video is shown first. The
 * pre-roll ending or failing leads to the main video, and the main video completing leads to the
 * post-roll. Each step is reported to the caller's CompletionCallbacks and to a tracker session,
 * which start opens and stop closes after releasing the player.
 */
package ru.welsavia.channelone.player;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;

import ru.welsavia.admodule.Ad;
import ru.welsavia.admodule.AdManager;
import ru.welsavia.admodule.AdManagerListener;
import ru.welsavia.channelone.tracker.ChanneloneTracker;
import ru.welsavia.channelone.tracker.TrackerEvents;
import ru.welsavia.channelone.util.AdvertisingIdHelper;
import ru.welsavia.channelone.util.Loggi;

/**
 * Class for playing ads.
 */
public class AdPlayer {

    /**
     * Events arrive in playback order: pre-roll, then main video, then post-roll; a click-through
     * is followed by the completion event of the same advert.
     */
    public interface CompletionCallbacks {

        void onPreRollCompleted();
        void onPreRollError();
        void onStartMainVideo();
        void onMainVideoPlaybackCompleted();
        void onMainVideoPlaybackError();
        void onPostRollCompleted();
        void onPostRollError();
        void onClickThrough(String url);
    }
    private static final String TAG = AdPlayer.class.getSimpleName();

    private Context mContext;

    /**
     * Both panels stay owned by the caller; this class only shows or hides the advert panel and
     * hands the panels to fresh presenters.
     */
    private final AdVideoPanel mAdVideoPanel;
    private final VideoPanel mVideoPanel;

    /**
     * One player is shared by every presenter, so at most one of the advert, main or post-roll
     * segments drives it at a time.
     */
    private final VideoPlayer mVideoPlayer;
    private ChanneloneTracker mChanneloneTracker;
    private String mVideoUrl;
    /**
     * Position in milliseconds from which the main video starts, passed straight on to the main
     * video presenter.
     */
    private int mVideoPlaybackPosition = 0;
    private VideoPanelPresenter mVideoPanelPresenter;
    /**
     * Lets stop call AdManager.stop only when start actually started the manager, which happens
     * only when at least one advert URL was given.
     */
    private boolean mAdManagerWasStarted = false;

    private CompletionCallbacks mCompletionCallbacksListener;
    private AdVideoPanelPresenter mAdVideoPanelPresenter;

    private AdManager mAdManager;
    private Ad mAdPreRoll;
    private Ad mAdPostRoll;

    /**
     * Set when the post-roll fails to load; showPostRoll then reports an error at once instead of
     * trying to play it.
     */
    private boolean mAdPostRollErrorLoading = false;

    public AdPlayer(@NonNull  Context context, @NonNull AdVideoPanel adVideoPanel,
                    @NonNull VideoPanel videoPanel) {
        // Only the application context is kept, so the player does not hold the caller's context
        // for its lifetime.
        mContext = context.getApplicationContext();
        mAdVideoPanel = adVideoPanel;
        mVideoPanel = videoPanel;
        mVideoPlayer = new VideoPlayer();
        mChanneloneTracker = new ChanneloneTracker(context);
    }

    public void setOnVideoSizeChangedListener(VideoPlayer.OnVideoSizeChangedListener l) {
        mVideoPlayer.setOnVideoSizeChangedListener(l);
    }

    /**
     * With a null URL an advert is skipped entirely. If there is a pre-roll, the advert panel
     * shows a loading state until the manager reports it loaded or failed; with only a post-roll
     * the main video starts at once and the post-roll waits for its end.
     */
    public void start(@NonNull String videoUrl, int videoId, int trackerType, int videoPlaybackPosition, final boolean autoPlaybackMainVideo,
                      String preRollUrl, String postRollUrl,
                      @NonNull CompletionCallbacks l) {
        mVideoUrl = videoUrl;
        mVideoPlaybackPosition = videoPlaybackPosition;
        mCompletionCallbacksListener = l;

        mAdManager = new AdManager(mContext, AdvertisingIdHelper.getInstance().getAdvertisingId());

        mChanneloneTracker.startSession(videoId, trackerType);
        boolean needAds = false;
        // 881 is the pre-roll placement type, 882 the post-roll one
        if (preRollUrl != null) {
            mAdPreRoll = mAdManager.addNewEmptyAd(881, preRollUrl);
            needAds = true;
        }
        if (postRollUrl != null) {
            mAdPostRoll = mAdManager.addNewEmptyAd(882, postRollUrl);
            needAds = true;
        }

        if (needAds) {
            // For example, with only a post-roll URL mAdPreRoll stays null, so the main video is
            // shown now while the manager loads the post-roll in the background.
            if (mAdPreRoll == null) {
                showMainVideo(autoPlaybackMainVideo);
            } else {
                mAdVideoPanel.show();
                mAdVideoPanel.showLoading();
            }

            // A loaded post-roll needs no action here: showPostRoll plays it later if it has
            // advert info by then.
            mAdManager.start(new AdManagerListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    if (ad.getPlacementType() == 881) {
                        showPreRoll(autoPlaybackMainVideo);
                    }
                }

                @Override
                public void onAdError(Ad ad) {
                    if (ad.getPlacementType() == 881) {
                        showMainVideo(autoPlaybackMainVideo);
                    } else if (ad.getPlacementType() == 882) {
                        mAdPostRollErrorLoading = true;
                    }
                }
            });

            mAdManagerWasStarted = true;
        } else {
            showMainVideo(autoPlaybackMainVideo);
        }
    }

    public void setDisplay(SurfaceHolder surfaceHolder) { mVideoPlayer.setDisplay(surfaceHolder); }

    public void resume() {
        // Only a paused player is restarted, so resume before playback or after an error does
        // nothing.
        if (mVideoPlayer.getCurrentState() == VideoPlayer.State.PAUSED) {
            mVideoPlayer.start();
        }
    }

    public void pause() {
        // Pausing is limited to the started state so the player is not asked to pause while
        // preparing or stopped.
        if (mVideoPlayer.getCurrentState() == VideoPlayer.State.STARTED) {
            mVideoPlayer.pause();
        }
    }

    public int getCurrentPlaybackPosition() {
        // Returns 0 unless the player is paused, or prepared and waiting for play after a return to
        // the screen, so only such a position is worth saving.
        VideoPlayer.State state = mVideoPlayer.getCurrentState();
        return (state == VideoPlayer.State.PAUSED || state == VideoPlayer.State.PREPARED) ? mVideoPlayer.getCurrentPosition() : 0;
    }

    public void stop() {
        // The display is detached before the player is released, then each presenter that was
        // created is stopped.
        mVideoPlayer.setDisplay(null);
        mVideoPlayer.release();

        if (mAdVideoPanelPresenter != null) {
            mAdVideoPanelPresenter.stop();
        }

        if (mVideoPanelPresenter != null) {
            mVideoPanelPresenter.stop();
        }

        if (mAdManager != null && mAdManagerWasStarted) {
            mAdManager.stop();
        }
        // Dropping the manager and context ends this object's use; a later call to start would
        // need a new context.
        mAdManager = null;
        mContext = null;
        mChanneloneTracker.endSession();
    }

    /**
     * If the pre-roll has no advert info, for instance because it was not filled, the main video
     * is shown directly.
     */
    private void showPreRoll(final boolean autoPlaybackMainVideo) {
        Loggi.d(TAG, "show pre-roll");
        if (mAdPreRoll != null && mAdPreRoll.hasAdInfo()) {
            mAdVideoPanelPresenter = new AdVideoPanelPresenter(mAdVideoPanel, mVideoPlayer);
            mAdVideoPanelPresenter.start(mContext, mAdPreRoll, new AdVideoPanelPresenter.AdCallbacksListener() {
                @Override
                public void onStart() {
                    // Each pre-roll is tracked as a block of one advert followed by that advert.
                    mChanneloneTracker.advertBlock(TrackerEvents.AdPosition.PREROLL, 1);
                    mChanneloneTracker.advert(TrackerEvents.AdPosition.PREROLL);
                }

                @Override
                public void updateTime(int timeMils, int durationMils) { }

                @Override
                public void onCompletion() {
                    mCompletionCallbacksListener.onPreRollCompleted();
                    showMainVideo(autoPlaybackMainVideo);
                }

                @Override
                public void onError() {
                    mCompletionCallbacksListener.onPreRollError();
                    showMainVideo(autoPlaybackMainVideo);
                }

                // A click-through reports the pre-roll as completed but does not start the main
                // video from here.
                @Override
                public void onClickThrough(String url) {
                    mChanneloneTracker.advertClick(TrackerEvents.AdPosition.PREROLL);
                    mCompletionCallbacksListener.onClickThrough(url);
                    mCompletionCallbacksListener.onPreRollCompleted();
                }
            });
        } else {
            showMainVideo(autoPlaybackMainVideo);
        }
    }

    /**
     * Hides the advert panel and starts a fresh main video presenter from the saved position; the
     * caller hears onStartMainVideo before playback begins.
     */
    private void showMainVideo(boolean autoPlayback) {
        Loggi.d(TAG, "show main video");
        mCompletionCallbacksListener.onStartMainVideo();
        mAdVideoPanel.gone();

        mVideoPanelPresenter = new VideoPanelPresenter(mVideoPanel, mVideoPlayer);
        mVideoPanelPresenter.start(mContext, Uri.parse(mVideoUrl), mVideoPlaybackPosition, autoPlayback, new VideoPanelPresenter.Callbacks() {
                    // savedTime is the last reported position, and midPointWasPassed is the
                    // half-way state at the previous tick.
                    private static final int TIME_STEP_MILLIS = 30000;
                    private int savedTime;
                    private boolean midPointWasPassed;
                    @Override
                    public void onStart() {
                        mChanneloneTracker.play();
                    }

                    @Override
                    public void updateTime(int timeMils, int durationMils) {
                        // The middle event fires only on the tick that crosses half of the
                        // duration; seeking back below it resets the flag, so crossing it again
                        // fires it again.
                        if (timeMils >= (durationMils / 2) && !midPointWasPassed) {
                            mChanneloneTracker.middle();
                        }
                        midPointWasPassed = timeMils >= (durationMils / 2);
                        // Progress is reported once per 30-second step. For example, savedTime
                        // 29000 and timeMils 30500 give timeForSend 30000, so playing(30) is sent;
                        // the next tick at 31000 gives 30000 again, which is not above 30500, so
                        // nothing is sent. Moving backwards sends nothing and just lowers
                        // savedTime.
                        if (savedTime < timeMils) {
                            int timeForSend = timeMils - (timeMils % TIME_STEP_MILLIS);
                            if (timeForSend > savedTime) {
                                mChanneloneTracker.playing(timeForSend / 1000);
                            }
                        }
                        savedTime = timeMils;
                    }

                    @Override
                    public void onCompletion() {
                        // The tracker end event and the caller's completion come before the
                        // post-roll is considered.
                        mChanneloneTracker.end();
                        mCompletionCallbacksListener.onMainVideoPlaybackCompleted();
                        showPostRoll();
                    }

                    @Override
                    public void onError() {
                        mCompletionCallbacksListener.onMainVideoPlaybackError();
                    }
                }
        );
    }

    /**
     * Exactly one of three outcomes follows: an error if loading failed, playback if the post-roll
     * has advert info, or an immediate completion otherwise.
     */
    private void showPostRoll() {
        Loggi.d(TAG, "show post-roll");
        if (mAdPostRollErrorLoading) {
            mCompletionCallbacksListener.onPostRollError();
        } else if (mAdPostRoll != null && mAdPostRoll.hasAdInfo()) {
            mAdVideoPanelPresenter = new AdVideoPanelPresenter(mAdVideoPanel, mVideoPlayer);
            mAdVideoPanelPresenter.start(mContext, mAdPostRoll, new AdVideoPanelPresenter.AdCallbacksListener() {
                @Override
                public void onStart() {
                    mChanneloneTracker.advertBlock(TrackerEvents.AdPosition.POSTROLL, 1);
                    mChanneloneTracker.advert(TrackerEvents.AdPosition.POSTROLL);
                }

                @Override
                public void updateTime(int timeMils, int durationMils) { }

                @Override
                public void onCompletion() {
                    mCompletionCallbacksListener.onPostRollCompleted();
                }

                @Override
                public void onError() {
                    mCompletionCallbacksListener.onPostRollError();
                }

                @Override
                public void onClickThrough(String url) {
                    mChanneloneTracker.advertClick(TrackerEvents.AdPosition.POSTROLL);
                    mCompletionCallbacksListener.onClickThrough(url);
                    // As with the pre-roll, a click-through is reported together with completion
                    // of the post-roll.
                    mCompletionCallbacksListener.onPostRollCompleted();
                }
            });
        } else {
            mCompletionCallbacksListener.onPostRollCompleted();
        }
    }
}
