/*
 * Fetches the device's advertising id once through Google Play services on a background task and
 * caches it in a process-wide singleton. Callers start the lookup with setupAdvertisingString and
 * read the cached value with getAdvertisingId, which stays null until the task delivers its
 * result.
 */
package ru.welsavia.channelone.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdHelper {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed helper.
     */
    private static volatile AdvertisingIdHelper instance;
    /**
     * Null means not fetched yet or the lookup failed; an empty string means ad tracking is
     * limited.
     */
    private String id = null;

    public static AdvertisingIdHelper getInstance() {
        AdvertisingIdHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (AdvertisingIdHelper.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AdvertisingIdHelper();
                }
            }
        }
        return localInstance;
    }

    public String getAdvertisingId() {
        return id;
    }

    public void setupAdvertisingString(Context context) {
        // Only a null id starts a lookup, so a failed lookup is retried on the next call, while an
        // empty string from limited tracking is kept.
        if (id == null) {
            GetGAIDTask gaid = new GetGAIDTask(context);
            gaid.execute();
        }
    }

    private class GetGAIDTask extends AsyncTask<String, Integer, String> {

        private Context context;

        public GetGAIDTask (Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... strings) {
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (adInfo.isLimitAdTrackingEnabled()) {
                    return "";
                }
            } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e){}

            // No id is available when the lookup failed
            return adInfo == null ? null : adInfo.getId();
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread, so the id is published only after the background lookup has
            // finished.
            AdvertisingIdHelper.this.id = s;
        }
    }
}
