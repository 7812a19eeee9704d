/*
 * Implemented by listeners that must free what they hold on request.
 */
package bridge;

/** Releases what a listener holds: for one owner, all of it, or down to a memory level. */
public interface BridgeListener {
    void clearList(Object value);

    void clear();

    void trim(int level);
}
