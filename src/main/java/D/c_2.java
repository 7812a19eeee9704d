package D;

/** CancellationSignal.OnCancelListener. */
public interface c_2 {
    void onCancel();
}
