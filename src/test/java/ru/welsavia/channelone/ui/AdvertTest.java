/*
 * Drives the video screen through pre-roll and post-roll adverts, which the local test server
 * serves as VAST documents. Each test checks which video plays, which panels show, what a
 * click-through opens and which advert events are logged under the AdModule tag. Most tests go
 * through open(), which fixes the lengths of the main video and both adverts and waits until the
 * first player exists. Tracker requests reach the same server, so advert clicks can be checked in
 * its request list.
 */
package ru.welsavia.channelone.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import ru.welsavia.channelone.R;
import ru.welsavia.channelone.ScreenTest;
import ru.welsavia.channelone.util.AdvertisingIdHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "land")
public class AdvertTest extends ScreenTest {

    private static final String MAIN = "http://video/main.mp4";
    private static final String PRE = "http://ads/pre.mp4";
    private static final String POST = "http://ads/post.mp4";

    /**
     * Lengths are set before launch: main video 5 s, pre-roll 10 s, post-roll 8 s. The 200 ms idle
     * lets the first player start before the test looks at it.
     */
    private VideoActivity open(String preRoll, String postRoll) throws InterruptedException {
        lengths.put(MAIN, 5000);
        lengths.put(PRE, 10000);
        lengths.put(POST, 8000);
        VideoActivity activity = launch(VideoActivity.getStartIntent(RuntimeEnvironment.getApplication(), MAIN, 3,
                preRoll, postRoll, VideoActivity.VIDEO_TYPE_OTHER, null, null));
        waitFor(() -> !players.isEmpty());
        idle(200);
        return activity;
    }

    /**
     * Messages of advert events, in the order they were logged.
     */
    private List<String> adEvents() {
        return ShadowLog.getLogsForTag("AdModule").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void preRollShowsLoadingThenPlaysAndItsSkipButtonGoesOnToTheMainVideo() throws Exception {
        // A skip offset of 00:00:05 means the skip button may appear only five seconds into the
        // advert.
        String preRoll = server.advert("/pre.xml", PRE, "https://brand.example/", "00:00:05");
        lengths.put(PRE, 10000);
        launch(VideoActivity.getStartIntent(RuntimeEnvironment.getApplication(), MAIN, 3, preRoll, null,
                VideoActivity.VIDEO_TYPE_OTHER, null, null));
        // Right after launch the advert panel shows its progress bar, before the VAST document has
        // loaded.
        assertTrue(shown(R.id.ad_video_panel));
        assertTrue(view(R.id.ad_video_panel).findViewById(R.id.progress_bar).isShown());
        waitFor(() -> !players.isEmpty());
        idle(1000);
        assertEquals(PRE, playing());
        assertTrue(shown(R.id.click_through_button));
        idle(2200);
        // About 3.2 s into the 10 s advert, 00:06 matches the 6.8 s still left, with the fraction
        // dropped. The skip button stays hidden before the 5 s offset.
        assertEquals("00:06", ((TextView) view(R.id.ad_video_panel).findViewById(R.id.time_text)).getText().toString());
        assertFalse(shown(R.id.skip_button));
        idle(3000);
        // At about 6.2 s the skip offset has passed.
        assertTrue(shown(R.id.skip_button));

        view(R.id.skip_button).performClick();
        idle(200);
        assertEquals(MAIN, playing());
        assertFalse(shown(R.id.ad_video_panel));
        assertTrue(shown(R.id.video_panel));
        // The quartile events fall at 2.5 s and 5 s of the 10 s advert, both before the skip.
        assertEquals("[start placement=881, firstQuartile placement=881, midpoint placement=881, skip placement=881]",
                adEvents().toString());
    }

    @Test
    public void preRollCompletesThenTheMainVideoThenThePostRollThenTheScreenFinishes() throws Exception {
        VideoActivity activity = open(server.advert("/pre.xml", PRE, "https://brand.example/", ""),
                server.advert("/post.xml", POST, "https://brand.example/", ""));
        waitForPostRoll();
        assertEquals(PRE, playing());
        // Once the 10 s pre-roll completes, the main video plays and no skip button shows.
        idle(11000);
        assertFalse(shown(R.id.skip_button));
        assertEquals(MAIN, playing());
        // The 5 s main video ends and the post-roll follows. 9 s more outlasts its 8 s and
        // finishes the screen.
        idle(6000);
        assertEquals(POST, playing());
        assertTrue(shown(R.id.ad_video_panel));
        assertFalse(activity.isFinishing());
        idle(9000);
        assertTrue(activity.isFinishing());
        // Both adverts log complete, each under its own placement.
        assertTrue(adEvents().contains("thirdQuartile placement=881"));
        assertTrue(adEvents().contains("complete placement=881"));
        assertTrue(adEvents().contains("complete placement=882"));
    }

    @Test
    public void clickThroughOpensTheBrowserOnTheAdvertsUrl() throws Exception {
        VideoActivity activity = open(server.advert("/pre.xml", PRE, "https://brand.example/offer", ""), null);
        // The click opens an ACTION_VIEW intent on the click-through URL, logs clickThrough and
        // sends an advertClick tracker hit.
        view(R.id.click_through_button).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://brand.example/offer", browser.getDataString());
        assertTrue(adEvents().contains("clickThrough placement=881"));
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("event=advertClick&video=3&type=2&value=preroll")));

