/*
 * Builds one Retrofit RestAdapter and two blocking service proxies from it, which callers reach
 * through the public static fields. One proxy fetches the live session token and the stream list;
 * the other fetches the live advert. The endpoint is an object whose getUrl reads the property
 * each time, so a test may set the property after this class has loaded and still redirect both
 * services.
 */
package ru.welsavia.channelone.api;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.http.GET;

import ru.welsavia.channelone.api.model.LiveStreamAdvertising;
import ru.welsavia.channelone.api.model.LiveStreamList;
import ru.welsavia.channelone.api.model.LiveStreamSession;

/**
 * The app's HTTP services. Their base URL is the setting (system property) {@value #API_URL_PROPERTY},
 * read at each request; by default it is the stub server on this machine.
 */
public final class ApiHolder {

    public static final String API_URL_PROPERTY = "channelone.api.url";
    private static final String DEFAULT_API_URL = "http://localhost:8089";

    public interface ChannelOneStreamApi {
        @GET("/stream/session")
        LiveStreamSession getLiveStreamSession();

        @GET("/stream/list")
        LiveStreamList getStreamList();
    }

    public interface ChannelOneApi {
        @GET("/advert/live")
        LiveStreamAdvertising getAdvertisingForLiveStreaming();
    }

    private static final Endpoint ENDPOINT = new Endpoint() {
        @Override
        public String getUrl() {
            return System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
        }

        @Override
        public String getName() {
            return "channelone";
        }
    };

    /**
     * Must stay above the two service fields: static fields initialize in text order, and create
     * on a null REST_ADAPTER would throw during class initialization.
     */
    private static final RestAdapter REST_ADAPTER = new RestAdapter.Builder().setEndpoint(ENDPOINT).build();

    public static final ChannelOneStreamApi CHANNEL_ONE_STREAM_API = REST_ADAPTER.create(ChannelOneStreamApi.class);
    public static final ChannelOneApi CHANNEL_ONE_API = REST_ADAPTER.create(ChannelOneApi.class);

    private ApiHolder() {
    }
}
