package app.fortune.tab;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrazo.home.fortune.activity.UserInfoActivity;
import com.ralrazo.notification.NotiPermGuideManager;
import com.ralrazo.view.TabSelectorView;
import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.base.AppGlobals;
import app.calendar.home.fortune.model.UserInfo;
import common.page.BasePageFragment;
import shared.common.util.click.PickerClickListener;

/**
 * The fortune of an opened profile: a header with the user's birth info (a tap edits it), and the
 * today, tomorrow, week and month pages in a pager under their tab strip.
 */
public class FortuneFragment extends BasePageFragment {
    /** The names a link's subTab gives the pages, in order. */
    private static final String[] SUB_TABS = {"today", "tomorrow", "week", "month"};

    public UserInfo user;
    /** The page a link asks for, selected once. */
    public String subTab;
    public int currentTab;
    public final List<String> tabs = new ArrayList<>();
    public ViewPager viewPager;
    public FortunePagerAdapter pagerAdapter;
    public TabSelectorView tabStrip;
    public TextView userView;
    public NotiPermGuideManager guideManager;

    /** A selected page reloads, in case it was built before the data changed. */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            if (tabStrip != null) {
                tabStrip.setCurrentPosition(position);
            }
            FortunePageFragment page = pagerAdapter == null ? null : pagerAdapter.getFragment(position);
            if (page != null) {
                page.refreshData();
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fortune, container, false);
    }

    @Override
    public void setupView(View view) {
        view.findViewById(R.id.tv_example).setVisibility(View.GONE);
        userView = view.findViewById(R.id.tv_confirm);
        view.findViewById(R.id.rl_sample_open).setOnClickListener(new PickerClickListener(v ->
                UserInfoActivity.startActivity(v.getContext(), 1)));
        view.findViewById(R.id.tv_subscribe_fortune).setOnClickListener(new PickerClickListener(v ->
                guideManager = NotiPermGuideManager.show(v.getContext(), 2, false, null)));

        viewPager = view.findViewById(R.id.vp_fortune);
        pagerAdapter = new FortunePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentTab);
        tabStrip = view.findViewById(R.id.tab_strip);
        tabStrip.setOnTabSelectedListener(position -> viewPager.setCurrentItem(position));
        updateHeader();
        updateTabs();
        tabStrip.setTabArray(tabs);
        tabStrip.setCurrentPosition(currentTab);
        selectSubTab();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (guideManager != null) {
            guideManager.onResume();
        }
    }

    /** Selects the page that subTab names, once the pager is there. */
    public void selectSubTab() {
        int index = Arrays.asList(SUB_TABS).indexOf(subTab);
        if (index >= 0 && viewPager != null) {
            subTab = null;
            viewPager.setCurrentItem(index);
        }
    }

    /** The tab shows again: the current page reloads if it was flagged meanwhile. */
    public void onShown() {
        FortunePageFragment page = pagerAdapter == null ? null : pagerAdapter.getFragment(currentTab);
        if (page != null && page.needRefresh) {
            page.refreshData();
        }
    }

    /** The header shows the profile: gender icon, name and birth date. */
    public void updateHeader() {
        if (userView == null || user == null) {
            return;
        }
        userView.setText(String.format(Locale.getDefault(), "%s  %d年%02d月%02d日",
                user.name, user.year, user.month, user.day));
        boolean female = AppGlobals.application.getString(R.string.fortune_female).equals(user.gender);
        userView.setCompoundDrawablesWithIntrinsicBounds(female ? R.drawable.fortune_user_female : R.drawable.fortune_user_male, 0, 0, 0);
    }

    /** The page titles, in SUB_TABS order. */
    public void updateTabs() {
        tabs.clear();
        for (int title : new int[]{R.string.fortune_tab_today, R.string.fortune_tab_tomorrow,
                R.string.fortune_tab_week, R.string.fortune_tab_month}) {
            tabs.add(AppGlobals.application.getString(title));
        }
    }

    /** The four pages; each made one is kept for getFragment. */
    public static class FortunePagerAdapter extends FragmentPagerAdapter {
        private final SparseArray<FortunePageFragment> pages = new SparseArray<>();

        public FortunePagerAdapter(FragmentManager manager) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return FortunePageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return SUB_TABS.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FortunePageFragment page = (FortunePageFragment) super.instantiateItem(container, position);
            pages.put(position, page);
            return page;
        }

        public FortunePageFragment getFragment(int position) {
            return pages.get(position);
        }
    }
}
