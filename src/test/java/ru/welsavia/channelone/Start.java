/*
 * Reads its settings from start.* system properties, where an empty value means the default. It
 * builds either the live-stream intent or a regular one from the url, id, ad URLs, type and
 * teleproject fields. A loop then advances the fake clock 100 ms per step, fires clicks scheduled
 * as seconds:viewIdName, prints newly started activities and prints the screen description only
 * when it changes. It stops when the screen finishes or after start.seconds.
 */
package ru.welsavia.channelone;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.welsavia.channelone.ui.VideoActivity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, as the host, launches the video screen with the intent that
 * VideoActivity builds from the start.* properties, lets MediaPlayer play any URL for
 * start.length ms, advances the clock and prints what the screen shows. Not part of the tests;
 * the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class Start {

    /**
     * An empty property counts as absent, so -Dstart.url= still falls back; the fallback may be
     * null.
     */
    private static String arg(String name, String fallback) {
        String value = System.getProperty("start." + name, "");
        return value.isEmpty() ? fallback : value;
    }

    @Test
    public void run() throws InterruptedException {
        // Every URL gets this length in milliseconds, 20000 by default, and a 300 ms preparation
        // delay.
        int length = Integer.parseInt(arg("length", "20000"));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(length, 300));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // live, news and teleproject are recognised; any other value, including the default, plays
        // as VIDEO_TYPE_OTHER. The live intent ignores url, id and the ad and teleproject
        // properties.
        String type = arg("type", "other");
        Intent intent = type.equals("live")
                ? VideoActivity.getLiveStreamStartIntent(RuntimeEnvironment.getApplication())
                : VideoActivity.getStartIntent(RuntimeEnvironment.getApplication(), arg("url", null),
                Integer.parseInt(arg("id", "0")), arg("preroll", null), arg("postroll", null),
                type.equals("news") ? VideoActivity.VIDEO_TYPE_NEWS
                        : type.equals("teleproject") ? VideoActivity.VIDEO_TYPE_TELEPROJECT : VideoActivity.VIDEO_TYPE_OTHER,
                arg("teleproject.name", null), arg("teleproject.id", null));
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        // Example: "2.5:skip_button,10:play_button". With no property, the split gives one empty
        // entry, which has no colon and never fires.
        String[] clicks = arg("click", "").split(",");
        String last = "";
        // Steps run from 0 to 10 × seconds inclusive, 1201 by default. Each step sleeps 5 ms of
        // real time so background requests can progress, then advances the looper 100 ms.
        for (int tenths = 0; tenths <= 10 * Integer.parseInt(arg("seconds", "120")); tenths++) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            for (String click : clicks) {
                String[] at = click.split(":");
                // A click fires when its seconds times ten equals the step: "2.5" gives 25.0, so
                // it fires at step 25.
                if (at.length == 2 && Double.parseDouble(at[0]) * 10 == tenths) {
                    System.out.println(tenths / 10.0 + " s: click " + at[1]);
                    // The name becomes a resource id of this package, then find prefers the copy
                    // in the visible panel.
                    find(activity, activity.getResources().getIdentifier(at[1], "id", activity.getPackageName())).performClick();
                }
            }
            // getNextStartedActivity removes the intent it returns, so each launch is printed
            // once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println(tenths / 10.0 + " s: opens " + started.getAction() + " " + started.getDataString());
            }
            String now = describe(activity, players);
            // Only changes are printed, so the output reads as a list of transitions.
            if (!now.equals(last)) {
                System.out.println(tenths / 10.0 + " s: " + now);
                last = now;
            }
            // Once the screen is finishing, nothing more is stepped or printed.
            if (activity.isFinishing()) {
                return;
            }
        }
    }

    private static String describe(VideoActivity activity, List<MediaPlayer> players) {
        StringBuilder out = new StringBuilder();
        if (!players.isEmpty()) {
            // The newest player stands for the current media.
            out.append("media ").append(shadowOf(players.get(players.size() - 1)).getSourceUri()).append(" | ");
        }
        out.append(panel(activity, R.id.ad_video_panel, "advert panel"))
                .append(panel(activity, R.id.video_panel, "video panel"))
                .append(panel(activity, R.id.live_stream_video_panel, "live stream panel"));
        if (shown(activity.findViewById(R.id.toolbar))) {
            out.append("toolbar").append(shown(activity.findViewById(R.id.click_through_button)) ? " with click-through" : "").append(" | ");
        }
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog: ").append(text(dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle))).append(" | ");
        }
        // ShadowToast keeps the last text, so once a toast has appeared it stays in every later
        // line.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append(" | ");
        }
        return out.append(activity.isFinishing() ? "screen finishes" : "").toString();
    }

    private static String panel(VideoActivity activity, int id, String name) {
        View panel = activity.findViewById(id);
        // A hidden or gone panel adds nothing to the line.
        if (panel.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Checked in order: a shown progress bar means loading, and a panel with no pause button
        // counts as playing. Otherwise the shown pause or play button decides, and neither means
        // the controls are hidden.
        String state = shown(panel.findViewById(R.id.progress_bar)) ? "loading"
                : panel.findViewById(R.id.pause_button) == null ? "playing"
                : shown(panel.findViewById(R.id.pause_button)) ? "playing"
                : shown(panel.findViewById(R.id.play_button)) ? "paused" : "controls hidden";
        // Time text, plus " / duration" when the panel has a duration view; a blank time is left
        // out.
        String time = text(panel.findViewById(R.id.time_text))
                + (panel.findViewById(R.id.duration_text) != null ? " / " + text(panel.findViewById(R.id.duration_text)) : "");
        return name + ": " + state + (time.trim().isEmpty() ? "" : ", " + time)
                + (shown(panel.findViewById(R.id.skip_button)) ? ", skip button" : "") + " | ";
    }

    /**
     * The view of that id in the panel that shows (the panels share ids), else the screen's.
     */
    private static View find(VideoActivity activity, int id) {
        // The advert panel is tried first, so when it shows, it wins over the other panels for a
        // shared id.
        for (int panelId : new int[]{R.id.ad_video_panel, R.id.live_stream_video_panel, R.id.video_panel}) {
            View panel = activity.findViewById(panelId);
            if (panel.getVisibility() == View.VISIBLE && panel.findViewById(id) != null) {
                return panel.findViewById(id);
            }
        }
        return activity.findViewById(id);
    }

    private static boolean shown(View view) {
        // Null-safe, so views missing from a panel read as not shown.
        return view != null && view.isShown();
    }

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
