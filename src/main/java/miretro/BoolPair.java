/*
 * Immutable pair of two boolean flags, first and enabled.
 */
package miretro;

public final class BoolPair {
    public final boolean first;
    public final boolean enabled;

    public BoolPair(boolean first, boolean enabled) {
        this.first = first;
        this.enabled = enabled;
    }
}
