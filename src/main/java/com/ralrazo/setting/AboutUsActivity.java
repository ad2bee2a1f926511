/*
 * Shows the about screen: the app version with an upgrade marker, contact rows, policy links and a
 * close-account row. onCreate fills the rows from stored preferences and registers with EventBus,
 * and onDestroy unregisters. Between those calls, the two subscriber methods update the version
 * row on an UpgradeEvent and the close-account row on a LoginStatusEvent, both on the main thread.
 * showUpgradeState and updateCloseAccountVisibility hold the visibility rules and run both at
 * start and from those events.
 */
package com.ralrazo.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.view.SimpleTitleBar;
import com.shzf.calendar.R;

import java.util.Locale;

import app.calendar.wechat.WeChatAccount;
import app.calendar.activity.base.BaseActivity;
import app.calendar.event.LoginStatusEvent;
import lib.calendar.event.UpgradeEvent;
import app.calendar.util.AppUtils;
import lib.calendar.net.config.ServerConfig;
import lib.calendar.setting.BackClickListener;
import lib.calendar.setting.OpenWeChatListener;
import app.base.AppGlobals;
import app.common.util.DrawableUtils;
import app.base.AppConfig;
import shared.common.util.click.PickerClickListener;
import app.device.DeviceUtils;
import common.data.store.prefs.PreferenceReader;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * 关于我们
 */
public final class AboutUsActivity extends BaseActivity {
    /**
     * When both are found, showUpgradeState leaves exactly one of these two visible.
     */
    public View newVersionView;
    public View latestVersionView;

    /**
     * These two are shown only while a WeChat account is logged in.
     */
    public View closeAccountDivider;
    public View closeAccountView;

    public long[] timestamps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setupTitleBar(findViewById(R.id.activity_title_bar));
        // Registration comes before the version views are found, which is why showUpgradeInfo
        // checks both for null.
        EventBus.getDefault().register(this);

        ((SimpleTitleBar) findViewById(R.id.activity_title_bar)).setOnBackClickListener(new BackClickListener(this));

        findViewById(R.id.iv_app_logo).setOnClickListener(new ActivityClickListener(1, this));
        ((TextView) findViewById(R.id.tv_slogan)).setText(R.string.app_solgan);

        findViewById(R.id.ll_app_version).setOnClickListener(new PickerClickListener(StaticClickHandlers.appVersionClick));
        DrawableUtils.applyStyle(findViewById(R.id.iv_app_version));

        TextView textView = findViewById(R.id.tv_app_version);
        // versionName is formatted into app_version_info using the default locale.
        textView.setText(String.format(Locale.getDefault(), getString(R.string.app_version_info), AppConfig.versionName));
        newVersionView = findViewById(R.id.tv_new_version);
        latestVersionView = findViewById(R.id.tv_latest_version);
        // The stored upgrade flag, defaulting to false, sets the first state of the version row.
        showUpgradeState(PreferenceReader.get(false, "preferences_app_record", "key_upgrade_has_upgrade", "SPUtil.get(PREFERENCES_A…GRADE_HAS_UPGRADE, false)"));
        findViewById(R.id.ll_email).setOnClickListener(new PickerClickListener(StaticClickHandlers.emailClick));
        View dividerWeChat = findViewById(R.id.divider_wechat);
        View layoutWeChat = findViewById(R.id.ll_wechat);
        // The empty default means a missing preference hides the row, just as a blank one does.
        String weChatAccount = DeviceUtils.getPreference("preferences_common_config", "key_wechat_official_account", "");
        // The WeChat row and its divider are always shown or hidden together.
        if (weChatAccount == null || StringsKt.isBlank(weChatAccount)) {
            dividerWeChat.setVisibility(View.GONE);
            layoutWeChat.setVisibility(View.GONE);
        } else {
            layoutWeChat.setOnClickListener(new PickerClickListener(new OpenWeChatListener(this, weChatAccount)));
            dividerWeChat.setVisibility(View.VISIBLE);
            layoutWeChat.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.ll_privacy_policy).setOnClickListener(new PickerClickListener(new AboutClickListener(0, this)));
        findViewById(R.id.ll_user_agree).setOnClickListener(new PickerClickListener(new AboutClickListener(1, this)));
        closeAccountDivider = findViewById(R.id.divider_close_account);
        closeAccountView = findViewById(R.id.ll_close_account);
        // The close-account row may be absent from the layout, so it is null-checked here and in
        // updateCloseAccountVisibility.
        if (closeAccountView != null) {
            closeAccountView.setOnClickListener(new PickerClickListener(new AboutClickListener(2, this)));
        }
        // Sets the first state from the current login state. Later changes arrive through
        // onLoginStatusChanged.
        updateCloseAccountVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void showUpgradeInfo(UpgradeEvent event) {
        if (newVersionView != null && latestVersionView != null) {
            showUpgradeState(event.upgraded);
        }
    }

    /**
     * Each view is null-checked on its own, so a missing view does not stop the other from
     * changing.
     */
    public final void showUpgradeState(boolean hasUpgrade) {
        if (hasUpgrade) {
            View view = newVersionView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            view = latestVersionView;
            if (view != null) {
                view.setVisibility(View.GONE);
                return;
            }
            return;
        }
        View view = newVersionView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = latestVersionView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public final void updateCloseAccountVisibility() {
        int visibility;
        View view;
        // The divider and row follow the login state together. The divider is still updated when
        // the row is missing.
        if (WeChatAccount.isLoggedIn()) {
            visibility = View.VISIBLE;
            view = closeAccountDivider;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            view = closeAccountView;
            if (view == null) {
                return;
            }
        } else {
            visibility = View.GONE;
            view = closeAccountDivider;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            view = closeAccountView;
            if (view == null) {
                return;
            }
        }
        view.setVisibility(visibility);
    }

    /**
     * The title is read from the application's resources and the address is baseUrl plus a fixed
     * path. A null context opens nothing.
     */
    public static final void openPrivacyPolicy(Context context) {
        if (context != null) {
            AppUtils.openWebPage(context, AppGlobals.application.getString(R.string.privacy_policy),
                    ServerConfig.Urls.baseUrl + "/h5/privacy/privacy.html");
        }
    }

    /**
     * Works like openPrivacyPolicy, but for the user agreement page.
     */
    public static final void openUserAgreement(Context context) {
        if (context != null) {
            AppUtils.openWebPage(context, AppGlobals.application.getString(R.string.user_agreement),
                    ServerConfig.Urls.baseUrl + "/h5/privacy/userAgreement.html");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity stops receiving
        // upgrade and login events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginStatusChanged(LoginStatusEvent event) {
        updateCloseAccountVisibility();
    }
}
