/*
 * Runs the history-today activity under Robolectric against the backend that BackendRule serves.
 * The /data/history endpoint is wrapped so that every request reports October 1st. The test waits
 * until rows appear, joins the text of each row into one pipe-separated string and compares it
 * with the expected headers and entries. It then checks that the empty view is hidden.
 */
package com.ralrazo.historytoday.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.function.Function;

import server.BackendRule;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryTodayActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheDaysHistoryByKindFromTheServer() {
        // the server is asked about today; its answer is pinned to October 1st, which its data has
        Function<Map<String, String>, Object> history = BackendServer.ENDPOINTS.get("/data/history");
        // The wrapper writes month and day into the same parameter map it passes on, then
        // delegates to the saved handler, so whatever date the activity sends is replaced.
        BackendServer.ENDPOINTS.put("/data/history", params -> {
            params.put("month", "10");
            params.put("day", "1");
            return history.apply(params);
        });
        try {
            HistoryTodayActivity activity = Robolectric.buildActivity(HistoryTodayActivity.class).setup().get();
            // BackendRule.await polls the condition, because rows arrive only after the server
            // answers.
            BackendRule.await(() -> activity.itemsView.getChildCount() > 0);
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < activity.itemsView.getChildCount(); i++) {
                View item = activity.itemsView.getChildAt(i);
                // Header rows are plain TextViews, while entry rows are layouts whose text sits in
                // tv_row_detail, so each child is read one of two ways. A '|' follows every piece,
                // including the last.
                shown.append(item instanceof TextView ? ((TextView) item).getText()
                        : ((TextView) item.findViewById(com.shzf.calendar.R.id.tv_row_detail)).getText()).append('|');
            }
            // births and commemorations of other days are left out
            assertEquals("大事记|中华人民共和国成立|节日|国庆节|", shown.toString());
            assertEquals(View.GONE, activity.emptyView.getVisibility());
        } finally {
            // ENDPOINTS is a static map that outlives this test, so the original handler is put
            // back even when an assertion fails.
            BackendServer.ENDPOINTS.put("/data/history", history);
        }
    }
}
