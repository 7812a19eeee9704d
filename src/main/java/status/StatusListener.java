/*
 * Result codes pair with any Serializable payload, while onEmptyEvent carries no data.
 */
package status;

import java.io.Serializable;

/** Result codes with their payloads, and diagnostic events. */
public interface StatusListener {
    void onKeyValue(int code, Serializable value);

    void onEmptyEvent();
}
