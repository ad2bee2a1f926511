/*
 * Inflates its header layout into itself and keeps the two text views, so callers set the title
 * directly and set the link's text and click action together in one call.
 */
package com.ralrazo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shzf.calendar.R;

/** A card's header: its title, and a "more" link shown only when it has a text. */
public class CardTitleView extends RelativeLayout {
    private final TextView titleView;
    private final TextView moreView;

    public CardTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_card_title, this);
        titleView = findViewById(R.id.tv_card_title);
        moreView = findViewById(R.id.tv_card_more);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMoreText(String text, View.OnClickListener listener) {
        moreView.setText(text);
        moreView.setOnClickListener(listener);
        // Visibility follows the text alone: an empty or null text hides the link even when a
        // listener is given, and a non-empty text shows it even with a null listener.
        moreView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
