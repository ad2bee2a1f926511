package app.permission.request.ui.dialog;

import android.graphics.drawable.Drawable;

/**
 * What a permission dialog shows: the explanation before the system request, or the notice after
 * a refusal. A dialog that is not enabled is not shown.
 */
public class PermissionDialogStyle {
    public Drawable icon;
    public Drawable image;
    public String title;
    public String content;
    /** The denied dialog's button, which opens the app's settings. */
    public String deniedText;
    public boolean enabled;
    /** The colour of the confirm button; 0 keeps the layout's. */
    public int themeColor;
}
