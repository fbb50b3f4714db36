/*
 * Turns a millisecond position into clock text for display.
 */
package ru.welsavia.channelone.util;

import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Minutes and seconds ("01:05"); from an hour on, hours too ("1:02:05").
     */
    public static String getFormattedTime(int millis) {
        // Integer division truncates: 3725999 ms gives 3725 s, then 1 h, 2 min and 5 s, so
        // "1:02:05"; 999 ms gives "00:00". Locale.US keeps the digits ASCII on any device.
        int totalSeconds = millis / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
