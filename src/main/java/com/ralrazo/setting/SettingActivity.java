/*
 * Builds the settings screen: onCreate reads common-config preferences to decide whether the login
 * entry and the WeChat row show, wires each row to its click listener, and fills the agreement
 * line with two clickable titles. The logged-in or logged-out block comes from refreshUserInfo,
 * which reads stored user-info preferences. It runs once in onCreate and again on every
 * LoginStatusEvent, which reaches the activity because it registers with EventBus at the end of
 * onCreate and unregisters in onDestroy. onResume rebuilds the notification-permission row each
 * time. onDestroy also detaches WeChatSdk.api and clears its static api and callback fields.
 */
package com.ralrazo.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.calendar.activity.base.BaseActivity;
import app.calendar.event.LoginStatusEvent;
import app.calendar.setting.LoginClickListener;
import app.calendar.setting.PersonalRecommendCheckedListener;
import app.calendar.setting.WeekStartCheckedListener;
import app.calendar.support.AppHelper;
import app.calendar.util.CalendarDateUtils;
import app.common.util.DrawableUtils;
import app.calendar.wechat.WeChatAccount;
import app.calendar.wechat.WeChatSdk;
import app.device.DeviceUtils;
import app.base.AppGlobals;
import shared.common.util.click.PickerClickListener;
import com.ralrazo.notification.NotiPermGuideManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.ralrazo.view.MaskImageView;
import com.ralrazo.view.SimpleTitleBar;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sdk.adsdk.view.LoadingView;
import com.shzf.calendar.R;

import java.io.File;
import java.util.Calendar;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.calendar.setting.BackClickListener;
import lib.calendar.setting.LinkClickListener;
import lib.calendar.setting.OpenWeChatListener;

public final class SettingActivity extends BaseActivity {

    public LoadingView loadingView;
    public View loginView;
    public TextView agreementView;
    public View userInfoView;
    public ImageView headImageView;
    public TextView nicknameView;
    public View logoutView;
    public View notiPermView;
    public TextView notiPermTextView;
    public boolean loginPending;
    /**
     * Stays null until the notification row is tapped; onResume forwards to it only after that.
     */
    public NotiPermGuideManager notiPermGuideManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupTitleBar(findViewById(R.id.activity_title_bar));

        SimpleTitleBar titleBar = findViewById(R.id.activity_title_bar);
        titleBar.setOnBackClickListener(new BackClickListener(this));

        loadingView = findViewById(R.id.view_loading);
        if (loadingView != null) {
            loadingView.setBackgroundResource(R.color.loading_view_bg);
        }

        final View loginContainerView = findViewById(R.id.ll_login_container);
        // The default of -1 applies when the key was never stored, so the login entry shows only
        // for a stored value of exactly 1; the null check guards the unboxing.
        final Integer showLoginEntry = DeviceUtils.getPreference(
                "preferences_common_config",
                "key_show_login_entry",
                -1);
        loginContainerView.setVisibility(
                showLoginEntry != null && showLoginEntry == 1 ? View.VISIBLE : View.GONE);

        loginView = findViewById(R.id.ll_login);
        if (loginView != null) {
            loginView.setOnClickListener(new PickerClickListener(new LoginClickListener(this)));
        }
        final MaskImageView ivIcon = findViewById(R.id.iv_icon);
        ivIcon.setColorMaskEnable(true);
        ivIcon.setColorStateList(MaskImageView.createColorStateList());

