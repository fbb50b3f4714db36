/*
 * Stand-in for the maker's advert SDK (ru.welsavia.admodule, not fetched): one advert placement.
 * Its tracking calls are logged with the placement type, not sent anywhere.
 */
package ru.welsavia.admodule;

import android.util.Log;

public class Ad {

    private static final String TAG = "AdModule";

    private final int mPlacementType;
    private final String mUrl;
    private VideoAdInfo mInfo;

    Ad(int placementType, String url) {
        mPlacementType = placementType;
        mUrl = url;
    }

    String getUrl() {
        return mUrl;
    }

    void setInfo(VideoAdInfo info) {
        mInfo = info;
    }

    public int getPlacementType() {
        return mPlacementType;
    }

    public boolean hasAdInfo() {
        return mInfo != null;
    }

    public VideoAdInfo getInfo() {
        return mInfo;
    }

    private void track(String event) {
        Log.i(TAG, event + " placement=" + mPlacementType);
    }

    public void adStarted() {
        track("start");
    }

    public void adFirstQuartilePlayed() {
        track("firstQuartile");
    }

    public void adMidpointPlayed() {
        track("midpoint");
    }

    public void adThirdQuartilePlayed() {
        track("thirdQuartile");
    }

    public void adCompleted() {
        track("complete");
    }

    public void adSkipped() {
        track("skip");
    }

    public void adClickedThrough() {
        track("clickThrough");
    }

    public void adClosed() {
        track("close");
    }

    public void adPaused() {
        track("pause");
    }

    public void adResumed() {
        track("resume");
    }

    public void adPlayError() {
        track("error");
    }
}
