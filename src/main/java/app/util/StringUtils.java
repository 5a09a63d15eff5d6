package app.util;

import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Splits on the literal separator, not on a regular expression.
     */
    public static String[] split(String text, String separator) {
        return text.split(Pattern.quote(separator));
    }

    /**
     * 0 when the text is null or not a whole number.
     */
    public static int toIntSafe(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 0 when the text is null or not a whole number.
     */
    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Compares dotted versions part by part as numbers: negative when a is older than b, 0 when
     * equal, positive when newer. Missing parts count as 0, so "1.2" equals "1.2.0"; a null or
     * empty version is older than any other.
     */
    public static int compareVersion(String a, String b) {
        if (isEmpty(a) || isEmpty(b)) {
            return (isEmpty(a) ? 0 : 1) - (isEmpty(b) ? 0 : 1);
        }
        String[] partsA = split(a, ".");
        String[] partsB = split(b, ".");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int numA = i < partsA.length ? toIntSafe(partsA[i]) : 0;
            int numB = i < partsB.length ? toIntSafe(partsB[i]) : 0;
            if (numA != numB) {
                return numA < numB ? -1 : 1;
            }
        }
        return 0;
    }
}
