/*
 * Shows one period of the fortune as a stack of cards: refreshData looks up the period's
 * FortuneEntity, turns it into items with AppHelper.buildFortuneItems, and inflates one card per
 * item into contentView. Each refresh removes every card and builds them again. Refreshes come
 * from setupView, from onResume when needRefresh is set, from FortuneFragment's page listeners,
 * and from a finished unlock ad. The four resource arrays below are parallel, one slot per
 * category in the order wealth, health, cause, love.
 */
package app.fortune.tab;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrazo.home.fortune.view.FortuneGradeChartTabView;
import com.ralrazo.home.fortune.view.FortuneProgressBar;
import com.ralrazo.home.fortune.view.LineChartView;
import com.ralrazo.http.entity.tab.fortune.FortuneEntity;
import com.ralrazo.http.entity.tab.fortune.FortuneGrade;
import com.ralrazo.http.entity.tab.fortune.FortuneLuck;
import com.ralrazo.http.entity.tab.fortune.FortuneWhole;
import com.ralrazo.http.entity.tab.fortune.SubGrade;
import com.ralrazo.view.CardTitleView;
import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.ad.unlock.UnlockManager;
import app.calendar.home.fortune.data.UserInfoHelper;
import app.calendar.home.fortune.model.FortuneIndexItem;
import app.calendar.support.AppHelper;
import app.calendar.unlock.FortuneLockChecker;
import common.page.BasePageFragment;
import fortune.adapter.FortuneGradeAdapter;
import fortune.adapter.FortuneLuckAdapter;
import shared.common.util.click.PickerClickListener;

/**
 * One period of the full fortune (type 0 today, 1 tomorrow, 2 week, 3 month), as
 * AppHelper.buildFortuneItems gives it: the overall card (or, locked, its cover with the unlock
 * ad), the category score rows or the week's chart, and the lucky tips rows.
 */
public class FortunePageFragment extends BasePageFragment {
    /** The unlock ad's position. */
    private static final int AD_POS_UNLOCK = 1404;
    /**
     * Indexed by SubGrade.getTag() in showGrade, so a tag outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] COLORS = {R.color.fortune_wealth, R.color.fortune_health, R.color.fortune_cause, R.color.fortune_love};
    /**
     * Same index as COLORS; the lighter shade is used for the chart line, the full colour for
     * points and the selected label.
     */
    private static final int[] LIGHT_COLORS = {R.color.fortune_wealth_light, R.color.fortune_health_light,
            R.color.fortune_cause_light, R.color.fortune_love_light};
    /**
     * Indexed by a category's slot in bindChart's money, health, work, love array, so this order
     * must stay in step with that one.
     */
    private static final int[] TITLES = {R.string.fortune_wealth, R.string.fortune_health, R.string.fortune_cause, R.string.fortune_love};
    /**
     * Same slot order as TITLES; each tab of the week chart takes its background from here.
     */
    private static final int[] TAB_BACKGROUNDS = {R.drawable.fortune_grade_week_wealth_bg_selector,
            R.drawable.fortune_grade_week_health_bg_selector, R.drawable.fortune_grade_week_cause_bg_selector,
            R.drawable.fortune_grade_week_love_bg_selector};

    /**
     * Period read from the arguments; entity() treats 0, 1 and 2 as today, tomorrow and week, and
     * any other value as month.
     */
    public int type;
    /** Set when the data changed while this page was not shown; it then reloads when shown. */
    public boolean needRefresh;
    /**
     * Holds the cards; it is null until setupView runs, and refreshData returns early while it is
     * null.
     */
    public LinearLayout contentView;
    public View emptyView;

