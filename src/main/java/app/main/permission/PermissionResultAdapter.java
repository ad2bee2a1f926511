/*
 * Wraps a result listener so the permission manager can call it without a null check: with no
 * listener the result is dropped, otherwise all three values pass through unchanged.
 */
package app.main.permission;

import app.permission.request.callback.OnPermissionResultListener;

/**
 * Hands the result of a PermissionManager request on to the caller's listener.
 */
public class PermissionResultAdapter implements OnPermissionResultListener {
    private final OnPermissionResultListener listener;

    public PermissionResultAdapter(OnPermissionResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String[] grantedPermissions, String[] deniedPermissions, boolean requestAgain) {
        if (listener != null) {
            listener.onResult(grantedPermissions, deniedPermissions, requestAgain);
        }
    }
}
