package app.feature.main.callback;

import app.permission.PermissionCallback;

/**
 * The answer to a calendar or contacts permission request.
 */
public interface PermissionCallbackImpl extends PermissionCallback {

    void onGranted();

    /**
     * @param rationale the system would still show the request dialog
     * @param fromCheck true when the state was only checked (requestPermission), false after a dialog
     */
    void onDenied(boolean rationale, boolean fromCheck);
}
