/*
 * Appends parts in order: no parts give "", and a null part appends "null".
 */
package concat;

public final class StringConcat {
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(part);
        return sb.toString();
    }
}
