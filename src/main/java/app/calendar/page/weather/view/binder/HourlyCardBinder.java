/*
 * Binds an HourlyCard to card_weather_hourly by refilling its ll_hourly LinearLayout with one
 * inflated item_weather_hourly view per hour. Each view shows the time text, an icon that
 * WeatherUtils picks from the hour's icon code, the temperature with a degree sign, and the
 * weather text. buildCards sets showCondition only when the server's flag equals 1.
 */
package app.calendar.page.weather.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.http.entity.weather.WeatherDetailEntity;
import com.shzf.calendar.R;

import app.calendar.feature.weather.util.WeatherUtils;
import app.calendar.page.weather.card.HourlyCard;
import app.core.widget.adapter.ItemBinder;

/** The hours ahead in a row that scrolls sideways: time, icon, temperature and the weather. */
public class HourlyCardBinder extends ItemBinder<HourlyCard, HourlyCardBinder.Holder> {

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.card_weather_hourly, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, HourlyCard card) {
        LinearLayout row = holder.hoursView;
        // A recycled holder still holds the hours of its last card, so they are removed before the
        // new hours are added.
        row.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(row.getContext());
        for (WeatherDetailEntity.HourlyWeather hour : card.hours) {
            // The item is inflated with the row as its parent but not attached, so it takes the
            // LinearLayout's layout params; addView attaches it below.
            View item = inflater.inflate(R.layout.item_weather_hourly, row, false);
            ((TextView) item.findViewById(R.id.tv_hour_time)).setText(hour.getTimeText());
            ((ImageView) item.findViewById(R.id.iv_hour_icon)).setImageResource(WeatherUtils.INSTANCE.getWeatherIconRes(hour.getWeaImg(), true));
            ((TextView) item.findViewById(R.id.tv_hour_temp)).setText(hour.getTemp() + "°");
            TextView weatherView = item.findViewById(R.id.tv_hour_weather);
            weatherView.setText(hour.getWeather());
            // GONE rather than INVISIBLE, so a hidden weather text takes up no space in the item.
            weatherView.setVisibility(card.showCondition ? View.VISIBLE : View.GONE);
            row.addView(item);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final LinearLayout hoursView;

        public Holder(View itemView) {
            super(itemView);
            hoursView = itemView.findViewById(R.id.ll_hourly);
        }
    }
}
