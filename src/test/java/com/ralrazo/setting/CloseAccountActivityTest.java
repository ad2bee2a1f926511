/*
 * Robolectric tests of the close-account screen, run against the test backend. A WeChat user is
 * signed in through the SDK stub before the activity opens. The tests check the agreement link in
 * the tips, and then the confirm button in three cases: success, a server that no longer answers,
 * and no signed-in user. Login status events are counted only while the confirm request runs, and
 * each outcome is judged by the loading state, the latest toast and whether the activity finishes.
 */
package com.ralrazo.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.shzf.calendar.R;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.calendar.event.LoginStatusEvent;
import app.calendar.wechat.WeChatAccount;
import app.calendar.wechat.WeChatSdk;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CloseAccountActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Raised by onLoginStatus while this test is registered, and read once the account is closed.
     */
    private int loginEvents;

    @Subscribe
    public void onLoginStatus(LoginStatusEvent event) {
        loginEvents++;
    }

    private CloseAccountActivity signInAndOpen() {
        // The avatar URL is empty here; only the sign-in itself matters to these tests.
        WXAPIFactory.setUser("openid-1", "小明", "", 1);
        boolean[] done = new boolean[1];
        // The callback sets done[0] only when the login succeeds.
        WeChatSdk.login(org.robolectric.RuntimeEnvironment.getApplication(), success -> done[0] = success);
        BackendRule.await(() -> done[0]);
        return Robolectric.buildActivity(CloseAccountActivity.class).setup().get();
    }

    @Test
    public void theTipsLinkTheAgreementAndConfirmClosesTheAccount() {
        CloseAccountActivity activity = signInAndOpen();
        TextView tips = activity.findViewById(R.id.tv_tips);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The tips hold exactly one clickable span, and it covers the agreement title.
        assertEquals(1, links.length);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calls the span directly, without the touch handling, to check only its target.
        links[0].onClick(tips);
        String agreement = backend.server.url() + "/h5/privacy/userAgreement.html";
        assertEquals(agreement, shadowOf(activity).getNextStartedActivity().getStringExtra("key_url"));
        // A click on the whole text view opens the same URL as the span.
        tips.performClick();
        assertEquals("a tap beside the link opens it too", agreement, shadowOf(activity).getNextStartedActivity().getStringExtra("key_url"));

        // Registered only around the confirm, so the count holds just the events that closing the
        // account posts; finally unregisters even when an assertion fails.
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.tv_confirm).performClick();
            // The loading flag and view are set at once on the click, before the server has
            // answered.
            assertTrue(activity.isLoading);
            assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
            BackendRule.await(activity::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(activity.isFinishing());
        assertFalse(WeChatAccount.isLoggedIn());
        // Exactly one login status event is posted, for the sign-out that closing the account
        // causes.
        assertEquals(1, loginEvents);
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusalOrNoAnswerShowsItsToastAndKeepsTheUser() {
        CloseAccountActivity activity = signInAndOpen();
        // With the server stopped the request gets no answer, and the failure path runs.
        backend.server.stop();
        activity.findViewById(R.id.tv_confirm).performClick();
        // The loading flag going back to false marks the end of the failure handling.
        BackendRule.await(() -> !activity.isLoading);
        assertEquals("注销失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertTrue(WeChatAccount.isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theServerRefusesToCloseWithoutAUser() throws Exception {
        // Opened without any sign-in, so the request goes out with no user, and the toast shows
        // the server's refusal text.
        CloseAccountActivity activity = Robolectric.buildActivity(CloseAccountActivity.class).setup().get();
        activity.findViewById(R.id.tv_confirm).performClick();
        BackendRule.await(() -> !activity.isLoading);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
