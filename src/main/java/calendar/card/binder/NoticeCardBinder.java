/*
 * Lays out the NoticeCard's items as a vertical column of TextViews under the card title, with 6dp
 * of padding above and below each row.
 */
package calendar.card.binder;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.http.entity.NoticeItem;

import app.calendar.util.AppUtils;
import app.device.DeviceUtils;
import calendar.card.model.NoticeCard;

/** The notice card: its title over a line for each reminder or notice, which opens its link. */
public class NoticeCardBinder extends TextCardBinder {

    @Override
    public void bind(TextCardHolder holder, Object value) {
        NoticeCard card = (NoticeCard) value;
        // A null notice still makes the title view visible, just with a null title.
        holder.setTitle(card.notice == null ? null : card.notice.getCardTitle(), null, null);
        // TextCardBinder resets the rows to horizontal before each bind, so this has to turn them
        // back into a column every time.
        holder.rows.setOrientation(LinearLayout.VERTICAL);
        for (NoticeItem item : card.items) {
            TextView row = new TextView(holder.context());
            row.setPadding(0, DeviceUtils.dpToPx(6f), 0, DeviceUtils.dpToPx(6f));
            // Without button text the row shows only the message. Otherwise the message and the
            // button text are joined by four spaces.
            row.setText(item.getButtonText() == null ? item.getMessage() : item.getMessage() + "    " + item.getButtonText());
            row.setOnClickListener(v -> AppUtils.openLink(v.getContext(), item.getUrl()));
            holder.rows.addView(row);
        }
    }
}
