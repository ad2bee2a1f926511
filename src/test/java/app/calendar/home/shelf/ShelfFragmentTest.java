/*
 * Starts HomeActivity with privacy agreed and waits for the server's tab list, whose fifth tab is
 * the shelf, of type 4. Selecting that tab creates a ShelfFragment, which loads three cards. Each
 * card is a grid with its own column count (4, 1 and 2) and at least one item. Clicking the first
 * item of the middle card starts an ACTION_VIEW intent.
 */
package app.calendar.home.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.ralrazo.home.tab.entity.TabEntity;
import com.ralrazo.home.view.HomeActivity;
import com.shzf.calendar.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.device.DeviceUtils;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ShelfFragmentTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void theServersTabListBringsTheShelfWithItsToolPrayAndMallCards() {
        // Saved before the activity is built, so its start-up work sees the agreement.
        DeviceUtils.savePreference("preferences_startup_config", "key_privacy_agree", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home's start-up work asks for the startup config, whose tab list has the shelf.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        BackendRule.await(() -> home.tabLayout.tabEntities.size() == 5);
        TabEntity shelf = home.tabLayout.tabEntities.get(4);
        assertEquals(4, shelf.getType());
        home.tabLayout.setCurrentIndication(4);
        ShelfFragment tab = (ShelfFragment) home.fragmentsByIndicator.get(4);
        // Cards are added after their data arrives, so the count is polled until it reaches three.
        BackendRule.await(() -> tab.cardsView.getChildCount() == 3);
        assertEquals(3, tab.cardsView.getChildCount());
        int[] columns = {4, 1, 2};
        for (int i = 0; i < 3; i++) {
            GridView grid = tab.cardsView.getChildAt(i).findViewById(R.id.gv_card);
            assertEquals(columns[i], grid.getNumColumns());
            assertTrue(grid.getCount() > 0);
        }
        // Clearing the activities started so far makes getNextStartedActivity return the one the
        // click starts.
        shadowOf(home).clearNextStartedActivities();
        ((GridView) tab.cardsView.getChildAt(1).findViewById(R.id.gv_card)).performItemClick(null, 0, 0);
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
    }
}
