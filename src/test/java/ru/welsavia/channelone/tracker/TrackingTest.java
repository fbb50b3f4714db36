/*
 * Checks what the app reports. Tracker hits reach the local server as /tracker requests, and
 * analytics hits appear as log lines under the Analytics tag, captured by ShadowLog. One test
 * plays a news video with a pre-roll and compares the full, ordered list of hits. The others check
 * the analytics event sent when a teleproject video opens and the rules of GoogleAnalyticsUtils.
 */
package ru.welsavia.channelone.tracker;

import android.app.Application;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import ru.welsavia.channelone.ScreenTest;
import ru.welsavia.channelone.ui.VideoActivity;
import ru.welsavia.channelone.util.GoogleAnalyticsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@Config(qualifiers = "land")
public class TrackingTest extends ScreenTest {

    private List<String> hits() {
        // Keeps only the query of each tracker request. If an entry has no '?', indexOf gives -1
        // and the whole entry is kept.
        return server.requests.stream().filter(r -> r.startsWith("/tracker"))
                .map(r -> r.substring(r.indexOf('?') + 1)).collect(Collectors.toList());
    }

    private List<String> analytics() {
        return ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void oneVideoWithAPreRollSendsItsHitsInOrder() throws Exception {
        // The main video lasts 70 s, so its half is at 35 s and its 30 s steps fall at 30 and 60.
        lengths.put("http://ads/pre.mp4", 4000);
        lengths.put("http://video/news.mp4", 70000);
        String preRoll = server.advert("/pre.xml", "http://ads/pre.mp4", "https://brand.example/", "");
        launch(VideoActivity.getStartIntent(RuntimeEnvironment.getApplication(), "http://video/news.mp4", 3,
                preRoll, null, VideoActivity.VIDEO_TYPE_NEWS, null, null));
        waitFor(() -> !players.isEmpty());
        // By now the 4 s pre-roll is over and the main video has just started.
        idle(5000);
        // Back below half and the 30 s step, then forward again: middle and playing(30) are sent again.
        idle(40000);
        // Index 1 is the main video's player and index 0 the pre-roll's. At 15 s the position is
        // below both the 30 s step and the 35 s half.
        players.get(1).seekTo(15000);
        idle(1000);
        players.get(1).seekTo(40000);
        idle(40000);
        controller.pause().stop();
        // Stopping sends endSession, the eleventh hit. The expected order follows the steps above:
        // middle and playing(30) repeat after the second seek, then playing(60) and end come as
        // the video runs out.
        waitFor(() -> hits().size() == 11);
        assertEquals("[event=startSession&video=3&type=1, event=advertBlock&video=3&type=1&value=preroll&count=1, "
                + "event=advert&video=3&type=1&value=preroll, event=play&video=3&type=1, "
                + "event=playing&video=3&type=1&value=30, event=middle&video=3&type=1, "
                + "event=middle&video=3&type=1, event=playing&video=3&type=1&value=30, "
                + "event=playing&video=3&type=1&value=60, event=end&video=3&type=1, event=endSession&video=3&type=1]",
                hits().toString());
    }

    @Test
    public void openingTheScreenSendsTheVodEvent() {
        // A teleproject video sends one vod event, labelled with the teleproject title.
        launch(VideoActivity.getStartIntent(RuntimeEnvironment.getApplication(), "http://video/e.mp4", 3,
                null, null, VideoActivity.VIDEO_TYPE_TELEPROJECT, "Проект", null));
        assertEquals("[hit UA-00000000-0 {action=teleproject, category=vod, label=Проект, type=event}]",
                analytics().toString());
    }

    @Test
    public void analyticsRules() {
        Application application = RuntimeEnvironment.getApplication();
        // Positions 0 to 4 map to these names in order; 5 and -1 fall outside that range and
        // throw.
        String[] names = {"schedule_yes1", "schedule_yes", "schedule_tod", "schedule_tom", "schedule_tom1"};
        for (int position = 0; position < names.length; position++) {
            assertEquals(names[position], GoogleAnalyticsUtils.scheduleScreenNameByPosition(position));
        }
        assertThrows(IllegalArgumentException.class, () -> GoogleAnalyticsUtils.scheduleScreenNameByPosition(5));
        assertThrows(IllegalArgumentException.class, () -> GoogleAnalyticsUtils.scheduleScreenNameByPosition(-1));

        GoogleAnalyticsUtils.trackScreenView(application, GoogleAnalyticsUtils.SCREEN_MENU_NEWS);
        // A null label is left out of the logged hit, and the value 4 appears as value=4.
        GoogleAnalyticsUtils.trackEvent(application, "episode_events", "saved", null, 4L);
        assertEquals("[hit UA-00000000-0 {screen=menu_news, type=screenview}, "
                + "hit UA-00000000-0 {action=saved, category=episode_events, type=event, value=4}]", analytics().toString());
        // A new Application, not the one the tests run in, is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> GoogleAnalyticsUtils.trackScreenView(new Application(), GoogleAnalyticsUtils.SCREEN_MENU_NEWS));
    }
}
