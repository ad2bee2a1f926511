package calendar.card.binder;

import android.text.TextUtils;

import com.ralrazo.http.entity.tab.CalendarTabEntity;

/** The daily tips card: its title and link, then the tip's title over its lines. */
public class DailyTipsBinder extends TextCardBinder {

    @Override
    public void bind(TextCardHolder holder, Object value) {
        CalendarTabEntity.DailyTips tips = (CalendarTabEntity.DailyTips) value;
        holder.setTitle(tips.getCardTitle(), tips.getMoreText(), tips.getMoreLink());
        String lines = tips.getTipsContent() == null ? "" : TextUtils.join("\n", tips.getTipsContent());
        holder.setText(TextUtils.isEmpty(tips.getTipsTitle()) ? lines : tips.getTipsTitle() + "\n" + lines);
    }
}
