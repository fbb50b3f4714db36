/*
 * Stand-in for the maker's advert SDK (ru.welsavia.admodule, not fetched): loads each added
 * advert's URL off the main thread, reads the answer as a minimal VAST document (the first
 * MediaFile, the ClickThrough, the Linear's skipoffset) and reports onAdLoaded or onAdError on
 * the main thread.
 */
package ru.welsavia.admodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class AdManager {

    private static final String TAG = "AdModule";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String mAdvertisingId;
    private final List<Ad> mAds = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mStopped;

    public AdManager(Context context, String advertisingId) {
        mAdvertisingId = advertisingId;
    }

    public Ad addNewEmptyAd(int placementType, String url) {
        Ad ad = new Ad(placementType, url);
        mAds.add(ad);
        return ad;
    }

    public void start(final AdManagerListener listener) {
        for (final Ad ad : mAds) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final VideoAdInfo info = load(ad.getUrl());
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mStopped) {
                                return;
                            }
                            ad.setInfo(info);
                            if (info != null) {
                                listener.onAdLoaded(ad);
                            } else {
                                listener.onAdError(ad);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Results not yet delivered are dropped.
     */
    public void stop() {
        mStopped = true;
    }

    private VideoAdInfo load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (mAdvertisingId != null) {
                connection.setRequestProperty("X-Advertising-Id", mAdvertisingId);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "advert " + url + " answered " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                Document vast = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                String mediaFile = firstText(vast, "MediaFile");
                if (mediaFile == null) {
                    Log.w(TAG, "advert " + url + " has no MediaFile");
                    return null;
                }
                NodeList linear = vast.getElementsByTagName("Linear");
                String skipOffset = linear.getLength() > 0 ? ((Element) linear.item(0)).getAttribute("skipoffset") : "";
                return new VideoAdInfo(mediaFile, firstText(vast, "ClickThrough"), parseSkipOffset(skipOffset));
            }
        } catch (Exception e) {
            Log.w(TAG, "advert " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String firstText(Document document, String tag) {
        NodeList nodes = document.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return null;
        }
        String text = nodes.item(0).getTextContent().trim();
        return text.isEmpty() ? null : text;
    }

    /**
     * VAST's HH:MM:SS(.mmm) offset in milliseconds; an absent or other offset means no skip.
     */
    private static int parseSkipOffset(String offset) {
        String[] parts = offset.trim().split(":");
        if (parts.length != 3) {
            return Integer.MAX_VALUE;
        }
        try {
            double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + Double.parseDouble(parts[2]);
            return (int) Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
