package app.common.ui.fortune.model;

import com.ralrazo.http.entity.tab.fortune.SubGrade;

/** A fortune as the shared views read it: the overall score and the four grades. */
public interface FortuneInfo {
    SubGrade getFortuneHealth();

    SubGrade getFortuneLove();

    SubGrade getFortuneMoney();

    SubGrade getFortuneWork();

    String getFortuneTotalAnalysisTitle();

    String getFortuneTotalEvaluation();

    int getFortuneTotalIndex();
}
