package app.calendar.city.model;

/**
 * The city the user chose, as AppHelper keeps it: whether it is abroad, and the type it was kept
 * with.
 */
public class UserCity extends City {
    public boolean international;
    public String cityType;

    public String getCityType() {
        return cityType;
    }
}
