/*
 * Joins three strings in order; a null argument appears as the text null.
 */
package strings;

public final class StringUtil {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
