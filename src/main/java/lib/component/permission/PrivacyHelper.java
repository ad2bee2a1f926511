/*
 * showPrivacyDialog builds a custom dialog from the config's first content. Cancelling it, by the
 * cancel button or by back when allowed, either opens the second content or reports refusal.
 * Confirm dismisses it and reports agreement. buildContent turns the content's placeholders into
 * clickable titles routed to the listener. requestPermissions packs the permissions into one
 * startup PermissionConfig with a titled explanation dialog style and hands it to
 * PermissionManager.
 */
package lib.component.permission;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shzf.calendar.R;

import app.main.permission.PermissionResultAdapter;
import app.permission.core.PermissionManager;
import app.permission.request.config.PermissionConfig;
import app.permission.request.ui.dialog.PermissionDialogStyle;
import lib.component.privacy.callback.PrivacyDialogListener;
import lib.component.privacy.config.PrivacyDialogConfig;
import lib.component.privacy.dialog.content.PrivacyDialogContent;

/**
 * The privacy consent dialogs, and the permission request that follows agreement.
 */
public final class PrivacyHelper {
    /**
     * Request code for the startup permission request.
     */
    public static final int PERMISSION_REQUEST_CODE = 2;

    private PrivacyHelper() {
    }

    /**
     * Shows the first dialog. Refusing it shows the second (hint) dialog, and refusing that too
     * reports refusal; agreeing at either stage reports agreement. Nothing is stored here.
     */
    public static void showPrivacyDialog(Activity activity, PrivacyDialogConfig config, PrivacyDialogListener listener) {
        showDialog(activity, config, config.firstDialog, listener, true);
    }

    /** Asks for the permissions, after one explanation dialog that lists the descriptions. */
    public static void requestPermissions(AppCompatActivity activity, PermissionResultAdapter callback,
                                          String[] permissions, String[] descriptions) {
        PermissionDialogStyle style = new PermissionDialogStyle();
        style.title = activity.getString(R.string.permission_request_title);
        style.enabled = true;
        PermissionConfig config = new PermissionConfig();
        config.name = "startup";
        config.permissions = permissions;
        config.showDialog = true;
        config.requestStyle = style;
        PermissionManager.request(activity, callback, new PermissionConfig[]{config}, descriptions, false,
                PERMISSION_REQUEST_CODE);
    }

    private static void showDialog(Activity activity, PrivacyDialogConfig config, PrivacyDialogContent content,
                                   PrivacyDialogListener listener, boolean first) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy);
        // With cancelable set, back cancels the dialog and runs the same cancel listener as the
        // cancel button.
        dialog.setCancelable(config.cancelable);
        // Touches outside never cancel, so refusing takes the button or back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> {
            // Only the first stage with a secondDialog set moves on. Without one, the first
            // refusal is final.
            if (first && config.secondDialog != null) {
                showDialog(activity, config, config.secondDialog, listener, false);
            } else {
                listener.onRefuse();
            }
        });
        ((TextView) dialog.findViewById(R.id.tv_privacy_title)).setText(content.title);
        TextView text = dialog.findViewById(R.id.tv_privacy_content);
        text.setText(buildContent(content, listener));
        // LinkMovementMethod makes the spans tappable. The transparent highlight keeps a tap from
        // tinting the link.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setHighlightColor(Color.TRANSPARENT);
        TextView cancel = dialog.findViewById(R.id.tv_privacy_cancel);
        cancel.setText(content.cancelText);
        // cancel() rather than dismiss(), so the cancel listener above decides between the hint
        // dialog and refusal.
        cancel.setOnClickListener(v -> dialog.cancel());
        TextView confirm = dialog.findViewById(R.id.tv_privacy_confirm);
        confirm.setText(content.confirmText);
        if (content.primary) {
            confirm.setBackgroundColor(content.confirmColor);
            confirm.setTextColor(Color.WHITE);
        } else {
            confirm.setTextColor(content.confirmColor);
        }
        confirm.setOnClickListener(v -> {
            // dismiss() doesn't fire the cancel listener, so agreeing never also reports refusal.
            dialog.dismiss();
            listener.onAgree();
        });
        dialog.show();
    }

    /** The content with its placeholders replaced by the two titles, each a link. */
    private static SpannableStringBuilder buildContent(PrivacyDialogContent content, PrivacyDialogListener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder(content.content);
        String[] titles = {content.userAgreementFile, content.privacyPolicyFile};
        for (int i = 0; i < titles.length; i++) {
            // Searches the current text on each pass, so after the first replacement the next
            // search finds the second placeholder. Example: "See # and #" with titles A and P
            // becomes "See A and P", with A linking to the agreement and P to the policy.
            int start = text.toString().indexOf(content.placeholder);
            if (start < 0) {
                // With fewer placeholders than titles, the remaining titles are left out of the
                // text.
                break;
            }
            // Captured per pass so each span calls its own listener method.
            boolean agreement = i == 0;
            text.replace(start, start + content.placeholder.length(), titles[i]);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (agreement) {
                        listener.onUserAgreementClick();
                    } else {
                        listener.onPrivacyPolicyClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(content.linkColor);
                    ds.setUnderlineText(false);
                }
            }, start, start + titles[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
