/*
 * Exercises the live stream screen against the local server. The screen requests /stream/session
 * and /stream/list, takes an optional pre-roll from /advert/live, and plays the first stream's HLS
 * URL with the session appended. Each test serves a different set of answers. Failures end in one
 * of two dialogs: a network error dialog with a retry button, or a live stream error dialog whose
 * exit button and cancel both finish the screen.
 */
package ru.welsavia.channelone.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import ru.welsavia.channelone.R;
import ru.welsavia.channelone.ScreenTest;
import ru.welsavia.channelone.api.ApiHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "land")
public class LiveStreamTest extends ScreenTest {

    /**
     * The first item's hls URL with the session "abc" added as the s parameter.
     */
    private static final String STREAM = "http://live/one.m3u8?q=1&s=abc";

    /**
     * items is spliced in as raw JSON, so an empty string gives an empty list.
     */
    private void serveStreams(String items) {
        server.answer("/stream/session", "{\"session\":\"abc\"}");
        server.answer("/stream/list", "{\"items\":[" + items + "]}");
    }

    private VideoActivity open() {
        return launch(VideoActivity.getLiveStreamStartIntent(RuntimeEnvironment.getApplication()));
    }

    /**
     * Waits until a dialog is showing and returns the latest one.
     */
    private AlertDialog dialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String title(Dialog dialog) {
        // Reads the title view by its appcompat id, because the dialog is an AppCompat
        // AlertDialog.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void liveStreamPlaysTheFirstHlsUrlWithTheSessionAfterThePreRoll() throws Exception {
        serveStreams("{\"hls\":\"http://live/one.m3u8?q=1\"},{\"hls\":\"http://live/two.m3u8?q=2\"}");
        lengths.put("http://ads/live.mp4", 3000);
        // The advert endpoint returns JSON whose preroll field is the address of a VAST document
        // served at /live.xml.
        server.answer("/advert/live", "{\"preroll\":\""
                + server.advert("/live.xml", "http://ads/live.mp4", "https://brand.example/", "") + "\"}");
        open();
        assertTrue(shown(R.id.ad_video_panel));
        waitFor(() -> !players.isEmpty());
        idle(200);
        assertEquals("http://ads/live.mp4", playing());
        idle(3000);
        // After the 3 s advert the first stream plays in the live panel; the second item in the
        // list is never used.
        assertEquals(STREAM, playing());
        assertTrue(shown(R.id.live_stream_video_panel));
        assertFalse(shown(R.id.video_panel));
        // Pausing swaps in the play button.
        view(R.id.live_stream_video_panel).findViewById(R.id.pause_button).performClick();
        assertTrue(view(R.id.live_stream_video_panel).findViewById(R.id.play_button).isShown());
    }

    @Test
    public void withoutAnAdvertTheStreamPlaysAndAPlaybackErrorRequestsItAgain() throws Exception {
        serveStreams("{\"hls\":\"http://live/one.m3u8?q=1\"}");
        open();
        waitFor(() -> !players.isEmpty());
        assertEquals(STREAM, playing());
        // A playback error on the first player makes the screen request the stream again. A new
        // player appears on the same URL, and /stream/session is requested a second time.
        shadowOf(players.get(0)).invokeErrorListener(1, 0);
        waitFor(() -> players.size() == 2);
        assertEquals(STREAM, playing());
        assertEquals(2, server.requests.stream().filter(r -> r.equals("/stream/session")).count());
    }

    @Test
    public void refusedConnectionShowsTheNetworkErrorDialogAndRetryRequestsAgain() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port with no listener, so requests
        // to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(ApiHolder.API_URL_PROPERTY, "http://127.0.0.1:" + closedPort);
        VideoActivity activity = open();
        AlertDialog dialog = dialog();
        assertEquals(activity.getString(R.string.video_network_error_title), title(dialog));

        // Before retrying, the API is pointed at the working server and given streams;
        // server.url("") is the bare base address.
        System.setProperty(ApiHolder.API_URL_PROPERTY, server.url(""));
        serveStreams("{\"hls\":\"http://live/one.m3u8?q=1\"}");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !players.isEmpty());
        assertEquals(STREAM, playing());
        // Retry recovers without finishing the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyStreamListShowsTheLiveStreamErrorDialogAndExitFinishes() throws Exception {
        // An empty items array counts as a live stream error, not a network error.
        serveStreams("");
        VideoActivity activity = open();
        AlertDialog dialog = dialog();
        assertEquals(activity.getString(R.string.video_live_stream_error_title), title(dialog));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverErrorShowsTheLiveStreamErrorDialogAndCancelFinishes() throws Exception {
        // Only the session answer is set, to status 500, and that too ends in the live stream
        // error dialog.
        server.answer("/stream/session", 500);
        VideoActivity activity = open();
        AlertDialog dialog = dialog();
        assertEquals(activity.getString(R.string.video_live_stream_error_title), title(dialog));
        dialog.cancel();
        idle(0);
        assertTrue(activity.isFinishing());
    }
}
