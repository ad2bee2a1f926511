package calendar.dayinfo;

/**
 * What a calendar cell shows under its day number: the festival, solar term or lunar day text,
 * and a boxed sub text (none while subText is null).
 */
public class DayInfo {
    public static final int TYPE_LUNAR_DAY = 0;
    public static final int TYPE_SOLAR_TERM = 1;

    public String remainderText;
    public int remainderTextColor;
    public String subText;
    public int subTextColor;
    public int subTextBgColor;
    /** TYPE_LUNAR_DAY, TYPE_SOLAR_TERM, or the type of the festival on the day (2, 3 and 5 have a festival page). */
    public int dayType;
}
