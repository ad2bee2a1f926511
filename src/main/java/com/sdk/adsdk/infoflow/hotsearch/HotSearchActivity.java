/*
 * Shows a hot-search screen that hosts one HotSearchFragment under a fixed tag, with a transparent
 * dark-text status bar and a back button that finishes the screen. Back-key presses go first to
 * the fragment's CpuAdView and reach the default handling only when that view does not consume
 * them. Subclasses change window behaviour through setupWindow, which runs before the layout is
 * set. The static launcher starts the screen as a new task.
 */
package com.sdk.adsdk.infoflow.hotsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mobads.sdk.api.CpuAdView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import lib.ad.sdk.R;
import lib.ad.sdk.feed.hotsearch.HotSearchFragment;
import app.calendar.activity.base.BaseActivity;
import shared.ui.window.bar.StatusBarUtils;
import shared.common.util.click.PickerClickListener;

public class HotSearchActivity extends BaseActivity {
    public static final HotSearchLauncher launcher = new HotSearchLauncher(null);
    public HotSearchFragment fragment;
    public static final String fragmentTag = HotSearchFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that window flags from subclasses are in place before the
        // content is attached.
        setupWindow();
        setContentView(R.layout.adsdk_activity_hotsearch);

        // 设置状态栏
        StatusBarUtils.setStatusBarTransparent(getWindow());
        StatusBarUtils.setStatusBarDarkMode(getWindow(), true);

        StatusBarUtils.applyStatusBarPadding(getWindow(), findViewById(R.id.adsdk_rl_title_bar));

        findViewById(R.id.adsdk_iv_back).setOnClickListener(new PickerClickListener(view -> {
            finish();
        }));

        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // After recreation the FragmentManager already holds the fragment under this tag, so
            // it is shown rather than added a second time, and the field takes it again.
            Fragment f = fm.findFragmentByTag(fragmentTag);
            if (f == null) {
                fragment = new HotSearchFragment(null);
                ft.add(R.id.adsdk_ll_container, fragment, fragmentTag);
            } else {
                fragment = (HotSearchFragment) f;
                ft.show(f);
            }
            // Allowing state loss lets the commit go through even after state was saved. A failure
            // anywhere in the transaction is swallowed and can leave fragment null, a case
            // onKeyDown handles.
            ft.commitAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    // 子类可在此设置窗口属性
    public void setupWindow() {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the CpuAdView exists and consumes the key. A null fragment or
        // view, or a throw, falls through to the default handling.
        boolean canGoBack = fragment != null;
        if (canGoBack) {
            try {
                CpuAdView adView = fragment.cpuAdView;
                canGoBack = (adView != null && adView.onKeyBackDown(keyCode, event));
            } catch (Throwable ignore) {
                canGoBack = false;
            }
            if (canGoBack) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static final class HotSearchLauncher {

        public HotSearchLauncher(DefaultConstructorMarker marker) {
        }

        public HotSearchLauncher() {
        }

        /**
         * A null context is ignored and launch failures are swallowed. The new-task flag allows
         * starting from a context that is not an activity, such as a view's.
         */
        public final void startActivity(Context context) {
            if (context == null) return;
            try {
                Intent intent = new Intent(context, HotSearchActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable ignored) {
            }
        }
    }


}
