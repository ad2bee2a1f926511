/*
 * Runs CityLocator through four location attempts and records each callback in one shared list: a
 * city name on success, "failed" on failure. The coordinates come from the static
 * LocationClient.position, which the test sets before each attempt. locate() starts the locator
 * and then drains the main looper so that queued callbacks run. clearPosition resets the static
 * field so later tests start with no position.
 */
package app.main.city.locate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.main.city.model.CityInfo;
import lib.location.LocationClient;

@RunWith(RobolectricTestRunner.class)
public class CityLocatorTest {
    /**
     * Both callbacks write here, so its order is the order in which callbacks ran across the whole
     * test.
     */
    private final List<String> results = new ArrayList<>();
    private CityLocator locator;

    private CityLocator newLocator() {
        return new CityLocator(RuntimeEnvironment.getApplication(), new CityLocatorCallback() {
            @Override
            public void onLocated(CityInfo cityInfo) {
                results.add(cityInfo.name);
            }

            @Override
            public void onLocateFailed() {
                results.add("failed");
            }
        });
    }

    @After
    public void clearPosition() {
        LocationClient.position = null;
    }

    @Test
    public void thePositionBecomesTheNearestCityOfTheDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        locator = newLocator();
        LocationClient.position = new double[]{31.95, 118.83};
        // The location permissions are not granted yet, so this attempt is expected to report
        // "failed" even though a position is set.
        locate();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        locate();
        LocationClient.position = null;
        locate();
        LocationClient.position = new double[]{31.2, 121.5};
        // The field is set directly, with a valid position set just before it.
        locator.cancelled = true;
        locate();
        // Four locate calls produce three entries, so one of the last two calls adds nothing.
        // 31.95, 118.83 is expected to resolve to 江宁 as the nearest city.
        assertEquals(List.of("failed", "江宁", "failed"), results);
    }

    private void locate() {
        locator.startLocation();
        // Idling runs any callback that startLocation posted before the next step changes the
        // position.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
