/*
 * Drives BelneTorDetailView inside a bare Robolectric activity. load runs the view's own
 * LoadBelneTorTask for a date and pumps the main looper until the task finishes. The listener
 * handed to the view moves the shared Calendar by a day and reloads whenever next or previous is
 * asked. The test checks the almanac texts for one day and steps a day on. It then checks that
 * tapping fields launches BelneTorInterpretActivity with type, time and source extras. Once the
 * unlock preference is written, that launch waits until the video dialog has run and closed.
 */
package com.ralrazo.home.belnetor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.ralrazo.app.CalendarApplication;
import com.ralrazo.interpret.BelneTorInterpretActivity;
import com.shzf.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import app.common.data.almanac.model.HuangLiInfo;
import app.device.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class BelneTorDetailViewTest {

    @Test
    public void showsTheDaysAlmanacAndOpensEachFieldsInterpretation() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BelneTorDetailView view = new BelneTorDetailView(host, null);
        final Calendar shown = Calendar.getInstance();
        // Calendar months count from zero, so 1 is February; the first assertion reads that day as
        // 农历正月初一.
        shown.set(2024, 1, 10);
        view.setSwitchViewPagerListener(new BelneTorDetailView.SwitchViewPagerListener() {
            public void onBelneTorLoaded(HuangLiInfo info) { }
            // next and previous edit the same Calendar that the launch intents later carry, so one
            // tap on iv_next moves both the shown page and the time extra.
            public void next() { shown.add(Calendar.DATE, 1); load(view, shown); }
            public void previous() { shown.add(Calendar.DATE, -1); load(view, shown); }
        });
        load(view, shown);
        assertEquals("农历正月初一", view.lunarText.getText().toString());
        assertEquals("甲辰龙年 丙寅月 甲辰日 星期六", view.belnetorText.getText().toString());
        assertTrue(view.yiText.getText().toString().startsWith("嫁娶  开光"));
        assertEquals("金匮(黄道)  吉日", view.huangdaoText.getText().toString());
        assertEquals("龙日冲狗 煞南", view.chongshaText.getText().toString());
        assertEquals(View.VISIBLE, view.zodiacRightIcon.getVisibility());

        // Under Robolectric SystemClock.sleep advances the emulated clock by 600 ms instead of
        // blocking, so consecutive taps are spaced in the view's own time.
        SystemClock.sleep(600);
        view.findViewById(R.id.iv_next).performClick();
        assertEquals("农历正月初二", view.lunarText.getText().toString());

        SystemClock.sleep(600);
        view.findViewById(R.id.ll_chongsha).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BelneTorInterpretActivity.class.getName(), intent.getComponent().getClassName());
        // The chongsha field sends type 1. Its time extra is the loaded day, and after the iv_next
        // tap that day is the 11th, as the day-of-month check confirms.
        assertEquals(1, intent.getIntExtra(BelneTorInterpretActivity.KEY_TYPE, -1));
        Calendar opened = Calendar.getInstance();
        opened.setTimeInMillis(intent.getLongExtra(BelneTorInterpretActivity.KEY_TIME, 0));
        assertEquals(11, opened.get(Calendar.DAY_OF_MONTH));

        // Past the free count the page opens only once the unlock ad has been watched.
        CalendarApplication.initAds();
        // The counter is written to the preferences_belnetor_tab file under
        // key_times_unlock_belnetor_interpret; the value 1 is what puts the following tap past the
        // free count.
        DeviceUtils.savePreference("preferences_belnetor_tab", "key_times_unlock_belnetor_interpret", 1);
        SystemClock.sleep(600);
        view.findViewById(R.id.tv_ji).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        Dialog video = ShadowDialog.getLatestDialog();
        // Five seconds of looper time let the video play out. The deferred launch carrying
        // SOURCE_JI is found only after the dialog is dismissed and the looper drained.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        video.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BelneTorInterpretActivity.SOURCE_JI, intent.getStringExtra(BelneTorInterpretActivity.KEY_SOURCE));
    }

    /**
     * Builds the inner task on the given view and executes it. The loop polls up to 200 times, 10
     * ms apart, draining the main looper each round so the task's main-thread step can run. After
     * about two seconds it stops without failing, and the assertions then decide.
     */
    static void load(BelneTorDetailView view, Calendar day) {
        try {
            BelneTorDetailView.LoadBelneTorTask task = view.new LoadBelneTorTask(day);
            task.execute();
            for (int i = 0; i < 200 && task.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (InterruptedException e) {
            // Wraps the checked interruption in an unchecked exception, so the listener methods
            // that call load need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
