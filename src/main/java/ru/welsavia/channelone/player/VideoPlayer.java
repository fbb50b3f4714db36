/*
 * Wraps an Android MediaPlayer, mirrors its state in mCurrentState and reports transitions through
 * Callbacks. prepareVideo discards any previous player, builds a new one wired to
 * MediaPlayerListener, sets the display and data source, and prepares asynchronously; onPrepared
 * and the other events arrive later. start, pause, seekTo and stop guard against a missing player
 * and log IllegalStateException. While playing, a main-looper Handler posts a timer that sends
 * duration and position every second. Buffering info from onInfo holds back seek completion until
 * buffering ends.
 */
package ru.welsavia.channelone.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import ru.welsavia.channelone.util.Loggi;

public class VideoPlayer {
    private static final String TAG = VideoPlayer.class.getSimpleName();

    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private OnVideoSizeChangedListener mVideoSizeChangedListener;
    /**
     * Null object, so every event can be reported without null checks even before a listener is
     * set.
     */
    private Callbacks mVideoPlayerListener = mEmptyCallbacksListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayerListener mMediaPlayerListener = new MediaPlayerListener();
    /**
     * Tracks the state as this class changes it. NULL means no MediaPlayer exists.
     */
    private State mCurrentState = State.NULL;

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    /**
     * States of the underlying MediaPlayer.
     */
    public enum State {
        NULL,
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        PLAYBACK_COMPLETED,
        ERROR
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mVideoSizeChangedListener = l;
    }

    public interface Callbacks {
        void onPreparing();
        void onPrepared();
        void onStarted();
        void onResume();
        void onPause();
        void onStartSeek();
        void onSeekComplete();
        void onPlaybackComplete();
        void onError();
        void updateTimeInfo(int duration, int currentPosition);
        void updateBufferingInfo(int percent);
    }

    private static final Callbacks mEmptyCallbacksListener = new Callbacks() {
        @Override
        public void onPreparing() {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStartSeek() {

        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onPlaybackComplete() {

        }

        @Override
        public void onError() {

        }

        @Override
        public void updateTimeInfo(int duration, int currentPosition) {

        }

        @Override
        public void updateBufferingInfo(int percent) {

        }
    };

    public void setCallbacksListener(Callbacks listener) {
        if (listener != null) {
            mVideoPlayerListener = listener;
        } else {
            mVideoPlayerListener = mEmptyCallbacksListener;
        }
    }


    public void release() {
        // The timer is stopped before the player is nulled, because its runnable reads
        // mMediaPlayer.
        stopTimer();
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
            mMediaPlayer.release();
            mCurrentState = State.NULL;
            mMediaPlayer = null;
        }
    }

    public void prepareVideo(Context context, Uri videoUri) {
        try {
            if (mMediaPlayer != null) {
                // The old player is reset and released before being replaced, so only one
                // MediaPlayer is held at a time.
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mCurrentState = State.NULL;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mMediaPlayerListener);
            mMediaPlayer.setOnBufferingUpdateListener(mMediaPlayerListener);
            mMediaPlayer.setOnCompletionListener(mMediaPlayerListener);
            mMediaPlayer.setOnInfoListener(mMediaPlayerListener);
            mMediaPlayer.setOnErrorListener(mMediaPlayerListener);
            mMediaPlayer.setOnSeekCompleteListener(mMediaPlayerListener);
            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (mVideoSizeChangedListener != null) {
                        mVideoSizeChangedListener.onVideoSizeChanged(width, height);
                    }
                }
            });

