package app.fortune.tab;

import com.ralrazo.home.fortune.view.FortuneGradeChartTabView;

import app.device.DeviceUtils;

/** Shows the grade of the tapped category tab in the sample's chart. */
public class GradeTabListener implements FortuneGradeChartTabView.TabListener {
    private final SampleFortuneFragment fragment;

    public GradeTabListener(SampleFortuneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int position) {
        fragment.bindGrade(DeviceUtils.getItem(fragment.subGrades, position));
    }
}
