/*
 * Sends screen views and events to the analytics tracker held by the app's ChannelOneApplication,
 * and defines the screen names, event categories and actions passed to it. Callers pass their
 * Application, and both sending methods fetch the tracker from it. Both fail with
 * IllegalArgumentException when that Application is not a ChannelOneApplication.
 * scheduleScreenNameByPosition turns a schedule page index into one of the schedule screen names.
 */
package ru.welsavia.channelone.util;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ru.welsavia.channelone.ChannelOneApplication;

public class GoogleAnalyticsUtils {

    public final static String SCREEN_MENU_SCHEDULE = "menu_schedule";
    public final static String SCREEN_SCHEDULE_YESTERDAY = "schedule_yes";
    public final static String SCREEN_SCHEDULE_YESTERDAY_PLUS_1 = "schedule_yes1";
    public final static String SCREEN_SCHEDULE_TODAY = "schedule_tod";
    public final static String SCREEN_SCHEDULE_TOMORROW = "schedule_tom";
    public final static String SCREEN_SCHEDULE_TOMORROW_PLUS_1 = "schedule_tom1";
    public final static String SCREEN_MENU_NEWS = "menu_news";
    public final static String SCREEN_MENU_SAVED = "menu_saved";
    public final static String SCREEN_DETAIL_VIDEO = "episode_saved";

    public final static String EVENT_CATEGORY_VIEW_VIDEO = "vod";
    public final static String EVENT_CATEGORY_EPISODE = "episode_events";
    public final static String EVENT_ACTION_FAVOURED = "favoured";
    public final static String EVENT_ACTION_SAVE = "saved";
    public final static String EVENT_ACTION_NEWS = "news";
    public final static String EVENT_ACTION_TELEPROJECT = "teleproject";
    public final static String EVENT_ACTION_LIVE = "live";
    public final static String EVENT_ACTION_OTHER = "other";

    private GoogleAnalyticsUtils() {
    }

    /**
     * Maps page indexes 0 to 4 to the five schedule screen names: for example, 2 gives
     * "schedule_tod" and 0 gives "schedule_yes1". Any other index, negatives included, throws
     * IllegalArgumentException.
     */
    public static String scheduleScreenNameByPosition(int position) {
        switch (position) {
            case 0:
                return SCREEN_SCHEDULE_YESTERDAY_PLUS_1;
            case 1:
                return SCREEN_SCHEDULE_YESTERDAY;
            case 2:
                return SCREEN_SCHEDULE_TODAY;
            case 3:
                return SCREEN_SCHEDULE_TOMORROW;
            case 4:
                return SCREEN_SCHEDULE_TOMORROW_PLUS_1;
            default:
                throw new IllegalArgumentException("We aren't supporting the pages after 6th now.");
        }
    }

    public static void trackScreenView(Application application, @NonNull String screenName) {
        Tracker tracker = tracker(application);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The tracker is shared, so the screen name is cleared after sending to keep it off later
        // hits sent through the same tracker.
        tracker.setScreenName(null);
    }

    public static void trackEvent(Application application, @NonNull String category, @NonNull String action,
                                  @Nullable String label, @Nullable Long value) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action);
        // Label and value are optional, and each is set only when non-null, so a hit can carry
        // neither, either or both.
        if (label != null) {
            eventBuilder.setLabel(label);
        }
        if (value != null) {
            eventBuilder.setValue(value);
        }
        tracker(application).send(eventBuilder.build());
    }

    /**
     * Throws IllegalArgumentException rather than returning null, so both tracking methods fail at
     * once when given any other Application.
     */
    private static Tracker tracker(Application application) {
        if (application instanceof ChannelOneApplication) {
            return ((ChannelOneApplication) application).getTracker();
        } else {
            throw new IllegalArgumentException(application.toString() + " must be a ChannelOneApplication instance");
        }
    }

}
