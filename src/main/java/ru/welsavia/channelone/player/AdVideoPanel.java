/*
 * Adds a skip button and a listener for the user's skip and click-through taps to the video panel.
 */
package ru.welsavia.channelone.player;

public interface AdVideoPanel extends VideoPanel {

    void setAdvertActionsListener(AdvertActions listener);

    void showSkipButton();

    void hideSkipButton();

    interface AdvertActions {
        void onSkipClick();
        void onClickThrough();
    }

}
