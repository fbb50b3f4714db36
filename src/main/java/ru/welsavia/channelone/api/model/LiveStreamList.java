/*
 * Filled by Gson from the list response; items and each hls stay null when the JSON lacks them.
 */
package ru.welsavia.channelone.api.model;

/**
 * The live streams, each with its HLS URL.
 */
public class LiveStreamList {

    private Item[] items;

    public Item[] getItems() {
        return items;
    }

    public static class Item {
        private String hls;

        public String getHls() {
            return hls;
        }
    }
}
