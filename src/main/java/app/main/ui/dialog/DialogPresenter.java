package app.main.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.shzf.calendar.R;

import app.widget.dialog.ConfirmDialog;

/** The exit dialog: confirm finishes the host, the home screen, and so leaves the app. */
public class DialogPresenter {
    public final Activity host;
    public final Dialog dialog;

    public DialogPresenter(Activity host) {
        this.host = host;
        ConfirmDialog confirmDialog = new ConfirmDialog(host);
        confirmDialog.setMessage(host.getString(R.string.exit_dialog_message));
        confirmDialog.onConfirmListener = v -> host.finish();
        dialog = confirmDialog;
    }
}
