package lib.component.privacy.callback;

/**
 * What the privacy consent reports: agreement at either stage, refusal of both, and taps on the
 * links, which the app opens.
 */
public interface PrivacyDialogListener {
    void onAgree();

    void onRefuse();

    void onPrivacyPolicyClick();

    void onUserAgreementClick();
}
