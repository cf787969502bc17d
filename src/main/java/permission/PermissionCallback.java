package permission;

/**
 * Result of a runtime-permission request.
 */
public interface PermissionCallback {
    void onGranted(String permission);

    void onDenied(int code, String permission);
}
