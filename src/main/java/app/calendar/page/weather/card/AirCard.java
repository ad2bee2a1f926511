package app.calendar.page.weather.card;

/** The air quality now: its index and what it means. */
public class AirCard {
    public final int aqi;
    public final String info;

    public AirCard(int aqi, String info) {
        this.aqi = aqi;
        this.info = info;
    }
}
