/*
 * Glide callback that ties an ad view's visibility to its image load: a ready image makes the view
 * visible and records a show, and a failure hides the view.
 */
package app.ad.listener;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrazo.http.entity.ad.AdBase;

/**
 * Shows an ad's view once its image has loaded, and records the ad's show; a failed image
 * removes the view.
 */
public class AdImageListener implements RequestListener<Drawable> {
    public final View view;
    public AdBase ad;

    public AdImageListener(View view, AdBase ad) {
        this.view = view;
        this.ad = ad;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        view.setVisibility(View.VISIBLE);
        // A null ad still shows the view, but no show is recorded.
        if (ad != null) {
            ad.onShow();
        }
        // Returning false lets Glide go on and put the image into its target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        view.setVisibility(View.GONE);
        return false;
    }
}
