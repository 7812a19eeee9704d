/*
 * Puts the int after the prefix, so join(7, "v") gives "v7".
 */
package text;

public final class Strings {
    public static String join(int value, String prefix) {
        return prefix + value;
    }
}
