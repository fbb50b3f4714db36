/*
 * Covers the on-demand video screen itself. It checks playback controls, the time and duration
 * texts, missing or '#'-joined URLs, and panels hiding and reappearing. It also checks leaving and
 * returning, scaling of the video surface, and keeping the controls clear of the system bars.
 * Videos here have no lengths entry and run 60 s, as the duration text shows. openOnDisplay()
 * changes the display's real size before launch, so the difference from the window becomes the
 * system bar insets.
 */
package ru.welsavia.channelone.ui;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ru.welsavia.channelone.R;
import ru.welsavia.channelone.ScreenTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "land")
public class VideoActivityTest extends ScreenTest {

    private VideoActivity open(String url) {
        return launch(VideoActivity.getStartIntent(RuntimeEnvironment.getApplication(), url, 7, null, null,
                VideoActivity.VIDEO_TYPE_OTHER, null, null));
    }

    /**
     * Text of a view inside the video panel, found by id.
     */
    private String text(int id) {
        return ((TextView) view(R.id.video_panel).findViewById(id)).getText().toString();
    }

    /**
     * A down and an up at the same instant at (10, 10) make a tap for the panel's touch handling.
     */
    private void tap(View panel) {
        long now = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void onDemandVideoPlaysPausesSeeksAndFinishesAtItsEnd() {
        VideoActivity activity = open("http://video/a.mp4");
        // At 5.2 s the time text reads 00:05: whole seconds, with the fraction dropped.
        idle(5200);
        assertEquals("http://video/a.mp4", playing());
        assertTrue(shown(R.id.video_panel));
        assertEquals("00:05", text(R.id.time_text));
        assertEquals("01:00", text(R.id.duration_text));

        view(R.id.pause_button).performClick();
        // Three seconds paused leave the time at 00:05.
        idle(3000);
        assertFalse(players.get(0).isPlaying());
        assertEquals("00:05", text(R.id.time_text));
        view(R.id.play_button).performClick();
        assertTrue(players.get(0).isPlaying());

        SeekBar seekBar = view(R.id.seek_bar);
        // Wraps setProgress in the start and stop of tracking touch, as a drag would. Progress is
        // in milliseconds, so 50000 is the 50 s checked below.
        ReflectionHelpers.callInstanceMethod(SeekBar.class, seekBar, "onStartTrackingTouch");
        seekBar.setProgress(50000);
        ReflectionHelpers.callInstanceMethod(SeekBar.class, seekBar, "onStopTrackingTouch");
        idle(1000);
        assertEquals(50, players.get(0).getCurrentPosition() / 1000);

        assertFalse(activity.isFinishing());
        // 10 s more carries the video past its 60 s end, and the screen finishes.
        idle(10000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoWithoutUrlShowsTheToastAndFinishes() {
        VideoActivity activity = open(null);
        // A null URL finishes the screen at once and shows the empty-URL toast.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.empty_video_url_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlWithHashPlaysThePartAfterIt() {
        // The URL between the first and second '#' is played; the part before it and "#tail" after
        // it are dropped.
        open("http://video/list.mp4#http://video/b.mp4#tail");
        assertEquals("http://video/b.mp4", playing());
    }

    @Test
    public void panelsHideAfterThreeSecondsOfPlaybackAndATapShowsThem() {
        VideoActivity activity = open("http://video/a.mp4");
        // At 2.5 s the toolbar is still visible. By 3.5 s it and both bar backgrounds are gone,
        // and the navigation bar is hidden through the system UI flag.
        idle(2500);
        assertEquals(View.VISIBLE, view(R.id.toolbar).getVisibility());
        idle(1000);
        assertEquals(View.GONE, view(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, view(R.id.status_bar_background).getVisibility());
        assertEquals(View.GONE, view(R.id.navigation_bar_background).getVisibility());
        assertFalse(shown(R.id.pause_button));
        View decor = activity.getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // A tap brings everything back and clears the hide-navigation flag.
        tap(view(R.id.video_panel));
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertEquals(View.VISIBLE, view(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.navigation_bar_background).getVisibility());
        assertTrue(shown(R.id.pause_button));
        // A tap on the visible panel hides it at once; paused controls stay.
        tap(view(R.id.video_panel));
        idle(200);
        assertEquals(View.GONE, view(R.id.toolbar).getVisibility());
        // Shown again and then paused, the panels stay visible through 5 s, so they hide only
        // during playback.
        tap(view(R.id.video_panel));
        view(R.id.pause_button).performClick();
        idle(5000);
        assertEquals(View.VISIBLE, view(R.id.toolbar).getVisibility());

        // The toolbar's navigation button, read by reflection, finishes the screen.
        Toolbar toolbar = view(R.id.toolbar);
        ((View) ReflectionHelpers.getField(toolbar, "mNavButtonView")).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingPausesAndKeepsThePositionAndComingBackResumesThereWithoutAutoplay() {
        VideoActivity activity = open("http://video/a.mp4");
        idle(5000);
        int position = players.get(0).getCurrentPosition();
        // Stopping keeps the screen alive. Coming back creates a second player at the saved
        // position, paused, with the play button showing.
        controller.pause().stop();
        assertFalse(activity.isFinishing());
        controller.start().resume();
        idle(1000);
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(2, players.size());
        assertFalse(player.isPlaying());
        assertEquals(position, player.getCurrentPosition());
        assertTrue(shown(R.id.play_button));

        // Recreation also keeps the URL and position, without autoplay.
        controller.recreate();
        idle(1000);
        player = players.get(players.size() - 1);
        assertFalse(player.isPlaying());
        assertEquals(position, player.getCurrentPosition());
        assertEquals("http://video/a.mp4", playing());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void surfaceIsScaledToFillItsParentCropping() {
        open("http://video/a.mp4");
        SurfaceView surface = view(R.id.surfaceView);
        View parent = (View) surface.getParent();
        // The size listener is taken from the player by reflection and called by hand with a video
        // size.
        MediaPlayer.OnVideoSizeChangedListener listener =
                ReflectionHelpers.getField(players.get(0), "mOnVideoSizeChangedListener");
        listener.onVideoSizeChanged(players.get(0), 1280, 720);
        ViewGroup.LayoutParams params = surface.getLayoutParams();
        // 470x320 parent: the height fills it, the width overflows at 16:9.
        assertEquals(parent.getHeight(), params.height);
        // 320 * 1280 / 720 gives 568 in integer arithmetic against the exact 568.9, hence the
        // tolerance of 1.
        assertEquals(parent.getHeight() * 1280 / 720, params.width, 1);
        // A square video in the 470x320 parent fills the width at 470 by 470, and the height
        // overflows instead.
        listener.onVideoSizeChanged(players.get(0), 400, 400);
        assertEquals(parent.getWidth(), surface.getLayoutParams().width, 1);
        assertEquals(parent.getWidth(), surface.getLayoutParams().height, 1);
    }

    private void openOnDisplay(int realWidth, int realHeight) {
        // Setting the real size larger than the window leaves the difference to the system bars.
        ShadowDisplay display = shadowOf(RuntimeEnvironment.getApplication().getSystemService(
                android.view.WindowManager.class).getDefaultDisplay());
        display.setRealWidth(realWidth);
        display.setRealHeight(realHeight);
        open("http://video/a.mp4");
    }

    @Test
    public void systemBarInsetsGoToTheToolbarAndPanels() {
        openOnDisplay(518, 350);
        idle(100);
        // Against the 470x320 window, 518 - 470 = 48 becomes the right padding of the toolbar and
        // seek bar panel. 350 - 320 = 30 becomes the bottom margins and the navigation bar
        // background's height.
        assertEquals(48, view(R.id.toolbar).getPaddingRight());
        assertEquals(48, view(R.id.seek_bar_panel).getPaddingRight());
        assertEquals(30, ((FrameLayout.LayoutParams) view(R.id.video_panel).getLayoutParams()).bottomMargin);
        assertEquals(30, view(R.id.navigation_bar_background).getLayoutParams().height);
        assertEquals(30, ((ViewGroup.MarginLayoutParams) view(R.id.ad_seek_bar_panel).getLayoutParams()).bottomMargin);
    }

    @Test
    @Config(qualifiers = "port")
    public void inPortraitTheNavigationBarAtTheBottomGivesABottomInsetAndNoSideOne() {
        // In portrait the extra 48 of height puts the navigation bar at the bottom, and no right
        // padding is added.
        openOnDisplay(320, 518);
        idle(100);
        assertEquals(0, view(R.id.toolbar).getPaddingRight());
        assertEquals(48, view(R.id.navigation_bar_background).getLayoutParams().height);
    }

    @Test
    public void aNavigationBarTallerThanAQuarterOfTheScreenLeavesTheInsetsOut() {
        // A bottom inset of 470 - 320 = 150 exceeds a quarter of 470, about 117. So no insets are
        // applied at all, the right padding included.
        openOnDisplay(518, 470);
        idle(100);
        assertEquals(0, view(R.id.toolbar).getPaddingRight());
        assertEquals(0, ((FrameLayout.LayoutParams) view(R.id.video_panel).getLayoutParams()).bottomMargin);
    }
}
