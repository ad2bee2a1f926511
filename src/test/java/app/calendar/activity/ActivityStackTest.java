/*
 * Checks that ActivityStack.instance lists activities in creation order and drops one once it is
 * destroyed. The test never adds or removes entries itself, so the list follows the activities'
 * lifecycle.
 */
package app.calendar.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {
    @Test
    public void theApplicationKeepsItsActivitiesOldestFirstUntilDestroyed() {
        ActivityStack.instance.activities.clear(); // left by other tests in this sandbox
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(Arrays.asList(first.get(), second.get()), ActivityStack.instance.activities);

        // After the older activity is destroyed, only the second one is left, still in its place.
        first.pause().stop().destroy();
        assertEquals(Arrays.asList(second.get()), ActivityStack.instance.activities);
    }
}
