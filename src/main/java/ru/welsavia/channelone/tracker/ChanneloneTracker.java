/*
 * startSession stores the video id and tracker type that every later hit carries as its video and
 * type parameters, so calls made before it send 0 for both. Each event method builds its URL on
 * the caller's thread and hands it to one executor shared by all instances. That executor's single
 * worker performs the requests one after another, in submission order.
 */
package ru.welsavia.channelone.tracker;

import android.content.Context;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.welsavia.channelone.util.Loggi;

/**
 * Sends each viewing event as one HTTP GET hit, off the main thread and in order, to the tracker
 * URL: the setting (system property) {@value #TRACKER_URL_PROPERTY}, by default the stub server on
 * this machine. A hit that fails is logged and dropped.
 */
public class ChanneloneTracker implements TrackerEvents {

    public static final String TRACKER_URL_PROPERTY = "channelone.tracker.url";
    private static final String DEFAULT_TRACKER_URL = "http://localhost:8089/tracker";

    private static final String TAG = ChanneloneTracker.class.getSimpleName();
    /**
     * Static, so hits from every tracker instance queue on the same single worker thread.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    /**
     * Read when a hit's URL is built, not when it is sent, so a later startSession leaves hits
     * already queued unchanged.
     */
    private int mVideoId;
    private int mTrackerType;

    public ChanneloneTracker(Context context) {
    }

    @Override
    public void startSession(int videoId, int trackerType) {
        // Set before send, so the startSession hit itself already carries the new video and type.
        mVideoId = videoId;
        mTrackerType = trackerType;
        send("startSession", null);
    }

    @Override
    public void play() {
        send("play", null);
    }

    @Override
    public void advert(AdPosition advertType) {
        send("advert", advertType.toString());
    }

    @Override
    public void advertClick(AdPosition advertPosition) {
        send("advertClick", advertPosition.toString());
    }

    @Override
    public void advertBlock(AdPosition advertPosition, int adCount) {
        // The only event with a count parameter; the block's ad count is sent beside the position.
        send("advertBlock", advertPosition.toString(), String.valueOf(adCount));
    }

    @Override
    public void middle() {
        send("middle", null);
    }

    @Override
    public void playing(int offsetInSeconds) {
        send("playing", String.valueOf(offsetInSeconds));
    }

    @Override
    public void end() {
        send("end", null);
    }

    @Override
    public void endSession() {
        send("endSession", null);
    }

    private void send(String event, String value) {
        send(event, value, null);
    }

    private void send(String event, String value, String count) {
        Uri.Builder hit = Uri.parse(System.getProperty(TRACKER_URL_PROPERTY, DEFAULT_TRACKER_URL)).buildUpon()
                .appendQueryParameter("event", event)
                .appendQueryParameter("video", String.valueOf(mVideoId))
                .appendQueryParameter("type", String.valueOf(mTrackerType));
        if (value != null) {
            hit.appendQueryParameter("value", value);
        }
        if (count != null) {
            hit.appendQueryParameter("count", count);
        }
        // Final so the Runnable can capture the finished URL.
        final String url = hit.build().toString();
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // getResponseCode sends the GET and waits for the status line; openConnection
                    // alone sends nothing.
                    int code = connection.getResponseCode();
                    // Only 200 and 204 count as success; any other status is logged, with no
                    // retry.
                    if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_NO_CONTENT) {
                        Loggi.w(TAG, "hit " + url + " answered " + code);
                    }
                } catch (Exception e) {
                    Loggi.w(TAG, "hit " + url + " failed: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
