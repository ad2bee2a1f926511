/*
 * Runs PermissionManager requests for the location group on a Robolectric AppCompatActivity and
 * records each result callback as one string in results. Each test starts a request and answers
 * the system prompt through answer(). answer() replays the last requested permissions with one
 * grant value for all of them and then drains the main looper. The tests then check which dialogs
 * appeared, what was asked and what was reported. They cover the explanation shown before asking,
 * the denied dialog that leads to the app settings screen, and a second request queued behind a
 * running one.
 */
package app.permission.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shzf.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.calendar.util.AppUtils;
import app.main.permission.PermissionResultAdapter;
import app.main.permission.PermissionStatusAdapter;
import app.permission.request.config.PermissionConfig;
import app.permission.request.ui.dialog.PermissionDialogStyle;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    /**
     * The shared permission group, also compared with what the activity was last asked for.
     */
    private static final String[] LOCATION = PermissionGroups.LOCATION;
    private AppCompatActivity activity;
    /** Each callback as "granted|denied|requestAgain". */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private PermissionResultAdapter recorder() {
        // Flattens a callback into the granted list, the denied list and the requestAgain flag,
        // joined by "|". For example, "a,b||false" means both were granted and none denied.
        return new PermissionResultAdapter((granted, denied, again) ->
                results.add(String.join(",", granted) + "|" + String.join(",", denied) + "|" + again));
    }

    /** The location request as the city screen builds it. */
    private static PermissionConfig locationConfig(boolean showDialog) {
        PermissionConfig config = new PermissionConfig();
        config.permissions = LOCATION;
        config.showDialog = showDialog;
        config.requestStyle = new PermissionDialogStyle();
        config.requestStyle.content = "explain";
        config.requestStyle.enabled = true;
        config.deniedStyle = new PermissionDialogStyle();
        config.deniedStyle.title = "refused";
        config.deniedStyle.deniedText = "settings";
        config.deniedStyle.enabled = true;
        return config;
    }

    private void answer(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Every requested permission gets the same result, so this helper cannot express a partial
        // grant.
        int[] grants = new int[request.requestedPermissions.length];
        Arrays.fill(grants, result);
        // Calls the activity's result method directly, as the system would after the prompt.
        // Idling afterwards lets work posted to the main looper run.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void grantedRunsTheGrantedCallbackAfterTheExplanation() {
        String[] status = new String[2];
        // Before any grant, checkPermissions reports every location permission as denied. Only the
        // denied list is kept.
        AppUtils.checkPermissions(activity, new PermissionStatusAdapter((granted, denied) ->
                status[0] = String.join(",", denied)), LOCATION);
        assertEquals(String.join(",", LOCATION), status[0]);

        PermissionManager.request(activity, recorder(), new PermissionConfig[]{locationConfig(true)}, null, true, 1);
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertEquals("explain", text(explanation, R.id.tv_dialog_content));
        assertNull("nothing asked before the explanation is read", shadowOf(activity).getLastRequestedPermission());
        // This is false while the explanation waits; once the granted request finishes it is true.
        assertFalse(PermissionManager.canRequestDirectly());
        // Only the confirm click leads on to the system prompt. Idling lets the posted request
        // reach the activity.
        explanation.findViewById(R.id.tv_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The grant is also set in the shadow, so any check of the real permission state agrees
        // with the answer given next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        answer(PackageManager.PERMISSION_GRANTED);
        // The whole group is granted, nothing is denied and requestAgain is false.
        assertEquals(Arrays.asList(String.join(",", LOCATION) + "||false"), results);
        assertTrue(PermissionManager.canRequestDirectly());
    }

    @Test
    public void deniedShowsTheDeniedDialogThenRunsTheDeniedCallback() {
        // With showDialog false, the prompt is issued without any click, so answer() finds a
        // request waiting.
        PermissionManager.request(activity, recorder(), new PermissionConfig[]{locationConfig(false)}, null, true, 1);
        answer(PackageManager.PERMISSION_DENIED);

        Dialog denied = ShadowDialog.getLatestDialog();
        assertTrue(denied.isShowing());
        assertEquals("refused", text(denied, R.id.tv_dialog_title));
        assertEquals("settings", text(denied, R.id.tv_dialog_confirm));
        // The denied callback is held back until the denied dialog is answered.
        assertTrue("the callback waits for the dialog", results.isEmpty());
        denied.findViewById(R.id.tv_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming opens the application details settings for this package.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.shzf.calendar", settings.getDataString());
        // Everything is denied and requestAgain is false, and this entry appears only after the
        // dialog was confirmed.
        assertEquals(Arrays.asList("|" + String.join(",", LOCATION) + "|false"), results);
    }

    @Test
    public void grantedPermissionsAreNotAskedAndAQueuedRequestWaitsItsTurn() {
        PermissionConfig phone = new PermissionConfig();
        phone.permissions = new String[]{android.Manifest.permission.READ_PHONE_STATE};
        // READ_PHONE_STATE is already held before the queued request runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phone.permissions);

        PermissionManager.request(activity, recorder(), new PermissionConfig[]{locationConfig(false)}, null, true, 1);
        // This is queued while the location request still waits for its answer, so it lands in
        // pendingRequests instead of running.
        PermissionManager.requestQueued(activity, "", recorder(), new ArrayList<>(Arrays.asList(phone)));
        assertTrue("queued while the first runs", results.isEmpty());
        assertEquals(1, PermissionManager.pendingRequests.size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        answer(PackageManager.PERMISSION_GRANTED);
        // Answering the first request starts the queued one. Its permission is already held, so it
        // reports granted without a new prompt, and the queue empties.
        assertEquals(Arrays.asList(String.join(",", LOCATION) + "||false",
                android.Manifest.permission.READ_PHONE_STATE + "||false"), results);
        assertTrue(PermissionManager.pendingRequests.isEmpty());
        // The last prompt is still the location one, which shows the phone permission caused no
        // prompt.
        assertArrayEquals("the granted one was never asked for", LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
