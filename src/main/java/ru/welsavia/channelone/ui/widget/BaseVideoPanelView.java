/*
 * Common base for the player's control panels. It tracks whether the panel is meant to be shown
 * and drives an optional ToolbarControl in step with the playback state calls. It also turns raw
 * touches into start and stop interaction callbacks on the current actions listener. Subclasses
 * override initialize, which runs once the children are inflated, and the state hooks; they call
 * super so that the flag and the toolbar stay in sync.
 */
package ru.welsavia.channelone.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import ru.welsavia.channelone.player.VideoPanel;
import ru.welsavia.channelone.util.Loggi;

public class BaseVideoPanelView extends RelativeLayout implements VideoPanel {

    /**
     * Optional; each base method checks it for null before use.
     */
    protected ToolbarControl mToolbarControl;

    /**
     * Holds mEmptyActionsListener instead of null, and setActionsListener(null) and gone put it
     * back, so callbacks are made without null checks.
     */
    protected VideoPanel.Actions mActionsListener = mEmptyActionsListener;
    /**
     * Logical visibility reported by isVisible: the state calls set it and hide clears it, while
     * show and gone leave it unchanged.
     */
    private boolean mVisible = false;

    private float downX;
    private float downY;
    private boolean mIsClick;
    private float mTouchSlop;

    public BaseVideoPanelView(Context context) {
        super(context);
    }

    public BaseVideoPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseVideoPanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initialize();
    }

    protected void initialize() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);

        // Movement shorter than this many pixels still counts as a tap.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Below KitKat, when the navigation bar goes from hidden to visible, a start and a
        // non-click stop interaction are sent back to back; the tracked flag starts false, so a
        // first callback with the bar visible sends them too.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
                private boolean mIsPreKitKatNavigationCurrentlyVisible;

                @Override
                public void onSystemUiVisibilityChange(int flags) {
                    boolean isNavigationVisible = (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
                    if (!mIsPreKitKatNavigationCurrentlyVisible && isNavigationVisible) {
                        mActionsListener.onStartInteractionWithPanel();
                        mActionsListener.onStopInteractionWithPanel(false);
                    }

                    mIsPreKitKatNavigationCurrentlyVisible = isNavigationVisible;
                }
            });
        }
    }

    public void setToolbarControl(ToolbarControl toolbarControl) {
        this.mToolbarControl = toolbarControl;
    }

    // largest distance moved from the touch-down point along either axis, in screen coordinates
    private float calculateMaxDistance(MotionEvent event) {
        return Math.max(Math.abs(downX - event.getRawX()), Math.abs(downY - event.getRawY()));
    }

    /**
     * Children see the event first, and their result is returned unchanged. Example with a slop of
     * 24: a down at (100, 200) and a move to (110, 230) give max(10, 30) = 30, so the up reports a
     * drag, not a click. Once cleared, mIsClick stays false until the next down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = super.dispatchTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsClick = true;
            downX = event.getRawX();
            downY = event.getRawY();
            mActionsListener.onStartInteractionWithPanel();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (calculateMaxDistance(event) >= mTouchSlop) {
                mIsClick = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mActionsListener.onStopInteractionWithPanel(mIsClick);
        }

        return result;
    }

    /* VideoPanel interface */

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showSeekState() {
        mVisible = true;
        if (mToolbarControl != null) {
            mToolbarControl.show();
        }
    }

    @Override
    public void showEmptyState() {
        mVisible = true;
        if (mToolbarControl != null) {
            mToolbarControl.show();
        }
    }

    @Override
    public void showPlayState() {
        Loggi.d("ddd", "showPlayState " + getClass().getSimpleName());
        mVisible = true;
        if (mToolbarControl != null) {
            mToolbarControl.show();
        }
    }

    @Override
    public void showPauseState() {
        mVisible = true;
        if (mToolbarControl != null) {
            mToolbarControl.show();
        }
    }

    @Override
    public void showStopState() {
        mVisible = true;
        if (mToolbarControl != null) {
            mToolbarControl.show();
        }
    }

    @Override
    public void setTimeInfo(int duration, int currentPosition) {

    }

    @Override
    public void setBufferInfo(int percent) {

    }

    @Override
    public void gone() {
        // Takes the panel out of layout and swaps the listener back to mEmptyActionsListener, so
        // later touches reach no real listener.
        setVisibility(GONE);
        mActionsListener = mEmptyActionsListener;
    }

    @Override
    public void hide() {
        mVisible = false;
        if (mToolbarControl != null) {
            mToolbarControl.hide();
        }
    }

    @Override
    public void show() {
        // Takes back any custom view a subclass put in the toolbar, then makes this view visible;
        // mVisible is not changed.
        if (mToolbarControl != null) {
            mToolbarControl.removeCustomView();
        }
        setVisibility(VISIBLE);
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setActionsListener(Actions listener) {
        if (listener != null) {
            mActionsListener = listener;
        } else {
            mActionsListener = mEmptyActionsListener;
        }
    }

}
