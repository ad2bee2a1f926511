/*
 * Shows a sample fortune built from AppHelper.demoFortune, with a button that opens
 * UserInfoActivity. setupView wires that button, finds the summary card and grade chart views, and
 * then calls refreshFortune. refreshFortune re-reads demoFortune and runs bindWhole and then
 * bindGradeChart; FortuneTabFragment also calls refreshFortune from its refreshView.
 * bindGradeChart builds one chart tab for each sub-grade present and shows the first through
 * bindGrade, which colours the line chart by the sub-grade's tag and selects the "今日" point.
 */
package app.fortune.tab;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.calendar.support.AppHelper;
import app.device.DeviceUtils;

import com.ralrazo.home.fortune.activity.UserInfoActivity;
import com.ralrazo.home.fortune.view.FortuneGradeChartTabView;
import com.ralrazo.home.fortune.view.FortuneProgressBar;
import com.ralrazo.home.fortune.view.LineChartView;
import com.ralrazo.http.entity.tab.fortune.FortuneEntity;
import com.ralrazo.http.entity.tab.fortune.FortuneGrade;
import com.ralrazo.http.entity.tab.fortune.FortuneWhole;
import com.ralrazo.http.entity.tab.fortune.SubGrade;
import com.ralrazo.view.CardTitleView;
import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.List;

import app.common.util.DrawableUtils;
import common.page.BasePageFragment;
import app.calendar.activity.base.BaseActivity;
import app.base.AppGlobals;
import shared.common.util.click.PickerClickListener;

/**
 * 运势样例tab
 *
 */
public class SampleFortuneFragment extends BasePageFragment {

    /**
     * Taken from AppHelper.demoFortune on each refreshFortune; null hides the whole sample
     * content.
     */
    public FortuneEntity fortuneEntity = null;

    /**
     * Stays null when the activity is not a BaseActivity. The open button and the grade
     * chart then do nothing.
     */
    public BaseActivity host;

    // 运势布局
    public LinearLayout sampleContainer;

    // 运势学总览布局
    public View fortuneWholeView;
    public CardTitleView wholeTitleView;
    public FortuneProgressBar wholeProgressBar;
    public ImageView stateIcon;
    public TextView markView;
    public TextView wholeDescView;

