/*
 * Filled by Gson; session stays null when the response lacks that field.
 */
package ru.welsavia.channelone.api.model;

/**
 * The live stream session: its token goes into every HLS URL.
 */
public class LiveStreamSession {

    private String session;

    public String getSession() {
        return session;
    }
}
