/*
 * Checks RefreshPolicy.shouldRefresh against the last request time stored for a city in
 * WeatherDataManager's preferences. A refresh is due when no time is stored, when the time is over
 * half an hour old, or when it lies ahead of the clock; at 29 minutes none is due.
 */
package app.calendar.refresh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.calendar.city.model.City;
import app.calendar.home.data.WeatherDataManager;
import app.device.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class RefreshPolicyTest {

    @Test
    public void refreshesWhenNeverRequestedStaleOrDatedAhead() {
        City city = new City();
        city.id = "101020100";
        assertTrue("never requested", RefreshPolicy.shouldRefresh(city));
        requestedAgo(city, 29 * 60 * 1000L);
        assertFalse(RefreshPolicy.shouldRefresh(city));
        requestedAgo(city, 31 * 60 * 1000L);
        assertTrue("older than half an hour", RefreshPolicy.shouldRefresh(city));
        requestedAgo(city, -60 * 1000L);
        assertTrue("a time ahead of the clock", RefreshPolicy.shouldRefresh(city));
    }

    private static void requestedAgo(City city, long millis) {
        // The key is KEY_LAST_REQUEST_TIME followed by the city id. A negative millis stores a
        // future time; for example, -60000 is one minute ahead.
        DeviceUtils.commitPreference(WeatherDataManager.PREFERENCES_WEATHER,
                WeatherDataManager.KEY_LAST_REQUEST_TIME + city.id, System.currentTimeMillis() - millis);
    }
}
