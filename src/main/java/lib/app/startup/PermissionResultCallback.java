package lib.app.startup;

import com.ralrazo.startup.SplashActivity;

import app.permission.request.callback.OnPermissionResultListener;
import app.device.DeviceUtils;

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
        DeviceUtils.savePreference("preferences_startup_config", "key_permission_requested", Boolean.TRUE);
        SplashActivity.requestSplashAd(activity);
    }
}
