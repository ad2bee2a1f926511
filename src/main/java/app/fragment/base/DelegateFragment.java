/*
 * Connects an androidx Fragment to the Fragmentation library's SupportFragmentDelegate by filling
 * the delegate's fields at each lifecycle step. onAttach() binds the host ISupportActivity and the
 * TransactionDelegate shared across the activity. onCreate() reads the start arguments, restores
 * or chooses the FragmentAnimator and builds the AnimatorHelper. onActivityCreated() makes the
 * root clickable, fills its background and starts or skips the enter animation, and
 * onCreateAnimation() picks an animation for each transit. Pause, resume, hidden changes and
 * user-visible hints drive the VisibleDelegate, which decides when support visibility flips.
 * onSaveInstanceState() writes the keys that onCreate() and the VisibleDelegate read back, and
 * onCreate() throws unless onAttach() has already set supportActivity.
 */
package app.fragment.base;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.helper.internal.ResultRecord;

import me.yokeyword.fragmentation.EnterAnimListener;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.TransactionDelegate;
import me.yokeyword.fragmentation.helper.internal.AnimatorHelper;
import me.yokeyword.fragmentation.helper.internal.HoldAnimation;
import me.yokeyword.fragmentation.helper.internal.NoneAnimation;
import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

/**
 * Lifecycle callbacks forward state to the SupportFragmentDelegate and to the visibility object returned by
 * delegate.getVisibleDelegate().
 */
public class DelegateFragment extends Fragment implements ISupportFragment {
    /**
     * One delegate per fragment, holding the state that every lifecycle method here reads and
     * writes. BaseFragment uses its transactionDelegate and fragment fields to queue back-stack
     * pops.
     */
    public final SupportFragmentDelegate delegate = new SupportFragmentDelegate(this);

