/*
 * Tests BelneTorInterpretActivity by calling its static start from a bare host activity and
 * building the activity from the intent that start produced. With type 1 it checks the date
 * header, the eight sections and their entries, and that the 冲煞 section's title is coloured. With
 * type 0 and SOURCE_JI it checks the opened section index, and that the title bar's back button
 * finishes the page.
 */
package com.ralrazo.interpret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.shzf.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BelneTorInterpretActivityTest {

    private static BelneTorInterpretActivity open(int type, String source) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar date = Calendar.getInstance();
        // Calendar months count from zero, so 1 is February, matching the 2024年2月10日 header.
        date.set(2024, 1, 10);
        BelneTorInterpretActivity.start(host, date, type, source);
        return Robolectric.buildActivity(BelneTorInterpretActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String text(View section, int id) {
        return ((TextView) section.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDaysEntriesTermByTermOpenedAtTheAskedOne() {
        BelneTorInterpretActivity activity = open(1, "");
        assertEquals("2024年2月10日", ((TextView) activity.findViewById(R.id.tv_interpret_date)).getText().toString());
        // Eight sections are expected: index 0 holds the 宜 entry, index 2 冲煞 and index 5 the
        // yellow-path god.
        assertEquals(8, activity.itemsView.getChildCount());
        // 2024-02-10, a 甲辰 day in the 丙寅 month: the shipped almanac's row, and 金匮, a yellow-path god.
        assertTrue(text(activity.itemsView.getChildAt(0), R.id.tv_interpret_entry).startsWith("嫁娶 开光"));
        View chongSha = activity.itemsView.getChildAt(2);
        assertEquals("冲煞", text(chongSha, R.id.tv_interpret_title));
        assertEquals("龙日冲狗 煞南", text(chongSha, R.id.tv_interpret_entry));
        assertEquals("金匮(黄道)", text(activity.itemsView.getChildAt(5), R.id.tv_interpret_entry));
        // Type 1 asked for 冲煞, and that section's title is drawn in main_color.
        assertEquals(ContextCompat.getColor(activity, R.color.main_color),
                ((TextView) chongSha.findViewById(R.id.tv_interpret_title)).getCurrentTextColor());

        // The ji field opens the same type 0 at 忌; back closes the page.
        activity = open(0, BelneTorInterpretActivity.SOURCE_JI);
        assertEquals(1, activity.openedSection);
        activity.findViewById(R.id.tv_title_bar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
