package lib.component.privacy.config;

import lib.component.privacy.dialog.content.PrivacyDialogContent;

/**
 * The two stages of the privacy consent: the first dialog, and the hint dialog shown when the
 * first is refused.
 */
public class PrivacyDialogConfig {
    /** Whether back closes a dialog, which counts as refusing it. */
    public boolean cancelable;
    public PrivacyDialogContent firstDialog;
    public PrivacyDialogContent secondDialog;
}
