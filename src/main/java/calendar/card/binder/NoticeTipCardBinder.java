/*
 * Shows the selected day's fortune from the current user's cached FortuneTabEntity, using the day
 * offset from now as an index into its daily list. A missing user, cache or list, or an offset
 * outside the list, falls back to the empty-fortune string.
 */
package calendar.card.binder;

import android.content.Context;

import com.ralrazo.http.entity.tab.FortuneTabEntity;
import com.ralrazo.http.entity.tab.fortune.FortuneEntity;
import com.shzf.calendar.R;

import java.util.Calendar;
import java.util.List;

import app.base.cache.CacheManager;
import app.calendar.home.fortune.data.UserInfoHelper;
import app.calendar.home.fortune.model.UserInfo;
import app.calendar.util.CalendarDateUtils;
import calendar.card.model.NoticeTipCard;

/**
 * The fortune card: the profile's fortune score of the selected day, from its last fetch (which
 * holds today and tomorrow), or an invitation to fill in the profile.
 */
public class NoticeTipCardBinder extends TextCardBinder {

    @Override
    public void bind(TextCardHolder holder, Object value) {
        Context context = holder.context();
        holder.setTitle(context.getString(R.string.calendar_card_fortune), null, null);
        UserInfo user = UserInfoHelper.getCurrentUser();
        FortuneTabEntity cached = user == null ? null : CacheManager.getObject(user.getCacheKey(), FortuneTabEntity.class);
        List<FortuneEntity> daily = cached == null ? null : cached.getDaily();
        // The offset is used directly as a list index: 0 picks the first daily entry and 1 the
        // second.
        int day = CalendarDateUtils.daysBetween(System.currentTimeMillis(), ((NoticeTipCard) value).selectedDate.getTimeInMillis());
        // Negative offsets and offsets at or past the list's size give no entry. With a two-entry
        // list, only 0 and 1 find a fortune.
        FortuneEntity fortune = daily != null && day >= 0 && day < daily.size() ? daily.get(day) : null;
        // The score string takes the total index and the total evaluation as its two format
        // arguments.
        holder.setText(fortune == null ? context.getString(R.string.calendar_card_fortune_empty)
                : context.getString(R.string.calendar_card_fortune_score, fortune.getFortuneTotalIndex(), fortune.getFortuneTotalEvaluation()));
    }
}
