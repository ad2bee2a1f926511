/*
 * Checks BaseFragment's lazy loading inside a BaseActivity that holds two root fragments. Showing
 * a tab that has loaded before calls lazyLoad when its lastRefreshTime is older than the valid
 * period. By default that period is longer than 1 s but shorter than 9 h. It can be changed
 * through the key_data_valid_period preference; set to 60, it already treats a 2-minute age as
 * stale.
 */
package app.fragment.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.calendar.activity.base.BaseActivity;
import app.device.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class Tab extends BaseFragment {
        /**
         * Counts lazyLoad calls, so the test can see each reload.
         */
        int loads;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void lazyLoad() {
            loads++;
        }
    }

    /**
     * A second root fragment that the tab is hidden behind and shown again from.
     */
    public static class Other extends Tab {
    }

    @Test
    public void aTabReloadsWhenShownOnceItsDataIsOld() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Tab tab = new Tab();
        Other other = new Other();
        // The fragment at index 0, tab, is shown, and other is hidden.
        activity.loadMultipleRootFragment(container.getId(), 0, tab, other);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nothing loaded yet, so nothing is stale", 0, tab.loads);

        long hour = 3600_000L;
        // Ages of 1 s and 9 h test the default period, 2 min tests the period of 60, and minus one
        // hour puts lastRefreshTime in the future, which also reloads.
        long[] ages = {1000L, 9 * hour, 2 * 60_000L, -hour};
        int[] expected = {0, 1, 2, 3};
        for (int i = 0; i < ages.length; i++) {
            // The period is set just before the third case and stays set for the rest of the loop.
            if (i == 2) {
                DeviceUtils.commitPreference("preferences_startup_config", "key_data_valid_period", 60);
            }
            tab.lastRefreshTime = System.currentTimeMillis() - ages[i];
            // Hiding and then showing the tab runs its show path, which checks freshness once the
            // looper idles.
            activity.showHideFragment(other, tab);
            activity.showHideFragment(tab, other);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("age " + ages[i], expected[i], tab.loads);
        }
    }
}
