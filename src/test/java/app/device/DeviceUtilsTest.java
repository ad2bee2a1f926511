/*
 * Tests two groups of DeviceUtils helpers. The preference helpers pick the SharedPreferences
 * getter or setter from the runtime type of the value or default. The statistics helpers forward
 * events to the analytics SDK, whose recorded events list this test reads.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void preferencesRoundTripByTheTypeOfTheDefault() {
        DeviceUtils.savePreference("preferences_test", "key_string", "万年历");
        // commitPreference writes like savePreference but also returns whether the write
        // succeeded.
        assertTrue(DeviceUtils.commitPreference("preferences_test", "key_int", 7));
        DeviceUtils.savePreference("preferences_test", "key_long", 1700000000000L);
        assertTrue(DeviceUtils.commitPreference("preferences_test", "key_bool", true));

        assertEquals("万年历", DeviceUtils.getPreference("preferences_test", "key_string", ""));
        // The type of the default picks the getter: 0 reads an int and 0L reads a long.
        assertEquals(Integer.valueOf(7), DeviceUtils.getPreference("preferences_test", "key_int", 0));
        assertEquals(Long.valueOf(1700000000000L), DeviceUtils.getPreference("preferences_test", "key_long", 0L));
        assertEquals(Boolean.TRUE, DeviceUtils.getPreference("preferences_test", "key_bool", false));
        assertEquals("missing keys give the default", Integer.valueOf(3), DeviceUtils.getPreference("preferences_test", "key_none", 3));
        // An empty file name means the default preferences.
        DeviceUtils.savePreference("", "key_default", "x");
        // A null file name reads the same preferences that an empty name wrote.
        assertEquals("x", DeviceUtils.getPreference(null, "key_default", ""));

        try {
            // A Double matches none of the supported types, so the call throws a RuntimeException
            // with this message.
            DeviceUtils.savePreference("preferences_test", "key_double", 1.5d);
            fail("a type that preferences can't hold is refused");
        } catch (RuntimeException expected) {
            assertEquals("incorrect type!", expected.getMessage());
        }
    }

    @Test
    public void statisticsReachTheAnalyticsSdk() {
        // The events list is static and shared by every test in the process, so it is emptied
        // first.
        MobclickAgent.events.clear();
        DeviceUtils.statEvent("home_start");
        // An empty event id records nothing, which is why four calls leave three events.
        DeviceUtils.statEvent("");
        DeviceUtils.statEventWithName("tab_click", "天气");
        DeviceUtils.statEventWithName("tab_click", null);
        assertEquals(3, MobclickAgent.events.size());
        assertEquals("home_start", MobclickAgent.events.get(0));
        // With a name, the event carries a one-entry map keyed name; with a null name it is
        // recorded bare.
        assertEquals("tab_click: {name=天气}", MobclickAgent.events.get(1));
        assertEquals("tab_click", MobclickAgent.events.get(2));
    }
}