    // 运势图表布局
    public LinearLayout gradeChartContainer;
    public CardTitleView gradeTitleView;
    public FortuneGradeChartTabView gradeTabView;
    public LineChartView gradeLineChart;
    public TextView gradeDescView;
    /**
     * Sub-grades in tab order, filled by bindGradeChart; the entry at index i belongs to the i-th
     * tab title and background.
     */
    public List<SubGrade> subGrades;

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fortune_sample, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            host = (BaseActivity) activity;
        }
    }

    @Override
    public void setupView(View view) {
        // 开通运势
        view.findViewById(R.id.rl_sample_open).setOnClickListener(new PickerClickListener(v -> {
            // Starts UserInfoActivity with argument 0 and logs tabfortune_open_click.
            if (host != null) {
                UserInfoActivity.startActivity(host, 0);
                DeviceUtils.statEvent("tabfortune_open_click");
            }
        }));

        // 我的运势编辑我的出生信息大按钮
        TextView confirmView = view.findViewById(R.id.tv_confirm);
        // The arrow is loaded through the application context and styled before it becomes the
        // confirm button's right compound drawable.
        Drawable rightArrow = ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_right_arrow_main);
        DrawableUtils.applyDrawableStyle(rightArrow);
        confirmView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);

        // Sample mode: the edit and subscribe controls and the divider are hidden, and the example
        // label is shown.
        view.findViewById(R.id.tv_edit_info).setVisibility(View.GONE);
        view.findViewById(R.id.tv_example).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_subscribe_fortune).setVisibility(View.GONE);
        view.findViewById(R.id.view_divider).setVisibility(View.GONE);


        sampleContainer = view.findViewById(R.id.ll_sample_content);

        // header
        fortuneWholeView = view.findViewById(R.id.ll_fortune_whole);
        // Each card's children are looked up inside their own container, because both cards use
        // the ids card_title_view and tv_fortune_desc.
        wholeTitleView = fortuneWholeView.findViewById(R.id.card_title_view);
        wholeProgressBar = fortuneWholeView.findViewById(R.id.pb_fortune);
        stateIcon = fortuneWholeView.findViewById(R.id.iv_state);
        markView = fortuneWholeView.findViewById(R.id.tv_mark);
        wholeDescView = fortuneWholeView.findViewById(R.id.tv_fortune_desc);


        // 运势走势图表
        gradeChartContainer = view.findViewById(R.id.ll_fortune_grade_chart);
        gradeTitleView = gradeChartContainer.findViewById(R.id.card_title_view);
        gradeTabView = gradeChartContainer.findViewById(R.id.fortune_grade_chart_tab_view);
        gradeLineChart = gradeChartContainer.findViewById(R.id.lcv_fortune);
        gradeDescView = gradeChartContainer.findViewById(R.id.tv_fortune_desc);

        // 更新运势数据
        refreshFortune();
        // Logs the same show event that FortuneTabFragment.onHiddenChanged sends, with not_open.
        DeviceUtils.statEventWithName("tabfortune_show", "not_open");
    }

    public void refreshFortune() {
        // Re-read on every call, so a changed demo fortune is picked up by the next refresh from
        // the parent.
        fortuneEntity = AppHelper.demoFortune;
        try {
            if (fortuneEntity != null) {
                sampleContainer.setVisibility(View.VISIBLE);
                bindWhole();
                bindGradeChart();
            } else {
                sampleContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 运势总览
     */
    public final void bindWhole() {
        if (fortuneEntity == null) {
            return;
        }
        FortuneWhole whole = fortuneEntity.getWhole();

        // A missing overview hides its card, and the grade chart is still bound.
        if (whole != null) {
            fortuneWholeView.setVisibility(View.VISIBLE);
            String title = whole.getTitle();
            // Example: title "A" with analysis title "B" gives "A:「B」"; an empty analysis title
            // leaves just "A".
            if (!TextUtils.isEmpty(whole.getAnalysisTitle())) {
                title = new StringBuilder().append(title)
                        .append(String.format(":「%s」", whole.getAnalysisTitle())).toString();
            }
            wholeTitleView.setTitleText(title);
            // The same index drives both the progress bar and the mark text, while the evaluation
            // picks the state icon through AppHelper.
            wholeProgressBar.setProgress(whole.getIndex());
            stateIcon.setImageResource(AppHelper
                    .getFortuneStateIcon(whole.getEvaluation()));
            markView.setText(whole.getIndex() + "");
            wholeDescView.setText(whole.getAnalysis());
        } else {
            fortuneWholeView.setVisibility(View.GONE);
        }
    }


    /**
     * 运势图
     */
    public final void bindGradeChart() {
        // A live host is needed for the tab titles. Otherwise tabs and subGrades keep whatever the
        // last call left, and the chart below is bound from that.
        if (fortuneEntity != null && DeviceUtils.isActivityAlive(host)) {
            FortuneGrade grade = fortuneEntity.getIndex();
            if (grade == null) {
                gradeChartContainer.setVisibility(View.GONE);
            } else {
                gradeTitleView.setTitleText(grade.getTitle());
                gradeChartContainer.setVisibility(View.VISIBLE);
                // The three lists grow together in the fixed order money, health, work, love, and
                // absent sub-grades get no tab. With health missing, for example, the tabs are
                // wealth, cause and love, and index 1 is the work sub-grade.
                subGrades = new ArrayList<>();
                ArrayList<String> titles = new ArrayList<>();
                ArrayList<Integer> bgIcons = new ArrayList<>();
                if (grade.getMoney() != null) {
                    subGrades.add(grade.getMoney());
                    titles.add(host.getString(R.string.fortune_wealth));
                    bgIcons.add(R.drawable.fortune_grade_week_wealth_bg_selector);
                }
                if (grade.getHealth() != null) {
                    subGrades.add(grade.getHealth());
                    titles.add(host.getString(R.string.fortune_health));
                    bgIcons.add(R.drawable.fortune_grade_week_health_bg_selector);
                }
                if (grade.getWork() != null) {
                    subGrades.add(grade.getWork());
                    titles.add(host.getString(R.string.fortune_cause));
                    bgIcons.add(R.drawable.fortune_grade_week_cause_bg_selector);
                }
                if (grade.getLove() != null) {
                    subGrades.add(grade.getLove());
                    titles.add(host.getString(R.string.fortune_love));
                    bgIcons.add(R.drawable.fortune_grade_week_love_bg_selector);
                }

                gradeTabView.setTabs(titles, bgIcons);
                gradeTabView.setTabListener(new GradeTabListener(this));
            }
        }
        // The chart opens on the entry at index 0 as returned by DeviceUtils.getItem; bindGrade
        // returns at once if that is null.
        SubGrade selectGrade = DeviceUtils.getItem(subGrades, 0);
        bindGrade(selectGrade);
    }

    public final void bindGrade(SubGrade grade) {
        if (grade == null || host == null) {
            return;
        }
        // Axis text fades from gray to the tag colour, points use the tag colour, and the line
        // uses its light variant.
        int startColor = ContextCompat.getColor(AppGlobals.application, R.color.text_gray2);
        int endColor;
        int leftColor;
        // 未知的tag不改变图表颜色
        boolean hasTagColor = true;
        // tag: 0 财运, 1 健康, 2 事业, 3 爱情
        switch (grade.getTag()) {
            case SubGrade.TAG_SUB_INDEX_MONEY:
                endColor = ContextCompat.getColor(AppGlobals.application, R.color.fortune_wealth);
                leftColor = ContextCompat
                        .getColor(AppGlobals.application, R.color.fortune_wealth_light);
                break;
            case SubGrade.TAG_SUB_INDEX_HEALTH:
                endColor = ContextCompat.getColor(AppGlobals.application, R.color.fortune_health);
                leftColor = ContextCompat
                        .getColor(AppGlobals.application, R.color.fortune_health_light);
                break;
            case SubGrade.TAG_SUB_INDEX_WORK:
                endColor = ContextCompat.getColor(AppGlobals.application, R.color.fortune_cause);
                leftColor = ContextCompat
                        .getColor(AppGlobals.application, R.color.fortune_cause_light);
                break;
            case SubGrade.TAG_SUB_INDEX_LOVE:
                endColor = ContextCompat.getColor(AppGlobals.application, R.color.fortune_love);
                leftColor = ContextCompat
                        .getColor(AppGlobals.application, R.color.fortune_love_light);
                break;
            default:
                endColor = startColor;
                leftColor = startColor;
                hasTagColor = false;
                break;
        }
        if (hasTagColor) {
            gradeLineChart.setTextColors(startColor, endColor);
            gradeLineChart.setPointColor(endColor);
            gradeLineChart.setLineColor(leftColor);
        }

        // Values and x-axis labels come from the same sub-grade, so switching tabs replaces both
        // together.
        gradeLineChart.setData(grade.getIndexList(), grade.getxAxisList());

        // 默认显示"今日"
        int position = 0;
        List<String> xAxis = grade.getxAxisList();
        if (xAxis != null && xAxis.size() > 0) {
            for (int i = 0; i < xAxis.size(); i++) {
                String label = xAxis.get(i);
                if ("今日".equals(label)) {
                    position = i;
                    break;
                }
            }
        }
        gradeLineChart.setSelectedPosition(position);
        gradeDescView.setText(grade.getAnalysis());
    }

}
