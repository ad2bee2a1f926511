/*
 * Wraps a title-less Dialog whose layout is set when the dialog is first created. The message and
 * the touch-outside setting are applied in onStart, so changes to those fields take effect at the
 * next show. The cancelable field is checked at each back press.
 */
package app.main.city.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.shzf.calendar.R;

/**
 * A spinner with a message. The fields are read each time the dialog shows: cancelable lets the
 * back key close it, cancelOnTouchOutside a touch outside it.
 */
public class LoadingDialog {
    public final Context context;
    public final Dialog dialog;
    public String message;
    public boolean cancelable = true;
    public boolean cancelOnTouchOutside;

    public LoadingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The title feature must be requested before setContentView, or Android throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.dialog_loading);
            }

            @Override
            protected void onStart() {
                super.onStart();
                // A null or empty message leaves the layout's own text in place.
                if (!TextUtils.isEmpty(message)) {
                    ((TextView) findViewById(R.id.tv_loading_message)).setText(message);
                }
                setCanceledOnTouchOutside(cancelOnTouchOutside);
            }

            @Override
            public void onBackPressed() {
                if (cancelable) {
                    super.onBackPressed();
                }
            }
        };
    }
}
