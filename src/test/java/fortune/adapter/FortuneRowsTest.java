/*
 * Fills the fortune list adapters directly and inspects the rows they return: FortuneGradeAdapter
 * picks title and icon from each grade's tag, and FortuneLuckAdapter writes a tip's title, value
 * and description and colours the value by the tip's icon. A second test builds a three-point
 * index curve on consecutive days and checks the labels and values SubGrade derives for the chart.
 */
package fortune.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.ralrazo.http.entity.tab.fortune.FortuneLuck.FortuneTipsItem;
import com.ralrazo.http.entity.tab.fortune.SubGrade;
import com.shzf.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.calendar.util.CalendarDateUtils;

@RunWith(RobolectricTestRunner.class)
public class FortuneRowsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // The shadow drawable reports the resource it was made from, which identifies the icon.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scoreRowsFollowTheGradesTagAndTipRowsColourTheValueByTheirIcon() {
        FortuneGradeAdapter grades = new FortuneGradeAdapter(context);
        SubGrade health = new SubGrade();
        health.tag = 1;
        health.analysis = "状态尚可";
        SubGrade unknown = new SubGrade();
        // Tag 7 is outside the known tags, to show the fallback.
        unknown.tag = 7;
        grades.grades = Arrays.asList(health, unknown);
        View row = grades.getView(0, null, null);
        assertEquals("健康指数", text(row, R.id.tv_title));
        assertEquals("状态尚可", text(row, R.id.tv_desc));
        assertEquals(R.drawable.fortune_grade_health, icon(row));
        // The first row is handed back as convertView, so the title and icon must be set again and
        // not left over from the health row.
        row = grades.getView(1, row, null);
        assertEquals("an unknown tag is love", "爱情指数", text(row, R.id.tv_title));
        assertEquals(R.drawable.fortune_grade_love, icon(row));

        FortuneLuckAdapter tips = new FortuneLuckAdapter(context);
        tips.tips = Arrays.asList(new FortuneTipsItem(R.drawable.fortune_luck_num, "幸运数字", "8", "带来好运"),
                new FortuneTipsItem(R.drawable.fortune_state_pw, "其他", "无", ""));
        row = tips.getView(0, null, null);
        // Title, value and description are read together: "幸运数字", "8" and "带来好运".
        assertEquals("幸运数字8带来好运", text(row, R.id.tv_title) + text(row, R.id.tv_value) + text(row, R.id.tv_desc));
        int luckyNum = ContextCompat.getColor(context, R.color.fortune_lucky_num);
        assertEquals(luckyNum, ((TextView) row.findViewById(R.id.tv_value)).getCurrentTextColor());
        // Reusing the first row shows that an icon with no colour rule keeps the lucky-number
        // colour left from before.
        row = tips.getView(1, row, null);
        assertEquals("无", text(row, R.id.tv_value));
        assertEquals("an icon of no tip leaves the colour as it was", luckyNum, ((TextView) row.findViewById(R.id.tv_value)).getCurrentTextColor());
    }

    @Test
    public void chartPointsAreLabelledTodayTomorrowThenByWeekday() {
        SubGrade grade = new SubGrade();
        grade.indexCurve = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // Noon keeps each point well inside its day, so adding days never lands on a neighbouring
        // date.
        day.set(Calendar.HOUR_OF_DAY, 12);
        for (int i = 0; i < 3; i++) {
            // The node time is in seconds, hence the division by 1000; the values run 60, 61, 62.
            grade.indexCurve.add(new SubGrade.IndexCurveNode(60 + i, day.getTimeInMillis() / 1000));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The loop leaves the day one past the last node, so this steps back to the third point's
        // day for its weekday label.
        day.add(Calendar.DAY_OF_MONTH, -1);
        List<String> labels = grade.getxAxisList();
        assertEquals(Arrays.asList("今日", "明日", CalendarDateUtils.getWeekString(day, 1)), labels);
        assertEquals(Arrays.asList(60, 61, 62), grade.getIndexList());
    }
}
