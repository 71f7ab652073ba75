/*
 * Negative values get a leading minus over the absolute time, so -1500 gives "-00:00:01,500".
 */
package app.util;

/**
 * Subtitle time stamps as SRT writes them.
 */
public final class TimeFormatter {
    private TimeFormatter() { }

    /** Milliseconds as "HH:MM:SS,mmm"; 3723004 gives "01:02:03,004". */
    public static String formatTime(int ms) {
        String sign = ms < 0 ? "-" : "";
        // Widened to long before abs so Integer.MIN_VALUE does not stay negative.
        long t = Math.abs((long) ms);
        return String.format(java.util.Locale.US, "%s%02d:%02d:%02d,%03d",
                sign, t / 3600000, t / 60000 % 60, t / 1000 % 60, t % 1000);
    }
}
