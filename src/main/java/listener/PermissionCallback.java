package listener;

/**
 * The outcome of a permission request: whether the permissions were granted.
 */
public interface PermissionCallback {
    void Callback(boolean granted);
}
