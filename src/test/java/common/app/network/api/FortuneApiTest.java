/*
 * Checks the fortune endpoint through ApiClient's service, with the backend provided by
 * BackendRule. fetch sends a user's name, gender, birth date and an empty passid, or no parameter
 * map at all to get only the demo, and blocks for the first answer. The test checks that answers
 * are stable per user and date, the shape of the daily, week and month parts, the lock flags,
 * today's point on a category curve, the demo-only answer and an unreadable birth date.
 */
package common.app.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralrazo.http.entity.tab.FortuneTabEntity;
import com.ralrazo.http.entity.tab.fortune.FortuneEntity;
import com.ralrazo.http.entity.tab.fortune.SubGrade;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.base.util.JsonUtils;
import app.calendar.net.api.ApiService;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class FortuneApiTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /** Asks as AppHelper.fetchFortune does; null params for the demo only. */
    private static FortuneTabEntity fetch(String name, String bir) {
        // A null name leaves the map null, which asks for the demo alone.
        Map<String, String> params = null;
        if (name != null) {
            params = new HashMap<>();
            params.put("name", name);
            params.put("gender", "女");
            params.put("bir", bir);
            params.put("passid", "");
        }
        // blockingFirst waits on this thread for the first item and throws any error as a
        // RuntimeException, which the last check relies on.
        return ApiClient.getService().getFortune(params, ApiService.RequestType.FORTUNE).blockingFirst();
    }

    @Test
    public void eachUsersFortuneIsTheirOwnFromDayToDayWithTheDemoAndTheLocks() {
        FortuneTabEntity fortune = fetch("张三", "19920308");
        // The JSON forms are compared, so every field must match between the two calls.
        assertEquals("the same user gets the same answer", JsonUtils.toJson(fortune), JsonUtils.toJson(fetch("张三", "19920308")));
        // Moving the birth date on by one day must change the daily part.
        assertNotEquals(JsonUtils.toJson(fortune.getDaily()), JsonUtils.toJson(fetch("张三", "19920309").getDaily()));
        assertEquals(2, fortune.getDaily().size());
        assertEquals("本周运势", fortune.getWeek().getWhole().getTitle());
        assertEquals("本月幸运指南", fortune.getMonth().getTips().getTitle());
        assertEquals(0, fortune.getExtraConfig().getTomorrowFortuneLock());
        assertEquals(1, fortune.getExtraConfig().getWeekFortuneLock());
        assertEquals(1, fortune.getExtraConfig().getMonthFortuneLock());

        // Today's score of a category is today's point on its curve, labelled 今日.
        FortuneEntity today = fortune.getDaily().get(0);
        SubGrade money = today.getIndex().getMoney();
        int todayPoint = money.getxAxisList().indexOf("今日");
        assertEquals(money.getIndex(), (int) money.getIndexList().get(todayPoint));
        // The curve runs Monday first: Calendar numbers Sunday 1 to Saturday 7, so Monday (2)
        // gives (2+5)%7 = 0 and Sunday (1) gives (1+5)%7 = 6.
        assertEquals((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7, todayPoint);
        int score = today.getWhole().getIndex();
        assertTrue(score >= 40 && score <= 100);

        // With no user the answer has no daily part, and its demo equals the one sent with a user.
        FortuneTabEntity demoOnly = fetch(null, null);
        assertNull(demoOnly.getDaily());
        assertEquals(JsonUtils.toJson(fortune.getDemo()), JsonUtils.toJson(demoOnly.getDemo()));

        // A birth date not in the eight-digit form used above makes the call fail.
        try {
            fetch("张三", "1992-3-8");
            fail("a birth date the server can't read is an error");
        } catch (RuntimeException expected) {
        }
    }
}
