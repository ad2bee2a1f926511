/*
 * Builds a row of HomeTabView children from AppHelper's tab list and keeps one of them selected by
 * tab type rather than by list index. refreshTabs rebuilds the views, resolveIndicator maps a
 * requested type onto a tab that is present, and selectTab records it in currentIndicator,
 * restyles the views and notifies the TabListener. tabEntities and tabViews are filled in step, in
 * display order.
 */
package com.ralrazo.home.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralrazo.home.tab.entity.TabEntity;
import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.List;

import app.calendar.support.AppHelper;
import app.device.DeviceUtils;
import shared.common.util.click.OnClickListener;
import shared.common.util.click.PickerClickListener;

public class HomeTabLayout extends LinearLayout implements OnClickListener {


    public LinearLayout tabContainer;

    /**
     * Zero width with weight 1 gives every tab the same share of the container's width when the
     * container lays its children out horizontally.
     */
    public LinearLayout.LayoutParams tabLayoutParams;

    //当前显示的tab
    public int currentIndicator = 0;

    public TabListener tabListener;

    public List<TabEntity> tabEntities = new ArrayList<>();
    public List<HomeTabView> tabViews = new ArrayList<>();

    public HomeTabLayout(Context context) {
        super(context);
        initView(context);
    }

    public HomeTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void refreshTabs() {
        // Read before the rebuild so the previous selection survives it when that type is still
        // present.
        int currentIndicator = getCurrentIndicator();

        List<TabEntity> tabList = AppHelper.getTabList();
        // A null or empty list leaves the existing tabs and selection untouched.
        if ((tabList == null) || (tabList.size() <= 0)) {
            return;
        }

        if (tabContainer == null) {
            return;
        }
        tabContainer.removeAllViews();
        tabViews.clear();
        tabEntities.clear();
        if (tabContainer != null) {

            // stops at the first missing or invalid entry
            for (TabEntity entity : tabList) {
                if ((entity == null || !entity.isValid())) {
                    break;
                }
                HomeTabView tabView = new HomeTabView(getContext());
                tabView.setTabIndicator(entity.getType());
                tabView.setTabTitle(entity.getTitle());
                tabView.setOnClickListener(new PickerClickListener(this));
                tabContainer.addView(tabView, tabLayoutParams);

                tabEntities.add(entity);
                tabViews.add(tabView);
            }
        }

        // Example: tabs of types 3 and 5 with a previous selection of 7 resolve to 3.
        int indicator = resolveIndicator(currentIndicator);

        // New views start unselected, and selectTab only restyles them when the type changes, so
        // this call styles them when the selection stays the same.
        updateSelectedState(indicator);
        selectTab(indicator, false);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a click neither changes the selection nor sends a statistic event.
        if (tabListener == null) {
            return;
        }

        if (view instanceof HomeTabView) {
            HomeTabView tabView = (HomeTabView) view;
            selectTab(tabView.getTabIndicator(), true);
            int type = tabView.getTabIndicator();
            TabEntity clickedEntity = null;
            // The first entity whose type matches supplies the statistic, so tabs with duplicate
            // types share the first one's event.
            for (TabEntity entity : tabEntities) {
                if ((entity != null) && (entity.getType() == type)) {
                    clickedEntity = entity;
                    break;
                }
            }
            if(clickedEntity != null){
                DeviceUtils.statEvent(clickedEntity.getStatisticEvent());
            }
        }
    }

    // falls back to the first available tab when the requested one is not present
    public final int resolveIndicator(int indicator) {
        if (tabEntities == null) {
            return indicator;
        }
        TabEntity defaultEntity = null;
        // Null entries are skipped both as matches and as the fallback, and an empty list returns
        // the requested type unchanged.
        for (TabEntity entity : tabEntities) {
            if (entity == null) {
                continue;
            }
            if (defaultEntity == null) {
                defaultEntity = entity;
            }
            if (entity.getType() == indicator) {
                return indicator;
            }
        }

        return defaultEntity != null ? defaultEntity.getType() : indicator;
    }

    public final void selectTab(int indicator, boolean isUserAction) {
        // Reselecting the current type only notifies onTabReselected; the views are not restyled
        // and currentIndicator stays as it is.
        if (currentIndicator == indicator) {
            if (tabListener != null) {
                tabListener.onTabReselected(indicator, isUserAction);
            }
            return;
        }

        int oldIndicator = currentIndicator;

        currentIndicator = indicator;
        updateSelectedState(indicator);
        if (tabListener != null) {
            // The listener hears onTabSelected for the new type before onTabUnselected for the
            // previous one.
            tabListener.onTabSelected(indicator, oldIndicator, isUserAction);
            tabListener.onTabUnselected(oldIndicator, isUserAction);
        }
    }

    public final void initView(Context context) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.view_home_tab_layout, this);

        tabContainer = findViewById(R.id.ll_container);
        tabLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        tabLayoutParams.weight = 1;

        // Overrides the field's initial 0, so before any tabs exist the selection is the default
        // type.
        currentIndicator = AppHelper.getDefaultTabType();
    }


    public final void updateSelectedState(int indicator) {
        for (HomeTabView tabView : tabViews) {
            if (tabView == null) {
                continue;
            }

            tabView.setSelected(tabView.getTabIndicator() == indicator);
        }
    }

    public void setTabListener(TabListener listener) {
        tabListener = listener;
    }

    public int getCurrentIndicator() {
        return currentIndicator;
    }

    public void setCurrentIndication(int indicator) {
        // A type with no tab falls back to the first shown tab, which is then selected without the
        // user-action flag.
        indicator = resolveIndicator(indicator);

        updateSelectedState(indicator);
        selectTab(indicator, false);
    }


    public interface TabListener {
        void onTabSelected(int indicator, int oldIndicator, boolean isUserAction);

        void onTabUnselected(int indicator, boolean isUserAction);

        void onTabReselected(int indicator, boolean isUserAction);
    }
}
