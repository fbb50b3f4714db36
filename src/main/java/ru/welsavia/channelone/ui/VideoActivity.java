/*
 * Hosts one full-screen video. Callers build the launch Intent with getStartIntent or
 * getLiveStreamStartIntent, which turn an app-level video type into a tracker type, a live flag
 * and an analytics action label. onCreate styles the window for the running Android version. On
 * first creation only, it reads those extras back into a new AdVideoFragment that fills the
 * content area. The extra keys are private, so both ends of this round trip stay in this class.
 */
package ru.welsavia.channelone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.welsavia.channelone.R;
import ru.welsavia.channelone.tracker.TrackerEvents;

public class VideoActivity extends BaseActivity {

    /**
     * App-level video type codes accepted by getStartIntent; they are numbered apart from the
     * tracker type codes in TrackerEvents, which this class derives from them.
     */
    public static final int VIDEO_TYPE_NEWS = 492;
    public static final int VIDEO_TYPE_LIVE = 491;
    public static final int VIDEO_TYPE_TELEPROJECT = 493;
    public static final int VIDEO_TYPE_OTHER = 494;

    /**
     * Id sent for the live stream, together with a null video URL.
     */
    private static final int LIVE_STREAM_ID = 0;

    private static final String EXTRA_VIDEO_URL = "extra_video_url";
    private static final String EXTRA_VIDEO_ID = "extra_video_id";
    private static final String EXTRA_VIDEO_TRACKER_TYPE = "extra_video_tracker_type";
    private static final String EXTRA_PRE_ROLL_URL = "extra_pre_roll_url";
    private static final String EXTRA_POST_ROLL_URL = "extra_post_roll_url";
    private static final String EXTRA_IS_LIVE_STREAMING = "extra_is_live_streaming";
    private static final String EXTRA_ANALYTICS_EVENT_ACTION = "extra_analytics_event_action";
    private static final String EXTRA_ANALYTICS_TELEPROJECT_NAME = "extra_analytics_teleproject_name";
    private static final String EXTRA_ANALYTICS_TELEPROJECT_ID = "extra_analytics_teleproject_id";

    /**
     * Example: the extras become a null URL, id 0, no ad URLs, live flag true, action "live" and
     * tracker type TrackerEvents.VIDEO_TYPE_OTHER, since only news overrides it.
     */
    public static Intent getLiveStreamStartIntent(Context context) {
        return getStartIntent(context, null, LIVE_STREAM_ID, null, null, VIDEO_TYPE_LIVE, null, null);
    }

    public static Intent getStartIntent(Context context,
                                        @Nullable String videoUrl,
                                        int videoId,
                                        @Nullable String preRollUrl,
                                        @Nullable String postRollUrl,
                                        @VideoType int videoType,
                                        @Nullable String teleProjectName,
                                        @Nullable String teleProjectId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_PRE_ROLL_URL, preRollUrl);
        intent.putExtra(EXTRA_POST_ROLL_URL, postRollUrl);
        // Written first as the default; the news case overwrites the same key, so every other
        // type, live included, is tracked as other.
        intent.putExtra(EXTRA_VIDEO_TRACKER_TYPE, TrackerEvents.VIDEO_TYPE_OTHER);
        switch (videoType) {
            case VIDEO_TYPE_NEWS:
                intent.putExtra(EXTRA_ANALYTICS_EVENT_ACTION, "news");
                intent.putExtra(EXTRA_VIDEO_TRACKER_TYPE, TrackerEvents.VIDEO_TYPE_NEWS);
                break;
            case VIDEO_TYPE_LIVE:
                // Only the live case writes this flag; onCreate reads false for all other types.
                intent.putExtra(EXTRA_IS_LIVE_STREAMING, true);
                intent.putExtra(EXTRA_ANALYTICS_EVENT_ACTION, "live");
                break;
            case VIDEO_TYPE_TELEPROJECT:
                intent.putExtra(EXTRA_ANALYTICS_EVENT_ACTION, "teleproject");
                break;
            // VIDEO_TYPE_OTHER and any value outside the IntDef land here.
            default:
                intent.putExtra(EXTRA_ANALYTICS_EVENT_ACTION, "other");
                break;
        }
        intent.putExtra(EXTRA_ANALYTICS_TELEPROJECT_NAME, teleProjectName);
        intent.putExtra(EXTRA_ANALYTICS_TELEPROJECT_ID, teleProjectId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // Before Jelly Bean, full screen is requested with the window flag; newer versions skip
        // this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_video);

        // KitKat alone gets translucent bars, because the bar colour setters used below only exist
        // from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(R.color.transparent));
        }

        // After a recreation the fragment manager restores the earlier fragment, so one is built
        // only on first creation; building it again would replace the restored fragment and lose
        // its state.
        if (savedInstanceState == null) {
            // Missing extras fall back to id -1, tracker type other and live false; missing string
            // extras read as null.
            AdVideoFragment adVideoFragment =
                    AdVideoFragment.newInstance(getIntent().getStringExtra(EXTRA_VIDEO_URL),
                            getIntent().getIntExtra(EXTRA_VIDEO_ID, -1),
                            getIntent().getIntExtra(EXTRA_VIDEO_TRACKER_TYPE, TrackerEvents.VIDEO_TYPE_OTHER),
                            getIntent().getStringExtra(EXTRA_PRE_ROLL_URL),
                            getIntent().getStringExtra(EXTRA_POST_ROLL_URL),
                            getIntent().getBooleanExtra(EXTRA_IS_LIVE_STREAMING, false),
                            getIntent().getStringExtra(EXTRA_ANALYTICS_EVENT_ACTION),
                            getIntent().getStringExtra(EXTRA_ANALYTICS_TELEPROJECT_NAME),
                            getIntent().getStringExtra(EXTRA_ANALYTICS_TELEPROJECT_ID));
            // The fragment goes into android.R.id.content, the window's content root, which also
            // holds the activity_video layout.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, adVideoFragment)
                    .commit();
        }
    }

    /**
     * Lets lint check that getStartIntent receives one of the four type codes; with SOURCE
     * retention it leaves nothing at runtime.
     */
    @IntDef({VIDEO_TYPE_NEWS, VIDEO_TYPE_LIVE, VIDEO_TYPE_TELEPROJECT, VIDEO_TYPE_OTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoType {
    }

}
