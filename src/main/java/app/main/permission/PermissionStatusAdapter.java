package app.main.permission;

import app.permission.request.callback.OnPermissionStatusListener;

/**
 * Hands the result of a permission check on to the caller's listener.
 */
public class PermissionStatusAdapter implements OnPermissionStatusListener {
    private final OnPermissionStatusListener listener;

    public PermissionStatusAdapter(OnPermissionStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStatus(String[] grantedPermissions, String[] deniedPermissions) {
        if (listener != null) {
            listener.onStatus(grantedPermissions, deniedPermissions);
        }
    }
}
