/*
 * Concatenates three strings or trims fixed counts off both ends.
 */
package app.font.loader;

public final class StringFormatter {
    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    /** Drops head characters from the start and tail characters from the end. */
    public static String stripEnds(int head, int tail, String s) {
        // stripEnds(1, 2, "abcde") returns "bc"; counts beyond the length throw
        // StringIndexOutOfBoundsException.
        return s.substring(head, s.length() - tail);
    }
}
