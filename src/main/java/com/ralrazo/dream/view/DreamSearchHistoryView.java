/*
 * Lays out clickable search-history tags in wrapping lines. refreshTags inflates one TextView for
 * each entry of the public tags list, so changes to tags show only after it is called. onMeasure
 * places the children in order and records each one's rectangle in bounds, and onLayout applies
 * those rectangles by child index.
 */
package com.ralrazo.dream.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.List;

import app.device.DeviceUtils;
import app.dream.tag.SearchTag;
import shared.common.util.click.PickerClickListener;

/**
 * The search history's tags, left to right in lines as wide as the view; tags past maxLine lines
 * are not shown. refreshTags rebuilds the tag views from tags.
 */
public class DreamSearchHistoryView extends ViewGroup {
    public List<SearchTag> tags = new ArrayList<>();
    /**
     * Integer.MAX_VALUE means every line is shown.
     */
    public int maxLine = Integer.MAX_VALUE;
    public OnTagClickListener tagClickListener;
    /**
     * The gap in pixels both between tags on a line and between lines.
     */
    private final int spacing = DeviceUtils.dpToPx(8);
    private final List<Rect> bounds = new ArrayList<>();

    public DreamSearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    public int getTagsCount() {
        return tags.size();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void refreshTags() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tags.size(); i++) {
            final SearchTag tag = tags.get(i);
            // position is copied for each tag, so a click reports that tag's index in tags as it
            // was when the views were built.
            final int position = i;
            TextView view = (TextView) inflater.inflate(R.layout.item_search_tag, this, false);
            view.setText(tag.text);
            view.setOnClickListener(new PickerClickListener(v -> {
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(tag, position);
                }
            }));
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // right is the last x a tag may reach. The width comes from the spec's size, whatever its
        // mode.
        int right = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int line = 1;
        int lineHeight = 0;
        int bottom = y;
        bounds.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // A tag wraps only when its line already holds a tag, so a tag wider than the line
            // sits alone on a line instead of wrapping forever. For example, with right 300 and
            // spacing 16, tags 120 wide go at x 0 and 136, and the third would reach 392, so it
            // starts a new line.
            if (x > getPaddingLeft() && x + width > right) {
                line++;
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // line never goes down, so once one tag falls past maxLine every later tag is hidden
            // too. The null entry keeps bounds aligned with child indices.
            if (line > maxLine) {
                bounds.add(null);
                continue;
            }
            bounds.add(new Rect(x, y, x + width, y + height));
            x += width + spacing;
            lineHeight = Math.max(lineHeight, height);
            // bottom follows only the tags that are shown, so hidden lines add no height.
            bottom = y + lineHeight;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), bottom + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The size check covers children added after the last measure; they get no position here.
        for (int i = 0; i < getChildCount() && i < bounds.size(); i++) {
            Rect rect = bounds.get(i);
            if (rect == null) {
                getChildAt(i).layout(0, 0, 0, 0);
            } else {
                getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom);
            }
        }
    }

    public interface OnTagClickListener {
        void onTagClick(SearchTag tag, int position);
    }
}
