/*
 * Checks the province, city and district lists that CityDatabase returns. It also checks how a
 * stored city id turns back into a city through CityFactory and CityNameHelper. Lists are compared
 * as plain name lists built by names().
 */
package app.main.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.calendar.city.model.UserCity;
import app.calendar.city.util.CityNameHelper;
import app.calendar.data.CityFactory;
import app.main.city.model.CityInfo;

@RunWith(RobolectricTestRunner.class)
public class CityDatabaseTest {

    @Test
    public void municipalitiesListTheirDistrictsAndProvincesTheirCities() {
        // Municipalities and provinces come back in one list, in this fixed order.
        assertEquals(List.of("北京", "上海", "广东", "浙江", "江苏", "四川", "湖北"), CityDatabase.loadProvinces(true));
        assertTrue(CityDatabase.isMunicipality("北京"));
        assertFalse("a province that is no city", CityDatabase.isMunicipality("江苏"));
        assertFalse("a city that is no province", CityDatabase.isMunicipality("南京"));
        // For a municipality, the district list starts with the municipality itself and then its
        // districts.
        assertEquals(List.of("北京", "海淀", "朝阳"), names(CityDatabase.loadDistricts("北京")));
        // Districts of 南京 must not appear among the cities of 江苏.
        assertEquals("districts stay under their city", List.of("南京", "苏州"), names(CityDatabase.loadCities("江苏")));
        // A district's regionName joins its province and city with a space.
        assertEquals("江苏 南京", CityDatabase.loadDistricts("南京").get(1).regionName);
    }

    @Test
    public void theKeptUserCityComesBackByItsId() {
        // A known id gives back its database name and pinyin. The cast shows that the returned
        // UserCity is a CityInfo.
        UserCity city = CityFactory.create("101280601", "", false);
        assertEquals("深圳", city.name);
        assertEquals("shenzhen", ((CityInfo) city).pinyin);
        // An unknown id yields a city with no name that still keeps the international flag passed
        // in.
        UserCity unknown = CityFactory.create("1", "", true);
        assertNull(unknown.name);
        assertTrue(unknown.international);
        // With no name given, the id is looked up. A non-null name passed as the second argument
        // wins over the lookup.
        assertEquals("杭州", CityNameHelper.getCityName(null, null, "101210101"));
        assertEquals("自定", CityNameHelper.getCityName(null, "自定", "101210101"));
    }

    private static List<String> names(List<CityInfo> cities) {
        List<String> names = new ArrayList<>();
        for (CityInfo city : cities) {
            names.add(city.name);
        }
        return names;
    }
}
