/*
 * Binds FeedCard items to the text-only card_feed_secondary layout, reusing
 * PrimaryFeedBinder.FeedHolder. That holder's image view is null unless the layout has the image
 * id, and bind skips the image when it is null.
 */
package app.calendar.page.base.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.shzf.calendar.R;

import app.calendar.page.base.model.FeedCard;

/** A feed card of text only: title and text; a tap opens its link. */
public class SecondaryFeedBinder extends BaseCardBinder {

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new PrimaryFeedBinder.FeedHolder(inflater.inflate(R.layout.card_feed_secondary, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object value) {
        ((PrimaryFeedBinder.FeedHolder) holder).bind(((FeedCard) value).item);
    }
}
