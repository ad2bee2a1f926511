package lib.calendar.setting;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A tap on a text with links. A tap on a link is the link's own (LinkMovementMethod selects the
 * link it opens); a tap elsewhere on the text opens its first link, so the whole line reads as it.
 */
public final class LinkClickListener implements View.OnClickListener {
    private final Activity activity;
    private final TextView textView;

    public LinkClickListener(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        if (activity.isFinishing() || textView.getSelectionStart() >= 0 || !(textView.getText() instanceof Spanned)) {
            return;
        }
        Spanned text = (Spanned) textView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        ClickableSpan first = null;
        for (ClickableSpan link : links) {
            if (first == null || text.getSpanStart(link) < text.getSpanStart(first)) {
                first = link;
            }
        }
        if (first != null) {
            first.onClick(textView);
        }
    }
}