    /**
     * The type goes into the arguments rather than a field, because the framework restores
     * arguments when it re-creates the fragment.
     */
    public static FortunePageFragment newInstance(int type) {
        FortunePageFragment page = new FortunePageFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        page.setArguments(args);
        return page;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fortune_page, container, false);
    }

    @Override
    public void setupView(View view) {
        // Must be read before the refreshData below, since entity() and the unlock callback depend
        // on it.
        type = requireArguments().getInt("type");
        contentView = view.findViewById(R.id.ll_content);
        emptyView = view.findViewById(R.id.tv_empty);
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by FortuneFragment's owner while the page was hidden; since the pager resumes only
        // the current page, this reloads a page when it becomes current.
        if (needRefresh) {
            refreshData();
        }
    }

    public void refreshData() {
        // Cleared before the early return, so a call made before the view exists also clears the
        // flag.
        needRefresh = false;
        Context context = getContext();
        if (contentView == null || context == null) {
            return;
        }
        // Without this, each refresh would add a second set of cards below the old ones.
        contentView.removeAllViews();
        List<Object> items = AppHelper.buildFortuneItems(entity(), type);
        // A null list and an empty list both show the empty text; only null needs the return
        // below, because an empty list adds no cards in the loop.
        emptyView.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Cards appear in the order buildFortuneItems returns them; an item of any other class
        // adds no card.
        for (Object item : items) {
            if (item instanceof FortuneWhole) {
                bindWhole(inflater, (FortuneWhole) item);
            } else if (item instanceof FortuneGrade) {
                FortuneGradeAdapter adapter = new FortuneGradeAdapter(context);
                adapter.grades = ((FortuneGrade) item).getIndexList();
                bindRows(inflater, ((FortuneGrade) item).getTitle(), adapter);
            } else if (item instanceof FortuneIndexItem) {
                bindChart(inflater, (FortuneIndexItem) item);
            } else if (item instanceof FortuneLuck) {
                FortuneLuckAdapter adapter = new FortuneLuckAdapter(context);
                adapter.tips = ((FortuneLuck) item).getTipsList();
                bindRows(inflater, ((FortuneLuck) item).getTitle(), adapter);
            }
        }
    }

    /**
     * Today and tomorrow are computed for the current user from the device date, while week and
     * month read fields stored on AppHelper.
     */
    private FortuneEntity entity() {
        Calendar today = Calendar.getInstance();
        switch (type) {
            case 0:
                return AppHelper.getDailyFortune(UserInfoHelper.getCurrentUser(), today);
            case 1:
                return AppHelper.getNextDailyFortune(UserInfoHelper.getCurrentUser(), today);
            case 2:
                return AppHelper.weekFortune;
            default:
                return AppHelper.monthFortune;
        }
    }

    private void bindWhole(LayoutInflater inflater, FortuneWhole whole) {
        View card = inflater.inflate(R.layout.layout_fortune_whole, contentView, false);
        String title = whole.getTitle();
        if (!TextUtils.isEmpty(whole.getAnalysisTitle())) {
            // For example, a title "Overall" with analysis title "Good" becomes "Overall:「Good」";
            // an empty analysis title leaves the title unchanged.
            title = title + String.format(":「%s」", whole.getAnalysisTitle());
        }
        ((CardTitleView) card.findViewById(R.id.card_title_view)).setTitleText(title);
        // The cover and the content block show in turn: a locked period shows only its cover text
        // and unlock button.
        boolean cover = whole.getShowCover();
        card.findViewById(R.id.ll_whole_content).setVisibility(cover ? View.GONE : View.VISIBLE);
        card.findViewById(R.id.ll_cover).setVisibility(cover ? View.VISIBLE : View.GONE);
        if (cover) {
            ((TextView) card.findViewById(R.id.tv_cover_desc)).setText(whole.getCoverDesc());
            TextView unlockView = card.findViewById(R.id.tv_cover_btn);
            unlockView.setText(whole.getCoverBtn());
            // After the ad finishes, this period is unlocked and the page is rebuilt, so the card
            // comes back with content instead of the cover.
            unlockView.setOnClickListener(new PickerClickListener(v ->
                    UnlockManager.INSTANCE.showUnlockAd(requireActivity(), AD_POS_UNLOCK, () -> {
                        FortuneLockChecker.unlock(type);
                        refreshData();
                    })));
        } else {
            ((FortuneProgressBar) card.findViewById(R.id.pb_fortune)).setProgress(whole.getIndex());
            ((ImageView) card.findViewById(R.id.iv_state)).setImageResource(AppHelper.getFortuneStateIcon(whole.getEvaluation()));
            ((TextView) card.findViewById(R.id.tv_mark)).setText(whole.getIndex() + "");
            ((TextView) card.findViewById(R.id.tv_fortune_desc)).setText(whole.getAnalysis());
        }
        contentView.addView(card);
    }

    private void bindRows(LayoutInflater inflater, String title, BaseAdapter adapter) {
        View card = inflater.inflate(R.layout.card_fortune_rows, contentView, false);
        ((CardTitleView) card.findViewById(R.id.card_title_view)).setTitleText(title);
        LinearLayout rows = card.findViewById(R.id.ll_rows);
        // Every row is built at once with no view to reuse, and the rows are laid out in a
        // LinearLayout, not a scrolling list.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.addView(adapter.getView(i, null, rows));
        }
        contentView.addView(card);
    }

    /** The week's chart: a tab per category that has a grade, the first shown. */
    private void bindChart(LayoutInflater inflater, FortuneIndexItem item) {
        View card = inflater.inflate(R.layout.layout_fortune_grade_chart, contentView, false);
        ((CardTitleView) card.findViewById(R.id.card_title_view)).setTitleText(item.title);
        List<SubGrade> grades = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Integer> backgrounds = new ArrayList<>();
        // Categories without a grade are dropped, so a tab position indexes the filtered list. For
        // example, with health null, grades holds money, work and love, and tab 1 shows work.
        SubGrade[] all = {item.money, item.health, item.work, item.love};
        for (int i = 0; i < all.length; i++) {
            if (all[i] != null) {
                grades.add(all[i]);
                titles.add(getString(TITLES[i]));
                backgrounds.add(TAB_BACKGROUNDS[i]);
            }
        }
        FortuneGradeChartTabView tabView = card.findViewById(R.id.fortune_grade_chart_tab_view);
        LineChartView chart = card.findViewById(R.id.lcv_fortune);
        TextView descView = card.findViewById(R.id.tv_fortune_desc);
        tabView.setTabs(titles, backgrounds);
        // The listener keeps the filtered list, so a tab position maps to the grade shown under
        // that tab.
        tabView.setTabListener(position -> showGrade(chart, descView, grades.get(position)));
        // With no grades there are no tabs, and the chart keeps no data.
        if (!grades.isEmpty()) {
            showGrade(chart, descView, grades.get(0));
        }
        contentView.addView(card);
    }

    /** The grade's curve in its category's colours, today's point selected. */
    private void showGrade(LineChartView chart, TextView descView, SubGrade grade) {
        Context context = chart.getContext();
        // The colour comes from the grade's own tag rather than its tab position, so a category
        // keeps its colour when others are missing.
        int color = ContextCompat.getColor(context, COLORS[grade.getTag()]);
        chart.setTextColors(ContextCompat.getColor(context, R.color.text_gray2), color);
        chart.setPointColor(color);
        chart.setLineColor(ContextCompat.getColor(context, LIGHT_COLORS[grade.getTag()]));
        List<String> labels = grade.getxAxisList();
        chart.setData(grade.getIndexList(), labels);
        // Selects the point labelled "今日"; when no label matches, indexOf returns -1 and max turns
        // that into 0, the first point.
        chart.setSelectedPosition(Math.max(0, labels.indexOf("今日")));
        descView.setText(grade.getAnalysis());
    }
}
