package app.calendar.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.shzf.calendar.R;

import java.util.List;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import shared.ui.window.bar.StatusBarUtils;

/**
 * The app's activities: drawn under a transparent status bar, each screen giving its title bar
 * the status bar's height on top; and the host of DelegateFragment's fragments, to which back is
 * handed first.
 */
public class BaseActivity extends AppCompatActivity implements ISupportActivity {
    private final SupportActivityDelegate supportDelegate = new SupportActivityDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarTransparent(getWindow());
        StatusBarUtils.setStatusBarDarkMode(getWindow(), true);
    }

    /** Moves the title bar's content below the status bar; a second call on it changes nothing. */
    public void setupTitleBar(View titleBar) {
        if (titleBar == null || titleBar.getTag(R.id.tag_title_bar_fitted) != null) {
            return;
        }
        titleBar.setTag(R.id.tag_title_bar_fitted, Boolean.TRUE);
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += StatusBarUtils.getStatusBarHeight(this);
            titleBar.setLayoutParams(params);
        }
        StatusBarUtils.applyStatusBarPadding(getWindow(), titleBar);
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return supportDelegate;
    }

    /** Fragments animate nothing unless they say otherwise. */
    @Override
    public FragmentAnimator getFragmentAnimator() {
        return new FragmentAnimator(0, 0, 0, 0);
    }

    /** Adds the fragments to the container as root fragments and shows the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = (Fragment) fragments[i];
            Bundle arguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
            arguments.putInt("fragmentation_arg_root_status", 1);
            arguments.putInt("fragmentation_arg_container", containerId);
            fragment.setArguments(arguments);
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /** Shows one fragment and hides the other, which may be null. */
    public void showHideFragment(ISupportFragment show, ISupportFragment hide) {
        if (show == hide) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().show((Fragment) show);
        if (hide != null) {
            transaction.hide((Fragment) hide);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /** The fragment of that class that this activity holds, or null. */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /** Back goes to the fragment the user sees first; when none takes it, the activity closes. */
    @Override
    public void onBackPressed() {
        if (!dispatchBack(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }

    private static boolean dispatchBack(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && ((ISupportFragment) fragment).isSupportVisible()) {
                return dispatchBack(fragment.getChildFragmentManager()) || ((ISupportFragment) fragment).onBackPressedSupport();
            }
        }
        return false;
    }
}
