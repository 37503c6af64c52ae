package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class TimeFormatter {
    static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("mm:ss:SSS");

    static {
        // Durations must not be shifted by the device's time zone offset
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    // Formats a duration in milliseconds as mm:ss:SS
    public static String formatTime(int time) {
        // 83456 ms formats as "01:23:456". Durations of an hour or more wrap, because only minutes
        // are shown.
        String formatTime = TIME_FORMAT.format(new Date(time));
        int l = formatTime.length();
        // Keeps the first 8 characters, so "01:23:456" becomes "01:23:45".
        return formatTime.substring(0, l < 8 ? l : 8);
    }
}
