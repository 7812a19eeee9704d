/*
 * Has no equals or hashCode, so two markers holding the same int are still not equal.
 */
package compat;

/** An int kept under a type of its own. */
public final class IntMarker {
    public final int value;

    public IntMarker(int value) {
        this.value = value;
    }
}
