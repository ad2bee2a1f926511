/*
 * Inflates the bar's layout into itself and reads the title from the styled attribute once, at
 * construction. Afterwards callers can replace the title, attach the back action and show or hide
 * the divider.
 */
package com.ralrazo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shzf.calendar.R;

/**
 * A screen's title bar: back on the left (shown once it has a listener), the title (attribute
 * titleText) in the middle, a divider below.
 */
public class SimpleTitleBar extends RelativeLayout {
    private final TextView backView;
    private final TextView titleView;
    private final View dividerView;

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_simple_title_bar, this);
        backView = findViewById(R.id.tv_title_bar_back);
        titleView = findViewById(R.id.tv_title_bar_title);
        dividerView = findViewById(R.id.view_title_bar_divider);
        // The attributes are read after inflation because the title goes into the inflated view;
        // an absent titleText gives null, and the array must not be touched after recycle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleTitleBar);
        titleView.setText(a.getString(R.styleable.SimpleTitleBar_titleText));
        a.recycle();
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
        // Any call, even with a null listener, makes the back view visible; nothing in this class
        // hides it again.
        backView.setVisibility(VISIBLE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setDividerVisibility(int visibility) {
        dividerView.setVisibility(visibility);
    }
}
