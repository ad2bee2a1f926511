/*
 * Walks the whole start-up path once against the backend rule and saves a PNG of each screen
 * instead of checking details. Permissions are granted and a fixed position is set before launch,
 * so location works for the weather tab. The consent dialog is accepted and the clock is advanced
 * through the splash ad until the splash starts home. Home is then built from that intent. After
 * any start-up dialogs are shot and dismissed, each tab in the server's list is selected and shot.
 */
package com.ralrazo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralrazo.home.tab.entity.TabEntity;
import com.ralrazo.home.view.HomeActivity;
import com.shzf.calendar.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import lib.location.LocationClient;
import server.BackendRule;

/**
 * The app's start: `mvn -B test -Dtest=AppLauncher` starts the manifest's launcher activity on the
 * backend replacement, goes through the consent and the splash ad to the home screen, opens each
 * tab, and writes a screenshot of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * A relative path, resolved against the working directory the test runs in.
     */
    private final File screens = new File("target/screens");

    @Test
    public void startsTheAppAndShowsEachScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The device's position, for the weather tab to locate its city.
        LocationClient.position = new double[]{39.9, 116.4};
        // The manifest's launcher intent, so the test starts the same activity a real launch does.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // The first dialog the splash shows is the privacy consent.
        Dialog privacy = ShadowDialog.getLatestDialog();
        shot(privacy.getWindow().getDecorView(), "01-privacy");
        privacy.findViewById(R.id.tv_privacy_confirm).performClick();
        idle(Duration.ofSeconds(1));
        // The condition never holds, so this call serves only as a pause, bounded by its second
        // argument, that lets backend replies arrive.
        BackendRule.await(() -> false, 50);
        shot(splash.getWindow().getDecorView(), "02-splash-ad");

        // Six seconds of simulated time let the ad's countdown run out so the splash moves on.
        idle(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle(Duration.ofSeconds(3));
        // The server's tab list, with the shelf, comes with the startup config.
        BackendRule.await(() -> home.tabLayout.tabEntities.size() > 4);
        // Each pass takes the newest dialog again after dismissing the last one, until none is
        // showing. Every dialog is written to the same file name, so only the last one remains on
        // disk.
        for (Dialog dialog = ShadowDialog.getLatestDialog(); dialog != null && dialog.isShowing(); dialog = ShadowDialog.getLatestDialog()) {
            shot(dialog.getWindow().getDecorView(), "03-home-dialog");
            dialog.dismiss();
        }
        // Indexed by each tab's type; a type above 4 would throw ArrayIndexOutOfBoundsException.
        String[] names = {"calendar", "almanac", "weather", "fortune", "shelf"};
        // The loop runs over a copy, so changes to tabEntities while tabs are switched don't
        // disturb it.
        for (TabEntity entity : new ArrayList<>(home.tabLayout.tabEntities)) {
            int tab = entity.getType();
            home.tabLayout.setCurrentIndication(tab);
            idle(Duration.ofSeconds(1));
            BackendRule.await(() -> false, 100);
            // For example, type 2 writes "12-weather.png".
            shot(home.getWindow().getDecorView(), "1" + tab + "-" + names[tab]);
        }
    }

    private static void idle(Duration duration) {
        // Advances the main looper's clock and runs every task that falls due within the duration.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void shot(View view, String name) throws Exception {
        screens.mkdirs();
        // A view that has not been laid out reports 0, so the bitmap falls back to 1080 by 1920.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels into the bitmap.
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
