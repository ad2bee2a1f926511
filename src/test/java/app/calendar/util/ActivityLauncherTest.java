/*
 * Checks that ActivityLauncher.startActivity builds an intent for the given activity class and
 * copies a map of extras into it, keeping each value's Java type. It also checks that launching
 * from the application, rather than from an activity, adds the new-task flag.
 */
package app.calendar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {
    @Test
    public void extrasKeepTheirTypesAndANonActivityContextOpensANewTask() {
        // An Application is passed, not an Activity. The launcher must therefore add
        // FLAG_ACTIVITY_NEW_TASK, because the platform refuses to start an activity from a
        // non-activity context without it.
        Application app = RuntimeEnvironment.getApplication();
        // There is one extra of each type read back below: Long, Integer, Boolean and String.
        Map<String, Object> extras = new HashMap<>();
        extras.put("key_time_in_millis", 1234L);
        extras.put("dream_id", 7);
        extras.put("key_luckday_query_is_yi", true);
        extras.put("key_luckday_query_key", "入宅");
        ActivityLauncher.startActivity(app, Activity.class, extras);

        // Robolectric records started intents on the application's shadow instead of launching
        // them.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Each getter's default differs from the stored value. A value put under the wrong type
        // would read back as 0 or false and fail the check.
        assertEquals(1234L, intent.getLongExtra("key_time_in_millis", 0L));
        assertEquals(7, intent.getIntExtra("dream_id", 0));
        assertTrue(intent.getBooleanExtra("key_luckday_query_is_yi", false));
        assertEquals("入宅", intent.getStringExtra("key_luckday_query_key"));
    }
}
