/*
 * Plays one video advert through the shared player and panel of VideoPanelPresenter while
 * reporting its lifecycle to the Ad object. Player callbacks mark start, quartiles, completion and
 * errors, and panel taps mark pause, resume, skip and click-through. Each instance is used once:
 * start with an Ad, then stop, after which it rejects any further start. On stop, an advert that
 * was started but reached none of completion, skip, error or click-through is reported as closed.
 */
package ru.welsavia.channelone.player;

import android.content.Context;
import android.net.Uri;

import ru.welsavia.admodule.Ad;
import ru.welsavia.admodule.VideoAdInfo;

public class AdVideoPanelPresenter extends VideoPanelPresenter {
    private static final String TAG = AdVideoPanelPresenter.class.getSimpleName();

    /**
     * Fractions of the duration at which the quartile events are sent.
     */
    private static final float FIRST_QUARTILE = 0.25f;
    private static final float MID_POINT = 0.5f;
    private static final float THIRD_QUARTILE = 0.75f;

    private VideoAdInfo mVideoInfo;
    private AdVideoPanel mAdVideoPanel;
    private Ad mAd;

    /**
     * Each flag records that its event was already sent, so it goes out at most once; stop reads
     * five of them to decide whether the advert was closed.
     */
    private boolean mFirstQuartileIsTracked = false;
    private boolean mMidPointIsTracked = false;
    private boolean mThirdQuartileIsTracked = false;
    private boolean mStartIsTracked = false;
    private boolean mCompleteIsTracked = false;
    private boolean mSkipIsTracked = false;
    private boolean mPlayErrorIsTracked = false;
    private boolean mClickThroughIsTracked = false;

    /**
     * mStarted rejects a second start; mDestroyed is set by stop and rejects any start after it.
     */
    private boolean mStarted = false;
    private boolean mDestroyed = false;

    public AdVideoPanelPresenter(AdVideoPanel videoPanel, VideoPlayer videoPlayer) {
        super(videoPanel, videoPlayer);
        mAdVideoPanel = videoPanel;
        // The advert panel's taps are routed here; both handlers use mAd and mVideoInfo, which
        // start sets.
        mAdVideoPanel.setAdvertActionsListener(new AdVideoPanel.AdvertActions() {
            @Override
            public void onSkipClick() {
                // The skip flag is set before stop so that stop does not also report the advert as
                // closed; the completion listener then moves playback on.
                mAd.adSkipped();
                mSkipIsTracked = true;
                AdVideoPanelPresenter.this.stop();
                getCompletionListener().onCompletion();
            }

            @Override
            public void onClickThrough() {
                mAd.adClickedThrough();
                mClickThroughIsTracked = true;
                String url = mVideoInfo.getClickThroughUrl();
                // Only a URL containing an http or https scheme is handed to the callback; any
                // other value is ignored after the click was recorded.
                if (url != null && (url.contains("http://") || url.contains("https://"))) {
                    ((AdCallbacksListener) getCompletionListener()).onClickThrough(url);
                }
            }
        });
    }

    /**
     * The ad's info must be a VideoAdInfo, otherwise the cast throws ClassCastException. Playback
     * always starts at position 0 with auto play.
     */
    public void start(final Context context, final Ad ad, AdCallbacksListener l) throws IllegalStateException {
        if (mDestroyed) {
            throw new IllegalStateException(TAG + " is destroyed ");
        }

        if (mStarted) {
            throw new IllegalStateException(TAG + " already is started ");
        }

        mVideoInfo = (VideoAdInfo) ad.getInfo();


        mAd = ad;
        String videoUrl = mVideoInfo.getVideoUrl();
        // Without a video URL the presenter is stopped, which also marks it destroyed, and the
        // caller gets onError instead of playback.
        if (videoUrl == null) {
            stop();
            l.onError();
        } else {
            super.start(context, Uri.parse(videoUrl), 0, true, l);
            mStarted = true;
        }
    }

