/*
 * Tests the screen listing the twelve two-hour periods of a day with each period's fortune
 * details. One test opens it through VelbeRenActivity.start with a fixed date, reads rows through
 * the adapter, and changes the date with the picker dialog. The other opens it without a date and
 * checks that today's current period is highlighted.
 */
package com.ralrazo.velberen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.shzf.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.calendar.picker.CalendarDatePickerDialogTest;
import app.calendar.velberen.model.VelberenItem;
import app.device.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class VelbeRenActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row through the adapter, with no view to reuse, so it reflects the adapter's
     * current data.
     */
    private static View row(VelbeRenActivity activity, int position) {
        return activity.hourListView.getAdapter().getView(position, null, activity.hourListView);
    }

    @Test
    public void showsTheTwelvePeriodsOfADateAndChangesItThroughThePicker() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar date = Calendar.getInstance();
        // Calendar months count from 0, so 1 is February, as the title's 02 shows.
        date.set(2024, 1, 10, 12, 0);
        VelbeRenActivity.start(host, date);
        Intent intent = shadowOf(host).getNextStartedActivity();
        VelbeRenActivity activity = Robolectric.buildActivity(VelbeRenActivity.class, intent).setup().get();

        assertEquals("2024年02月10日", activity.titleDateView.getText().toString());
        assertEquals(12, activity.hourListView.getCount());
        // -1 means no row is marked; the next test shows a row is marked when the screen opens on
        // today.
        assertEquals(-1, activity.hourAdapter.selectedPosition);
        // 2024-02-10 is a 甲辰 day: its 子 period is 甲子, a 凶 (black path) hour.
        View first = row(activity, 0);
        // The period label stacks the branch character over 时 with a newline.
        assertEquals("子\n时", text(first, R.id.tv_velberen));
        assertEquals("甲子时  冲马煞南", text(first, R.id.tv_chongsha));
        assertTrue(text(first, R.id.tv_god).startsWith("财神-东北  福神-正北"));
        assertTrue(text(first, R.id.tv_yi).startsWith("祈福 订婚"));
        assertEquals("修造 动土", text(first, R.id.tv_ji));
        VelberenItem item = (VelberenItem) activity.hourAdapter.getItem(0);
        // The first period's item is flagged unlucky.
        assertFalse(item.lucky);
        // Index 11, the last row, is the 亥 period.
        assertEquals("亥时", ((VelberenItem) activity.hourAdapter.getItem(11)).hourName);

        // The picker opens on the date; a row up on its day wheel gives the next day, 乙巳.
        activity.findViewById(R.id.ll_title_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        CalendarDatePickerDialogTest.drag(picker.findViewById(R.id.tiny_number_picker_day), -DeviceUtils.dpToPx(40f));
        picker.findViewById(R.id.tv_confirm).performClick();
        // Confirming the picker refreshes both the title and every row.
        assertEquals("2024年02月11日", activity.titleDateView.getText().toString());
        assertEquals("丙子时  冲马煞南", text(row(activity, 0), R.id.tv_chongsha));
        // each period of the new day has its own 宜 and 忌
        assertEquals("求财 见贵 订婚 嫁娶 入宅 开市 安葬 求嗣", text(row(activity, 0), R.id.tv_yi));
        assertEquals("祭祀 祈福 斋醮 开光 赴任 出行", text(row(activity, 11), R.id.tv_ji));

        activity.findViewById(R.id.tv_title_bar_back).performClick();
        // The title bar's back button finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void marksTheCurrentPeriodOfToday() {
        // No intent is given, so the screen opens on the current date.
        VelbeRenActivity activity = Robolectric.buildActivity(VelbeRenActivity.class).setup().get();
        // Periods start an hour before the even hours: hour 23 gives 24 / 2 % 12 = 0 (子), hour 0
        // also gives 0, hour 1 gives 1, and hour 13 gives 7.
        int current = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
        assertEquals(current, activity.hourAdapter.selectedPosition);
        // The current row's text uses the main tab color, and the next row, which wraps from 11
        // back to 0, uses gray.
        int main = ContextCompat.getColor(activity, R.color.belnetor_tab_main);
        assertEquals(main, ((TextView) row(activity, current).findViewById(R.id.tv_chongsha)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.text_gray1),
                ((TextView) row(activity, (current + 1) % 12).findViewById(R.id.tv_chongsha)).getCurrentTextColor());
    }
}
