/*
 * Tests DailyWeatherTrendView with lists built by days. One test renders five days, all at 20 by
 * day and by night, into a bitmap with native graphics and counts pixels in the night line colour.
 * The other feeds seven days, four days, an empty list and three days in turn. It checks how the
 * columns in the view's first child and the view's visibility follow each list.
 */
package com.ralrazo.home.weather.view.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ralrazo.http.entity.weather.WeatherDetailEntity;
import com.shzf.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.util.CalendarDateUtils;

/**
 * NATIVE graphics mode makes Canvas draw real pixels, which the pixel count relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyWeatherTrendViewTest {

    @Test
    public void equalTemperaturesStillDrawTheCurve() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DailyWeatherTrendView view = new DailyWeatherTrendView(activity, null, 0);
        view.setWeatherData(days(5, "20", "20"));
        // UNSPECIFIED specs let the view choose its own size, and the bitmap is created exactly
        // that large.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Only pixels of exactly night_line_color count, so blended edge pixels are missed; more
        // than 20 such pixels shows that a line was drawn even when all temperatures are equal.
        int line = ContextCompat.getColor(activity, R.color.night_line_color);
        int found = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                found += bitmap.getPixel(x, y) == line ? 1 : 0;
            }
        }
        assertTrue("no pixel of the curve was drawn", found > 20);
    }

    @Test
    public void fewerDaysDropTheSurplusColumnsAndDataAfterAnEmptyListShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DailyWeatherTrendView view = new DailyWeatherTrendView(activity, null, 0);
        // The columns live in the view's first child, and the test keeps this one reference across
        // every later setWeatherData call.
        LinearLayout columns = (LinearLayout) view.getChildAt(0);
        view.setWeatherData(days(7, "30", "18"));
        // The first column holds yesterday, since days starts one day back, and is drawn at alpha
        // 0.6 exactly.
        assertEquals(0.6f, columns.getChildAt(0).getAlpha(), 0f);
        view.setWeatherData(days(4, "28", "16"));
        // Four days after seven leave four children: the three surplus columns are removed, not
        // hidden.
        assertEquals(4, columns.getChildCount());
        view.setWeatherData(new ArrayList<>());
        // An empty list sets the whole view to GONE. The next non-empty list makes it VISIBLE
        // again and leaves three columns.
        assertEquals(View.GONE, view.getVisibility());
        view.setWeatherData(days(3, "25", "15"));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(3, columns.getChildCount());
    }

    /** The given number of days from yesterday on. */
    private static List<WeatherDetailEntity.DailyWeather> days(int count, String dayTemp, String nightTemp) {
        List<WeatherDetailEntity.DailyWeather> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // Each entry gets the formatted date of its day, starting yesterday and moving one day per
        // entry; every other field is fixed.
        day.add(Calendar.DATE, -1);
        for (int i = 0; i < count; i++) {
            days.add(new WeatherDetailEntity.DailyWeather(CalendarDateUtils.formatDate(day), "晴", "多云", dayTemp,
                    nightTemp, "3级", "2级", "0", "28", "南风", "北风", "60"));
            day.add(Calendar.DATE, 1);
        }
        return days;
    }
}
