/*
 * Connects a VideoPanel to a VideoPlayer so each drives the other. start stores the seek position
 * and autoplay flag, attaches a fresh player listener and prepares the video. Player events then
 * switch the panel between loading, play, pause and seek states and are passed on to the Callbacks
 * given to start. Taps on the panel go back to the player as start, pause, stop or seek calls. A
 * main-looper Handler runs a hide timer that hides the panel a few seconds after playback starts
 * or resumes, and panel interaction cancels it.
 */
package ru.welsavia.channelone.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import ru.welsavia.channelone.util.Loggi;

public class VideoPanelPresenter {
    protected static final String TAG = VideoPanelPresenter.class.getSimpleName();
    public static final int HIDE_PANEL_TIME_IN_MILLIS = 3000;

    private final VideoPanel mVideoPanel;
    protected final VideoPlayer mVideoPlayer;

    /**
     * Bound to the main looper, so the hide timer runs on the UI thread alongside panel calls.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Callbacks mCallbacks;
    /**
     * Seeked to once the player is prepared. Only values above 0 cause a seek, so 0 or below
     * starts from the beginning.
     */
    private int mPlaybackPosition = 0;
    private boolean mAutoPlayback = true;
    /**
     * True between onStartSeek and onSeekComplete. While it is set, panel interaction keeps
     * showing the seek state rather than the play or pause state.
     */
    private boolean mSeekInProgress = false;

    public VideoPanelPresenter(VideoPanel videoPanel, VideoPlayer videoPlayer) {
        mVideoPanel = videoPanel;
        mVideoPlayer = videoPlayer;
        mVideoPanel.setActionsListener(getVideoActionsListener());
    }

    public void start(Context context, Uri videoUri, int playbackPosition, boolean autoPlayback, Callbacks listener) {
        Loggi.d(TAG, "Start playing video from uri: [" + videoUri + "]");
        mPlaybackPosition = playbackPosition;
        mAutoPlayback = autoPlayback;
        setCallbacks(listener);
        mVideoPanel.show();
        mVideoPanel.showEmptyState();
        // The listener must be attached before prepareVideo, because that call reports
        // onPreparing, or onError on failure, synchronously.
        mVideoPlayer.setCallbacksListener(getVideoPlayerListener());
        mVideoPlayer.prepareVideo(context, videoUri);
    }

    public void stop() {
        // Detaching first routes later player events to its empty listener, so stopping the player
        // cannot update a panel that is being removed.
        mVideoPlayer.setCallbacksListener(null);
        mVideoPlayer.stop();
        mVideoPanel.gone();
        stopPanelTimer();
    }

    /*convenience callbacks with time info*/
    public interface Callbacks {
        /**
         * Called when playing started (not when resuming from pause).
         */
        void onStart();

        void updateTime(int currentMillis, int fullTime);
        void onCompletion();
        void onError();
    }

