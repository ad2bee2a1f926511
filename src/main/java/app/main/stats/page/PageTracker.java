package app.main.stats.page;

import com.umeng.analytics.MobclickAgent;

import app.base.AppGlobals;

/** Page statistics, reported to the analytics SDK. */
public final class PageTracker {
    public static void pageStart(String page, boolean isActivity) {
        MobclickAgent.onPageStart(page);
    }

    public static void pageEnd(String page, boolean isActivity) {
        MobclickAgent.onPageEnd(page);
    }

    /** The app is back in front: a session resumes. */
    public void resume() {
        MobclickAgent.onResume(AppGlobals.application);
    }
}
