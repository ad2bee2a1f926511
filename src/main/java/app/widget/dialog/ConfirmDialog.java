/*
 * Shows a titleless confirm dialog whose message and message gravity can be set beforehand. Cancel
 * only dismisses. Confirm dismisses and then passes its click to onConfirmListener when one is
 * set.
 */
package app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.shzf.calendar.R;

/** A message with cancel and confirm; either closes it, and confirm then runs onConfirmListener. */
public class ConfirmDialog extends Dialog {
    public int messageGravity = Gravity.START;
    public View.OnClickListener onConfirmListener;
    private String message;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * The text is only stored here. It reaches the view in onStart, so it applies the next time
     * the dialog starts.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because a window refuses
        // feature requests once its content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onClick(v);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView messageView = findViewById(R.id.tv_dialog_message);
        messageView.setText(message);
        messageView.setGravity(messageGravity);
    }
}