    /**
     * Blocks the base start with a plain URI, so this presenter can only be started through the Ad
     * overload above.
     */
    @Override
    public void start(final Context context, final Uri uri, int playbackPosition, boolean autoPlayback, final Callbacks l) throws IllegalStateException {
        throw new IllegalStateException(TAG);

    }

    @Override
    public void stop() {
        super.stop();

        if (!mDestroyed) {
            // Example: a skip sets mSkipIsTracked first, so stop sends no adClosed; stopping
            // mid-play with only start tracked sends it.
            if (mStartIsTracked && !mCompleteIsTracked && !mSkipIsTracked &&  !mPlayErrorIsTracked && !mClickThroughIsTracked) {
                mAd.adClosed();
            }
            mDestroyed = true;
        }
    }

    /**
     * These two overrides give the base presenter ad-aware listeners, so advert events are
     * recorded around its normal handling.
     */
    @Override
    protected VideoPlayerListener getVideoPlayerListener() {
        return new AdVideoPlayerListener();
    }

    @Override
    protected VideoPanel.Actions getVideoActionsListener() {
        return new VideoPanelActionsListenerForAd();
    }

    private float getProgressPlaying(int duration, int currentPosition) {
        return (float) currentPosition / duration;
    }

    private class VideoPanelActionsListenerForAd extends VideoPanelActionsListener {
        @Override
        public void onPauseClick() {
            // Pause and resume are reported to the advert only when the player is really in the
            // matching state, before the base handling changes it.
            if (mVideoPlayer.getCurrentState() == VideoPlayer.State.STARTED) {
                mAd.adPaused();
            }
            super.onPauseClick();
        }

        @Override
        public void onPlayClick() {
            if (mVideoPlayer.getCurrentState() == VideoPlayer.State.PAUSED) {
                mAd.adResumed();
            }
            super.onPlayClick();
        }
    }

    private class AdVideoPlayerListener extends VideoPlayerListener {
        @Override
        public void onStarted() {
            super.onStarted();
            mAd.adStarted();
            mStartIsTracked = true;
        }

        /**
         * The completion flag is set before the base handling runs, so any stop reached from it
         * already sees the advert as completed.
         */
        @Override
        public void onPlaybackComplete() {
            mAd.adCompleted();
            mCompleteIsTracked = true;
            super.onPlaybackComplete();
        }

        @Override
        public void onError() {
            mAd.adPlayError();
            mPlayErrorIsTracked = true;
            super.onError();
        }

        @Override
        public void updateTimeInfo(int durationMils, int currentPlaybackPositionMils) {
            super.updateTimeInfo(durationMils, currentPlaybackPositionMils);

            // The skip position is compared directly with the millisecond playback position; once
            // past it the button is shown on every tick.
            if (currentPlaybackPositionMils > mVideoInfo.getSkipTime()) {
                mAdVideoPanel.showSkipButton();
            }

            // The else-if chain sends at most one quartile per tick. For example, a jump from 0 to
            // 80% sends the first quartile now and the midpoint and third quartile on the next two
            // ticks.
            if (!mFirstQuartileIsTracked) {
                if (getProgressPlaying(durationMils, currentPlaybackPositionMils) >= FIRST_QUARTILE) {
                    mFirstQuartileIsTracked = true;
                    mAd.adFirstQuartilePlayed();
                }
            } else if (!mMidPointIsTracked) {
                if (getProgressPlaying(durationMils, currentPlaybackPositionMils) >= MID_POINT) {
                    mMidPointIsTracked = true;
                    mAd.adMidpointPlayed();
                }
            } else if (!mThirdQuartileIsTracked) {
                if (getProgressPlaying(durationMils, currentPlaybackPositionMils) >= THIRD_QUARTILE) {
                    mThirdQuartileIsTracked = true;
                    mAd.adThirdQuartilePlayed();
                }
            }
        }
    }

    /**
     * Adds click-through to the base callbacks; the panel handler casts the completion listener to
     * this type to deliver the URL.
     */
    public interface AdCallbacksListener extends Callbacks{
        void onClickThrough(String url);
    }
}
