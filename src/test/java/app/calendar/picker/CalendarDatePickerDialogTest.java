/*
 * Tests CalendarDatePickerDialog inside a bare Activity. It checks which wheels each PickerMode
 * shows, switching between the solar and lunar tabs, confirming, cancel and dismiss calls, and the
 * ends of a wheel that does not wrap. Recorder keeps listener calls in order, drag fakes a
 * vertical swipe with three touch events, and wheels reads the year, month and day values. open
 * sets the listener and date before show, then idles the main looper so posted work has run before
 * the test reads the wheels.
 */
package app.calendar.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralrazo.timerpicker.TinyNumberPicker;
import com.shzf.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.calendar.picker.CalendarDatePickerDialog.CalendarType;
import app.calendar.picker.CalendarDatePickerDialog.PickerMode;
import app.calendar.picker.CalendarDatePickerDialog.SelectedDate;
import app.calendar.picker.model.PickerItem;
import app.device.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class CalendarDatePickerDialogTest {

    /** Records what reaches a picker's listener. */
    static class Recorder implements CalendarDatePickerDialog.Listener {
        /**
         * calls keeps the order of callbacks, so a test can see that cancel comes before dismiss.
         * date holds the last confirmed value.
         */
        final List<String> calls = new ArrayList<>();
        SelectedDate date;

        @Override
        public void onConfirm(SelectedDate selectedDate) {
            date = selectedDate;
            calls.add("confirm");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onDismiss() {
            calls.add("dismiss");
        }
    }

    /** Drags a wheel by dy pixels. */
    public static void drag(View wheel, float dy) {
        // The finger goes down at y=100, moves to 100+dy after 10 ms and lifts there after 20 ms.
        // In these tests -40 dp moves a wheel one row forward, for example day 1 to 2 or year 2024
        // to 2025, and +40 dp moves it one row back.
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    static int[] wheels(CalendarDatePickerDialog picker) {
        // For the solar calendar the month value is 0-based, so setDate(2023, 2, 22) reads back as
        // [2023, 2, 22]. On the lunar tab the same slot holds the lunar month value.
        return new int[]{picker.yearPicker.getCurrentValue().value, picker.monthPicker.getCurrentValue().value,
                picker.dayPicker.getCurrentValue().value};
    }

    /** Opens a picker on 2023-03-22, as its callers do: the listener and the date first. */
    private CalendarDatePickerDialog open(PickerMode mode, Recorder listener) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarDatePickerDialog picker = new CalendarDatePickerDialog(host, mode);
        picker.listener = listener;
        // Month 2 is March, since months here count from 0.
        picker.setDate(2023, 2, 22);
        picker.show();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    @Test
    public void opensInEachMode() {
        // A null listener is enough where nothing is confirmed or cancelled.
        CalendarDatePickerDialog picker = open(PickerMode.YEAR_MONTH_DAY, null);
        assertTrue(picker.dialog.isShowing());
        assertEquals(View.VISIBLE, picker.dayPicker.getVisibility());
        // YEAR_MONTH hides the day wheel. MONTH_DAY hides the year wheel and the tab selector and
        // shows tv_date2.
        assertEquals(View.GONE, open(PickerMode.YEAR_MONTH, null).dayPicker.getVisibility());
        picker = open(PickerMode.MONTH_DAY, null);
        assertEquals(View.GONE, picker.yearPicker.getVisibility());
        assertEquals(View.GONE, picker.tabSelector.getVisibility());
        assertEquals(View.VISIBLE, picker.dialog.findViewById(R.id.tv_date2).getVisibility());
    }

    @Test
    public void switchingKeepsTheDateAndConfirmReturnsTheLunarPickAsSolar() {
        Recorder listener = new Recorder();
        CalendarDatePickerDialog picker = open(PickerMode.YEAR_MONTH_DAY, listener);
        assertEquals("[2023, 2, 22]", Arrays.toString(wheels(picker)));

        // Lunar 2023 has a leap second month, and 2023-03-22 is its first day.
        picker.tabSelector.getChildAt(1).performClick();
        // Child 1 of the tab selector is the lunar tab, and child 0 is the solar tab.
        assertEquals(CalendarType.LUNAR, picker.calendarType);
        assertEquals("[2023, 2, 1]", Arrays.toString(wheels(picker)));
        assertEquals("闰二月", picker.monthPicker.getCurrentValue().label);
        picker.tabSelector.getChildAt(0).performClick();
        // Going back to solar restores 2023-03-22, so the date survives a switch in both
        // directions.
        assertEquals("[2023, 2, 22]", Arrays.toString(wheels(picker)));
        picker.tabSelector.getChildAt(1).performClick();

        // A row up on the day wheel picks 闰二月初二, which is 2023-03-23.
        drag(picker.dayPicker, -DeviceUtils.dpToPx(40f));
        // picker.day holds the lunar day now picked on the wheel.
        assertEquals(2, picker.day);
        // Confirming hands the pick to the listener as a solar date: month 2 (March) and day 23.
        // calendarType records that the lunar tab was used, and the dialog closes.
        picker.confirmView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2023, listener.date.year);
        assertEquals(2, listener.date.month);
        assertEquals(23, listener.date.day);
        assertEquals(CalendarType.LUNAR, listener.date.calendarType);
        assertFalse(picker.dialog.isShowing());
    }

    @Test
    public void the29thOfFebruaryBecomesThe28thInTheNextYear() {
        Recorder listener = new Recorder();
        // Built by hand instead of through open because it needs a different start date.
        CalendarDatePickerDialog picker = new CalendarDatePickerDialog(Robolectric.buildActivity(Activity.class).setup().get(), PickerMode.YEAR_MONTH_DAY);
        picker.listener = listener;
        // Month 1 is February, and 2024 is a leap year, so the 29th exists.
        picker.setDate(2024, 1, 29);
        picker.show();
        shadowOf(Looper.getMainLooper()).idle();
        // One row forward on the year wheel gives 2025, which has no 29 February, so the confirmed
        // day is 28 in month 1.
        drag(picker.yearPicker, -DeviceUtils.dpToPx(40f));
        picker.confirmView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2025-1-28", listener.date.year + "-" + listener.date.month + "-" + listener.date.day);
    }

    @Test
    public void cancelAndDismissReachTheListener() {
        Recorder listener = new Recorder();
        CalendarDatePickerDialog picker = open(PickerMode.YEAR_MONTH_DAY, listener);
        // Cancelling is expected to report onCancel and then onDismiss.
        picker.cancelView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel, dismiss]", listener.calls.toString());

        listener = new Recorder();
        picker = open(PickerMode.YEAR_MONTH, listener);
        // A back press reports only dismiss, never cancel.
        picker.dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[dismiss]", listener.calls.toString());
    }

    @Test
    public void aWheelThatDoesNotWrapStopsAtItsEnds() {
        CalendarDatePickerDialog picker = open(PickerMode.YEAR_MONTH, null);
        // fillYears(2024, 2026) builds the three year items. A max value of 2 matches them as
        // indexes 0 to 2.
        picker.fillYears(2024, 2026);
        TinyNumberPicker<PickerItem> years = picker.yearPicker;
        years.setMaxValue(2);
        years.setDisplayedValues(picker.years);
        years.setValue(2024, 0);
        years.setWrapSelectorWheel(false);
        // A positive drag moves back a row. Without wrap the wheel stays on its first item, 2024;
        // with wrap it goes round to the last item, 2026.
        drag(years, DeviceUtils.dpToPx(40f));
        assertEquals(2024, years.getCurrentValue().value);
        years.setWrapSelectorWheel(true);
        drag(years, DeviceUtils.dpToPx(40f));
        assertEquals(2026, years.getCurrentValue().value);
    }
}
