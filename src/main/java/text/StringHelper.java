/*
 * Concatenates two strings; Java turns a null argument into the text "null".
 */
package text;

public final class StringHelper {
    public static String concat(String first, String second) {
        return first + second;
    }
}
