/*
 * Base for screen tests. Before each test it fakes media durations, records each MediaPlayer,
 * starts a TestServer and points the API and tracker properties at it; after each test it closes
 * the activity and stops the server. Subclasses call launch, advance fake time with idle and use
 * waitFor when results come from real background threads. They then read the screen through
 * playing, view and shown.
 */
package ru.welsavia.channelone;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ru.welsavia.admodule.Ad;
import ru.welsavia.channelone.api.ApiHolder;
import ru.welsavia.channelone.tracker.ChanneloneTracker;
import ru.welsavia.channelone.ui.VideoActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens VideoActivity under Robolectric: MediaPlayer plays any URL for its length (60 s unless
 * set in lengths) as the main looper's clock advances.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * Durations in milliseconds, keyed by the exact data-source string handed to the player.
     */
    protected final Map<String, Integer> lengths = new HashMap<>();
    /**
     * Appended on each creation, so the last entry is the newest player.
     */
    protected final List<MediaPlayer> players = new ArrayList<>();
    protected final TestServer server = new TestServer();
    protected ActivityController<VideoActivity> controller;

    @Before
    public void setUpScreen() throws Exception {
        // MediaInfo takes the duration and a preparation delay, here 100 ms of looper time; the
        // URL is read from the DataSource's private dataSource field by reflection.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                lengths.getOrDefault((String) ReflectionHelpers.getField(source, "dataSource"), 60000), 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        server.start();
        // Set after start so the server's URL is known; both readers look the property up per
        // request, so setting it here is enough.
        System.setProperty(ApiHolder.API_URL_PROPERTY, server.url(""));
        System.setProperty(ChanneloneTracker.TRACKER_URL_PROPERTY, server.url("/tracker"));
    }

    @After
    public void tearDownScreen() {
        if (controller != null) {
            // Unregisters the screen from the process-wide request runner.
            controller.close();
        }
        server.stop();
    }

    protected VideoActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // idle(0) runs tasks already due without moving the clock.
        idle(0);
        return controller.get();
    }

    protected void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets background work (HTTP requests) post its results, then runs them.
     */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms real sleep, about ten seconds in all. The sleep lets
        // background threads finish, and idle runs what they posted to the main looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Checked once more so a timeout fails with a message rather than passing.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Waits until the screen's post-roll advert, loaded beside the video, has its answer in.
     */
    protected void waitForPostRoll() throws InterruptedException {
        waitFor(() -> {
            // Reaches into the fragment in android.R.id.content, its mAdPlayer and then
            // mAdPostRoll by field name; renaming either field breaks this.
            Object adPlayer = ReflectionHelpers.getField(
                    controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content), "mAdPlayer");
            return ReflectionHelpers.<Ad>getField(adPlayer, "mAdPostRoll").hasAdInfo();
        });
    }

    /**
     * The URL of the newest MediaPlayer.
     */
    protected String playing() {
        // Throws IndexOutOfBoundsException before any player exists.
        return shadowOf(players.get(players.size() - 1)).getSourceUri().toString();
    }

    protected <T extends View> T view(int id) {
        return controller.get().findViewById(id);
    }

    protected boolean shown(int id) {
        View view = view(id);
        // isShown needs this view and every ancestor to be visible; an id with no view throws
        // NullPointerException here.
        return view.isShown();
    }
}
