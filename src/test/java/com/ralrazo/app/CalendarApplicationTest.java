package com.ralrazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mob.pushsdk.MobPush;
import com.sdk.adsdk.database.AdSdkDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.AppConfig;
import app.base.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class CalendarApplicationTest {

    @Test
    public void startsFromItsManifestAndStartsTheSdksOnlyAfterConsent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CalendarApplication);
        assertSame(RuntimeEnvironment.getApplication(), AppGlobals.application);
        assertEquals("1.0.0", AppConfig.versionName);
        assertEquals("com.shzf.calendar", AppConfig.packageName);
        assertEquals("official", AppConfig.getChannel());
        assertNull("no outside SDK starts before consent", MobPush.context);

        AppGlobals.onPrivacyAgreed();
        CalendarApplication.initThirdPartySdks();
        assertNotNull(MobPush.context);

        CalendarApplication.initAds();
        assertTrue(AdSdkDb.INSTANCE.getOpenHelper().getWritableDatabase().isOpen());
    }
}
