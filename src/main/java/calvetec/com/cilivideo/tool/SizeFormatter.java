/*
 * Formats a byte count with binary units, where each step is 1024, and two decimal places.
 */
package calvetec.com.cilivideo.tool;

import java.text.DecimalFormat;

public class SizeFormatter {
    public static String formatSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Zero is handled on its own because the "#.00" pattern would render it as ".00".
        if (size == 0) {
            return "0B";
        }
        if (size < 1024) {
            return decimalFormat.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return decimalFormat.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return decimalFormat.format((double) size / (1024 * 1024)) + "MB";
        } else {
            return decimalFormat.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
    }
}
