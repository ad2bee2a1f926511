package lib.calendar.feature.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chooser of a reminder's repeat: one row a choice, the selected one checked; a tap hands its
 * place and label to the listener and closes the dialog. The rows are the values of items when it
 * shows.
 */
public class RepeatPicker {
    public interface Listener {
        void onSelected(int position, String label);
    }

    public static class Items {
        public List<String> values = new ArrayList<>();
    }

    public Context context;
    public Dialog dialog;
    public Items items = new Items();
    public int selected;
    public Listener listener;

    public RepeatPicker(Context context) {
        this.context = context;
        this.dialog = new Dialog(context, R.style.ThemeForPicker) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_reminder_repeat);
                LinearLayout rows = findViewById(R.id.ll_items);
                for (int i = 0; i < items.values.size(); i++) {
                    CheckedTextView row = (CheckedTextView) LayoutInflater.from(getContext())
                            .inflate(android.R.layout.simple_list_item_single_choice, rows, false);
                    final int position = i;
                    row.setText(items.values.get(i));
                    // The theme is dark; the rows take the app's text colour on the white panel.
                    row.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_title));
                    row.setChecked(i == selected);
                    row.setOnClickListener(v -> {
                        selected = position;
                        dismiss();
                        if (listener != null) {
                            listener.onSelected(position, items.values.get(position));
                        }
                    });
                    rows.addView(row);
                }
            }
        };
    }
}
