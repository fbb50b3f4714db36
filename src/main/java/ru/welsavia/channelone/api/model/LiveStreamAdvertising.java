/*
 * Filled by Gson from the advert response; preroll stays null when the JSON lacks it.
 */
package ru.welsavia.channelone.api.model;

/**
 * The live stream's advert: the URL of its pre-roll's VAST document.
 */
public class LiveStreamAdvertising {

    private String preroll;

    public String getPreRollUrl() {
        return preroll;
    }
}
