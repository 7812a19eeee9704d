package bridge;

/** Drops what a listener holds for the given owner. */
public interface BridgeListener {
    void clearList(Object value);
}
