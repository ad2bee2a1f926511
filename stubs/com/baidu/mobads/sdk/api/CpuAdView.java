package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Baidu ad SDK's content feed view, which can't be had: it shows placeholder
 * items built from its request's channel; a tap opens an item in place, and back closes the open
 * item before anything else.
 */
public class CpuAdView extends FrameLayout {
    public static final int ITEM_COUNT = 5;

    public final int channelId;
    public final LinearLayout itemList;
    public final TextView itemPage;

    public CpuAdView(Context context, int channelId, String channelName) {
        super(context);
        this.channelId = channelId;
        itemList = new LinearLayout(context);
        itemList.setOrientation(LinearLayout.VERTICAL);
        for (int i = 1; i <= ITEM_COUNT; i++) {
            TextView item = new TextView(context);
            item.setText(channelName + " " + channelId + "-" + i);
            item.setPadding(36, 36, 36, 36);
            item.setOnClickListener(v -> open(((TextView) v).getText()));
            itemList.addView(item);
        }
        itemPage = new TextView(context);
        itemPage.setPadding(36, 36, 36, 36);
        itemPage.setVisibility(View.GONE);
        addView(itemList);
        addView(itemPage);
    }

    private void open(CharSequence title) {
        itemPage.setText(title);
        itemPage.setVisibility(View.VISIBLE);
        itemList.setVisibility(View.GONE);
    }

    /** Back closes the open item and is taken; with none open it is left to the screen. */
    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || itemPage.getVisibility() != View.VISIBLE) {
            return false;
        }
        itemPage.setVisibility(View.GONE);
        itemList.setVisibility(View.VISIBLE);
        return true;
    }
}
