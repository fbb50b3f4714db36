/*
 * Runs the app-wide setup once per process when the Application is created. It also serves one
 * shared analytics Tracker, which getTracker builds on its first call from the tracking id string
 * resource; the method is synchronized, so two threads asking at once still get the same instance.
 */
package ru.welsavia.channelone;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dmdevgo.hunky.core.HunkyManager;

import ru.welsavia.channelone.util.AdvertisingIdHelper;

public class ChannelOneApplication extends Application {

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        HunkyManager.getInstance().init(this);
        AdvertisingIdHelper.getInstance().setupAdvertisingString(this);
    }

    /**
     * The app's one analytics tracker, made on first use.
     */
    public synchronized Tracker getTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
