/*
 * Checks the two-step privacy consent flow and the permission request that follows agreement,
 * running each dialog on a Robolectric activity. Tests open the dialogs through PrivacyHelper and
 * take the newest one from ShadowDialog. They tap its buttons by view id and record each listener
 * callback as a word in events, so the order and count of the callbacks can be compared as one
 * list.
 */
package lib.component.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shzf.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.main.permission.PermissionResultAdapter;
import app.permission.request.config.PermissionConfig;
import lib.component.privacy.callback.PrivacyDialogListener;
import lib.component.privacy.config.PrivacyDialogConfig;
import lib.component.privacy.dialog.content.PrivacyDialogContent;

@RunWith(RobolectricTestRunner.class)
public class PrivacyHelperTest {
    private AppCompatActivity activity;
    /**
     * Each callback appends one word, and the link test also appends the text of each link it
     * taps, so the two entries interleave.
     */
    private final List<String> events = new ArrayList<>();
    private final PrivacyDialogListener listener = new PrivacyDialogListener() {
        @Override
        public void onAgree() {
            events.add("agree");
        }

        @Override
        public void onRefuse() {
            events.add("refuse");
        }

        @Override
        public void onPrivacyPolicyClick() {
            events.add("policy");
        }

        @Override
        public void onUserAgreementClick() {
            events.add("agreement");
        }
    };

    @Before
    public void setUp() {
        // A fresh AppCompatActivity for each test gives the dialogs a window and supplies the
        // string resources read below.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The two dialogs as the splash screen fills them. */
    private PrivacyDialogConfig config() {
        // firstDialog is marked primary and carries the full description; secondDialog carries the
        // hint that the first test expects after a refusal.
        PrivacyDialogConfig config = new PrivacyDialogConfig();
        config.firstDialog = content(R.string.privacy_policy_desc);
        config.firstDialog.primary = true;
        config.secondDialog = content(R.string.privacy_policy_hint);
        return config;
    }

    private PrivacyDialogContent content(int text) {
        PrivacyDialogContent content = new PrivacyDialogContent();
        content.title = activity.getString(R.string.privacy_dialog_title);
        content.content = activity.getString(text);
        // Both dialogs get the same placeholder; the link test expects the first dialog's content
        // to end up with two clickable titles.
        content.placeholder = "#HOLDER#";
        content.privacyPolicyFile = activity.getString(R.string.privacy_policy_file);
        content.userAgreementFile = activity.getString(R.string.user_agreement_file);
        content.cancelText = activity.getString(R.string.privacy_cancel);
        content.confirmText = activity.getString(R.string.privacy_confirm);
        return content;
    }

    private static String text(Dialog dialog, int id) {
        // Casts the view found by id, so the id must name a TextView in that dialog's layout.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs the work the tap posted to the main looper, such as dismissing one dialog and
        // showing the next, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusingTheFirstDialogShowsTheHintAndAgreeingThereRunsTheCallback() {
        PrivacyHelper.showPrivacyDialog(activity, config(), listener);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("用户协议与隐私政策", text(first, R.id.tv_privacy_title));
        assertTrue(text(first, R.id.tv_privacy_content).startsWith("欢迎使用万年历"));
        // Cancel on the first dialog shows the hint instead of reporting a refusal.
        click(first, R.id.tv_privacy_cancel);

        Dialog hint = ShadowDialog.getLatestDialog();
        // The hint is a new dialog, and the first one is dismissed rather than reused.
        assertNotSame(first, hint);
        assertFalse(first.isShowing());
        assertEquals("您需要同意《用户协议》和《隐私政策》后才能使用万年历。若您仍不同意，将退出应用。",
                text(hint, R.id.tv_privacy_content));
        // No callback yet, because refusing the first dialog alone decides nothing.
        assertTrue(events.isEmpty());
        click(hint, R.id.tv_privacy_confirm);
        assertEquals(Arrays.asList("agree"), events);
        // Confirm on the hint reports agree exactly once and closes the hint.
        assertFalse(hint.isShowing());
    }

    @Test
    public void refusingBothDialogsReportsRefusal() {
        PrivacyHelper.showPrivacyDialog(activity, config(), listener);
        click(ShadowDialog.getLatestDialog(), R.id.tv_privacy_cancel);
        // The second cancel lands on the hint, so refuse is reported only then, and only once.
        click(ShadowDialog.getLatestDialog(), R.id.tv_privacy_cancel);
        assertEquals(Arrays.asList("refuse"), events);
    }

    @Test
    public void theLinksOnTheTitlesReportTheAgreementAndThePolicy() {
        PrivacyHelper.showPrivacyDialog(activity, config(), listener);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // There are exactly two links, the agreement and then the policy, in the order the
        // expected list below uses.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            // Each link's own text is recorded before its click, so each title sits just ahead of
            // the callback it fires.
            events.add(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
            link.onClick(content);
        }
        assertEquals(Arrays.asList("《用户协议》", "agreement", "《隐私政策》", "policy"), events);
    }

    @Test
    public void agreementIsFollowedByTheStartUpPermissionsWithTheirReasons() {
        List<String> denied = new ArrayList<>();
        // The adapter's callback collects the second array it is handed into denied, which this
        // test never asserts on.
        PrivacyHelper.requestPermissions(activity, new PermissionResultAdapter((g, d, again) -> denied.addAll(Arrays.asList(d))),
                PermissionConfig.getPermissions(), PermissionConfig.getPermissionDescriptions());
        Dialog explanation = ShadowDialog.getLatestDialog();
        // The explanation dialog lists the descriptions one per line, in configured order, before
        // anything is asked of the system.
        assertEquals(String.join("\n", PermissionConfig.getPermissionDescriptions()),
                text(explanation, R.id.tv_dialog_content));
        click(explanation, R.id.tv_dialog_confirm);
        // Confirming the explanation issues the system request with exactly the configured
        // permissions, in order.
        assertArrayEquals(PermissionConfig.getPermissions(),
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
