package app.permission;

/**
 * A callback waiting for a permission answer; PermissionHelper answers it as a
 * PermissionCallbackImpl.
 */
public interface PermissionCallback {
}