        agreementView = findViewById(R.id.tv_tips);
        if (agreementView != null) {
            // A transparent highlight stops a tapped link from painting a background over the
            // text.
            agreementView.setHighlightColor(Color.TRANSPARENT);
        }
        if (agreementView != null) {
            // LinkMovementMethod lets the ClickableSpans set by buildAgreementText receive taps;
            // without it the titles would be coloured text that does nothing.
            agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (agreementView != null) {
            final String originText = AppGlobals.application.getString(R.string.login_agreement);
            agreementView.setText(buildAgreementText(originText));
        }
        if (agreementView != null) {
            agreementView.setOnClickListener(new LinkClickListener(this, agreementView));
        }

        userInfoView = findViewById(R.id.ll_user_info);
        headImageView = findViewById(R.id.iv_head);
        nicknameView = findViewById(R.id.tv_name);

        logoutView = findViewById(R.id.tv_logout);
        if (logoutView != null) {
            // The same SettingItemClickListener class serves three rows, told apart by the
            // integer: 1 here for logout, 2 for the reminder row and 0 for about us.
            logoutView.setOnClickListener(new PickerClickListener(new SettingItemClickListener(1, this)));
        }
        // Runs only after userInfoView, headImageView, nicknameView and loginView are found, since
        // refreshUserInfo reads these fields.
        refreshUserInfo();

        // A week start of Calendar.MONDAY is labelled Monday. Any other value is labelled Sunday.
        final int weekStart = CalendarDateUtils.firstDayOfWeek();
        final TextView tvWeekStart = findViewById(R.id.tv_week_start);
        tvWeekStart.setText(DeviceUtils.fromHtml(
                getString(R.string.setting_week_start_desc,
                        weekStart
                                == Calendar.MONDAY
                                ? "周一"
                                : "周日")));
        final SwitchButton sbWeekStart = findViewById(R.id.sb_week_start);
        // The switch state is set without an event and before the listener is attached, so syncing
        // it to the stored week start does not fire WeekStartCheckedListener.
        sbWeekStart.setCheckedImmediatelyNoEvent(weekStart == Calendar.MONDAY);
        sbWeekStart.setOnCheckedChangeListener(new WeekStartCheckedListener(this, tvWeekStart));

        notiPermView = findViewById(R.id.ll_noti_perm);
        notiPermTextView = findViewById(R.id.tv_open_noti_perm);

        final SwitchButton sbPersonalRecommend = findViewById(R.id.sb_personal_recommend);
        // A missing preference means the personal-recommendation switch starts on.
        sbPersonalRecommend.setCheckedImmediatelyNoEvent(DeviceUtils.getPreference(
                "preferences_common_config",
                "key_personal_recommend_switch",
                true));
        sbPersonalRecommend.setOnCheckedChangeListener(PersonalRecommendCheckedListener.INSTANCE);

        final ImageView reminderIconView = findViewById(R.id.iv_reminder);
        DrawableUtils.applyStyle(reminderIconView);
        findViewById(R.id.ll_reminder).setOnClickListener(new PickerClickListener(
                new SettingItemClickListener(2, this)));

        final View layoutWeChat = findViewById(R.id.ll_wechat);
        final View spaceWeChat = findViewById(R.id.space_wechat);
        final String officialAccount = DeviceUtils.getPreference(
                "preferences_common_config",
                "key_wechat_official_account",
                "");
        // An account of only spaces, for example "   ", counts as blank, hiding both the row and
        // its spacer and leaving the row without a click listener.
        final boolean isWeChatEmpty = officialAccount == null || isBlank(officialAccount);
        if (isWeChatEmpty) {
            layoutWeChat.setVisibility(View.GONE);
            spaceWeChat.setVisibility(View.GONE);
        } else {
            layoutWeChat.setVisibility(View.VISIBLE);
            spaceWeChat.setVisibility(View.VISIBLE);
            layoutWeChat.setOnClickListener(new PickerClickListener(
                    new OpenWeChatListener(this, officialAccount)));
        }

        findViewById(R.id.ll_about_us).setOnClickListener(new PickerClickListener(
                new SettingItemClickListener(0, this)));

        // Registration comes last; onLoginStatusChanged receives events only from here until the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failure in detach is swallowed, so the static WeChatSdk fields below are cleared and
        // the EventBus unregister still runs.
        try {
            if (WeChatSdk.api != null) {
                WeChatSdk.api.detach();
            }
        } catch (final Exception e) {
        }
        WeChatSdk.api = null;
        WeChatSdk.callback = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginStatusChanged(LoginStatusEvent event) {
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (notiPermGuideManager != null) {
            notiPermGuideManager.onResume();
        }
        // The row is recomputed on every resume. When notifications can show, it is disabled,
        // shows the opened text and loses its click handler. Otherwise it is re-enabled with a
        // fresh handler.
        if (AppHelper.canShowNotification()) {
            if (notiPermTextView != null) {
                notiPermTextView.setEnabled(false);
            }
            if (notiPermTextView != null) {
                notiPermTextView.setText(R.string.noti_perm_guide_opened);
            }
            if (notiPermView != null) {
                notiPermView.setOnClickListener(null);
            }
        } else {
            if (notiPermTextView != null) {
                notiPermTextView.setEnabled(true);
            }
            if (notiPermTextView != null) {
                notiPermTextView.setText(R.string.noti_perm_guide_open);
            }
            if (notiPermView != null) {
                // A new handler is created on each resume that finds notifications off; it
                // replaces the previous one on the row.
                notiPermView.setOnClickListener(new PickerClickListener(v -> {
                    AppHelper.openNotificationSettings(SettingActivity.this);
                    DeviceUtils.statEvent("notipermguide_setting_open");
                    // Each tap replaces any earlier manager. The flag is set before the user comes
                    // back from the system settings, so the onResume forwarded to this manager
                    // sees it set.
                    notiPermGuideManager = new NotiPermGuideManager(SettingActivity.this,
                            3,
                            null);
                    notiPermGuideManager.permissionRequested = true;
                }));
            }
        }
    }

    /**
     * Replaces the first "#HOLDER#" in the text with the agreement title and the next one with the
     * privacy title, then makes each title clickable where it is found. For "Read #HOLDER# and
     * #HOLDER#" with titles A and P the text becomes "Read A and P", with spans over A and P. On
     * any exception the builder is returned as it stands, which is empty if the failure came
     * before the append.
     */
    public final SpannableStringBuilder buildAgreementText(String originText) {
        final SpannableStringBuilder span = new SpannableStringBuilder();
        try {
            final String agreementText = AppGlobals.application.getString(R.string.user_agreement_file);
            final String privacyText = AppGlobals.application.getString(R.string.privacy_policy_file);
            final int color = ContextCompat.getColor(
                    AppGlobals.application, R.color.main_color);
            // The first placeholder takes the agreement title, the second one the privacy title
            if (originText.indexOf("#HOLDER#") >= 0) {
                originText = originText.replaceFirst("#HOLDER#", agreementText);
            }
            // This index is taken after the first replacement but before the second, and indexOf
            // finds the title's first occurrence in the text.
            final int agreementIndex = originText.indexOf(agreementText);
            if (originText.indexOf("#HOLDER#") >= 0) {
                originText = originText.replaceFirst("#HOLDER#", privacyText);
            }
            final int privacyIndex = originText.indexOf(privacyText);
            span.append(originText);
            // A title that was not found gives -1 and no span, so the text still shows but that
            // title cannot be tapped.
            if (agreementIndex >= 0) {
                span.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                AboutUsActivity.openUserAgreement(SettingActivity.this);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Both spans paint the title in main_color; only the privacy span
                                // also turns the underline off explicitly.
                                ds.setColor(color);
                            }
                        },
                        agreementIndex,
                        agreementIndex + agreementText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (privacyIndex >= 0) {
                span.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                AboutUsActivity.openPrivacyPolicy(SettingActivity.this);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(color);
                                ds.setUnderlineText(false);
                            }
                        },
                        privacyIndex,
                        privacyIndex + privacyText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (final Exception e) {
        }
        return span;
    }

