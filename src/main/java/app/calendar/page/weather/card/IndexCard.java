/*
 * Holds the life-index list, which IndexCardBinder lays out as one inflated row per entry.
 */
package app.calendar.page.weather.card;

import com.ralrazo.http.entity.weather.WeatherDetailEntity;

import java.util.List;

/** Today's life indexes. */
public class IndexCard {
    public final List<WeatherDetailEntity.LifeIndex> indexes;

    public IndexCard(List<WeatherDetailEntity.LifeIndex> indexes) {
        this.indexes = indexes;
    }
}
