package com.ralrazo.app;

import android.app.Application;

import androidx.room.Room;

import com.mob.pushsdk.MobPush;
import com.sdk.adsdk.database.AdSdkDb;

import app.adsdk.core.config.AdSdkState;
import app.base.AppConfig;
import app.base.AppGlobals;
import app.calendar.activity.ActivityStack;
import app.device.DeviceUtils;
import lib.component.ad.AdComponent;

public class CalendarApplication extends Application {
    /** Set to make the next HomeActivity finish as it opens; HomeActivity clears it. */
    public static boolean finishNextHome;
    static boolean thirdPartySdksStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.application = this;
        AppConfig.init(this);
        ActivityStack.register(this);
        AppGlobals.privacyAgreed = DeviceUtils.getPreference("preferences_startup_config", "key_privacy_agree", false);
        if (AppGlobals.privacyAgreed) {
            initThirdPartySdks();
        }
    }

    /** Starts the outside SDKs, once, after the user has agreed to the privacy policy. */
    public static void initThirdPartySdks() {
        if (thirdPartySdksStarted) {
            return;
        }
        thirdPartySdksStarted = true;
        MobPush.init(AppGlobals.application);
    }

    /** Opens the ad module's database, once, and starts the ad component, before the first ad is requested. */
    public static void initAds() {
        if (AdSdkDb.INSTANCE == null) {
            synchronized (AdSdkDb.class) {
                if (AdSdkDb.INSTANCE == null) {
                    AdSdkDb.INSTANCE = Room.databaseBuilder(AppGlobals.application, AdSdkDb.class, "adsdk.db").build();
                }
            }
        }
        AdComponent.start();
        AdSdkState.initialized = true;
    }
}
