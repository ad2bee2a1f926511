/*
 * Runs the city picker screens under Robolectric and checks the grids, the search list and the
 * location path, each ending in a user city, a city_changed broadcast and the screen finishing.
 * The tall screen qualifier gives room for the grids and lists. setUp and tearDown reset static
 * state the screens share: the click time, any open permission request, the current city, saved
 * preferences, the city repository and LocationClient's position. tap clicks an item by its shown
 * name after sleeping past the tap window. askLocation and answer drive the permission request and
 * its result by hand.
 */
package com.ralrazo.city.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.shzf.calendar.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.calendar.support.AppHelper;
import app.common.widget.click.ClickUtils;
import app.calendar.util.Prefs;
import app.main.city.data.CityRepository;
import app.main.city.model.CityInfo;
import app.permission.core.PermissionGroups;
import app.permission.core.PermissionManager;
import lib.location.LocationClient;
import server.BackendRule;

/** The city picker: the province screen, and the city and district screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SelectProvinceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The shared tap window and a permission request that an earlier test left open.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(PermissionManager.class, "current", null);
        MobclickAgent.events.clear();
        AppHelper.currentCity = null;
        // commit writes at once, so the cleared preferences are seen before the activity is built.
        Prefs.getInstance(app).preferences.edit().clear().commit();
        CityRepository.release();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        // Clears the position the location test set.
        LocationClient.position = null;
    }

    private static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            Object item = grid.getItemAtPosition(i);
            // Grid items are either CityInfo objects or plain strings.
            names.add(item instanceof CityInfo ? ((CityInfo) item).name : (String) item);
        }
        return names;
    }

    public static void tap(AdapterView<?> list, String name) {
        int position = names(list).indexOf(name);
        // 600 ms of real sleep puts this tap outside the window ClickUtils measures from the
        // previous tap.
        SystemClock.sleep(600);
        // getChildAt counts only visible children, so the first visible position is subtracted
        // from the adapter position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        // Runs the click's posted work before the assertions read its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void showsTheGridsAndAHotCityTapMakesItTheUserCity() {
        // A saved city with an id the repository does not know; it leads the hot grid, and tapping
        // it is rejected.
        Prefs.putString(app, CityRepository.KEY_SAVED_CITIES, "[{\"id\":\"999\",\"name\":\"火星\"}]");
        SelectProvinceActivity activity = Robolectric.buildActivity(SelectProvinceActivity.class).setup().get();
        AdapterView<?> provinces = activity.findViewById(R.id.gv_all_province);
        AdapterView<?> hot = activity.findViewById(R.id.gv_hot_city);
        assertEquals(List.of("北京", "上海", "广东", "浙江", "江苏", "四川", "湖北"), names(provinces));
        assertEquals(List.of("火星", "北京", "上海", "广州", "深圳", "杭州", "南京", "成都"), names(hot));

        tap(hot, "火星");
        assertEquals("该城市不存在", ShadowToast.getTextOfLatestToast());
        // The unknown city is dropped and 武汉 moves in, keeping eight hot cities.
        assertEquals(List.of("北京", "上海", "广州", "深圳", "杭州", "南京", "成都", "武汉"), names(hot));
        // A rejected tap leaves the picker open.
        assertFalse(activity.isFinishing());

        tap(hot, "南京");
        assertEquals("101190101", AppHelper.getUserCity(app).id);
        // The chosen city is placed first among the saved cities.
        assertEquals("南京", CityRepository.getAllCities().get(0).name);
        assertTrue(broadcasts().contains("com.shzf.calendar.action.city_changed"));
        assertEquals("已切换到南京", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aProvinceOpensItsCitiesOrAMunicipalityItsDistrictsWhichSelectAndCloseThePicker() {
        SelectProvinceActivity activity = Robolectric.buildActivity(SelectProvinceActivity.class).setup().get();
        AdapterView<?> provinces = activity.findViewById(R.id.gv_all_province);
        tap(provinces, "北京");
        // 北京 opens the district screen, while 江苏 opens the city screen.
        Intent districts = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDistrictActivity.class.getName(), districts.getComponent().getClassName());
        tap(provinces, "江苏");
        Intent cities = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), cities.getComponent().getClassName());

        // Each screen is built from the intent the province screen started, so it gets the same
        // extras.
        SelectDistrictActivity district = Robolectric.buildActivity(SelectDistrictActivity.class, districts).setup().get();
        assertEquals("北京", ((TextView) district.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of("北京", "海淀", "朝阳"), names(district.findViewById(R.id.gv_city)));

        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, cities).setup().get();
        AdapterView<?> grid = city.findViewById(R.id.gv_city);
        assertEquals(List.of("南京", "苏州"), names(grid));
        tap(grid, "苏州");
        assertEquals("101190401", AppHelper.getUserCity(app).id);
        assertEquals("苏州", CityRepository.getAllCities().get(0).name);
        assertEquals("已切换到苏州", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcasts().contains("com.shzf.calendar.action.city_changed"));
        assertTrue(city.isFinishing());
        assertTrue("the close broadcast closes the province screen", activity.isFinishing());
        assertFalse(district.isFinishing());
    }

    private static Spanned firstLine(ListView results) {
        // getView with no convertView builds a fresh row for position 0; its text is the spanned
        // line.
        return (Spanned) ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.tv_search_result)).getText();
    }

    /** The line reads text, with the keyword from start to end dark and the rest grey. */
    private static void assertHighlighted(String text, int start, int end, Spanned line) {
        assertEquals(text, line.toString());
        // Every colour span is checked: the one spanning start to end must be dark, all others
        // grey.
        for (ForegroundColorSpan span : line.getSpans(0, line.length(), ForegroundColorSpan.class)) {
            boolean keyword = line.getSpanStart(span) == start && line.getSpanEnd(span) == end;
            assertEquals(Color.parseColor(keyword ? "#333333" : "#999999"), span.getForegroundColor());
        }
    }

    @Test
    public void searchesByChineseOrPinyinAndATappedResultIsSelected() {
        SelectProvinceActivity activity = Robolectric.buildActivity(SelectProvinceActivity.class).setup().get();
        ListView results = activity.findViewById(R.id.lv_search_result);
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus and the soft keyboard are set up first, so the drag below has a keyboard to hide.
        activity.searchEdit.requestFocus();
        shadowOf(activity).setCurrentFocus(activity.searchEdit);
        keyboard.showSoftInput(activity.searchEdit, 0);
        long time = SystemClock.uptimeMillis();
        // A single ACTION_MOVE dispatched to the city list counts as a drag.
        activity.cityListView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, 10, 0));
        assertFalse("a drag of the lists hides the keyboard", shadowOf(keyboard).isSoftInputVisible());

        activity.searchEdit.setText("xyz");
        // Results arrive asynchronously; the second argument bounds the wait.
        BackendRule.await(() -> activity.noResultView.getVisibility() == View.VISIBLE, 300);
        assertEquals(View.VISIBLE, activity.noResultView.getVisibility());
        assertEquals(View.GONE, activity.cityListView.getVisibility());

        activity.searchEdit.setText("nan");
        BackendRule.await(() -> results.getCount() > 0, 300);
        assertEquals(View.GONE, activity.noResultView.getVisibility());
        // For a pinyin query, the match is in the brackets: offsets 4 to 7 cover nan in nanjing.
        assertHighlighted("南京 (nanjing) - 江苏 南京", 4, 7, firstLine(results));
        activity.searchEdit.setText("南");
        // Waits until the list has switched away from the pinyin results, whose first line still
        // contains nanjing.
        BackendRule.await(() -> results.getCount() > 0 && !firstLine(results).toString().contains("nanjing"), 300);
        // A Chinese query drops the pinyin part and highlights the first character, offsets 0 to
        // 1.
        assertHighlighted("南京 - 江苏 南京", 0, 1, firstLine(results));

        keyboard.showSoftInput(activity.searchEdit, 0);
        // Past the 150 ms between hides, on the real clock that the screen reads.
        BackendRule.await(() -> false, 20);
        // The scroll listener is called directly with a touch-scroll state, as a finger drag of
        // the results would do.
        shadowOf(results).getOnScrollListener().onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertFalse("scrolling the results hides it too", shadowOf(keyboard).isSoftInputVisible());

        tap(results, "南京");
        assertEquals("101190101", AppHelper.getUserCity(app).id);
        assertEquals("南京", CityRepository.getAllCities().get(0).name);
        assertTrue(activity.isFinishing());
    }

    /** Taps 定位 and reads the explanation; the system then asks for the location permission. */
    private static ShadowActivity.PermissionsRequest askLocation(SelectProvinceActivity activity) {
        // Sleeps past the tap window, taps 定位, then confirms the explanation dialog that precedes
        // the system request.
        SystemClock.sleep(600);
        activity.findViewById(R.id.ll_location).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the location group is requested.
        assertEquals(List.of(PermissionGroups.LOCATION), List.of(request.requestedPermissions));
        return request;
    }

    private static void answer(SelectProvinceActivity activity, ShadowActivity.PermissionsRequest request, int result) {
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // As the system's answer does, which a direct call leaves to the test.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // Called directly with the request's own code and permissions, each given the same result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locatesTheCityOnceThePermissionIsGranted() {
        SelectProvinceActivity activity = Robolectric.buildActivity(SelectProvinceActivity.class).setup().get();
        // After a denial, a second dialog appears and is confirmed next; the denied event is
        // recorded and no loading dialog is created.
        answer(activity, askLocation(activity), PackageManager.PERMISSION_DENIED);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MobclickAgent.events.contains("permission_location: {name=denied}"));
        assertNull(activity.loadingDialog);

        ShadowActivity.PermissionsRequest request = askLocation(activity);
        // Granting in the shadow application as well lets later permission checks pass, not just
        // this one result.
        shadowOf(app).grantPermissions(PermissionGroups.LOCATION);
        answer(activity, request, PackageManager.PERMISSION_GRANTED);
        assertTrue(MobclickAgent.events.contains("permission_location: {name=granted}"));
        // With no position available, the loading dialog opens and closes, a failure toast
        // follows, and the picker stays open.
        assertEquals("the loading dialog, shown then closed", activity.loadingDialog.dialog, ShadowDialog.getLatestDialog());
        assertFalse(activity.loadingDialog.dialog.isShowing());
        assertEquals("no position: 定位失败，请稍后再试", "no position: " + ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Granted now, a tap locates at once.
        LocationClient.position = new double[]{31.23, 121.473};
        SystemClock.sleep(600);
        activity.findViewById(R.id.ll_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("101020100", AppHelper.getUserCity(app).id);
        assertEquals("已切换到上海", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
