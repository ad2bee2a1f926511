/*
 * setTabArray builds one weighted TextView per string. setCurrentPosition recolours every tab, and
 * both a tap and the caller drive it. The current position survives a rebuild, so a new tab list
 * keeps the same index highlighted. The listener hears only taps, not calls to setCurrentPosition.
 */
package com.ralrazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.shzf.calendar.R;

import java.util.List;

/**
 * A row of equal tabs, the current one filled with the main colour. A tap makes its tab the
 * current one and tells the listener.
 */
public class TabSelectorView extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private OnTabSelectedListener listener;
    private int currentPosition;

    public TabSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabArray(List<String> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i));
            tab.setGravity(Gravity.CENTER);
            // A per-iteration final copy, because the lambda cannot capture the changing loop
            // variable.
            final int position = i;
            tab.setOnClickListener(v -> {
                setCurrentPosition(position);
                if (listener != null) {
                    listener.onTabSelected(position);
                }
            });
            // Zero width with weight 1 splits the row equally: three tabs each take a third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentPosition(currentPosition);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * An out-of-range position, such as -1 or the tab count, leaves every tab unselected, with
     * main-colour text on white.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        int main = ContextCompat.getColor(getContext(), R.color.main_color);
        int white = ContextCompat.getColor(getContext(), R.color.common_white);
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? white : main);
            tab.setBackgroundColor(i == position ? main : white);
        }
    }
}
