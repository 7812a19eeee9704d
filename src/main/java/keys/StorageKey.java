/*
 * Maps ordinals to ints offset by one: values(3) gives [1, 2, 3], and ordinal(3) gives 2.
 */
package keys;

/** Keys of the analytics preference stores, kept as ints from 1 (0 stands for none). */
public final class StorageKey {
    public static int[] values(int count) {
        int[] keys = new int[count];
        for (int i = 0; i < count; i++) {
            keys[i] = i + 1;
        }
        return keys;
    }

    public static int ordinal(int key) {
        return key - 1;
    }
}
