/*
 * Stand-in for the maker's advert SDK (ru.welsavia.admodule, not fetched): what a loaded video
 * advert's VAST document gave.
 */
package ru.welsavia.admodule;

public class VideoAdInfo {

    private final String mVideoUrl;
    private final String mClickThroughUrl;
    private final int mSkipTime;

    VideoAdInfo(String videoUrl, String clickThroughUrl, int skipTime) {
        mVideoUrl = videoUrl;
        mClickThroughUrl = clickThroughUrl;
        mSkipTime = skipTime;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    /**
     * Milliseconds of playback after which the advert may be skipped; Integer.MAX_VALUE when it
     * may not.
     */
    public int getSkipTime() {
        return mSkipTime;
    }
}
