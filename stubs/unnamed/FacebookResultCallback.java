package unnamed;

/** Stand-in for the print-shop SDK's Facebook callback (outside code, not served): success, whether the permission was granted, an error code (-1: none to show) and a message. */
public interface FacebookResultCallback<T> {
    void onResult(boolean success, boolean isPermissionGranted, int err, String msg);
}
