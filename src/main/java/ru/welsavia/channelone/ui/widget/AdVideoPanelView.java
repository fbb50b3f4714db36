/*
 * Panel shown while an advert plays. It adds a skip button, a click-through button and a
 * display-only seek bar to the base panel, and forwards taps to an AdvertActions listener. The
 * click-through button lives in a separately inflated view that showPlayState puts into the
 * toolbar and the base show removes again. Setup runs from the base onFinishInflate, so the panel
 * must be inflated from a layout that contains these child ids, and it ends in the empty state.
 */
package ru.welsavia.channelone.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import ru.welsavia.channelone.R;
import ru.welsavia.channelone.player.AdVideoPanel;
import ru.welsavia.channelone.util.TimeUtils;

public class AdVideoPanelView extends BaseVideoPanelView implements AdVideoPanel {

    private Button mSkipButton;
    private ProgressWheel mProgressBar;
    private SeekBar mSeekBar;
    private TextView mTimeText;
    private TextView mClickThroughButton;
    private View mCustomView;

    /**
     * May be null; each click handler checks it, so taps before setAdvertActionsListener do
     * nothing.
     */
    private AdvertActions advertActionsListener;

    public AdVideoPanelView(Context context) {
        super(context);
    }

    public AdVideoPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdVideoPanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initialize() {
        super.initialize();

        mSkipButton = findViewById(R.id.skip_button);
        mSkipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advertActionsListener != null) {
                    advertActionsListener.onSkipClick();
                }
            }
        });

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so it stays outside this panel until showPlayState hands it to
        // the toolbar.
        mCustomView = layoutInflater.inflate(R.layout.layout_ad_click_through_button, null, false);

        mClickThroughButton = mCustomView.findViewById(R.id.click_through_button);
        // If the layout lacks this id, no click-through listener is attached.
        if (mClickThroughButton != null) {
            mClickThroughButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (advertActionsListener != null) {
                        advertActionsListener.onClickThrough();
                    }
                }
            });
        }

        mSeekBar = findViewById(R.id.seek_bar);
        // Consuming every touch stops the user from dragging the ad's position; the bar only
        // displays progress.
        mSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mTimeText = findViewById(R.id.time_text);
        mProgressBar = findViewById(R.id.progress_bar);

        // Hides the seek bar and skip button until playback starts.
        showEmptyState();
    }

    /* AdVideoPanel interface */

    @Override
    public void showSkipButton() {
        mSkipButton.setVisibility(VISIBLE);
    }

    @Override
    public void hideSkipButton() {
        mSkipButton.setVisibility(GONE);
    }

    @Override
    public void setAdvertActionsListener(AdvertActions listener) {
        advertActionsListener = listener;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        mSeekBar.setVisibility(GONE);
        hideSkipButton();
    }

    @Override
    public void showPlayState() {
        super.showPlayState();
        // Needs a toolbar set through setToolbarControl before playback starts.
        mToolbarControl.setCustomView(mCustomView);
        mSeekBar.setVisibility(VISIBLE);
    }

    @Override
    public void setTimeInfo(int duration, int currentPosition) {
        super.setTimeInfo(duration, currentPosition);
        // Shows the time left, not the time elapsed: duration 30000 and position 12000 display the
        // formatted 18000, while the bar gets max 30000 and progress 12000.
        mTimeText.setText(TimeUtils.getFormattedTime(duration - currentPosition));
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(currentPosition);
    }

}
