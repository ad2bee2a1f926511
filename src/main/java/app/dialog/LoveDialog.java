package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.shzf.calendar.R;

/**
 * The birthday greeting for the fortune profile's person: title (HTML) over the greeting and
 * content, the birthday's date; both are read when the dialog shows.
 */
public class LoveDialog {
    public final Context context;
    public final Dialog dialog;
    public String title;
    public String content;

    public LoveDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_love);
        dialog.findViewById(R.id.tv_love_ok).setOnClickListener(v -> dialog.dismiss());
        dialog.setOnShowListener(shown -> {
            ((TextView) dialog.findViewById(R.id.tv_love_title)).setText(title == null ? "" : Html.fromHtml(title));
            ((TextView) dialog.findViewById(R.id.tv_love_content)).setText(content);
        });
    }
}
