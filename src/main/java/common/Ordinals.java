/*
 * range(3) gives [1, 2, 3] and 0 gives an empty array; a negative count throws
 * NegativeArraySizeException.
 */
package common;

public final class Ordinals {
    /** The values 1..count. */
    public static int[] range(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
