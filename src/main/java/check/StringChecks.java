/*
 * hasText is false for null, empty or whitespace-only strings such as "  ".
 */
package check;

public final class StringChecks {
    public static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }
}
