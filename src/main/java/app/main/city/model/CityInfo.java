package app.main.city.model;

import app.calendar.city.model.UserCity;

/**
 * A city of the city database: its province, its pinyin, an optional alias and the region text
 * that search results show after it.
 */
public class CityInfo extends UserCity {
    public String provinceName;
    public String pinyin;
    public String alias;
    public String regionName;
}
