/*
 * Tests the dream home screen: the main page with a section for each top category, a category page
 * pushed onto the fragment stack, and the search page with results as you type, keyword marking,
 * history and cancel. List clicks pass through a debounce shared by the whole process, so its time
 * is reset before each test and a second is idled before each tap. Typing starts a background
 * SearchTask; the type helper joins it and then idles the main looper, so the results are on
 * screen when the assertions run.
 */
package com.ralrazo.dream.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrazo.dream.view.DreamHomeCategoryView;
import com.ralrazo.dream.view.DreamSearchHistoryView;
import com.shzf.calendar.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.calendar.support.AppHelper;
import app.common.widget.click.ClickUtils;
import app.device.DeviceUtils;
import app.dream.history.DreamSearchHistory;
import app.dream.search.DreamSearchFragment;

@RunWith(RobolectricTestRunner.class)
public class DreamHomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearTheClickWindow() {
        // The list clicks' debounce is one window for the process; each test's clock starts anew.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
    }

    /** Past the shared debounce window of list clicks. */
    private static void later() {
        // One second of looper time moves past the debounce window that all list clicks share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The dream id of the detail screen the tap opened. */
    private static int openedDream(Context from) {
        // Starts made from the activity are recorded on the application's shadow, so its next
        // started intent is the one the tap made; the class check fails if the tap opened anything
        // else.
        Intent next = shadowOf((Application) from.getApplicationContext()).getNextStartedActivity();
        assertEquals(DreamDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getIntExtra("dream_id", 0);
    }

    private static void tapItem(AbsListView list, int position) {
        // A fixed 1000 by 1000 measure and layout give the list its child views, which both
        // getChildAt and performItemClick need.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        later();
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    private static void type(DreamSearchFragment search, String text) throws InterruptedException {
        search.searchInput.setText(text);
        // setText starts a background search; joining the task and then idling runs the result it
        // posts back to the main thread.
        search.searchTask.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainPageCategoryPageAndBackThroughThePageStack() {
        // The home deep link starts the dream home, and its intent builds the activity, so both
        // the link handling and the screen's start events are checked.
        assertTrue(AppHelper.handleDeepLink(app, Uri.parse("com.shzf.calendar://dream/android")));
        Intent link = shadowOf(app).getNextStartedActivity();
        ActivityController<DreamHomeActivity> controller = Robolectric.buildActivity(DreamHomeActivity.class, link).setup();
        DreamHomeActivity home = controller.get();
        assertTrue(MobclickAgent.events.contains("dream_main_show"));
        assertTrue(DeviceUtils.getPreference("preferences_local_push", "key_user_action_time_4", 0L) > 0);

        LinearLayout sections = home.findViewById(R.id.ll_categories);
        // Child 0 is the search box, so there is one more child than top categories, and child 2
        // is the second category, animals.
        assertEquals("the search box, then a section per top category", AppHelper.getDreamCategories().size() + 1, sections.getChildCount());
        DreamHomeCategoryView animals = (DreamHomeCategoryView) sections.getChildAt(2);
        assertEquals("动物", animals.titleView.getText().toString());
        assertEquals("the recommended dreams", 2, animals.adapter.getCount());
        // The section grid lists the two recommended dreams, and the first of them is dream 1.
        tapItem(animals.gridView, 0);
        assertEquals(1, openedDream(home));

        // Waits out the debounce before the more button, which opens category 4's page in the
        // content frame.
        later();
        animals.findViewById(R.id.tv_more).performClick();
        Fragment category = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals(4, category.requireArguments().getInt("category_id"));
        GridView grid = category.requireView().findViewById(R.id.gv_dream_item);
        assertEquals("every dream of the category", 3, grid.getAdapter().getCount());
        tapItem(grid, 2);
        assertEquals(3, openedDream(home));
        assertTrue(MobclickAgent.events.contains("dream_item_click"));

        // Back first pops the category page without finishing the activity; the title bar's back
        // then finishes it.
        home.onBackPressed();
        assertFalse(category.isAdded());
        assertFalse(home.isFinishing());
        home.findViewById(R.id.tv_title_bar_back).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void searchAsYouTypeWithTheKeywordMarkedAndTheHistoryOfOpenedDreams() throws Exception {
        // The history is static, so it is cleared to keep entries from earlier tests out.
        DreamSearchHistory.history.clear();
        ActivityController<DreamHomeActivity> controller = Robolectric.buildActivity(DreamHomeActivity.class).setup();
        DreamHomeActivity home = controller.get();
        later();
        home.findViewById(R.id.tv_search).performClick();
        DreamSearchFragment search = home.searchFragment;
        View page = search.requireView();
        // The keyboard opens after a short delay, so 200 ms are idled before checking it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        InputMethodManager keyboard = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue("the keyboard opens with the page", shadowOf(keyboard).isSoftInputVisible());
        // The history area stays hidden while the history is empty.
        assertEquals(View.GONE, search.historyLayout.getVisibility());

        type(search, "梦见");
        // The task is kept so it can run again after a newer search, to show that its late answer
        // is dropped.
        DreamSearchFragment.SearchTask first = search.searchTask;
        type(search, "蛇");
        ListView results = page.findViewById(R.id.lv_search_result);
        assertEquals(1, results.getAdapter().getCount());
        // Running the first task again delivers its results after the newer search, but the list
        // keeps the single result of the newer query.
        first.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a stale search's answer is dropped", 1, results.getAdapter().getCount());
        TextView row = (TextView) results.getAdapter().getView(0, null, results);
        assertEquals("梦见蛇", row.getText().toString());
        Spanned marked = (Spanned) row.getText();
        ForegroundColorSpan mark = marked.getSpans(0, marked.length(), ForegroundColorSpan.class)[0];
        assertEquals("the keyword is marked", "蛇", marked.subSequence(marked.getSpanStart(mark), marked.getSpanEnd(mark)).toString());
        assertEquals(0xFFE0433A, mark.getForegroundColor());

        // The list's scroll listener is private, so reflection reaches it; a touch scroll must
        // hide the keyboard.
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(results, "mOnScrollListener")
                .onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertFalse("a scroll hides the keyboard", shadowOf(keyboard).isSoftInputVisible());

        // Opening dreams 2, 3 and then 2 again fills the history; the repeat of dream 2 moves it
        // to the front without adding a second entry.
        tapItem(results, 0);
        assertEquals(2, openedDream(home));
        type(search, "梦见狗");
        tapItem(results, 0);
        assertEquals(3, openedDream(home));
        type(search, "蛇");
        tapItem(results, 0);
        assertEquals(2, openedDream(home));

        // An unmatched word, a lone percent sign and an underscore between spaces all give no
        // results, so these characters in the input do not match every row.
        for (String nothing : new String[]{"没有这个梦", "%", " _ "}) {
            type(search, nothing);
            assertEquals(nothing, View.VISIBLE, search.noResultView.getVisibility());
            assertEquals(nothing, 0, results.getAdapter().getCount());
        }
        later();
        // Clearing the input hides the results and shows the history area, which is no longer
        // empty.
        page.findViewById(R.id.iv_clear_search).performClick();
        assertEquals("", search.searchInput.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, search.historyLayout.getVisibility());
        DreamSearchHistoryView tags = page.findViewById(R.id.custom_tag_view);
        assertEquals("newest first, no repeats", "梦见蛇,梦见狗", ((TextView) tags.getChildAt(0)).getText() + "," + ((TextView) tags.getChildAt(1)).getText());
        assertEquals(2, tags.getTagsCount());
        // The second tag is 梦见狗, so the tap opens dream 3.
        tags.getChildAt(1).performClick();
        assertEquals(3, openedDream(home));

        later();
        page.findViewById(R.id.iv_delete).performClick();
        // Delete asks for confirmation; confirming empties the tags and the stored history and
        // hides the area.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(0, tags.getTagsCount());
        assertEquals(View.GONE, search.historyLayout.getVisibility());
        assertTrue(DreamSearchHistory.getHistory().isEmpty());

        type(search, "蛇");
        later();
        // Cancel clears the input and removes the search page, which returns to the main page
        // without finishing the activity.
        page.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", search.searchInput.getText().toString());
        assertFalse("cancel goes back to the main page", search.isAdded());
        assertFalse(home.isFinishing());
    }
}
