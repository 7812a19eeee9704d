package deviceid;

/** Receives the result of an identifier lookup. */
public interface DeviceIdHolder {
    void onError(Exception e);
}
