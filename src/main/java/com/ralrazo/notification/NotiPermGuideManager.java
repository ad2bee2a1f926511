/*
 * Shows a notification-permission guide dialog for one of five scenes and later checks whether the
 * user turned notifications on. The static show method decides whether to show the guide, builds
 * it, shows it and returns the manager. The host must then call onResume each time it resumes.
 * Those calls share the dialog references and the flags permissionRequested, needsRecheck and
 * finished with show. Once finished is true, onResume does nothing, and the listener is told how
 * the guide ended.
 */
package com.ralrazo.notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.lifecycle.LifecycleObserver;

import com.shzf.calendar.R;

import common.app.notice.GifBorderListener;
import common.app.notice.NotiPermGuideDialog;
import app.device.DeviceUtils;
import app.base.util.ToastUtils;
import shared.common.util.click.PickerClickListener;
import app.calendar.support.AppHelper;

import common.data.store.prefs.PreferenceReader;
import app.calendar.util.CalendarDateUtils;

import kotlin.text.StringsKt;

/**
 * Shows the notification permission guide dialog and, when {@link #onResume()} is called,
 * checks whether notifications were enabled: if so a toast may be shown, otherwise a
 * second-step guide dialog may be shown.
 */
public final class NotiPermGuideManager implements LifecycleObserver {

    /**
     * Callbacks from the guide. onGuideCancelled fires when the guide is skipped, fails to show,
     * or the step-two guide cannot be shown. onGuideDismissed fires from onResume once
     * notifications are found enabled.
     */
    public interface NotiPermGuideListener {
        void onGuideDismissed();

        void onGuideConfirmed();

        void onGuideCancelled();
    }

    /**
     * Listener whose callbacks do nothing.
     */
    public static class NoOpGuideListener implements NotiPermGuideListener {
        @Override
        public void onGuideDismissed() {
        }

        @Override
        public void onGuideConfirmed() {
        }

        @Override
        public void onGuideCancelled() {
        }
    }

    /**
     * Host used to inflate and show dialogs; the activity checks only pass it through when it is
     * an Activity.
     */
    public Context context;
    /**
     * First-step guide dialog, set by show and closed by dismissGuideDialog.
     */
    public Dialog dialog;
    /**
     * Step-two guide dialog, created only in onResume.
     */
    public Dialog stepTwoDialog;
    /**
     * Selects title, text, layout variant and event names; show documents the range 1 to 5.
     */
    public int scene;

    /**
     * Read by onResume to decide whether to show the success toast or the step-two guide; onResume
     * clears it unless the enabled branch returned early.
     */
    public boolean permissionRequested = false;
    /**
     * If still set at the end of onResume, onResume marks the manager finished.
     */
    public boolean needsRecheck = false;
    /**
     * Terminal flag: once true, onResume returns immediately, so later resumes cannot fire
     * callbacks twice.
     */
    public boolean finished = false;

    /**
     * Captured in the constructor so onResume offers step two only when notifications were off
     * before the guide.
     */
    public boolean notificationEnabledAtStart;

    public NotiPermGuideListener listener;

