/*
 * Shows one tab's title and switches its style with the selected state; the type stored through
 * setTabIndicator lets the parent layout match views to tab entities.
 */
package com.ralrazo.home.tab.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.shzf.calendar.R;

public class HomeTabView extends RelativeLayout {


    /**
     * Stays -1 until the parent assigns a type through setTabIndicator.
     */
    public int tabIndicator = -1;

    public TextView titleView;

    public String title;

    public HomeTabView(Context context) {
        super(context);
        initView(context);
    }

    public HomeTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setSelected(boolean selected) {

        super.setSelected(selected);
        if (titleView != null){
            // title
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            if (selected) {
                titleView.setBackgroundResource(R.drawable.bg_main_circle_normal);
                titleView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                // Clearing the background removes the selected drawable, so toggling back and
                // forth leaves no leftover highlight.
                titleView.setBackground(null);
                titleView.setTextColor(Color.parseColor("#555555"));
            }
        }
    }

    public final void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_home_tab, this);

        titleView = findViewById(R.id.tv_title);
        try {
            // If the asset font cannot be loaded, the error is swallowed and the view keeps its
            // default typeface.
            titleView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/home_bottom_tab.otf"));
        } catch (Throwable ignored) {
        }
    }


    public int getTabIndicator() {
        return tabIndicator;
    }

    public void setTabIndicator(int tabIndicator) {
        this.tabIndicator = tabIndicator;
    }


    public void setTabTitle(String title) {
        this.title = title;
    }
}
