/*
 * Declares the calls a video tracker receives, named for the stages of a viewing session and its
 * adverts, plus two tracker type codes and an enum of ad positions whose toString gives a
 * lowercase label.
 */
package ru.welsavia.channelone.tracker;

public interface TrackerEvents {

    int VIDEO_TYPE_NEWS = 1;
    int VIDEO_TYPE_OTHER = 2;

    void startSession(int videoId, int trackerType);

    void play();

    void advert(AdPosition advertType);

    void advertClick(AdPosition advertPosition);

    void advertBlock(AdPosition advertPosition, int adCount);

    void middle();

    void playing(int offsetInSeconds);

    void end();

    void endSession();

    enum AdPosition {

        PREROLL("preroll"),
        POSTROLL("postroll"),
        MIDROLL("midroll"),
        PAUSEROLL("pauseroll");

        private final String name;

        AdPosition(String s) {
            name = s;
        }

        /**
         * Compares against the lowercase label, not the constant name; null gives false instead of
         * throwing.
         */
        public boolean equalsName(String otherName){
            return otherName != null && name.equals(otherName);
        }

        @Override
        public String toString(){
            return this.name;
        }

    }

}
