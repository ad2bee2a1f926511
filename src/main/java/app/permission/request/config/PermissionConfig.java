package app.permission.request.config;

import android.Manifest;

import com.shzf.calendar.R;

import app.base.AppGlobals;
import app.permission.request.ui.dialog.PermissionDialogStyle;

/**
 * One group of permissions in a request, with its dialogs. The static members give the
 * permissions the app asks for once privacy is agreed, and the reasons shown for them.
 */
public class PermissionConfig {
    public String name;
    public String[] permissions;
    public boolean mandatory;
    /** Whether the explanation dialog (requestStyle) comes before the system request. */
    public boolean showDialog;
    public PermissionDialogStyle requestStyle;
    /** The dialog shown after a refusal; none when null or not enabled. */
    public PermissionDialogStyle deniedStyle;

    public static String[] getPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getPermissionDescriptions() {
        return new String[]{AppGlobals.application.getString(R.string.permission_desc_phone),
                AppGlobals.application.getString(R.string.permission_desc_storage)};
    }
}
