package calvetec.com.cilivideo.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * SimpleDateFormat keeps state while formatting, so these shared instances must be used from
     * one thread at a time.
     */
    static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * 格式化时间
     *
     * @param time
     * @return
     */
    public static String formatDateTime(long time) {
        Date date = new Date(time);
        return timeFormat.format(date);
    }

    /**
     * Get a human readable playing duration from a duration in seconds.
     *
     * @param duration
     * @return
     */
    public static String formatDuration(long duration) {
        // Input in seconds. Example: 3725 gives totalMinutes 62, hours 1, minutes 2, duration 5, so
        // "01:02:05". 125 gives "02:05".
        long totalMinutes = duration / 60;
        long minutes;
        long hours = totalMinutes / 60;
        duration = duration % 60;
        minutes = totalMinutes % 60;
        return hours == 0 ? String.format("%02d:%02d", minutes, duration) : String
                .format("%02d:%02d:%02d", hours, minutes, duration);
    }
}
