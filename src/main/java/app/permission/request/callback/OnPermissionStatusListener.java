package app.permission.request.callback;

/**
 * The current state of some permissions, checked without asking the user.
 */
public interface OnPermissionStatusListener {
    void onStatus(String[] grantedPermissions, String[] deniedPermissions);
}
