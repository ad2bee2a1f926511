/*
 * Checks CityRepository's saved-city list: cities come out newest first, a city saved again moves
 * to the front instead of repeating, at most eight are kept, and removeHotCity deletes by name.
 * release is called before the saves, before the final read and at the end.
 */
package app.main.city.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.main.city.model.CityInfo;

@RunWith(RobolectricTestRunner.class)
public class CityRepositoryTest {

    @Test
    public void savedCitiesAreNewestFirstWithoutRepeatsAndAtMostEight() {
        Context context = RuntimeEnvironment.getApplication();
        CityRepository.release();
        // Nine saves exceed the limit of eight and drop city 1. Saving 5 again moves it to the
        // front, and removing city3 leaves seven.
        for (int i = 1; i <= 9; i++) {
            CityRepository.saveSelectedCity(context, city(String.valueOf(i)));
        }
        CityRepository.saveSelectedCity(context, city("5"));
        // removeHotCity matches by name, and city() builds each name as city followed by the id.
        CityRepository.removeHotCity("city3");
        CityRepository.release();
        assertEquals(List.of("5", "9", "8", "7", "6", "4", "2"), ids(CityRepository.getAllCities()));
        CityRepository.release();
    }

    private static CityInfo city(String id) {
        CityInfo city = new CityInfo();
        city.id = id;
        city.name = "city" + id;
        return city;
    }

    private static List<String> ids(List<CityInfo> cities) {
        List<String> ids = new ArrayList<>();
        for (CityInfo city : cities) {
            ids.add(city.id);
        }
        return ids;
    }
}
