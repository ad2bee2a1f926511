package lib.component.privacy.dialog.content;

/**
 * The text of one privacy dialog. In content, the first placeholder becomes the user agreement's
 * title (userAgreementFile) and the second the privacy policy's (privacyPolicyFile), each a link
 * in linkColor.
 */
public class PrivacyDialogContent {
    public String title;
    public String content;
    public String placeholder;
    public String privacyPolicyFile;
    public String userAgreementFile;
    public String cancelText;
    public String confirmText;
    public int linkColor;
    public int confirmColor;
    /** A primary dialog fills the confirm button with confirmColor; otherwise only its text takes it. */
    public boolean primary;
}
