/*
 * Shows one dream category as a vertical block: a title, a "more" view and a grid of dream items
 * backed by DreamItemAdapter. Each constructor calls initView, which inflates the layout into this
 * view and wires the click handlers. Clicking "more" passes the stored category to the
 * MoreClickListener. Clicking a grid item opens the detail screen for that dream's id and records
 * a stat event.
 */
package com.ralrazo.dream.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrazo.database.entity.DreamCategoryEntity;
import com.ralrazo.database.entity.DreamEntity;
import com.ralrazo.dream.activity.DreamDetailActivity;
import com.shzf.calendar.R;

import common.core.dream.adapter.DreamItemAdapter;
import app.device.DeviceUtils;
import app.common.widget.click.ClickUtils;
import shared.common.util.click.PickerClickListener;

public class DreamHomeCategoryView extends LinearLayout {
    public TextView titleView;
    public GridView gridView;
    public DreamItemAdapter adapter;
    /**
     * Not assigned in this class. Whatever a caller stores here, null included, is what
     * onMoreClick receives.
     */
    public DreamCategoryEntity category;
    public MoreClickListener moreListener;

    public DreamHomeCategoryView(Context context) {
        super(context);
        initView(context);
    }

    public DreamHomeCategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DreamHomeCategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated into this view, so the findViewById calls below can resolve its
        // children.
        inflate(context, R.layout.view_dream_home_category, this);

        titleView = findViewById(R.id.tv_title);

        View moreView = findViewById(R.id.tv_more);
        moreView.setOnClickListener(new PickerClickListener(v -> {
            // The listener and category are read at click time, so they can be set after
            // construction.
            if (moreListener != null) {
                moreListener.onMoreClick(category);
            }
        }));

        gridView = findViewById(R.id.gv_dream_item);
        // The adapter is created with null data, so the grid stays empty until its data is set
        // elsewhere.
        adapter = new DreamItemAdapter(context, null);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The click is dropped when ClickUtils reports a fast repeat click.
            if (ClickUtils.isFastClick()){
                return;
            }
            // Any exception while opening the detail screen or logging is caught and ignored, so a
            // failed click does nothing.
            try {
                Object object = parent.getItemAtPosition(position);
                // Only DreamEntity items open the detail screen. Any other item type is ignored.
                if (object instanceof DreamEntity) {
                    int dreamId = ((DreamEntity) object).getId();
                    DreamDetailActivity.open(getContext(), dreamId, -1);
                    DeviceUtils.statEvent("dream_item_click");
                }
            }catch (Exception e){
                // DO NOTHING
            }
        });
    }

    public void setMoreListener(MoreClickListener listener){
        this.moreListener = listener;
    }

    public interface MoreClickListener{
        void onMoreClick(DreamCategoryEntity categoryEntity);
    }
}
