package callbacks;

import java.io.Serializable;

/** Result codes with their payloads, diagnostic events and status changes. */
public interface ResultCallback {
    void onKeyValue(int code, Serializable value);

    void onEmptyEvent();

    void onStatusChanged(int status);
}
