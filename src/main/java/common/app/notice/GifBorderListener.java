/*
 * Hooks into a Glide GIF load without taking it over: both callbacks return false, so Glide still
 * puts the GIF into its target or runs its own failure handling, and the border view is the only
 * thing this code changes.
 */
package common.app.notice;

import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Shows the border around the guide's GIF once the GIF is loaded; a failed load leaves it hidden. */
public final class GifBorderListener implements RequestListener<GifDrawable> {
    private final View border;

    public GifBorderListener(View border) {
        this.border = border;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        // A null border is allowed; the load then goes on unchanged.
        if (border != null) {
            border.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
