/*
 * Fills the content provider with news rows and teleproject episodes, opens the video screen on
 * one of them, and checks what plays next, where adverts come in and when the screen finishes. The
 * news() and episode() helpers insert rows through the app's ContentResolver, so every test reads
 * from the same provider as the screen. Videos here have no lengths entry, and each idle(61000)
 * carries playback past one whole video, as the assertions after it show. The last test checks the
 * provider's URIs and MIME types directly.
 */
package ru.welsavia.channelone.storage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.welsavia.channelone.R;
import ru.welsavia.channelone.ScreenTest;
import ru.welsavia.channelone.ui.VideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "land")
public class PlaylistTest extends ScreenTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Overload for a row without a pre-roll.
     */
    private Uri news(int id, long airDate, int onlyForDownload, String postRoll) {
        return news(id, airDate, onlyForDownload, null, postRoll);
    }

    private Uri news(int id, long airDate, int onlyForDownload, String preRoll, String postRoll) {
        ContentValues values = new ContentValues();
        values.put(Contract.News.NEWS_ID, id);
        values.put(Contract.News.NEWS_AIR_DATE, airDate);
        values.put(Contract.News.NEWS_ISSUES_VIDEOS, "http://news/" + id + ".mp4");
        values.put(Contract.News.NEWS_PREROLL_URL, preRoll);
        values.put(Contract.News.NEWS_POSTROLL_URL, postRoll);
        // A negative onlyForDownload leaves the flag column out entirely, so the row gets whatever
        // the table supplies; news 4 in the first test is inserted that way.
        if (onlyForDownload >= 0) {
            values.put(Contract.News.NEWS_FLAG_IS_ONLY_FOR_DOWNLOAD, onlyForDownload);
        }
        // Returns the new row's URI, which the last test compares with Contract.News.buildNewsUri.
        return resolver.insert(Contract.News.CONTENT_URI, values);
    }

    private void episode(int id, long airDate, String teleprojectId, int forTeleproject) {
        ContentValues values = new ContentValues();
        values.put(Contract.TeleprojectEpisodes.EPISODE_ID, id);
        values.put(Contract.TeleprojectEpisodes.EPISODE_AIR_DATE, airDate);
        values.put(Contract.TeleprojectEpisodes.EPISODE_VIDEO_URL, "http://episodes/" + id + ".mp4");
        values.put(Contract.TeleprojectEpisodes.EPISODE_TELEPROJECT_ID, teleprojectId);
        // A forTeleproject value of 0 keeps an episode out of its teleproject's run, as episode 12
        // shows in the episode test.
        values.put(Contract.TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_TELEPROJECT, forTeleproject);
        resolver.insert(Contract.TeleprojectEpisodes.CONTENT_URI, values);
    }

    @Test
    public void newsVideoPlaysOnThroughTheNewsListAndFinishesAfterTheLast() throws Exception {
        // Starting from news 1 (air date 300), news 2 (200) is skipped because its
        // only-for-download flag is 1. News 3 (100) plays next, then its post-roll, then the
        // screen finishes. News 4, newer than the start and without a flag column, never plays.
        lengths.put("http://ads/post.mp4", 3000);
        news(4, 400, -1, null);
        news(1, 300, 0, null);
        news(2, 200, 1, null);
        // Only the last news item carries a post-roll, and its skip offset is empty.
        news(3, 100, 0, server.advert("/post.xml", "http://ads/post.mp4", "https://brand.example/", ""));
        VideoActivity activity = launch(VideoActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                "http://news/1.mp4", 1, null, null, VideoActivity.VIDEO_TYPE_NEWS, null, null));
        assertEquals("http://news/1.mp4", playing());
        idle(61000);
        assertEquals("http://news/3.mp4", playing());
        waitForPostRoll();
        idle(61000);
        // The 3 s post-roll is playing; 4 s more finishes it, and the screen with it.
        assertEquals("http://ads/post.mp4", playing());
        assertFalse(activity.isFinishing());
        idle(4000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void comingBackMidPlaylistResumesTheSameVideoAndTheNextOneStartsAfreshWithItsPreRoll() throws Exception {
        // The first two news items share one pre-roll URL, so the count of /pre.xml requests shows
        // when the second item's advert was fetched.
        lengths.put("http://ads/pre.mp4", 3000);
        String preRoll = server.advert("/pre.xml", "http://ads/pre.mp4", "https://brand.example/", "");
        news(1, 300, 0, preRoll, null);
        news(2, 200, 0, preRoll, null);
        news(3, 100, 0, null);
        VideoActivity activity = launch(VideoActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                "http://news/1.mp4", 1, null, null, VideoActivity.VIDEO_TYPE_NEWS, null, null));
        waitFor(() -> !players.isEmpty());
        // 3200 ms takes the 3 s pre-roll to its end, with some margin.
        idle(3200);
        assertEquals("http://news/1.mp4", playing());
        idle(5000);
        int position = players.get(players.size() - 1).getCurrentPosition();
        // Leaving and returning mid-video must keep the same video at the same position without
        // replaying its pre-roll.
        controller.pause().stop();
        controller.start().resume();
        idle(1000);
        assertEquals("http://news/1.mp4", playing());
        assertEquals(position, players.get(players.size() - 1).getCurrentPosition());

        // Playback does not resume by itself after returning, so play is pressed. 56 s more then
        // carries news 1 past its end, roughly 61 s into it.
        view(R.id.play_button).performClick();
        idle(56000);
        // Exact equality works because these requests carry no advertising id suffix. Two entries
        // mean news 2's pre-roll has been requested.
        waitFor(() -> server.requests.stream().filter("/pre.xml"::equals).count() == 2);
        // Idles in 100 ms steps until news 2 itself is playing, past its pre-roll.
        waitFor(() -> {
            idle(100);
            return "http://news/2.mp4".equals(playing());
        });
        // A position under 2 s means news 2 started from the beginning rather than taking over
        // news 1's position.
        assertTrue(players.get(players.size() - 1).getCurrentPosition() < 2000);
        controller.pause().stop();
        assertFalse(activity.isFinishing());
        controller.start().resume();
        // After leaving, returning and recreation, the screen still holds news 2 and does not go
        // back to the video it was started with.
        controller.recreate();
        idle(1000);
        assertEquals("http://news/2.mp4", playing());
    }

    @Test
    public void aNewsVideoLeftOutOfTheListPlaysAloneThenTheScreenFinishes() {
        // News 2 carries the only-for-download flag. Opened directly, it plays alone on a single
        // player and the screen finishes after it.
        news(1, 300, 0, null);
        news(2, 200, 1, null);
        VideoActivity activity = launch(VideoActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                "http://news/2.mp4", 2, null, null, VideoActivity.VIDEO_TYPE_NEWS, null, null));
        assertEquals("http://news/2.mp4", playing());
        idle(61000);
        assertEquals(1, players.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void teleprojectEpisodePlaysOnThroughThatTeleprojectsEpisodes() {
        // Starting from episode 10 of teleproject 77, episode 12 is skipped for its flag of 0 and
        // episode 13 for belonging to teleproject 88. So 11 plays next, and the screen finishes
        // after two players.
        episode(10, 300, "77", 1);
        episode(12, 250, "77", 0);
        episode(13, 220, "88", 1);
        episode(11, 200, "77", 1);
        VideoActivity activity = launch(VideoActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                "http://episodes/10.mp4", 10, null, null, VideoActivity.VIDEO_TYPE_TELEPROJECT, "Проект", "77"));
        assertEquals("http://episodes/10.mp4", playing());
        idle(61000);
        assertEquals("http://episodes/11.mp4", playing());
        idle(61000);
        assertEquals(2, players.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void providerAnswersContractsUrisAndTypes() {
        // One inserted row yields an item URI, and directory URIs give the list types. The
        // channels URI has no type at all, so getType returns null.
        Uri inserted = news(1, 300, 0, null);
        assertEquals(Contract.News.buildNewsUri(1), inserted);
        assertEquals(Contract.News.CONTENT_ITEM_TYPE, resolver.getType(inserted));
        assertEquals(Contract.News.CONTENT_TYPE, resolver.getType(Contract.News.CONTENT_URI));
        assertEquals(Contract.TeleprojectEpisodes.CONTENT_ITEM_TYPE,
                resolver.getType(Contract.TeleprojectEpisodes.buildTeleprojectEpisodeUri(5)));
        assertEquals(Contract.NewsJoinDownloads.CONTENT_TYPE, resolver.getType(Contract.NewsJoinDownloads.CONTENT_URI));
        assertEquals(Contract.TeleprojectEpisodesJoinDownloads.CONTENT_ITEM_TYPE,
                resolver.getType(Contract.TeleprojectEpisodesJoinDownloads.buildTeleprojectEpisodeJoinDownloadUri(5)));
        assertEquals(Contract.Downloads.CONTENT_TYPE, resolver.getType(Contract.Downloads.CONTENT_URI));
        assertNull(resolver.getType(Contract.Channels.CONTENT_URI));
        // The id comes back as a string taken from the URI.
        assertEquals("1", Contract.News.getNewsId(inserted));
    }
}
