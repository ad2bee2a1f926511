/*
 * Runs the launch screen. It first decides whether to send a repeated new-task launch straight to
 * HomeActivity. If not, it shows the privacy dialog until both the agreement and the permission
 * request are recorded in preferences_startup_config, and otherwise loads a splash ad into the
 * layout container. Navigation is gated by the shared flags handled, resumed and adFinished, so
 * onResume, ad callbacks and delayed runnables may all call proceedNext while only the first
 * eligible call navigates. proceedNext opens links carried by push-notification intents before
 * falling back to the home screen, and the static helpers let outside code drive the instance
 * methods.
 */
package com.ralrazo.startup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrazo.app.CalendarApplication;
import com.ralrazo.home.view.HomeActivity;
import com.mob.pushsdk.MobPushUtils;
import com.shzf.calendar.R;

import java.util.Locale;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import app.calendar.util.AppUtils;
import app.main.permission.PermissionResultAdapter;
import app.permission.request.config.PermissionConfig;
import app.calendar.activity.base.BaseActivity;
import lib.app.push.util.PushUtils;
import app.calendar.util.ActivityLauncher;
import lib.app.startup.MainSplashAdListener;
import lib.app.startup.NavigateRunnable;
import lib.app.startup.PermissionResultCallback;
import lib.app.startup.PrivacyDialogCallback;
import app.base.AppGlobals;
import app.device.DeviceUtils;
import app.base.thread.ThreadUtils;
import shared.common.util.click.OnClickListener;
import shared.common.util.click.PickerClickListener;
import lib.component.ad.splash.callback.SplashAdListener;
import lib.component.ad.splash.option.builder.SplashAdRequestBuilder;
import lib.component.permission.PrivacyHelper;
import lib.component.privacy.config.PrivacyDialogConfig;
import lib.component.privacy.dialog.content.PrivacyDialogContent;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SplashActivity extends BaseActivity {
    /**
     * Set to 1 by the constructor and passed unchanged into both the main and the fallback ad
     * requests.
     */
    public final int adType;
    /**
     * Set by the fallback ad listener when its ad closes or fails; proceedNext does nothing until
     * it is true.
     */
    public boolean adFinished;
    /**
     * Only read in this class; onResume and loadFallbackAd request the fallback ad only while it
     * is true.
     */
    public boolean canShowAd;
    /**
     * True while the privacy dialog flow is pending; it stops onResume from navigating or loading
     * an ad behind the dialog.
     */
    public boolean dialogShowing;
    /**
     * Set once navigation or the fallback request is no longer allowed; it keeps proceedNext from
     * navigating twice and blocks later fallback loads.
     */
    public boolean handled;
    public boolean hotStart;
    public ViewGroup layoutContainer;
    /**
     * Tracks the pause/resume state, so nothing navigates or loads while the activity is in the
     * background; onResume retries the pending step.
     */
    public boolean resumed;
    /**
     * Number of taps on the skip mask since the last fallback load; compared against
     * key_splash_can_skip_times.
     */
    public int skipCount;
    public View skipMask;
    public TextView skipView;
    /**
     * When true, the next countdown tick sets up the skip button and mask again; loadFallbackAd
     * sets it back to true.
     */
    public boolean skipInitPending = true;
    /**
     * Recorded in onCreate and used by onAdFailed to keep the screen up for a minimum time.
     */
    public long startTime;

    public SplashActivity() {
        adType = 1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so these keys do not close the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // While the privacy dialog is pending, resuming does nothing; the dialog's own flow later
        // calls loadSplashAd, which clears dialogShowing.
        if (!this.dialogShowing) {
            // A finished ad navigates on resume because proceedNext may have been blocked by
            // resumed being false when the ad ended.
            if (this.adFinished) {
                proceedNext();
            } else if (this.canShowAd) {
                loadFallbackAd();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean intentIgnored;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            // Lets the layout extend behind the status bar.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } catch (Exception unused) {
        }
        // Disables the entry animation, matching the zero-animation exit in finish().
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        // Without an intent, or without the extra, this is treated as a cold start.
        this.hotStart = intent != null ? intent.getBooleanExtra("key_is_hot_start", false) : false;
        if (isTaskRoot()) {
            intentIgnored = false;
        } else {
            // Launched again on top of an existing task: go straight to the home screen
            // Only a new-task launch that is not a hot start is redirected. A hot start shows the
            // splash over a task that is already running.
            if (intent == null || (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != Intent.FLAG_ACTIVITY_NEW_TASK || this.hotStart) {
                intentIgnored = false;
            } else {
                // The redirect skips all splash setup, because intentIgnored makes the rest of
                // onCreate be passed over.
                ActivityLauncher.startActivity(this, HomeActivity.class);
                finish();
                intentIgnored = true;
            }
        }
        if (!intentIgnored) {
            // Taken before the dialog or ad begins, so the time the dialog is shown also counts
            // toward the two-second minimum in onAdFailed.
            this.startTime = System.currentTimeMillis();
            this.layoutContainer = findViewById(R.id.layout_container);
            this.skipView = findViewById(R.id.tv_skip);
            this.skipMask = findViewById(R.id.view_skip_mask);
            View view = this.skipMask;
            if (view != null) {
                view.setOnClickListener(new PickerClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        SplashActivity activity = SplashActivity.this;
                        boolean hideMask = true;
                        // Each tap raises skipCount first, so the first tap tests count 1.
                        int count = activity.skipCount + 1;
                        activity.skipCount = count;
                        int canSkipTimes = DeviceUtils.getPreference("preferences_startup_config", "key_splash_can_skip_times", 2);
                        // The mask is hidden on the tap where count + 1 reaches
                        // key_splash_can_skip_times; before that it is hidden only when a roll
                        // from 1 to 100 is below key_splash_can_skip_percent. With the defaults
                        // (times 2), the first tap gives 1 + 1 < 2, which is false, so the mask
                        // hides at once. With times 3 and percent 1, any roll is at least 1, so
                        // the first tap keeps the mask and the second hides it.
                        if (count + 1 < canSkipTimes) {
                            int canSkipPercent = DeviceUtils.getPreference("preferences_startup_config", "key_splash_can_skip_percent", 1);
                            int roll = RangesKt.random(new IntRange(1, 100), Random.Default);
                            if (roll >= canSkipPercent) {
                                hideMask = false;
                            }
                        }
                        if (hideMask) {
                            View mask = SplashActivity.this.skipMask;
                            if (mask != null) {
                                mask.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
            }
            // The dialog is shown unless both flags are stored; missing either one (default false)
            // routes the launch through the dialog instead of the ad.
            if (!DeviceUtils.getPreference("preferences_startup_config", "key_privacy_agree", false) || !DeviceUtils.getPreference("preferences_startup_config", "key_permission_requested", false)) {
                // Set before showing the dialog so that the onResume which follows onCreate does
                // not start an ad; any exception from building or showing the dialog is swallowed
                // and leaves this flag set.
                this.dialogShowing = true;
                PrivacyDialogCallback privacyCallback = new PrivacyDialogCallback(this);
                try {
                    PrivacyDialogConfig config = new PrivacyDialogConfig();
                    PrivacyDialogContent content = new PrivacyDialogContent();
                    content.title = AppGlobals.application.getString(R.string.privacy_dialog_title);
                    content.content = AppGlobals.application.getString(R.string.privacy_policy_desc);
                    content.placeholder = "#HOLDER#";
                    content.privacyPolicyFile = AppGlobals.application.getString(R.string.privacy_policy_file);
                    content.userAgreementFile = AppGlobals.application.getString(R.string.user_agreement_file);
                    content.linkColor = ContextCompat.getColor(AppGlobals.application, R.color.main_color);
                    content.primary = true;
                    content.cancelText = AppGlobals.application.getString(R.string.privacy_cancel);
                    content.confirmText = AppGlobals.application.getString(R.string.privacy_confirm);
                    content.confirmColor = ContextCompat.getColor(AppGlobals.application, R.color.main_color);
                    PrivacyDialogContent hintContent = new PrivacyDialogContent();
                    hintContent.title = AppGlobals.application.getString(R.string.privacy_dialog_title);
                    hintContent.content = AppGlobals.application.getString(R.string.privacy_policy_hint);
                    hintContent.placeholder = "#HOLDER#";
                    hintContent.privacyPolicyFile = AppGlobals.application.getString(R.string.privacy_policy_file);
                    hintContent.userAgreementFile = AppGlobals.application.getString(R.string.user_agreement_file);
                    hintContent.linkColor = ContextCompat.getColor(AppGlobals.application, R.color.main_color);
                    hintContent.cancelText = AppGlobals.application.getString(R.string.privacy_cancel);
                    hintContent.confirmText = AppGlobals.application.getString(R.string.privacy_confirm);
                    hintContent.confirmColor = ContextCompat.getColor(AppGlobals.application, R.color.main_color);
                    // Not cancelable, so the user has to answer; the second, hint-text content is
                    // passed as secondDialog next to the first.
                    config.cancelable = false;
                    config.firstDialog = content;
                    config.secondDialog = hintContent;
                    PrivacyHelper.showPrivacyDialog(this, config, privacyCallback);
                } catch (Exception unused2) {
                }
            } else {
                loadSplashAd();
            }
        }
    }

    public final void loadSplashAd() {
        // Clearing the flag lets later onResume calls continue the ad and navigation flow.
        this.dialogShowing = false;
        // Ads are initialised here, after the privacy step, rather than at application start.
        CalendarApplication.initAds();
        SplashAdRequestBuilder builder = new SplashAdRequestBuilder();
        builder.adPosition = 1101;
        builder.codeId = "YOUR_SPLASH_CODE_ID";
        builder.backupCodeId = "YOUR_SPLASH_BACKUP_CODE_ID";
        builder.activity = this;
        builder.container = this.layoutContainer;
        builder.skipView = this.skipView;
        builder.adType = this.adType;
        builder.hotStart = this.hotStart;
        // The main ad reports back through MainSplashAdListener, which receives this activity; the
        // fallback below uses its own inline listener instead.
        builder.listener = new MainSplashAdListener(this);
        AppUtils.loadAd(builder.build());
    }

    public final void loadFallbackAd() {
        // All three flags must hold: no navigation yet, in the foreground, and fallback allowed;
        // otherwise the call is a no-op and a later onResume may try again.
        if (!this.handled && this.resumed && this.canShowAd) {
            View view = this.skipMask;
            if (view != null) {
                // The skip controls are reset to a hidden, disabled, empty state;
                // updateSkipCountdown enables them again on the first tick.
                view.setVisibility(View.GONE);
            }
            TextView textView = this.skipView;
            if (textView != null) {
                textView.setBackgroundColor(Color.TRANSPARENT);
            }
            TextView textView2 = this.skipView;
            if (textView2 != null) {
                textView2.setEnabled(false);
            }
            TextView textView3 = this.skipView;
            if (textView3 != null) {
                textView3.setText(null);
            }
            // Resetting the tap count and setting skipInitPending makes the first tick of this ad
            // rerun the mask decision from zero taps.
            this.skipCount = 0;
            this.skipInitPending = true;
            SplashAdListener fallbackListener = new SplashAdListener() {

                @Override
                public void onAdPresent() {
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdClose() {
                    // adFinished is set before proceedNext, which needs it; if the activity is
                    // paused, the next onResume navigates instead.
                    SplashActivity.this.adFinished = true;
                    SplashActivity.this.proceedNext();
                }

                @Override
                public void onAdFailed(int code) {
                    SplashActivity.this.adFinished = true;
                    ViewGroup layoutContainer = SplashActivity.this.layoutContainer;
                    if (layoutContainer != null) {
                        layoutContainer.setVisibility(View.GONE);
                    }
                    SplashActivity activity = SplashActivity.this;
                    // Keep the splash screen visible for at least two seconds
                    long elapsed = System.currentTimeMillis() - activity.startTime;
                    // For example, a failure 500 ms after startTime waits 1500 ms, and one after
                    // 2500 ms navigates with no delay.
                    long delay = elapsed >= 2000L ? 0L : 2000L - elapsed;
                    ThreadUtils.postDelayed(new NavigateRunnable(activity), delay);
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdSkip() {
                }

                @Override
                public void onAdTick(int secondsLeft) {
                    // Each tick refreshes the countdown text; the first tick also enables the skip
                    // button.
                    SplashActivity.updateSkipCountdown(SplashActivity.this, secondsLeft);
                }
            };
            SplashAdRequestBuilder builder = new SplashAdRequestBuilder();
            builder.adPosition = 1102;
            builder.codeId = "YOUR_FALLBACK_CODE_ID";
            builder.backupCodeId = "YOUR_FALLBACK_BACKUP_CODE_ID";
            builder.activity = this;
            builder.container = this.layoutContainer;
            builder.skipView = this.skipView;
            builder.adType = this.adType;
            builder.hotStart = this.hotStart;
            builder.listener = fallbackListener;
            AppUtils.loadAd(builder.build());
        }
    }

    public static final void updateSkipCountdown(SplashActivity activity, int secondsLeft) {
        // The setup runs once per fallback ad: the flag is cleared here and set again only by
        // loadFallbackAd.
        if (activity.skipInitPending) {
            activity.skipInitPending = false;
            int count = activity.skipCount;
            int canSkipTimes = DeviceUtils.getPreference("preferences_startup_config", "key_splash_can_skip_times", 2);
            boolean hideMask = true;
            // Same test as the tap handler but using the current count. At count 0 with default
            // times 2, 0 + 1 < 2 holds, so a roll is made; with default percent 1, any roll from 1
            // to 100 keeps hideMask false and the mask is shown.
            if (count + 1 < canSkipTimes) {
                int canSkipPercent = DeviceUtils.getPreference("preferences_startup_config", "key_splash_can_skip_percent", 1);
                int roll = RangesKt.random(new IntRange(1, 100), Random.Default);
                if (roll >= canSkipPercent) {
                    hideMask = false;
                }
            }
            // When hideMask is true, the mask is only left as it was, still GONE from
            // loadFallbackAd, and is not hidden again here.
            if (!hideMask) {
                View view = activity.skipMask;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            TextView textView = activity.skipView;
            if (textView != null) {
                textView.setBackgroundResource(R.drawable.splash_skip_bg);
            }
            TextView textView2 = activity.skipView;
            if (textView2 != null) {
                textView2.setEnabled(true);
            }
        }
        TextView textView3 = activity.skipView;
        if (textView3 != null) {
            // The text is written only while the button is enabled, so ticks that come before the
            // setup, or after something disables it, leave it empty.
            if (!textView3.isEnabled()) {
                textView3 = null;
            }
            if (textView3 != null) {
                textView3.setText(String.format(Locale.getDefault(), "%d 跳过", secondsLeft));
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the exit animation is also suppressed.
        overridePendingTransition(0, 0);
    }

    public final void proceedNext() {
        try {
            if (!this.handled && this.resumed && this.adFinished) {
                // Set before any parsing, so a second caller is blocked even if the push handling
                // below throws.
                this.handled = true;
                Intent intent = getIntent();
                boolean isIntentHandled = false;
                if (intent != null) {
                    JSONArray mainPushArray = MobPushUtils.parseMainPluginPushIntent(intent);
                    if (mainPushArray != null && mainPushArray.length() > 0) {
                        int length = mainPushArray.length();
                        String schemeUrl = null;
                        String channel = null;
                        String action = null;
                        String url = null;
                        // Later array entries overwrite earlier ones, so the last channel and the
                        // last action/url pair found win; entries that are not JSONObjects are
                        // skipped.
                        for (int i = 0; i < length; i++) {
                            Object obj = mainPushArray.get(i);
                            if (!(obj instanceof JSONObject)) {
                                obj = null;
                            }
                            JSONObject jsonObject = (JSONObject) obj;
                            if (jsonObject != null) {
                                if (jsonObject.has("channel")) {
                                    channel = jsonObject.optString("channel");
                                }
                                if (jsonObject.has("action") && jsonObject.has("url")) {
                                    action = jsonObject.optString("action");
                                    url = jsonObject.optString("url");
                                }
                            }
                        }
                        // Push routing happens only with a non-blank channel, which is recorded
                        // first. A non-blank action opens the action URL; with no action, only the
                        // flyme channel goes on to the scheme-plugin data.
                        if (channel != null && !StringsKt.isBlank(channel)) {
                            PushUtils.recordChannel(intent, channel);
                            if (action != null && !StringsKt.isBlank(action)) {
                                isIntentHandled = AppUtils.openLink(this, PushUtils.buildActionUrl(action, url));
                            } else if ("flyme".equals(channel)) {
                                JSONArray schemePushArray = MobPushUtils.parseSchemePluginPushIntent(intent);
                                if (schemePushArray != null) {
                                    int schemeLength = schemePushArray.length();
                                    String linkKey = null;
                                    String linkValue = null;
                                    // As with the main array, the last entry with mobpush_link_k
                                    // supplies both the key and the value; if the scheme array is
                                    // null, schemeUrl stays null and is still passed to openLink.
                                    for (int i = 0; i < schemeLength; i++) {
                                        Object obj = schemePushArray.get(i);
                                        if (!(obj instanceof JSONObject)) {
                                            obj = null;
                                        }
                                        JSONObject jsonObject = (JSONObject) obj;
                                        if (jsonObject != null && jsonObject.has("mobpush_link_k")) {
                                            linkKey = jsonObject.optString("mobpush_link_k");
                                            linkValue = jsonObject.optString("mobpush_link_v");
                                        }
                                    }
                                    schemeUrl = PushUtils.buildSchemeUrl(linkKey, linkValue);
                                }
                                isIntentHandled = AppUtils.openLink(this, schemeUrl);
                            }
                        }
                    }
                }
                // A link opened by AppUtils.openLink replaces the home screen, so the splash just
                // finishes.
                if (isIntentHandled) {
                    finish();
                    return;
                }
                // On a hot start no new HomeActivity is launched; the splash only finishes.
                if (!this.hotStart) {
                    ActivityLauncher.startActivity(this, HomeActivity.class);
                }
                finish();
            }
        } catch (Throwable thrown) {
            // JSON access can throw checked exceptions; they are passed on unchanged through
            // rethrow, and handled stays true after such a failure.
            throw rethrow(thrown);
        }
    }

    public static final void initSdks(SplashActivity splashActivity) {
        // The stored agreement flag makes the one-time SDK initialisation run only on first
        // acceptance, while the permission request below runs on every call.
        if (!DeviceUtils.getPreference("preferences_startup_config", "key_privacy_agree", false)) {
            DeviceUtils.savePreference("preferences_startup_config", "key_privacy_agree", true);
            AppGlobals.onPrivacyAgreed();
            CalendarApplication.initThirdPartySdks();
        }
        PermissionResultCallback permissionCallback = new PermissionResultCallback(splashActivity);
        try {
            // Permission names and descriptions both come from PermissionConfig; the result goes
            // to PermissionResultCallback, which holds this activity, and an exception from the
            // request is swallowed.
            PrivacyHelper.requestPermissions(splashActivity, new PermissionResultAdapter(permissionCallback), PermissionConfig.getPermissions(), PermissionConfig.getPermissionDescriptions());
        } catch (Exception unused) {
        }
    }

    /**
     * Static bridge to loadSplashAd for code that holds only a reference to the activity.
     */
    public static final void requestSplashAd(SplashActivity splashActivity) {
        splashActivity.loadSplashAd();
    }

    /**
     * Static bridge to proceedNext, so its handled, resumed and adFinished checks still apply.
     */
    public static final void navigateNext(SplashActivity splashActivity) {
        splashActivity.proceedNext();
    }

    // Rethrows checked exceptions (e.g. from JSONArray.get) without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
