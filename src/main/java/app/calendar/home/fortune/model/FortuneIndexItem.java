package app.calendar.home.fortune.model;

import com.ralrazo.http.entity.tab.fortune.FortuneAd;
import com.ralrazo.http.entity.tab.fortune.SubGrade;

/** The week's index, shown as a chart of its four grades. */
public class FortuneIndexItem {
    public String title;
    public SubGrade money, health, work, love;
    public FortuneAd adver;
}
