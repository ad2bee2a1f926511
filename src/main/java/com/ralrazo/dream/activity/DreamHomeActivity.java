/*
 * Hosts the dream screens in the fl_content container. The main fragment is placed at creation,
 * and search or category fragments are stacked over it through switchFragment and showFragment
 * with back-stack entries. The main and search fragments are created once and reused, while each
 * category request builds a new fragment that carries the category id. Back, from the key or the
 * title bar, pops the top stacked fragment first and finishes only when nothing was popped.
 */
package com.ralrazo.dream.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrazo.database.entity.DreamCategoryEntity;
import com.ralrazo.view.SimpleTitleBar;
import com.shzf.calendar.R;

import app.calendar.activity.base.BaseActivity;
import common.app.dream.fragment.DreamCategoryFragment;
import common.app.dream.fragment.DreamMainFragment;
import app.dream.search.DreamSearchFragment;
import app.calendar.util.ActivityLauncher;
import app.device.DeviceUtils;

public class DreamHomeActivity extends BaseActivity {
    public DreamMainFragment mainFragment;
    public DreamSearchFragment searchFragment;

    /**
     * Unknown tags return null, which showFragment treats as nothing to do. Data that is not a
     * DreamCategoryEntity leaves the category fragment without arguments.
     */
    public final Fragment getFragment(String tag, Object data) {
        Fragment fragment = null;
        if ("main".equals(tag)) {
            if (mainFragment == null) {
                mainFragment = new DreamMainFragment();
            }
            fragment = mainFragment;
        } else if ("search".equals(tag)) {
            if (searchFragment == null) {
                searchFragment = new DreamSearchFragment();
            }
            fragment = searchFragment;
        } else if ("category".equals(tag)) {
            fragment = new DreamCategoryFragment();
            if (data instanceof DreamCategoryEntity) {
                Bundle arguments = new Bundle();
                arguments.putInt("category_id", ((DreamCategoryEntity) data).getId());
                fragment.setArguments(arguments);
            }
        }

        return fragment;
    }


    /**
     * Back pops one fragment. An exception while popping counts as nothing popped, so the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        boolean popped = false;
        try {
            popped = getSupportFragmentManager().popBackStackImmediate();
        } catch (Throwable e) {

        }

        if (popped) {
            return;
        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dream_main);
        View statusBar = findViewById(R.id.activity_title_bar);
        setupTitleBar(statusBar);

        SimpleTitleBar titleBar = findViewById(R.id.activity_title_bar);
        titleBar.setOnBackClickListener(v -> {
            boolean popped = false;
            try {
                popped = getSupportFragmentManager().popBackStackImmediate();
            } catch (Throwable th) {

            }

            if (popped) {
                return;
            }

            finish();
        });

        // The main fragment replaces the container without a back-stack entry, so it stays the
        // base and back from it finishes the activity.
        switchFragment("main", false, false);
        DeviceUtils.savePreference("preferences_local_push", "key_user_action_time_" + 4, System.currentTimeMillis());
        DeviceUtils.statEvent("dream_main_show");
    }

    /**
     * With addToStack, the fragment is added over the current one with a back-stack entry named by
     * the tag, and the animation applies only in this case. Otherwise it replaces the container
     * content with no entry. Data is always null here, so category fragments get no arguments.
     */
    public void switchFragment(String tag, boolean addToStack, boolean animate) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (addToStack) {
                if (animate) {
                    transaction.setCustomAnimations(R.anim.anim_activity_open_enter, R.anim.anim_activity_open_exit);
                }
                Fragment fragment = getFragment(tag, null);
                transaction.add(R.id.fl_content, fragment, tag);
                transaction.addToBackStack(tag);
            } else {
                Fragment fragment = getFragment(tag, null);
                transaction.replace(R.id.fl_content, fragment, tag);
            }
            // Allowing state loss and running pending transactions right away makes the change
            // take effect at once, even after state was saved. Exceptions are swallowed.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {

        }
    }

    /**
     * DreamDetailActivity calls this to return to the dream home screen.
     */
    public static void start(Context context) {
        ActivityLauncher.startActivity(context, DreamHomeActivity.class);
    }

    /**
     * A fragment that is added but hidden is shown again, and one that is visible or being removed
     * is left alone. Any other fragment is added with the animation and a back-stack entry, so
     * back removes it.
     */
    public void showFragment(String tag, Object data) {
        try {
            Fragment fragment = getFragment(tag, data);
            if (fragment == null) {
                return;
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                if (fragment.isVisible() || fragment.isRemoving()) {
                    return;
                }
                transaction.show(fragment);
            } else {
                transaction.setCustomAnimations(R.anim.anim_activity_open_enter, R.anim.anim_activity_open_exit);
                transaction.add(R.id.fl_content, fragment, tag);
                transaction.addToBackStack(tag);
            }
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {

        }
    }

}
