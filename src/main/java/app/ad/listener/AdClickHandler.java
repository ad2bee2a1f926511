/*
 * Forwards a tap to the ad's own onClick, with the Context of the view given at construction; the
 * view passed to onClick is not used.
 */
package app.ad.listener;

import android.view.View;

import com.ralrazo.http.entity.ad.AdBase;

import shared.common.util.click.OnClickListener;

/** Opens a tapped ad's link and records its click. */
public final class AdClickHandler implements OnClickListener {
    private final View view;
    private final AdBase ad;

    public AdClickHandler(View view, AdBase ad) {
        this.view = view;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        ad.onClick(view.getContext(), true);
    }
}
