package ru.welsavia.channelone.player;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * This class is responsible for getting the size of the status bar and navigation bar.
 */
public class SystemUiDimensions {

    private int mStatusBarHeight;

    private int mNavigationBarHeight;

    private int mNavigationBarWidth;

    /**
     * Measured from the decor view against its visible frame, so the view must already be laid
     * out.
     */
    public SystemUiDimensions(WindowManager windowManager, Window window) {
        Rect rectangle = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        mStatusBarHeight = rectangle.top;
        mNavigationBarHeight = window.getDecorView().getBottom() - rectangle.bottom;
        mNavigationBarWidth = window.getDecorView().getRight() - rectangle.right;

        // The fallback applies when a bar does not shrink the visible frame. Only the value that
        // is zero is recomputed, and below API 17 zeros remain.
        if (mNavigationBarHeight == 0 || mNavigationBarWidth == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                display.getRealMetrics(realDisplayMetrics);

                int realHeight = realDisplayMetrics.heightPixels;
                int realWidth = realDisplayMetrics.widthPixels;

                // For a landscape visible frame the swap makes realHeight the shorter side, so the
                // sizes are taken as landscape. For example, real metrics of 1080x1920 become
                // height 1080 and width 1920. A portrait frame keeps the real metrics as they are.
                if (realHeight > realWidth && rectangle.right > rectangle.bottom) {
                    realHeight = realDisplayMetrics.widthPixels;
                    realWidth = realDisplayMetrics.heightPixels;
                }

                if (mNavigationBarHeight == 0) {
                    mNavigationBarHeight = realHeight - rectangle.bottom;
                }

                if (mNavigationBarWidth == 0) {
                    mNavigationBarWidth = realWidth - rectangle.right;
                }
            }
        }
    }

    /**
     * @return status bar height.
     */
    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    /**
     * @return navigation bar height.
     */
    public int getNavigationBarHeight() {
        return mNavigationBarHeight;
    }

    /**
     * @return navigation bar width.
     */
    public int getNavigationBarWidth() {
        return mNavigationBarWidth;
    }
}
