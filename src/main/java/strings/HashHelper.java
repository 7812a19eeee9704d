/*
 * Appends parts in order: newBuilder starts a StringBuilder, appendAll adds to a given one and
 * returns its whole text, and join(3, "px") gives "3px".
 */
package strings;

public final class HashHelper {
    public static StringBuilder newBuilder(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(part);
        return sb;
    }

    public static String appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) sb.append(part);
        return sb.toString();
    }

    public static String join(int value, String suffix) {
        return value + suffix;
    }
}
