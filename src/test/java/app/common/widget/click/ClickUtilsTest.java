/*
 * Checks that ClickUtils.isFastClick reports a tap as fast only when it comes soon after the
 * previous tap, timed by SystemClock.
 */
package app.common.widget.click;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilsTest {
    @Test
    public void aSecondTapInsideTheWindowIsFastAndOneAfterItIsNot() {
        SystemClock.sleep(600); // past any tap of an earlier test in this sandbox
        assertFalse(ClickUtils.isFastClick());
        // An immediate second call is fast, but after a 600 ms wait the next call is not.
        assertTrue(ClickUtils.isFastClick());
        SystemClock.sleep(600);
        assertFalse(ClickUtils.isFastClick());
    }
}