    /**
     * When logged in, shows the avatar, the nickname and a gender icon, hides the login entry and
     * shows the user block. When logged out, only the two blocks swap visibility. The outer login
     * container stays governed by the preference read in onCreate.
     */
    public final void refreshUserInfo() {
        if (WeChatAccount.isLoggedIn()) {
            String headimage = null;
            try {
                // nullToEmpty guards the File constructor; an empty stored path gives a file that
                // fails the exists check and falls through to the URL.
                File file = new File(
                        DeviceUtils.nullToEmpty(
                                DeviceUtils.getPreference(
                                        "preferences_user_info",
                                        "key_wechat_headimg_filepath",
                                        "")));
                // Only an existing regular file is used; a directory or a missing file leaves
                // headimage null.
                if (!(file.exists() && file.isFile())) {
                    file = null;
                }
                if (file != null) {
                    headimage = file.getPath();
                }
            } catch (final Exception ignore) {
            }
            // A blank path is treated like a missing one, so the stored avatar URL is used
            // instead.
            if (headimage == null || isBlank(headimage)) {
                headimage = null;
            }
            if (headimage == null) {
                headimage = DeviceUtils.nullToEmpty(
                        DeviceUtils.getPreference(
                                "preferences_user_info",
                                "key_wechat_headimgurl",
                                ""));
            }
            // The placeholder shows while loading, the default head drawable shows on failure, and
            // CircleCrop rounds whatever loads.
            DeviceUtils.loadImageWithListeners(
                    headImageView != null ? headImageView.getContext() : null,
                    headimage,
                    headImageView,
                    null,
                    new RequestOptions()
                            .placeholder(R.drawable.login_head_holder)
                            .error(R.drawable.login_head_default)
                            .transform(new CircleCrop()));
            final String nickname = DeviceUtils.nullToEmpty(
                    DeviceUtils.getPreference(
                            "preferences_user_info",
                            "key_wechat_nickname",
                            ""));
            if (nicknameView != null) {
                // Nicknames longer than 7 characters get 16sp instead of 18sp; an 8-character name
                // drops to 16, a 7-character one stays at 18.
                nicknameView.setTextSize(nickname.length() > 7 ? 16f : 18f);
            }
            if (nicknameView != null) {
                nicknameView.setText(nickname);
            }
            if (nicknameView != null) {
                // The default of 1 means a missing value shows the male icon; any stored value
                // other than 1 shows the female one.
                final Integer sex = DeviceUtils.getPreference(
                        "preferences_user_info",
                        "key_wechat_sex",
                        1);
                final boolean isMale = sex != null && sex == 1;
                // The icon goes in the end slot, after the nickname text.
                nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        isMale
                                ? R.drawable.fortune_user_male
                                : R.drawable.fortune_user_female,
                        0);
            }
            if (userInfoView != null) {
                userInfoView.setVisibility(View.VISIBLE);
            }
            if (loginView != null) {
                loginView.setVisibility(View.GONE);
            }
        } else {
            if (userInfoView != null) {
                userInfoView.setVisibility(View.GONE);
            }
            if (loginView != null) {
                loginView.setVisibility(View.VISIBLE);
            }
        }
    }

    // True when the text is empty or holds only whitespace
    private static boolean isBlank(CharSequence text) {
        // Checks isSpaceChar as well as isWhitespace, so a no-break space, which isWhitespace
        // rejects, still counts as blank; an empty string skips the loop and returns true.
        for (int i = 0; i < text.length(); i++) {
            final char ch = text.charAt(i);
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                return false;
            }
        }
        return true;
    }
}
