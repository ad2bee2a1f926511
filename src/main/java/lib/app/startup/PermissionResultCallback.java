package lib.app.startup;

import com.ralrazo.startup.SplashActivity;

import app.permission.request.callback.OnPermissionResultListener;
import lib.base.storage.sp.SPUtil;

/**
 * After the start-up permission request, whatever its result: notes that it was made, so the
 * consent dialog isn't shown again, and goes on to the splash ad.
 */
public final class PermissionResultCallback implements OnPermissionResultListener {
    private final SplashActivity activity;

    public PermissionResultCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String[] grantedPermissions, String[] deniedPermissions, boolean requestAgain) {
        SPUtil.put("preferences_startup_config", "key_permission_requested", Boolean.TRUE);
        SplashActivity.requestSplashAd(activity);
    }
}