    /**
     * Null object used when no listener is supplied, so mCallbacks can be called without null
     * checks once start has run.
     */
    private Callbacks emptyCallbacksListener = new Callbacks() {
        @Override
        public void onStart() {

        }

        @Override
        public void updateTime(int currentMillis, int fullTime) {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onError() {

        }
    };

    protected void setCallbacks(Callbacks listener) {
        if (listener != null) {
            mCallbacks = listener;
        } else {
            mCallbacks = emptyCallbacksListener;
        }
    }

    protected Callbacks getCompletionListener() {
        return mCallbacks;
    }

    protected VideoPlayerListener getVideoPlayerListener() {
        return new VideoPlayerListener();
    }

    /**
     * callbacks of video player
     */
    protected class VideoPlayerListener implements VideoPlayer.Callbacks {

        @Override
        public void onPreparing() {
            Loggi.d(TAG, "preparing");
            mVideoPanel.showLoading();
        }

        @Override
        public void onPrepared() {
            Loggi.d(TAG, "prepared");
            mVideoPanel.hideLoading();
            // Seeks before starting. The seek produces onStartSeek, which shows the seek state,
            // and onSeekComplete later restores the play or pause state.
            if (mPlaybackPosition > 0) {
                mVideoPlayer.seekTo(mPlaybackPosition);
            }
            if (mAutoPlayback) {
                mVideoPlayer.start();
            } else {
                // With autoplay off, the player stays PREPARED. A pending seek's onSeekComplete
                // then matches neither state check, so this pause state remains shown.
                mVideoPanel.showPauseState();
            }
        }

        @Override
        public void onStarted() {
            Loggi.d(TAG, "started");
            mVideoPanel.showPlayState();
            startPanelTimer();
            mCallbacks.onStart();
        }

        @Override
        public void onResume() {
            Loggi.d(TAG, "play");
            mVideoPanel.showPlayState();
            startPanelTimer();
        }

        @Override
        public void onPause() {
            Loggi.d(TAG, "pause");
            mVideoPanel.showPauseState();
            stopPanelTimer();
        }

        @Override
        public void onStartSeek() {
            Loggi.d(TAG, "start seek");
            mSeekInProgress = true;
            mVideoPanel.showSeekState();
        }

        @Override
        public void onSeekComplete() {
            Loggi.d(TAG, "seek complete");
            mSeekInProgress = false;
            // Restores the panel only in STARTED or PAUSED. In other states, such as PREPARED
            // after a seek with autoplay off, the panel is left unchanged.
            if (mVideoPlayer.getCurrentState() == VideoPlayer.State.STARTED) {
                mVideoPanel.showPlayState();
                startPanelTimer();
            } else if (mVideoPlayer.getCurrentState() == VideoPlayer.State.PAUSED) {
                mVideoPanel.showPauseState();
            }
        }

        @Override
        public void onPlaybackComplete() {
            Loggi.d(TAG, "playback complete");
            // stop hides the panel and cancels the timer before the client hears of completion.
            stop();
            mCallbacks.onCompletion();
        }

        @Override
        public void onError() {
            Loggi.d(TAG, "video player error");
            stop();
            mCallbacks.onError();
        }

        @Override
        public void updateTimeInfo(int duration, int currentPosition) {
            // Integer division logs whole seconds, for example 65500 ms becomes 65.
            Loggi.d(TAG, "time info: " + currentPosition / 1000 + " / " + duration / 1000);
            mVideoPanel.setTimeInfo(duration, currentPosition);
            // The argument order is swapped here: the player supplies (duration, position), while
            // Callbacks.updateTime takes (current, full).
            mCallbacks.updateTime(currentPosition, duration);
        }

        @Override
        public void updateBufferingInfo(int percent) {
            Loggi.d(TAG, "buffer = " + percent);
            // Any out-of-range percentage is shown as 0.
            if (percent < 0 || percent > 100) {
                mVideoPanel.setBufferInfo(0);
            } else {
                mVideoPanel.setBufferInfo(percent);
            }
        }

    }

    protected VideoPanel.Actions getVideoActionsListener() {
        return new VideoPanelActionsListener();
    }

    protected class VideoPanelActionsListener implements VideoPanel.Actions {
        /**
         * Records whether the panel was visible when the touch began. onStopInteractionWithPanel
         * uses it to tell a tap on visible controls from a touch that revealed the panel.
         */
        private boolean startInteractionWithVisiblePanel;

        @Override
        public void onPlayClick() {
            mVideoPlayer.start();
        }

        @Override
        public void onPauseClick() {
            mVideoPlayer.pause();
        }

        @Override
        public void onStopClick() {
            mVideoPlayer.stop();
        }

        @Override
        public void onSeek(int position) {
            mVideoPlayer.seekTo(position);
        }

        @Override
        public void onStartInteractionWithPanel() {
            startInteractionWithVisiblePanel = mVideoPanel.isVisible();
            // Keeps the panel up for the whole interaction. A timer is restarted only when the
            // interaction ends.
            stopPanelTimer();
            if (mSeekInProgress) {
                mVideoPanel.showSeekState();
            } else {
                // Only STARTED, PAUSED and STOPPED change the panel. Any other state leaves it as
                // it was.
                switch (mVideoPlayer.getCurrentState()) {
                    case STARTED:
                        mVideoPanel.showPlayState();
                        break;
                    case PAUSED:
                        mVideoPanel.showPauseState();
                        break;
                    case STOPPED:
                        mVideoPanel.showStopState();
                        break;
                }
            }
        }

        @Override
        public void onStopInteractionWithPanel(boolean click) {
            if (mSeekInProgress) {
                mVideoPanel.showSeekState();
            } else {
                // Only while playing is a hide scheduled. In a paused or stopped state the panel
                // stays on screen.
                if (mVideoPlayer.getCurrentState() == VideoPlayer.State.STARTED) {
                    // если в нормальном состояние, то скорее всего контроллер не скрыт и юзер касался
                    // контролов. Во время таких касаний нужно заблокировать автоматическое скрытие
                    // контроллера. Если контроллер был не активным (интерактив с ним начался с невидимого положения),
                    // то никуда не спешим и возвращаем его в нормальное состояние
                    if (startInteractionWithVisiblePanel && click) {
                        mHandler.removeCallbacks(mHidePanelTimer);
                        // A tap on an already visible panel hides it after 100 ms instead of the
                        // usual delay.
                        mHandler.postDelayed(mHidePanelTimer, 100);
                    } else {
                        mVideoPanel.showPlayState();
                        startPanelTimer();
                    }
                }
            }
        }
    }

    private void startPanelTimer() {
        // Removing first leaves at most one pending hide, so each call restarts the full
        // countdown.
        mHandler.removeCallbacks(mHidePanelTimer);
        mHandler.postDelayed(mHidePanelTimer, HIDE_PANEL_TIME_IN_MILLIS);
    }

    private void stopPanelTimer() {
        mHandler.removeCallbacks(mHidePanelTimer);
    }

    private Runnable mHidePanelTimer = new Runnable() {
        @Override
        public void run() {
            // The state is checked when the timer fires, so a pause after scheduling keeps the
            // panel visible.
            if (mVideoPlayer.getCurrentState() == VideoPlayer.State.STARTED) {
                mVideoPanel.hide();
            }
        }
    };
}
