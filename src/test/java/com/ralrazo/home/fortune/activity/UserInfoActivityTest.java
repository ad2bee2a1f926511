/*
 * Tests the fortune profile screen, which opens in mode 0 to create a profile and mode 1 to edit
 * one. tap advances a second of looper time, clicks and drains the looper. Saving with no name,
 * and then with no birth date, each gives a toast and stores nothing. After a gender is chosen and
 * the picker's year wheel is dragged one row, saving stores the trimmed name, the gender and the
 * date through UserInfoHelper. It also finishes the activity and sends two broadcasts in order.
 * Reopening in edit mode shows the same values.
 */
package com.ralrazo.home.fortune.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shzf.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.stream.Collectors;

import app.calendar.home.fortune.data.UserInfoHelper;
import app.calendar.home.fortune.model.UserInfo;
import app.calendar.picker.CalendarDatePickerDialogTest;
import app.device.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * The key_mode extra picks the screen: 0 shows the 开通运势 title and 1 the 编辑出生信息 title used for
     * editing.
     */
    private static UserInfoActivity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("key_mode", mode);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    /** Taps a view after the debounce window of its listener. */
    private static void tap(UserInfoActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        // Draining after the click runs whatever the click posted, so toasts, dialogs and
        // finishing are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesNameGenderAndPickedBirthDateAsTheProfileAndAsksTheTabToFetch() {
        UserInfoActivity activity = open(0);
        assertEquals("开通运势", ((TextView) activity.findViewById(R.id.tv_title_bar_title)).getText().toString());
        tap(activity, R.id.tv_save);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // The spaces around the name are trimmed on save, since the stored name is 张三 without
        // them.
        activity.nameView.setText(" 张三 ");
        ((ViewGroup) activity.findViewById(R.id.tab_gender)).getChildAt(1).performClick();
        tap(activity, R.id.tv_save);
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());
        assertNull(UserInfoHelper.getCurrentUser());

        // The picker opens on today; a row down on the year wheel is last year.
        tap(activity, R.id.ll_birthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        // One drag of 40 dp, converted to pixels, moves the wheel one row; a positive distance
        // moves it to the previous year.
        CalendarDatePickerDialogTest.drag(picker.findViewById(R.id.tiny_number_picker_year), DeviceUtils.dpToPx(40f));
        picker.findViewById(R.id.tv_confirm).performClick();
        Calendar today = Calendar.getInstance();
        // The expected text follows %d年%02d月%02d日. The month is shifted up from Calendar's zero
        // base, and month and day are padded to two digits, so March 5 shows as 03月05日.
        String birthday = String.format("%d年%02d月%02d日", today.get(Calendar.YEAR) - 1, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        assertEquals(birthday, activity.birthdayView.getText().toString());
        tap(activity, R.id.tv_save);

        UserInfo user = UserInfoHelper.getCurrentUser();
        assertEquals("张三", user.name);
        assertEquals("女", user.gender);
        assertEquals(today.get(Calendar.YEAR) - 1, user.year);
        assertEquals(today.get(Calendar.MONTH) + 1, user.month);
        assertTrue(user.isOpened());
        assertTrue(activity.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        // The list is compared whole, so exactly these two broadcasts must be sent, the update one
        // before the fetch one.
        assertEquals("[com.shzf.calendar.action.update_fortune, com.shzf.calendar.action.fetch_fortune]",
                shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList()).toString());

        // Editing shows the saved profile.
        UserInfoActivity edit = open(1);
        assertEquals("编辑出生信息", ((TextView) edit.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertEquals("张三", edit.nameView.getText().toString());
        assertEquals(birthday, edit.birthdayView.getText().toString());
        assertTrue(((ViewGroup) edit.findViewById(R.id.tab_gender)).getChildAt(1).isSelected());
    }
}
