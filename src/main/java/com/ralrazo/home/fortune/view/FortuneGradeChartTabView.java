/*
 * setTabs rebuilds every child from two parallel lists. A tap marks its tab selected through
 * select and then tells the listener. The tab's text colour follows its selected state through a
 * shared ColorStateList, so selection needs no other redraw.
 */
package com.ralrazo.home.fortune.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.shzf.calendar.R;

import java.util.ArrayList;

/** The category tabs above the fortune chart: each with its own background, the first selected at first. */
public class FortuneGradeChartTabView extends LinearLayout {

    public interface TabListener {
        void onTabSelected(int position);
    }

    private TabListener tabListener;

    public FortuneGradeChartTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(ArrayList<String> titles, ArrayList<Integer> bgDrawableRes) {
        removeAllViews();
        // The selected state comes first because the first matching state set wins, and the empty
        // set matches every state; selected tabs are white, others use the title colour.
        ColorStateList textColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(getContext(), R.color.common_white),
                        ContextCompat.getColor(getContext(), R.color.common_text_title)});
        // bgDrawableRes must be at least as long as titles, since it is read at the same index.
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(textColors);
            tab.setBackgroundResource(bgDrawableRes.get(i));
            final int position = i;
            tab.setOnClickListener(v -> {
                select(position);
                if (tabListener != null) {
                    tabListener.onTabSelected(position);
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // These margins are raw pixels, not dp.
            params.setMargins(8, 0, 8, 0);
            addView(tab, params);
        }
        // The first tab starts selected without calling the listener.
        select(0);
    }

    public void setTabListener(TabListener listener) {
        tabListener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
