/*
 * Holds the session-tagged HLS playlist URLs together with an optional pre-roll URL, which is null
 * when the advert request failed.
 */
package ru.welsavia.channelone.player;

/**
 * Live stream parameters.
 */
public class LiveStreamInfo {

    private final String[] mLiveStreamPlaylist;
    private final String mPreRollUrl;

    public LiveStreamInfo(String[] liveStreamList, String preRollUrl) {
        mLiveStreamPlaylist = liveStreamList;
        mPreRollUrl = preRollUrl;
    }

    public String[] getLiveStreamPlaylist() {
        return mLiveStreamPlaylist;
    }

    public String getPreRollUrl() {
        return mPreRollUrl;
    }

}
