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
 * delegate.c().
 */
public class DelegateFragment extends Fragment implements ISupportFragment {
    public final SupportFragmentDelegate delegate = new SupportFragmentDelegate(this);

    @Override
    public void a(Bundle bundle) {
    }

    @Override
    public void b(@Nullable Bundle bundle) {
    }

    @Override
    public void a(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void l() {
    }

    @Override
    public void h() {
    }

    @Override
    public FragmentAnimator b() {
        return this.delegate.r.f();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ISupportActivity; any other activity fails at attach.
        if (!(activity instanceof ISupportActivity)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must impl ISupportActivity!");
        }
        ISupportActivity supportActivity = this.delegate.r = (ISupportActivity) activity;
        this.delegate.q = (FragmentActivity) activity;
        SupportActivityDelegate activityDelegate = supportActivity.c();
        // Created once per activity delegate, so all fragments of one activity share the same
        // TransactionDelegate instance.
        if (activityDelegate.e == null) {
            activityDelegate.e = new TransactionDelegate(activityDelegate.a);
        }
        this.delegate.l = activityDelegate.e;
        this.delegate.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VisibleDelegate visibility = this.delegate.c();
        if (savedInstanceState != null) {
            visibility.i = savedInstanceState;
            visibility.c = savedInstanceState.getBoolean("fragmentation_invisible_when_leave");
            visibility.e = savedInstanceState.getBoolean("fragmentation_compat_replace");
        }
        Bundle arguments = this.delegate.p.getArguments();
        if (arguments != null) {
            this.delegate.a = arguments.getInt("fragmentation_arg_root_status", 0);
            this.delegate.b = arguments.getBoolean("fragmentation_arg_is_shared_element", false);
            this.delegate.k = arguments.getInt("fragmentation_arg_container");
            this.delegate.j = arguments.getBoolean("fragmentation_arg_replace", false);
            // Integer.MIN_VALUE means no custom animation. In onActivityCreated, 0 selects the
            // default enter animation and any other value is loaded as an anim resource.
            this.delegate.e = arguments.getInt("fragmentation_arg_custom_enter_anim", Integer.MIN_VALUE);
            this.delegate.f = arguments.getInt("fragmentation_arg_custom_exit_anim", Integer.MIN_VALUE);
            this.delegate.g = arguments.getInt("fragmentation_arg_custom_pop_exit_anim", Integer.MIN_VALUE);
        }
        if (savedInstanceState == null) {
            // On a fresh creation the animator comes from delegate.c, else from o.b(), else from
            // the activity's r.f(). This requires onAttach to have run first.
            if (this.delegate.r == null) {
                throw new RuntimeException("Fragment has not been attached to Activity!");
            }
            if (this.delegate.c == null && (this.delegate.c = this.delegate.o.b()) == null) {
                this.delegate.c = this.delegate.r.f();
            }
        } else {
            // The class loader is set before getParcelable so the saved FragmentAnimator can be
            // unparcelled.
            savedInstanceState.setClassLoader(SupportFragmentDelegate.class.getClassLoader());
            this.delegate.n = savedInstanceState;
            this.delegate.c = (FragmentAnimator) savedInstanceState.getParcelable("fragmentation_state_save_animator");
            savedInstanceState.getBoolean("fragmentation_state_save_status");
            this.delegate.k = savedInstanceState.getInt("fragmentation_arg_container");
        }
        this.delegate.d = new AnimatorHelper(this.delegate.q.getApplicationContext(), this.delegate.c);
        Animation animation = this.delegate.a();
        if (animation != null) {
            this.delegate.a().setAnimationListener(new EnterAnimListener(this.delegate, animation));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        VisibleDelegate visibility = this.delegate.c();
        // Tags starting with "android:switcher:" are the ones FragmentPagerAdapter gives its
        // pages. Such pages skip this visibility setup unless the restored compat-replace flag is
        // set, and that flag is cleared after one use.
        if (visibility.e || visibility.k.getTag() == null || !visibility.k.getTag().startsWith("android:switcher:")) {
            if (visibility.e) {
                visibility.e = false;
            }
            visibility.c();
        }
        View view = this.delegate.p.getView();
        if (view != null) {
            // The previous clickability is kept in t. A clickable root consumes touches, so they
            // do not reach views underneath.
            this.delegate.t = view.isClickable();
            view.setClickable(true);
            // The background is filled only for a non-pager fragment with root status 0 and no
            // background. It uses the activity delegate's g if non-zero, otherwise the theme's
            // windowBackground.
            if ((this.delegate.p.getTag() == null || !this.delegate.p.getTag().startsWith("android:switcher:"))
                    && this.delegate.a == 0 && view.getBackground() == null) {
                int background = this.delegate.r.c().g;
                if (background == 0) {
                    TypedArray array = this.delegate.q.getTheme()
                            .obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
                    int resourceId = array.getResourceId(0, 0);
                    // The TypedArray is recycled right after its single value is read.
                    array.recycle();
                    view.setBackgroundResource(resourceId);
                } else {
                    view.setBackgroundResource(background);
                }
            }
        }
        // The enter animation runs only on fresh creation, with root status other than 1, outside
        // a pager, and not as a replace unless i is set. Otherwise u is posted at once and the
        // activity delegate's d flag is set.
        if (savedInstanceState == null && this.delegate.a != 1
                && (this.delegate.p.getTag() == null || !this.delegate.p.getTag().startsWith("android:switcher:"))
                && (!this.delegate.j || this.delegate.i)) {
            int enterAnim = this.delegate.e;
            if (enterAnim != Integer.MIN_VALUE) {
                this.delegate.a(enterAnim == 0 ? this.delegate.d.a() : AnimationUtils.loadAnimation(this.delegate.q, enterAnim));
            }
        } else {
            this.delegate.b().post(this.delegate.u);
            this.delegate.r.c().d = true;
        }
        // i is cleared so it affects only one creation.
        if (this.delegate.i) {
            this.delegate.i = false;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        // When the activity delegate's c flag is set, only an entering 8194 transit gets an
        // animation, created lazily and reused; every other case falls through to d.a().
        if (!this.delegate.r.c().c) {
            if (transit != 4097) {
                if (transit == 8194) {
                    AnimatorHelper animations = this.delegate.d;
                    if (enter) {
                        return animations.e;
                    }
                    return animations.d_3;
                }
                if (this.delegate.b && enter) {
                    this.delegate.b().post(this.delegate.u);
                    this.delegate.r.c().d = true;
                }
                animation = null;
                if (!enter) {
                    AnimatorHelper animations = this.delegate.d;
                    Fragment fragment = this.delegate.p;
                    // An exiting visible pager page, or a shown child whose parent is being
                    // removed, gets a HoldAnimation with d_3's duration so both end together.
                    if (fragment.getTag() != null && fragment.getTag().startsWith("android:switcher:") && fragment.getUserVisibleHint()
                            || fragment.getParentFragment() != null && fragment.getParentFragment().isRemoving() && !fragment.isHidden()) {
                        animation = new HoldAnimation(animations);
                        animation.setDuration(animations.d_3.getDuration());
                    }
                    return animation;
                }
                return animation;
            }
            if (!enter) {
                return this.delegate.d.f;
            }
            if (this.delegate.a != 1) {
                animation = this.delegate.d.c;
                this.delegate.a(animation);
                return animation;
            }
        } else if (transit == 8194 && enter) {
            AnimatorHelper animations = this.delegate.d;
            if (animations.b == null) {
                animations.b = new NoneAnimation(animations);
            }
            return animations.b;
        }
        animation = this.delegate.d.a();
        return animation;
    }

    @Override
    public void onDestroyView() {
        // The flags are set and u is removed before super, so the posted runnable cannot run after
        // the view is gone.
        this.delegate.r.c().d = true;
        this.delegate.c().d = true;
        this.delegate.b().removeCallbacks(this.delegate.u);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Fragment fragment = this.delegate.p;
        // An IllegalStateException from the result-fragment lookup is swallowed so
        // super.onDestroy() still runs.
        try {
            Bundle arguments = fragment.getArguments();
            if (arguments != null) {
                ResultRecord record = (ResultRecord) arguments.getParcelable("fragment_arg_result_record");
                if (record != null) {
                    ((ISupportFragment) fragment.getFragmentManager().getFragment(fragment.getArguments(), "fragmentation_state_save_result"))
                            .a(record.a, record.b, record.c);
                }
            }
        } catch (IllegalStateException e) {
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VisibleDelegate visibility = this.delegate.c();
        // Showing while not resumed calls d(), hiding calls c(false), and showing while resumed
        // calls b().
        if (!hidden && !visibility.k.isResumed()) {
            visibility.d();
        } else if (hidden) {
            visibility.c(false);
        } else {
            visibility.b();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VisibleDelegate visibility = this.delegate.c();
        // A pending g is cancelled and f is set, so the next onResume re-runs c(). The Handler is
        // created lazily on the main looper.
        if (visibility.g != null) {
            if (visibility.h == null) {
                visibility.h = new Handler(Looper.getMainLooper());
            }
            visibility.h.removeCallbacks(visibility.g);
            visibility.f = true;
        } else if (visibility.a && visibility.a(visibility.k)) {
            visibility.b = false;
            visibility.c = false;
            visibility.b(false);
        } else {
            visibility.c = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VisibleDelegate visibility = this.delegate.c();
        if (!visibility.d) {
            if (!visibility.a && !visibility.c && visibility.a(visibility.k)) {
                visibility.b = false;
                visibility.b(true);
            }
        } else if (visibility.f) {
            visibility.f = false;
            visibility.c();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VisibleDelegate visibility = this.delegate.c();
        // These keys must match the ones read in onCreate. The container id is saved here and
        // restored there.
        outState.putBoolean("fragmentation_invisible_when_leave", visibility.c);
        outState.putBoolean("fragmentation_compat_replace", visibility.e);
        outState.putParcelable("fragmentation_state_save_animator", this.delegate.c);
        outState.putBoolean("fragmentation_state_save_status", this.delegate.p.isHidden());
        outState.putInt("fragmentation_arg_container", this.delegate.k);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VisibleDelegate visibility = this.delegate.c();
        // This acts only when the fragment is resumed, or not yet added and becoming visible. Only
        // an actual change of flag a triggers a call.
        if (visibility.k.isResumed() || !visibility.k.isAdded() && isVisibleToUser) {
            if (!visibility.a && isVisibleToUser) {
                visibility.c(true);
            } else if (visibility.a && !isVisibleToUser) {
                visibility.b(false);
            }
        }
    }

    @Override
    public final boolean d() {
        return this.delegate.c().a;
    }

    @Override
    public SupportFragmentDelegate c() {
        return this.delegate;
    }
}
