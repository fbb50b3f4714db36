/*
 * Builds the live stream description from three requests on one fixed order: it takes a stream
 * session token, appends it as an "&s=" parameter to each HLS item of the stream list, then asks
 * for a pre-roll advert. A RetrofitError from the session or list request leaves the method, while
 * any failure of the advert request is only logged and leaves the pre-roll URL null.
 */
package ru.welsavia.channelone.api.processor;

import android.content.Context;

import dmdevgo.hunky.core.Report;

import retrofit.RetrofitError;

import ru.welsavia.channelone.api.ApiHolder;
import ru.welsavia.channelone.api.model.LiveStreamList;
import ru.welsavia.channelone.player.LiveStreamInfo;
import ru.welsavia.channelone.util.Loggi;

/**
 * Gets {@link LiveStreamInfo}.
 */
public class GetLiveStreamInfoProcessor extends BaseProcessor {

    @Override
    protected Report process(Context context, ProgressListener progressListener) throws RetrofitError {
        String session = ApiHolder.CHANNEL_ONE_STREAM_API.getLiveStreamSession().getSession();

        LiveStreamList streamList = ApiHolder.CHANNEL_ONE_STREAM_API.getStreamList();
        String[] hlsUrls = new String[streamList.getItems().length];

        for (int i = 0; i < streamList.getItems().length; i++) {
            // Each item's HLS URL is taken to already hold a query part, because the session is
            // joined with "&" and not "?"; the array keeps the list order.
            hlsUrls[i] = streamList.getItems()[i].getHls() + "&s=" + session;
        }

        String preRollUrl = null;
        // The advert is optional: any exception here is caught, so the report is still a success
        // and carries a null pre-roll URL.
        try {
            preRollUrl = ApiHolder.CHANNEL_ONE_API.getAdvertisingForLiveStreaming().getPreRollUrl();
        } catch (Exception e) {
            Loggi.d("Not received advert for live streaming: " + e.getMessage());
        }

        return Report.newSuccessReport(new LiveStreamInfo(hlsUrls, preRollUrl));
    }
}
