/*
 * Control panel for the live stream: a progress wheel and play and pause buttons, with no seek bar
 * or time display. Each state call first lets the base update its flag and toolbar, then shows at
 * most one of the three controls.
 */
package ru.welsavia.channelone.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.pnikosis.materialishprogress.ProgressWheel;

import ru.welsavia.channelone.R;

public class LiveStreamVideoPanelView extends BaseVideoPanelView {

    private ProgressWheel mProgressBar;
    private ImageButton mPlayButton;
    private ImageButton mPauseButton;

    public LiveStreamVideoPanelView(Context context) {
        super(context);
    }

    public LiveStreamVideoPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamVideoPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveStreamVideoPanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs from the base onFinishInflate after the base setup, so the layout must contain these
     * ids.
     */
    @Override
    protected void initialize() {
        super.initialize();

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

        // Runs last, so all three controls start hidden.
        showEmptyState();
    }

    /* VideoPanel interface */

    @Override
    public void showLoading() {
        super.showLoading();

        mProgressBar.setVisibility(VISIBLE);
        mPlayButton.setVisibility(GONE);
        mPauseButton.setVisibility(GONE);
    }

    @Override
    public void hideLoading() {
        // Only the wheel is hidden; the buttons stay gone until a play or pause state call.
        super.hideLoading();

        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void showSeekState() {
        // Seeking looks the same as loading on this panel.
        super.showSeekState();

        mProgressBar.setVisibility(VISIBLE);
        mPlayButton.setVisibility(GONE);
        mPauseButton.setVisibility(GONE);
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();

        mProgressBar.setVisibility(GONE);
        mPlayButton.setVisibility(GONE);
        mPauseButton.setVisibility(GONE);
    }

    @Override
    public void showPlayState() {
        super.showPlayState();

        mProgressBar.setVisibility(GONE);
        mPlayButton.setVisibility(GONE);
        mPauseButton.setVisibility(VISIBLE);
    }

    /**
     * showStopState is not overridden, so stopping leaves whichever control was shown last.
     */
    @Override
    public void showPauseState() {
        super.showPauseState();

        mProgressBar.setVisibility(GONE);
        mPlayButton.setVisibility(VISIBLE);
        mPauseButton.setVisibility(GONE);
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the controls' layout space, unlike the GONE used by the state calls; the
        // next state call brings the right control back.
        super.hide();
        mProgressBar.setVisibility(INVISIBLE);
        mPlayButton.setVisibility(INVISIBLE);
        mPauseButton.setVisibility(INVISIBLE);
    }

}
