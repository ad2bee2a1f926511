/*
 * Checks that DreamSearchHistory keeps the ten dreams opened most recently, newest first, and that
 * reopening a dream moves it to the front instead of repeating it. It also checks that the saved
 * copy, read back after the in-memory list is cleared, keeps ids and names but drops contents.
 */
package app.dream.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralrazo.database.DreamDatabase;
import com.ralrazo.database.entity.DreamEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DreamSearchHistoryTest {

    @Test
    public void keepsTheLastTenOpenedDreamsNewestFirstAcrossRestarts() {
        Context context = RuntimeEnvironment.getApplication();
        DreamSearchHistory.history.clear();
        // Opened as the search page does: 1 to 12, then 5 again.
        for (int id = 1; id <= 12; id++) {
            // Ids 1 to 12 overflow the ten-entry limit and push out 1 and 2. Reopening 5 then
            // moves it to the front, giving 5, then 12 down to 6, then 4 and 3.
            DreamSearchHistory.addToHistory(context, DreamDatabase.Companion.getInstance().dreamDao().queryById(id));
        }
        DreamSearchHistory.addToHistory(context, DreamDatabase.Companion.getInstance().dreamDao().queryById(5));
        // Once the in-memory list is cleared below, this saved copy is all getHistory can read
        // from.
        DreamSearchHistory.saveHistory();

        DreamSearchHistory.history.clear(); // a restart: only the stored copy is left
        List<Integer> ids = new ArrayList<>();
        for (DreamEntity dream : DreamSearchHistory.getHistory()) {
            ids.add(dream.getId());
            assertTrue("stored without content", dream.getContent().isEmpty());
        }
        assertEquals(List.of(5, 12, 11, 10, 9, 8, 7, 6, 4, 3), ids);
        // The name survives storage even though the content does not.
        assertEquals("梦见母亲", DreamSearchHistory.getHistory().get(0).getName());
    }
}
