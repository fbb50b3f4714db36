/*
 * Control panel for on-demand video: play and pause buttons, a progress wheel, and a seek bar
 * panel with elapsed and total time. The player pushes position and buffer through setTimeInfo and
 * setBufferInfo. A drag on the seek bar reaches the listener through onSeek only when released.
 * Between press and release the incoming updates are ignored, so the thumb follows the finger.
 */
package ru.welsavia.channelone.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import ru.welsavia.channelone.R;
import ru.welsavia.channelone.util.TimeUtils;

public class VideoPanelView extends BaseVideoPanelView {

    private SeekBar mSeekBar;
    private View mSeekBarPanel;
    private TextView mTimeText;
    private TextView mDurationText;
    private ProgressWheel mProgressBar;
    private ImageButton mPlayButton;
    private ImageButton mPauseButton;

    /**
     * True from touch start to touch release on the seek bar; both update methods check it.
     */
    private boolean mSeekBarTracking = false;

    public VideoPanelView(Context context) {
        super(context);
    }

    public VideoPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoPanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initialize() {
        super.initialize();

        mSeekBarPanel = findViewById(R.id.seek_bar_panel);
        mSeekBar = findViewById(R.id.seek_bar);
        mTimeText = findViewById(R.id.time_text);
        mDurationText = findViewById(R.id.duration_text);
        mProgressBar = findViewById(R.id.progress_bar);

        mPlayButton = findViewById(R.id.play_button);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionsListener.onPlayClick();
            }
        });

        mPauseButton = findViewById(R.id.pause_button);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionsListener.onPauseClick();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic updates too, so the labels follow both setTimeInfo and the
                // user's drag.
                mDurationText.setText(TimeUtils.getFormattedTime(seekBar.getMax()));
                mTimeText.setText(TimeUtils.getFormattedTime(progress));

                // A user drag clears the buffered shading, which no longer matches the new
                // position until setBufferInfo runs again after release.
                if (fromUser) {
                    mSeekBar.setSecondaryProgress(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekBarTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The position is sent once, in the same units as the duration given to
                // setTimeInfo, and the flag is cleared only afterwards.
                mActionsListener.onSeek(seekBar.getProgress());
                mSeekBarTracking = false;
            }
        });

        // Runs last, so the controls and the seek bar panel start hidden.
        showEmptyState();
    }

    /* VideoPanel interface */

    @Override
    public void showLoading() {
        super.showLoading();

        mProgressBar.setVisibility(VISIBLE);
        mPlayButton.setVisibility(GONE);
        mPauseButton.setVisibility(GONE);
        // INVISIBLE rather than GONE keeps the panel's layout space while loading.
        mSeekBarPanel.setVisibility(INVISIBLE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();

        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void showSeekState() {
        super.showSeekState();

        mProgressBar.setVisibility(VISIBLE);
        mPlayButton.setVisibility(GONE);
        mPauseButton.setVisibility(GONE);
        // Leaves the seek bar panel as it was but disables the bar; the play and pause states
        // enable it again.
        mSeekBar.setEnabled(false);
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();

        mProgressBar.setVisibility(GONE);
        mPlayButton.setVisibility(GONE);
        mPauseButton.setVisibility(GONE);
        mSeekBarPanel.setVisibility(INVISIBLE);
    }

    @Override
    public void showPlayState() {
        super.showPlayState();

        mProgressBar.setVisibility(GONE);
        mPlayButton.setVisibility(GONE);
        mPauseButton.setVisibility(VISIBLE);
        mSeekBarPanel.setVisibility(VISIBLE);
        mSeekBar.setEnabled(true);
    }

    @Override
    public void showPauseState() {
        super.showPauseState();

        mProgressBar.setVisibility(GONE);
        mPlayButton.setVisibility(VISIBLE);
        mPauseButton.setVisibility(GONE);
        mSeekBarPanel.setVisibility(VISIBLE);
        mSeekBar.setEnabled(true);
    }

    @Override
    public void setTimeInfo(int duration, int currentPosition) {
        super.setTimeInfo(duration, currentPosition);

        // Skipped while the user drags; otherwise playback progress would pull the thumb away from
        // the finger.
        if (!mSeekBarTracking) {
            mSeekBar.setMax(duration);
            mSeekBar.setProgress(currentPosition);
        }
    }

    @Override
    public void setBufferInfo(int percent) {
        super.setBufferInfo(percent);

        if (!mSeekBarTracking) {
            // The percent becomes a share of the bar's max: 40 with a max of 120000 gives 0.4 *
            // 120000 = 48000, truncated by the cast.
            mSeekBar.setSecondaryProgress((int) (percent / 100f * mSeekBar.getMax()));
        }
    }

    @Override
    public void hide() {
        super.hide();
        // INVISIBLE keeps the layout space; the next play or pause state shows the panel again.
        mSeekBarPanel.setVisibility(INVISIBLE);
        mProgressBar.setVisibility(INVISIBLE);
        mPlayButton.setVisibility(INVISIBLE);
        mPauseButton.setVisibility(INVISIBLE);
    }

}
