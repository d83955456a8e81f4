/*
 * Calendar access and an hours:minutes:seconds formatter for millisecond durations.
 */
package app.util2;

import java.util.Calendar;

public class TimeUtils {

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static String formatDuration(long duration) {
        // Example: 3725000 ms gives 1 hour, 125000 % 3600000 / 60000 = 2 minutes and 5000 / 1000 =
        // 5 seconds, so "01:02:05". Hours are not capped, so 100 hours gives "100".
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) ((duration % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((duration % (1000 * 60)) / 1000);

        return formatInt(hours) + ":"
                + formatInt(minutes) + ":"
                + formatInt(seconds);
    }

    public static String formatInt(int time) {
        // Pads single digits, so 7 becomes "07" and 12 stays "12".
        return (time < 10 ? "0" : "") + time;
    }
}