    @Override
    public void onEnterAnimationEnd(Bundle bundle) {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle bundle) {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * False means the back press is not consumed. Subclasses such as BaseFragment override this.
     */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    /**
     * Reads supportActivity, so it works only after onAttach(). onCreate() reaches it through
     * delegate.supportFragment when no animator is set yet.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return this.delegate.supportActivity.getFragmentAnimator();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ISupportActivity; any other activity fails at attach.
        if (!(activity instanceof ISupportActivity)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must impl ISupportActivity!");
        }
        ISupportActivity supportActivity = this.delegate.supportActivity = (ISupportActivity) activity;
        // A host that implements ISupportActivity but is not a FragmentActivity fails this cast
        // with a ClassCastException.
        this.delegate.activity = (FragmentActivity) activity;
        SupportActivityDelegate activityDelegate = supportActivity.getSupportDelegate();
        // Created once per activity delegate, so all fragments of one activity share the same
        // TransactionDelegate instance.
        if (activityDelegate.transactionDelegate == null) {
            activityDelegate.transactionDelegate = new TransactionDelegate(activityDelegate.support);
        }
        this.delegate.transactionDelegate = activityDelegate.transactionDelegate;
        this.delegate.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VisibleDelegate visibility = this.delegate.getVisibleDelegate();
        // These keys are the ones onSaveInstanceState() writes, so visibility flags survive
        // process recreation.
        if (savedInstanceState != null) {
            visibility.saveInstanceState = savedInstanceState;
            visibility.invisibleWhenLeave = savedInstanceState.getBoolean("fragmentation_invisible_when_leave");
            visibility.firstCreateViewCompatReplace = savedInstanceState.getBoolean("fragmentation_compat_replace");
        }
        Bundle arguments = this.delegate.fragment.getArguments();
        if (arguments != null) {
            // Missing arguments leave the defaults: root status 0, not shared, container 0, no
            // replace, and Integer.MIN_VALUE as the marker for no custom animation.
            this.delegate.rootStatus = arguments.getInt("fragmentation_arg_root_status", 0);
            this.delegate.isSharedElement = arguments.getBoolean("fragmentation_arg_is_shared_element", false);
            this.delegate.containerId = arguments.getInt("fragmentation_arg_container");
            this.delegate.replaceMode = arguments.getBoolean("fragmentation_arg_replace", false);
            this.delegate.customEnterAnim = arguments.getInt("fragmentation_arg_custom_enter_anim", Integer.MIN_VALUE);
            this.delegate.customExitAnim = arguments.getInt("fragmentation_arg_custom_exit_anim", Integer.MIN_VALUE);
            this.delegate.customPopExitAnim = arguments.getInt("fragmentation_arg_custom_pop_exit_anim", Integer.MIN_VALUE);
        }
        if (savedInstanceState == null) {
            // On a fresh creation the animator comes from delegate.fragmentAnimator, else from the
            // fragment's onCreateFragmentAnimator(), else from the activity's getFragmentAnimator().
            // This requires onAttach to have run first.
            if (this.delegate.supportActivity == null) {
                throw new RuntimeException("Fragment has not been attached to Activity!");
            }
            if (this.delegate.fragmentAnimator == null && (this.delegate.fragmentAnimator = this.delegate.supportFragment.onCreateFragmentAnimator()) == null) {
                this.delegate.fragmentAnimator = this.delegate.supportActivity.getFragmentAnimator();
            }
        } else {
            // Setting the class loader lets getParcelable() unmarshal the FragmentAnimator saved
            // under fragmentation_state_save_animator.
            savedInstanceState.setClassLoader(SupportFragmentDelegate.class.getClassLoader());
            this.delegate.savedInstanceState = savedInstanceState;
            this.delegate.fragmentAnimator = savedInstanceState.getParcelable("fragmentation_state_save_animator");
            savedInstanceState.getBoolean("fragmentation_state_save_status");
            this.delegate.containerId = savedInstanceState.getInt("fragmentation_arg_container");
        }
        // Built on every creation, fresh or restored, with the application context, so it holds no
        // reference to the activity.
        this.delegate.animHelper = new AnimatorHelper(this.delegate.activity.getApplicationContext(), this.delegate.fragmentAnimator);
        Animation animation = this.delegate.getEnterAnim();
        if (animation != null) {
            // The listener ties the end of the enter animation to the delegate through
            // EnterAnimListener.
            animation.setAnimationListener(new EnterAnimListener(this.delegate, animation));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        VisibleDelegate visibility = this.delegate.getVisibleDelegate();
        // Tags starting with android:switcher: mark pages added by a FragmentPagerAdapter, whose
        // visibility the pager drives through setUserVisibleHint(). Such pages run initVisible()
        // here only when firstCreateViewCompatReplace is set, and that flag is cleared after one
        // use.
        if (visibility.firstCreateViewCompatReplace || visibility.fragment.getTag() == null || !visibility.fragment.getTag().startsWith("android:switcher:")) {
            if (visibility.firstCreateViewCompatReplace) {
                visibility.firstCreateViewCompatReplace = false;
            }
            visibility.initVisible();
        }
        View view = this.delegate.fragment.getView();
        if (view != null) {
            // The previous clickability is kept in rootViewClickable. A clickable root consumes
            // touches, so they do not reach views underneath.
            this.delegate.rootViewClickable = view.isClickable();
            view.setClickable(true);
            // The background is filled only for a non-pager fragment with root status 0 and no
            // background. It uses the activity delegate's defaultFragmentBackground if non-zero,
            // otherwise the theme's windowBackground.
            if ((this.delegate.fragment.getTag() == null || !this.delegate.fragment.getTag().startsWith("android:switcher:"))
                    && this.delegate.rootStatus == 0 && view.getBackground() == null) {
                int background = this.delegate.supportActivity.getSupportDelegate().defaultFragmentBackground;
                if (background == 0) {
                    TypedArray array = this.delegate.activity.getTheme()
                            .obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
                    int resourceId = array.getResourceId(0, 0);
                    array.recycle();
                    view.setBackgroundResource(resourceId);
                } else {
                    view.setBackgroundResource(background);
                }
            }
        }
        // The enter animation runs only on fresh creation, with root status other than 1, outside
        // a pager, and not as a replace unless i is set. Otherwise notifyEnterAnimEndRunnable is
        // posted at once and the activity delegate's fragmentClickable flag is set.
        if (savedInstanceState == null && this.delegate.rootStatus != 1
                && (this.delegate.fragment.getTag() == null || !this.delegate.fragment.getTag().startsWith("android:switcher:"))
                && (!this.delegate.replaceMode || this.delegate.i)) {
            // Integer.MIN_VALUE starts nothing here and leaves animation to onCreateAnimation().
            // Zero waits on the none animation. Any other value is loaded as an animation
            // resource, and the enter-end notice follows it.
            int enterAnim = this.delegate.customEnterAnim;
            if (enterAnim != Integer.MIN_VALUE) {
                this.delegate.notifyEnterAnimEndAfter(enterAnim == 0 ? this.delegate.animHelper.getNoneAnim() : AnimationUtils.loadAnimation(this.delegate.activity, enterAnim));
            }
        } else {
            this.delegate.getHandler().post(this.delegate.notifyEnterAnimEndRunnable);
            this.delegate.supportActivity.getSupportDelegate().fragmentClickable = true;
        }
        if (this.delegate.i) {
            this.delegate.i = false;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        // When the activity delegate's popMultipleNoAnim flag is set, only an entering
        // TRANSIT_FRAGMENT_CLOSE transit gets an animation, created lazily and reused; every other
        // case falls through to animHelper.getNoneAnim().
        if (!this.delegate.supportActivity.getSupportDelegate().popMultipleNoAnim) {
            if (transit != FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
                // On a close transit the fragment coming back gets popEnterAnim and the one
                // leaving gets exitAnim.
                if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
                    AnimatorHelper animations = this.delegate.animHelper;
                    if (enter) {
                        return animations.popEnterAnim;
                    }
                    return animations.exitAnim;
                }
                // Other transits run no enter animation, so a shared-element entry reports its
                // enter end at once and re-enables clicks.
                if (this.delegate.isSharedElement && enter) {
                    this.delegate.getHandler().post(this.delegate.notifyEnterAnimEndRunnable);
                    this.delegate.supportActivity.getSupportDelegate().fragmentClickable = true;
                }
                animation = null;
                if (!enter) {
                    AnimatorHelper animations = this.delegate.animHelper;
                    Fragment fragment = this.delegate.fragment;
                    // An exiting visible pager page, or a shown child whose parent is being
                    // removed, gets a HoldAnimation with exitAnim's duration so both end together.
                    if (fragment.getTag() != null && fragment.getTag().startsWith("android:switcher:") && fragment.getUserVisibleHint()
                            || fragment.getParentFragment() != null && fragment.getParentFragment().isRemoving() && !fragment.isHidden()) {
                        animation = new HoldAnimation(animations);
                        animation.setDuration(animations.exitAnim.getDuration());
                    }
                    return animation;
                }
                return animation;
            }
            // On an open transit the covered fragment gets popExitAnim. The new fragment gets
            // enterAnim and an enter-end notice, except a root with status 1, which gets the none
            // animation below.
            if (!enter) {
                return this.delegate.animHelper.popExitAnim;
            }
            if (this.delegate.rootStatus != 1) {
                animation = this.delegate.animHelper.enterAnim;
                this.delegate.notifyEnterAnimEndAfter(animation);
                return animation;
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE && enter) {
            AnimatorHelper animations = this.delegate.animHelper;
            if (animations.noneAnimFixed == null) {
                animations.noneAnimFixed = new NoneAnimation(animations);
            }
            return animations.noneAnimFixed;
        }
        return this.delegate.animHelper.getNoneAnim();
    }

    @Override
    public void onDestroyView() {
        // The flags are set and notifyEnterAnimEndRunnable is removed before super, so the posted
        // runnable cannot run after the view is gone.
        this.delegate.supportActivity.getSupportDelegate().fragmentClickable = true;
        this.delegate.getVisibleDelegate().isFirstVisible = true;
        this.delegate.getHandler().removeCallbacks(this.delegate.notifyEnterAnimEndRunnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A ResultRecord in the arguments means a result is pending. It is delivered before
        // super.onDestroy() to the fragment stored in the manager under
        // fragmentation_state_save_result.
        Fragment fragment = this.delegate.fragment;
        try {
            Bundle arguments = fragment.getArguments();
            if (arguments != null) {
                ResultRecord record = arguments.getParcelable("fragment_arg_result_record");
                if (record != null) {
                    ((ISupportFragment) fragment.getFragmentManager().getFragment(fragment.getArguments(), "fragmentation_state_save_result"))
                            .onFragmentResult(record.requestCode, record.resultCode, record.resultBundle);
                }
            }
        } catch (IllegalStateException e) {
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VisibleDelegate visibility = this.delegate.getVisibleDelegate();
        // Showing while not resumed calls onShownBeforeResume(), hiding calls
        // onShownOrHidden(false), and showing while resumed calls onShownWhileResumed().
        if (!hidden && !visibility.fragment.isResumed()) {
            visibility.onShownBeforeResume();
        } else if (hidden) {
            visibility.onShownOrHidden(false);
        } else {
            visibility.onShownWhileResumed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VisibleDelegate visibility = this.delegate.getVisibleDelegate();
        // A pending taskDispatchSupportVisible is cancelled and abortInitVisible is set, so the
        // next onResume re-runs initVisible(). The Handler is created lazily on the main looper.
        if (visibility.taskDispatchSupportVisible != null) {
            if (visibility.handler == null) {
                visibility.handler = new Handler(Looper.getMainLooper());
            }
            visibility.handler.removeCallbacks(visibility.taskDispatchSupportVisible);
            visibility.abortInitVisible = true;
        } else if (visibility.isSupportVisible && visibility.isFragmentVisible(visibility.fragment)) {
            // A fragment visible at pause reports invisible and clears invisibleWhenLeave, so
            // onResume() will report it visible again.
            visibility.needDispatch = false;
            visibility.invisibleWhenLeave = false;
            visibility.dispatchSupportVisible(false);
        } else {
            // A fragment already invisible at pause is marked, so onResume() keeps it invisible.
            visibility.invisibleWhenLeave = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VisibleDelegate visibility = this.delegate.getVisibleDelegate();
        // After the first visibility, resuming reports visible only when the fragment was visible
        // at pause and is visible now. Before it, initVisible() is rerun only when onPause()
        // cancelled the pending dispatch.
        if (!visibility.isFirstVisible) {
            if (!visibility.isSupportVisible && !visibility.invisibleWhenLeave && visibility.isFragmentVisible(visibility.fragment)) {
                visibility.needDispatch = false;
                visibility.dispatchSupportVisible(true);
            }
        } else if (visibility.abortInitVisible) {
            visibility.abortInitVisible = false;
            visibility.initVisible();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VisibleDelegate visibility = this.delegate.getVisibleDelegate();
        outState.putBoolean("fragmentation_invisible_when_leave", visibility.invisibleWhenLeave);
        outState.putBoolean("fragmentation_compat_replace", visibility.firstCreateViewCompatReplace);
        // The animator is saved as a Parcelable and read back in onCreate() with the class loader
        // set there.
        outState.putParcelable("fragmentation_state_save_animator", this.delegate.fragmentAnimator);
        outState.putBoolean("fragmentation_state_save_status", this.delegate.fragment.isHidden());
        outState.putInt("fragmentation_arg_container", this.delegate.containerId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VisibleDelegate visibility = this.delegate.getVisibleDelegate();
        // This acts only when the fragment is resumed, or not yet added and becoming visible. Only
        // an actual change of flag isSupportVisible triggers a call.
        if (visibility.fragment.isResumed() || !visibility.fragment.isAdded() && isVisibleToUser) {
            // A shown fragment goes through onShownOrHidden(true), while a hidden one dispatches
            // invisible directly. Hints that match the current state do nothing.
            if (!visibility.isSupportVisible && isVisibleToUser) {
                visibility.onShownOrHidden(true);
            } else if (visibility.isSupportVisible && !isVisibleToUser) {
                visibility.dispatchSupportVisible(false);
            }
        }
    }

    @Override
    public final boolean isSupportVisible() {
        // Final, so every subclass reports the VisibleDelegate's flag and cannot override it.
        return this.delegate.getVisibleDelegate().isSupportVisible;
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        // Returns the same delegate instance that every lifecycle method here mutates.
        return this.delegate;
    }
}
