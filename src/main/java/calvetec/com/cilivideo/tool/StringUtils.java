/*
 * Null-safe checks for blank strings.
 */
package calvetec.com.cilivideo.tool;

public class StringUtils {
    /**
     * 判断字符串是否为空 NULL
     *
     * @param str
     * @return true/false
     */
    public static boolean isEmpty(String str) {
        // Strings containing only whitespace count as empty, because the check trims first.
        return str == null || str.trim().length()==0;
    }

    public static String trimToNull(String input) {
        String output = null;

        if (input != null) {
            // Returns the trimmed text, or null when the input is null or only whitespace.
            if (!"".equalsIgnoreCase((input = input.trim()))) {
                output = input;
            }
        }

        return output;
    }
}