    /**
     * Runs the checks in order: a live Activity context, then skipIfReady, then scene 1's stored
     * limits. It then builds and shows the dialog. Every early exit marks the manager finished and
     * calls onGuideCancelled. A manager is returned in every case, so the caller can always
     * forward onResume to it.
     */
    public static final NotiPermGuideManager show(
            Context context,
            @IntRange(from = 1, to = 5) int scene,
            boolean skipIfReady,
            NotiPermGuideListener listener) {

        NotiPermGuideManager manager = new NotiPermGuideManager(context, scene, listener);
        // A null or non-Activity context, or an activity that is not running, ends the flow before
        // any view is inflated.
        if (manager.context == null || !DeviceUtils.isActivityRunning((Activity) (!(manager.context instanceof Activity) ? null : manager.context))) {
            manager.finished = true;
            NotiPermGuideListener listener1 = manager.listener;
            if (listener1 != null) {
                listener1.onGuideCancelled();
            }
            return manager;
        }

        // With skipIfReady, there is nothing to guide when notifications can already be shown.
        if (skipIfReady && AppHelper.canShowNotification()) {
            manager.finished = true;
            NotiPermGuideListener listener1 = manager.listener;
            if (listener1 != null) {
                listener1.onGuideCancelled();
            }
            return manager;
        }

        boolean shouldShowGuide = true;
        // Only scene 1 is rate-limited by stored settings, and any of three checks can suppress
        // it. The stored cancel count must be below its limit. The days since the home screen was
        // first entered must reach the waiting period. The days since the last show must reach the
        // interval.
        if (scene == 1) {
            int cancelTimes = PreferenceReader.get(0, "preferences_startup_config", "key_noti_perm_guide_cancel_times",
                    "SPUtil.get(PREFERENCES_S\u2026RM_GUIDE_CANCEL_TIMES, 0)");
            // For example, with the default limit of 4 and a stored cancel count of 4, 4 <= 4
            // holds and the guide is not shown.
            boolean forbidGuideDialog = PreferenceReader.get(4, "preferences_startup_config",
                    "key_noti_perm_guide_cancel_times_forbid_show",
                    "SPUtil.get(PREFERENCES_S\u2026CEL_TIMES_FORBID_SHOW, 4)") <= cancelTimes;
            if (forbidGuideDialog) {
                shouldShowGuide = false;
            } else {
                long firstEnterTime = PreferenceReader.get(-1L, "preferences_app_record",
                        "key_first_entry_home_activity",
                        "SPUtil.get(PREFERENCES_A\u2026ENTRY_HOME_ACTIVITY, -1L)");
                int days = PreferenceReader.get(3, "preferences_startup_config",
                        "key_noti_perm_guide_days_not_show_after_activate",
                        "SPUtil.get(PREFERENCES_S\u2026T_SHOW_AFTER_ACTIVATE, 3)");
                // With the default of 3, entering home 2 days ago gives 2 < 3, so the guide stays
                // hidden.
                boolean forbidGuideDialogByTime = CalendarDateUtils.daysBetween(firstEnterTime, System.currentTimeMillis()) < days;
                if (forbidGuideDialogByTime) {
                    shouldShowGuide = false;
                } else {
                    long showTime = PreferenceReader.get(-1L, "preferences_startup_config",
                            "key_noti_perm_guide_show_time_stamp",
                            "SPUtil.get(PREFERENCES_S\u2026IDE_SHOW_TIME_STAMP, -1L)");
                    int recentDaysNotShow = PreferenceReader.get(3, "preferences_startup_config",
                            "key_noti_perm_guide_show_interval",
                            "SPUtil.get(PREFERENCES_S\u2026M_GUIDE_SHOW_INTERVAL, 3)");
                    // Shown again only when the days since the stored show timestamp are at least
                    // the interval. For example, 3 days against a default of 3 passes.
                    shouldShowGuide = CalendarDateUtils.daysBetween(showTime, System.currentTimeMillis()) >= recentDaysNotShow;
                }
            }
        }

        if (!shouldShowGuide) {
            manager.finished = true;
            NotiPermGuideListener listener1 = manager.listener;
            if (listener1 != null) {
                listener1.onGuideCancelled();
            }
            return manager;
        }

        if (scene == 1) {
            // The timestamp is saved before the dialog is built or shown. The interval check
            // therefore counts this attempt even if showing throws later.
            DeviceUtils.savePreference("preferences_startup_config", "key_noti_perm_guide_show_time_stamp", Long.valueOf(System.currentTimeMillis()));
        }
        final Context ctx = manager.context;
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_noti_perm_guide, null);
        final TextView title = view.findViewById(R.id.tv_noti_perm_guide_title);
        final TextView content = view.findViewById(R.id.tv_noti_perm_guide_content);
        ImageView gif = view.findViewById(R.id.iv_noti_perm_guide);
        final View gifBorder = view.findViewById(R.id.view_noti_perm_guide_gif_border);
        TextView btnCancel = view.findViewById(R.id.tv_noti_perm_guide_cancel);
        TextView btnConfirm = view.findViewById(R.id.tv_noti_perm_guide_confirm);
        final View divider = view.findViewById(R.id.view_noti_perm_guide_action_divider);

