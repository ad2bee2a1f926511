package com.ralrazo.view;

import android.content.Context;
import android.widget.ListView;

/** A list as tall as all its rows, for use inside a scrolling parent. */
public class MeasureListView extends ListView {
    public MeasureListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