            // mSurfaceHolder is null until setDisplay is called. A later setDisplay call applies
            // the holder to the player created here.
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mCurrentState = State.IDLE;

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(context, videoUri);
            mCurrentState = State.INITIALIZED;
            prepareAsync();
        } catch (Exception ex) {
            Loggi.e(TAG, ex.getMessage());
            mVideoPlayerListener.onError();
        }
    }

    public State getCurrentState() {
        return mCurrentState;
    }

    public void start() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.start();
                // Read before the state is overwritten, so a start from PAUSED reports onResume
                // and any other start, for example from PREPARED, reports onStarted.
                boolean fromPause = mCurrentState == State.PAUSED;
                mCurrentState = State.STARTED;
                if (fromPause) {
                    mVideoPlayerListener.onResume();
                } else {
                    mVideoPlayerListener.onStarted();
                }
                mMediaPlayer.setScreenOnWhilePlaying(true);
                // startTimer posts the first tick immediately, so time info is sent right away and
                // then every second.
                startTimer();
            } catch (IllegalStateException ex) {
                Loggi.e(TAG, ex.getMessage());
            }
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            try {
                stopTimer();
                mMediaPlayer.setScreenOnWhilePlaying(false);
                mMediaPlayer.pause();
                mCurrentState = State.PAUSED;
                mVideoPlayerListener.onPause();
            } catch (IllegalStateException ex) {
                Loggi.e(TAG, ex.getMessage());
            }
        }
    }

    public void seekTo(int millis) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.seekTo(millis);
                // One time update is sent immediately, so the panel reflects the seek even while
                // paused and the timer is not running.
                mVideoPlayerListener.onStartSeek();
                sendTimeInfoToVideoPanel();
            } catch (IllegalStateException ex) {
                Loggi.e(TAG, ex.getMessage());
            }
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            try {
                stopTimer();
                mMediaPlayer.stop();
                // The state changes only if MediaPlayer.stop did not throw.
                mCurrentState = State.STOPPED;
            } catch (IllegalStateException ex) {
                Loggi.e(TAG, ex.getMessage());
            }
        }
    }

    public void setDisplay(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
    }

    private void prepareAsync() {
        mCurrentState = State.PREPARING;
        mVideoPlayerListener.onPreparing();
        mMediaPlayer.prepareAsync();
    }

    private class MediaPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = State.PREPARED;
            mVideoPlayerListener.onPrepared();
            // Clears any buffering flag left over from before preparation, so the next seek
            // completion is reported.
            mBufferingStarted = false;
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // While buffering, seek completion is held back and reported instead when
            // MEDIA_INFO_BUFFERING_END arrives in onInfo.
            if (!mBufferingStarted)
                mVideoPlayerListener.onSeekComplete();
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (percent >= 0 && percent <= 100) {
                mVideoPlayerListener.updateBufferingInfo(percent);
            } else {
                mVideoPlayerListener.updateBufferingInfo(0);
            }
        }

        /**
         * Set between MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END, and read by
         * onSeekComplete.
         */
        boolean mBufferingStarted = false;

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Loggi.v(TAG, "onInfo: what = " + what + " extra = " + extra);
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mBufferingStarted = true;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mBufferingStarted = false;
                // Buffering end is reported as onSeekComplete even when no seek was made, so
                // listeners restore their play or pause view after a stall.
                mVideoPlayerListener.onSeekComplete();
            }
            return false;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            stopTimer();
            mCurrentState = State.ERROR;
            // release resets the state to NULL, so after an error getCurrentState returns NULL
            // rather than ERROR.
            release();
            mVideoPlayerListener.onError();
            // Returning true marks the error handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            mCurrentState = State.PLAYBACK_COMPLETED;
            stopTimer();
            // Sends a final time update before reporting completion, since the timer has just been
            // stopped.
            sendTimeInfoToVideoPanel();
            mVideoPlayerListener.onPlaybackComplete();
        }
    }

    protected void sendTimeInfoToVideoPanel() {
        mVideoPlayerListener.updateTimeInfo(mMediaPlayer.getDuration(), mMediaPlayer.getCurrentPosition());
    }

    private void startTimer() {
        mHandler.post(mTimer);
    }

    private void stopTimer() {
        mHandler.removeCallbacks(mTimer);
    }

    /**
     * Reposts itself every 1000 ms until stopTimer removes it.
     */
    private Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            sendTimeInfoToVideoPanel();
            mHandler.postDelayed(this, 1000);
        }
    };

    public int getCurrentPosition() {
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException ex) {
                Loggi.e(TAG, ex.getMessage());
            }
        }
        // Returns 0 when there is no player or the player is in an illegal state.
        return 0;
    }
}
