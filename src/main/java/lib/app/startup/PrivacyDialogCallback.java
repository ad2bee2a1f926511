package lib.app.startup;

import com.ralrazo.setting.AboutUsActivity;
import com.ralrazo.startup.SplashActivity;

import lib.component.privacy.callback.PrivacyDialogListener;

/**
 * The splash screen's answer to the privacy consent: agreement stores the flag and starts the
 * SDKs (SplashActivity.initSdks), refusal closes the app, and the links open their pages.
 */
public final class PrivacyDialogCallback implements PrivacyDialogListener {
    private final SplashActivity activity;

    public PrivacyDialogCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        SplashActivity.initSdks(activity);
    }

    @Override
    public void onRefuse() {
        activity.finish();
    }

    @Override
    public void onPrivacyPolicyClick() {
        AboutUsActivity.openPrivacyPolicy(activity);
    }

    @Override
    public void onUserAgreementClick() {
        AboutUsActivity.openUserAgreement(activity);
    }
}
