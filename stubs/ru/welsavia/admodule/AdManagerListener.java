/*
 * Stand-in for the maker's advert SDK (ru.welsavia.admodule, not fetched): told when each added
 * advert has loaded or failed, on the main thread.
 */
package ru.welsavia.admodule;

public interface AdManagerListener {

    void onAdLoaded(Ad ad);

    void onAdError(Ad ad);
}
