/*
 * Walks a list of permission groups one at a time and asks the user only for each group's
 * permissions that are not yet held. It reports the combined outcome once every group has been
 * handled. next() both starts the walk and resumes it after a group's system request or dialog
 * closes. An explanation dialog may come before a request, and a dialog that can open the app's
 * settings may follow a refusal. The granted and denied lists, requestAgain and index carry state
 * across these asynchronous steps.
 */
package app.permission.core;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.Map;

import app.main.permission.PermissionResultAdapter;
import app.permission.request.config.PermissionConfig;
import app.permission.request.ui.dialog.PermissionDialogStyle;

/**
 * One request of PermissionManager, going through its configs in order.
 */
final class PermissionRequest {
    private final AppCompatActivity activity;
    private final PermissionResultAdapter callback;
    private final PermissionConfig[] configs;
    private final String[] descriptions;
    private final boolean cancelable;
    private final int requestCode;
    /**
     * Accumulates over all configs: permissions already held when checked, plus those the user
     * grants.
     */
    private final ArrayList<String> granted = new ArrayList<>();
    private final ArrayList<String> denied = new ArrayList<>();
    /**
     * Becomes true once any refused permission still allows a rationale; it is never reset to
     * false.
     */
    private boolean requestAgain;
    /**
     * Index of the next config to check. It is advanced before any dialog or request, so the later
     * call to next() resumes at the following config.
     */
    private int index;
    /**
     * Kept so onResult can unregister what ask registered.
     */
    private ActivityResultLauncher<String[]> launcher;

    PermissionRequest(AppCompatActivity activity, PermissionResultAdapter callback, PermissionConfig[] configs,
                      String[] descriptions, boolean cancelable, int requestCode) {
        this.activity = activity;
        this.callback = callback;
        this.configs = configs;
        this.descriptions = descriptions;
        this.cancelable = cancelable;
        this.requestCode = requestCode;
    }

    /** Asks for the next config that isn't fully granted yet, or reports the result. */
    void next() {
        // Configs whose permissions are all held are passed over within this same call; only a
        // group with something missing stops the loop.
        while (index < configs.length) {
            PermissionConfig config = configs[index++];
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : config.permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                continue;
            }
            PermissionDialogStyle style = config.requestStyle;
            if (config.showDialog && style != null && style.enabled) {
                String content = style.content;
                // An explanation dialog without its own text falls back to the request's
                // descriptions, one per line.
                if (TextUtils.isEmpty(content) && descriptions != null) {
                    content = TextUtils.join("\n", descriptions);
                }
                // There is no cancel button and no confirm action. The system request starts from
                // onClose, so it runs however the dialog closes, including back or outside taps
                // when cancelable.
                showDialog(style, content, activity.getString(R.string.permission_continue), null, null,
                        () -> ask(config, missing));
            } else {
                ask(config, missing);
            }
            return;
        }
        // Reached once index passes the last config: at once when everything is held, or after the
        // last group is answered.
        PermissionManager.finished(callback, granted.toArray(new String[0]), denied.toArray(new String[0]), requestAgain);
    }

    private void ask(PermissionConfig config, ArrayList<String> missing) {
        // This register overload is not tied to a lifecycle, so the registration lasts until it is
        // unregistered. Each ask of one request reuses the same requestCode key.
        launcher = activity.getActivityResultRegistry().register("app.permission.request." + requestCode,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> onResult(config, missing, result));
        launcher.launch(missing.toArray(new String[0]));
    }

    private void onResult(PermissionConfig config, ArrayList<String> missing, Map<String, Boolean> result) {
        // Unregistering first frees the key for the next group's ask.
        launcher.unregister();
        boolean refused = false;
        for (String permission : missing) {
            if (Boolean.TRUE.equals(result.get(permission))) {
                granted.add(permission);
            } else {
                refused = true;
                denied.add(permission);
                // A refused permission whose rationale check returns false may have been set to
                // not ask again.
                requestAgain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        PermissionDialogStyle style = config.deniedStyle;
        // The denied dialog's confirm opens this app's details page in system settings. Closing
        // the dialog in any way moves on to the next config.
        if (refused && style != null && style.enabled) {
            showDialog(style, style.content, style.deniedText, activity.getString(R.string.permission_cancel),
                    () -> activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null))),
                    this::next);
        } else {
            next();
        }
    }

    /**
     * Shows the dialog of a style; a null cancel text hides that button. The confirm button runs
     * onConfirm; however the dialog closes, onClose runs then.
     */
    private void showDialog(PermissionDialogStyle style, String content, String confirmText, String cancelText,
                            Runnable onConfirm, Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(d -> onClose.run());
        ImageView icon = dialog.findViewById(R.id.iv_dialog_icon);
        icon.setImageDrawable(style.icon);
        icon.setVisibility(style.icon == null ? View.GONE : View.VISIBLE);
        ImageView image = dialog.findViewById(R.id.iv_dialog_image);
        image.setImageDrawable(style.image);
        image.setVisibility(style.image == null ? View.GONE : View.VISIBLE);
        TextView title = dialog.findViewById(R.id.tv_dialog_title);
        title.setText(style.title);
        title.setVisibility(TextUtils.isEmpty(style.title) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.tv_dialog_content)).setText(content);
        TextView cancel = dialog.findViewById(R.id.tv_dialog_cancel);
        cancel.setText(cancelText);
        cancel.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView confirm = dialog.findViewById(R.id.tv_dialog_confirm);
        confirm.setText(confirmText);
        // A theme colour of 0 leaves the layout's button background and text colour unchanged.
        if (style.themeColor != 0) {
            confirm.setBackgroundColor(style.themeColor);
            confirm.setTextColor(Color.WHITE);
        }
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
        dialog.show();
    }
}