        // In scene 5, when notifications can already be shown, the dialog is only informative. The
        // gif, divider and confirm button are hidden, and cancel becomes a single full-width
        // acknowledge button.
        if (AppHelper.canShowNotification() && manager.scene == 5) {
            gif.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.GONE);
            btnCancel.setText(R.string.noti_perm_guide_know);
            btnCancel.setBackgroundResource(R.drawable.dialog_btn_bottom_bg_selector);
        } else {
            gif.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
            btnCancel.setText(R.string.noti_perm_guide_cancel);
            btnCancel.setBackgroundResource(R.drawable.dialog_btn_bottom_left_bg_selector);
            DeviceUtils.loadImage(ctx, "file:///android_asset/notification_permission_guide.gif", gif, new GifBorderListener(gifBorder));
        }
        // Scenes 4 and 5 use the alternate title, and content text is chosen per scene. Scenes 1
        // and 3 fall through to the main content.
        title.setText((scene == 4 || scene == 5) ? R.string.noti_perm_guide_title2 : R.string.noti_perm_guide_title);
        content.setText(scene == 2 ? R.string.noti_perm_guide_content_fortune : scene == 4 ? R.string.notification_open_tips : scene == 5 ? R.string.edit_event_main_tips : R.string.noti_perm_guide_content_main);
        // Cancel and confirm share one listener class, told apart by the codes 0 and 1. Each is
        // wrapped in PickerClickListener.
        btnCancel.setOnClickListener(new PickerClickListener(new ShowGuideClickListener(0, manager)));
        btnConfirm.setOnClickListener(new PickerClickListener(new ShowGuideClickListener(1, manager)));

        manager.dialog = new NotiPermGuideDialog(view, ctx, ctx, R.style.ThemeForDialog);
        try {
            boolean shouldShow = DeviceUtils.isActivityAlive((Activity) (!(ctx instanceof Activity) ? null : ctx));
            // Avoids calling show on a dialog that is already visible.
            if (shouldShow && (manager.dialog == null || !manager.dialog.isShowing())) {
                Dialog dialog = manager.dialog;
                if (dialog != null) {
                    dialog.show();
                }
            }
            // Scene 2 maps to the fortune event, 4 to the reminder-list event and 5 to the
            // reminder-add event. Scenes 1 and 3 map to the main event.
            String dialogName = scene != 2 ? scene != 4 ? scene != 5 ? "notipermguide_main_show" : "notipermguide_reminderadd_show" : "notipermguide_reminderlist_dialog_show" : "notipermguide_fortune_show";
            if (!StringsKt.isBlank(dialogName)) {
                DeviceUtils.statEvent(dialogName);
            }
            return manager;
        } catch (Throwable ignored) {
            // If building checks or showing throws, the flow ends as cancelled, just like the
            // early exits.
            manager.finished = true;
            NotiPermGuideListener listener1 = manager.listener;
            if (listener1 != null) {
                listener1.onGuideCancelled();
                return manager;
            }
            return manager;
        }
    }

    public NotiPermGuideManager(Context context, int scene, NotiPermGuideListener listener) {
        this.context = context;
        this.scene = scene;
        this.listener = listener;
        // This snapshot is compared in onResume to tell a fresh grant from a state that was
        // already enabled.
        this.notificationEnabledAtStart = AppHelper.areNotificationsEnabled();
        AppHelper.isChannelAvailable();
    }

    /**
     * Call on every host resume after show. When notifications and the channel are both available,
     * it finishes, reports onGuideDismissed and closes both dialogs. It may also toast success if
     * either flag was set. When notifications were off at start and are now enabled but the
     * channel check fails after a permission request, it shows the step-two guide instead.
     */
    public final void onResume() {
        if (this.finished) {
            return;
        }

        // This branch returns before the flag reset at the end. finished is already true, so later
        // calls stop at the first check anyway.
        if (AppHelper.areNotificationsEnabled() && AppHelper.isChannelAvailable()) {
            try {
                this.finished = true;
                NotiPermGuideListener listener = this.listener;
                if (listener != null) {
                    listener.onGuideDismissed();
                }
                dismissGuideDialog();
                try {
                    Dialog dialog = this.stepTwoDialog;
                    if (dialog != null && dialog.isShowing()) {
                        Dialog dialog2 = this.stepTwoDialog;
                        if (dialog2 != null) {
                            dialog2.dismiss();
                        }
                    }
                } catch (Throwable ignored) {
                }
            } catch (Throwable ignored) {
            }
            // The success toast and event appear only when this resume follows a request or a
            // recheck. Enabling notifications by any other route closes the guide silently.
            if (this.permissionRequested || this.needsRecheck) {
                ToastUtils.show(this.scene != 2 ? R.string.noti_perm_guide_opened_toast : R.string.noti_perm_guide_subscribe_fortune_success);
                int scene = this.scene;
                // Scenes 4 and 5 share the reminder-add success event; scene 1 uses the main one.
                String code = scene != 2 ? scene != 3 ? (scene == 4 || scene == 5) ? "notipermguide_reminderadd_open_success" : "notipermguide_main_open_success" : "notipermguide_setting_open_success" : "notipermguide_fortune_open_success";
                if (!StringsKt.isBlank(code)) {
                    DeviceUtils.statEvent(code);
                }
            }
            return;
        } else if (this.permissionRequested && !this.notificationEnabledAtStart && AppHelper.areNotificationsEnabled() && !AppHelper.isChannelAvailable()) {
            // Step two needs a running Activity. Otherwise the flow ends as cancelled, with no
            // dialog.
            Context ctx = this.context;
            if (ctx != null && DeviceUtils.isActivityRunning((Activity) (!(ctx instanceof Activity) ? null : ctx))) {
                View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_noti_perm_guide, null);
                TextView title = view.findViewById(R.id.tv_noti_perm_guide_title);
                TextView content = view.findViewById(R.id.tv_noti_perm_guide_content);
                ImageView gif = view.findViewById(R.id.iv_noti_perm_guide);
                View gifBorder = view.findViewById(R.id.view_noti_perm_guide_gif_border);
                TextView btnCancel = view.findViewById(R.id.tv_noti_perm_guide_cancel);
                TextView btnConfirm = view.findViewById(R.id.tv_noti_perm_guide_confirm);
                title.setText(R.string.noti_perm_guide_title2);
                content.setText(R.string.noti_perm_guide_step_two_desc);
                DeviceUtils.loadImage(ctx, "file:///android_asset/notification_permission_guide2.gif", gif, new GifBorderListener(gifBorder));
                btnCancel.setOnClickListener(new PickerClickListener(new ShowGuideClickListener(0, this)));
                btnConfirm.setOnClickListener(new PickerClickListener(new ShowGuideClickListener(1, this)));
                this.stepTwoDialog = new NotiPermGuideDialog(view, ctx, ctx, R.style.ThemeForDialog);
                // The first-step dialog is closed before step two is shown, so the two never
                // appear together.
                dismissGuideDialog();
                try {
                    boolean shouldShow = DeviceUtils.isActivityAlive((Activity) (ctx instanceof Activity ? ctx : null));
                    if (shouldShow && (this.stepTwoDialog == null || !this.stepTwoDialog.isShowing())) {
                        Dialog dialog3 = this.stepTwoDialog;
                        if (dialog3 != null) {
                            dialog3.show();
                        }
                    }
                    DeviceUtils.statEvent("notipermguide_steptwo_show");
                } catch (Throwable ignored) {
                    // A failure while showing step two ends the flow as cancelled.
                    this.finished = true;
                    NotiPermGuideListener listener1 = this.listener;
                    if (listener1 != null) {
                        listener1.onGuideCancelled();
                    }
                }
            } else {
                this.finished = true;
                NotiPermGuideListener listener2 = this.listener;
                if (listener2 != null) {
                    listener2.onGuideCancelled();
                }
            }
        }
        // A recheck gets only this one resume to succeed. Request flags are cleared so the next
        // resume needs a new request.
        if (this.needsRecheck) {
            this.finished = true;
        }
        this.permissionRequested = false;
        this.needsRecheck = false;
    }

    /**
     * Closes the first-step dialog if it is showing. Any exception from a detached window is
     * swallowed.
     */
    public final void dismissGuideDialog() {
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                Dialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Static counterpart for the step-two dialog. A null manager or a failing dismiss is absorbed
     * by the catch.
     */
    public static final void dismissStepTwoDialog(NotiPermGuideManager manager) {
        try {
            Dialog dialog = manager.stepTwoDialog;
            if (dialog != null && dialog.isShowing()) {
                Dialog dialog2 = manager.stepTwoDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
