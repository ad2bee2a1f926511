package app.permission.request.callback;

/**
 * The answer to a permission request: what is granted, what is denied, and whether a denied
 * permission may still be asked for again (the system didn't note "don't ask again").
 */
public interface OnPermissionResultListener {
    void onResult(String[] grantedPermissions, String[] deniedPermissions, boolean requestAgain);
}
