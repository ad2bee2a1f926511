/*
 * Exercises BaseActivity in two roles: as a host of root fragments and as the base of a screen
 * with a title bar. FirstTab and SecondTab append each visibility callback and back press to a
 * list, so each assertion checks the exact order of events. handlesBack sets what they return for
 * back. TitledScreen sets up its title bar twice, so the test can check that the status bar height
 * is added to the top padding only once.
 */
package app.calendar.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrazo.view.SimpleTitleBar;
import com.shzf.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.fragment.base.DelegateFragment;
import shared.ui.window.bar.StatusBarUtils;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Records "shown", "hidden" and "back" in the order BaseActivity delivers them.
     * onBackPressedSupport returns handlesBack, so the test decides whether the fragment consumes
     * a back press.
     */
    public static class FirstTab extends DelegateFragment {
        final List<String> events = new ArrayList<>();
        boolean handlesBack;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onSupportVisible() {
            events.add("shown");
        }

        @Override
        public void onSupportInvisible() {
            events.add("hidden");
        }

        @Override
        public boolean onBackPressedSupport() {
            events.add("back");
            return handlesBack;
        }
    }

    /**
     * A subclass of its own, so findFragment can look it up by class apart from the first tab.
     */
    public static class SecondTab extends FirstTab {
    }

    @Test
    public void hostsRootFragmentsTellsThemWhenTheyShowAndHandsThemBack() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        FrameLayout container = new FrameLayout(activity);
        // loadMultipleRootFragment takes a container id, so the new container needs a generated
        // one.
        container.setId(View.generateViewId());
        activity.setContentView(container);

        FirstTab first = new FirstTab();
        activity.loadMultipleRootFragment(container.getId(), 0, first);
        // Fragment transactions are committed on the main looper, so it is idled before the events
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown"), first.events);

        SecondTab second = new SecondTab();
        activity.loadMultipleRootFragment(container.getId(), 0, second);
        // The first argument is shown and the second hidden, as the event lists after the idle
        // confirm.
        activity.showHideFragment(second, first);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown", "hidden"), first.events);
        assertEquals(List.of("shown"), second.events);
        assertSame(second, activity.findFragment(SecondTab.class));

        // The pause hides the visible tab and the resume shows it again, so second records
        // "hidden" then "shown".
        controller.pause();
        controller.resume();
        assertEquals(List.of("shown", "hidden", "shown"), second.events);
        assertEquals("a hidden tab isn't shown by the resume", 2, first.events.size());

        second.handlesBack = true;
        activity.onBackPressed();
        // Index 3 comes after the three visibility events: shown, hidden on pause and shown on
        // resume.
        assertEquals("back", second.events.get(3));
        assertFalse(activity.isFinishing());
        // Once the fragment returns false for back, onBackPressed falls through to finishing the
        // activity.
        second.handlesBack = false;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    public static class TitledScreen extends BaseActivity {
        SimpleTitleBar titleBar;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            titleBar = new SimpleTitleBar(this, Robolectric.buildAttributeSet().addAttribute(R.attr.titleText, "关于我们").build());
            setContentView(titleBar);
            setupTitleBar(titleBar);
            // The repeated call must not add the status bar height a second time. The padding
            // assertion below expects exactly one height.
            setupTitleBar(titleBar);
            titleBar.setOnBackClickListener(v -> finish());
        }
    }

    @Test
    public void aScreenShowsItsTitleBarBelowTheStatusBarAndBackFinishesIt() {
        TitledScreen screen = Robolectric.buildActivity(TitledScreen.class).setup().get();
        TextView title = screen.findViewById(R.id.tv_title_bar_title);
        assertEquals("关于我们", title.getText().toString());
        assertTrue(title.isShown());
        // getStatusBarHeight returns 0 when the platform dimen is missing. A positive height is
        // required first, or the padding check could pass with nothing added.
        int statusBar = StatusBarUtils.getStatusBarHeight(screen);
        assertTrue(statusBar > 0);
        assertEquals("the status bar's height is added once", statusBar, screen.titleBar.getPaddingTop());

        screen.findViewById(R.id.tv_title_bar_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
