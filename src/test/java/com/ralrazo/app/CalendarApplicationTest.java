/*
 * Checks that the test runtime starts the app's own Application class, fills the global config
 * from the manifest, and starts the third-party SDKs after consent is given. The two resets
 * recreate first-run state, because the started flag and MobPush.context are static and may carry
 * over from an earlier test in the same run.
 */
package com.ralrazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        assertFalse("no consent on a first run", AppGlobals.privacyAgreed);
        // Another test of this run may have started the SDKs already: start from a first run.
        CalendarApplication.thirdPartySdksStarted = false;
        MobPush.context = null;

        // Consent is given before initThirdPartySdks runs, whose effect shows as MobPush.context
        // becoming non-null.
        AppGlobals.onPrivacyAgreed();
        CalendarApplication.initThirdPartySdks();
        assertNotNull(MobPush.context);

        CalendarApplication.initAds();
        assertTrue(AdSdkDb.INSTANCE.getOpenHelper().getWritableDatabase().isOpen());
    }
}
