/*
 * Forwards a click to WebViewActivity.goBackOrFinish: action 0 closes the page, and action 1 goes
 * back in web history or closes when there is none.
 */
package com.sdk.adsdk.view.h5;

import android.view.View;

import shared.common.util.click.OnClickListener;

public final class ClickHandler implements OnClickListener {

    public final int action;
    /**
     * This must be a WebViewActivity, or the cast in onClick throws ClassCastException.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                WebViewActivity.goBackOrFinish((WebViewActivity)this.target, false);
                return;
            case 1:
                WebViewActivity.goBackOrFinish((WebViewActivity)this.target, true);
                return;
            default:
                // Throwing null raises NullPointerException for any action code other than 0 or 1.
                throw null;
        }
    }

    public ClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