        // Back from the browser, the pre-roll counts as seen and the main video plays.
        controller.pause().stop();
        assertFalse(activity.isFinishing());
        // Uses restart() rather than start(), as happens on returning from another activity.
        controller.restart().resume();
        idle(200);
        assertEquals(MAIN, playing());
    }

    @Test
    public void clickThroughWithoutAnHttpUrlOpensNothing() throws Exception {
        // A market: URL is neither http nor https, so no activity is started.
        VideoActivity activity = open(server.advert("/pre.xml", PRE, "market://details", ""), null);
        view(R.id.click_through_button).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingDuringThePreRollClosesTheAdvertAndFinishes() throws Exception {
        VideoActivity activity = open(server.advert("/pre.xml", PRE, "https://brand.example/", ""), null);
        // Leaving while the pre-roll plays logs close and finishes the screen instead of keeping
        // it for a return.
        controller.pause().stop();
        assertTrue(activity.isFinishing());
        assertTrue(adEvents().contains("close placement=881"));
    }

    @Test
    public void advertisingIdLookupEndsWithoutAnIdAndAKnownIdGoesWithTheAdvertRequests() throws Exception {
        // The application's lookup runs on AsyncTask's serial executor: a task queued after it ends after it.
        CountDownLatch lookupDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(lookupDone::countDown);
        assertTrue(lookupDone.await(10, TimeUnit.SECONDS));
        // idle(0) runs any main-thread work the lookup posted before the result is read.
        idle(0);
        // In the test environment the lookup finds no id.
        assertNull(AdvertisingIdHelper.getInstance().getAdvertisingId());

        // The private field is set directly to simulate a known id. The finally block puts null
        // back because the helper is one instance shared by every test.
        ReflectionHelpers.setField(AdvertisingIdHelper.getInstance(), "id", "ad-id-1");
        try {
            open(server.advert("/pre.xml", PRE, "https://brand.example/", ""), null);
            // The advert request carries the id header, which the server records as a suffix on
            // the entry.
            assertTrue(server.requests.contains("/pre.xml advertising id ad-id-1"));
        } finally {
            ReflectionHelpers.setField(AdvertisingIdHelper.getInstance(), "id", null);
        }
    }

    @Test
    public void advertsThatFailToLoadAreLeftOut() throws Exception {
        // This VAST root holds no Ad, and /missing.xml has no answer, so it gets 404.
        server.answer("/empty.xml", "<VAST version=\"3.0\"></VAST>");
        VideoActivity activity = open(server.url("/missing.xml"), server.url("/empty.xml"));
        assertEquals(MAIN, playing());
        // Neither advert produces a player. Only the main video plays, and after its 5 s the
        // screen finishes without a post-roll.
        assertEquals(1, players.size());
        idle(6000);
        assertEquals(1, players.size());
        assertTrue(activity.isFinishing());
    }
}
