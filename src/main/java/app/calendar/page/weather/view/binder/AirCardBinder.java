/*
 * Binds an AirCard to the card_weather_air layout. It shows the raw index number, then a level
 * label and a badge background that WeatherUtils derives from that same index, then the
 * description text. WeatherPresenter.buildCards adds an AirCard only when the parsed index is zero
 * or above; a missing or unparsable value gives -1 there and no card.
 */
package app.calendar.page.weather.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shzf.calendar.R;

import app.calendar.feature.weather.util.WeatherUtils;
import app.calendar.page.weather.card.AirCard;
import app.core.widget.adapter.ItemBinder;

/** The air quality now: the index, its level on the level's badge, and what it means. */
public class AirCardBinder extends ItemBinder<AirCard, AirCardBinder.Holder> {

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.card_weather_air, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, AirCard card) {
        // String.valueOf is needed here, because passing the int straight to setText would be read
        // as a string resource id.
        holder.valueView.setText(String.valueOf(card.aqi));
        holder.levelView.setText(WeatherUtils.INSTANCE.getAqiLevelText(card.aqi));
        holder.levelView.setBackgroundResource(WeatherUtils.INSTANCE.getAqiLevelBackground(card.aqi));
        holder.infoView.setText(card.info);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView valueView;
        public final TextView levelView;
        public final TextView infoView;

        public Holder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.tv_air_value);
            levelView = itemView.findViewById(R.id.tv_air_level);
            infoView = itemView.findViewById(R.id.tv_air_info);
        }
    }
}
