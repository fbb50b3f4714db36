package ru.welsavia.channelone.player;

/**
 * This is a presentation interface of video player,
 * contains video controls and other UI elements.
 */
public interface VideoPanel {


    /**
     * Listener for players actions that comes by user.
     */
    interface Actions {
        void onPlayClick();
        void onPauseClick();
        void onStopClick();
        void onSeek(int progress);
        /**
         * Occurs when user clicks on any part of player besides of buttons.
         */
        void onStartInteractionWithPanel();
        /**
         * Occurs when player automatically hides or user clicks on any part of screen besides of buttons.
         */
        void onStopInteractionWithPanel(boolean click);
    }

    /**
     * No-op listener shared by all panels. As an interface field it is implicitly public static
     * final, so it can replace a real listener to detach it.
     */
    Actions mEmptyActionsListener = new Actions() {
        @Override
        public void onPlayClick() { }

        @Override
        public void onPauseClick() { }

        @Override
        public void onStopClick() { }

        @Override
        public void onSeek(int progress) { }

        @Override
        public void onStartInteractionWithPanel() {}

        @Override
        public void onStopInteractionWithPanel(boolean click) {}
    };

    void setActionsListener(Actions l);
    void showLoading();
    void hideLoading();
    void showEmptyState();
    void showPlayState();
    void showPauseState();
    void showStopState();
    void showSeekState();
    /**
     * Both values are in milliseconds.
     */
    void setTimeInfo(int durationMils, int timeMils);
    void setBufferInfo(int bufferInfo);
    void show();
    void gone();
    void hide();
    boolean isVisible();
}
