/*
 * Binds FeedCard items to the large-image card_feed_primary layout. createViewHolder inflates that
 * layout into a FeedHolder, and bindViewHolder unwraps the card's CardItem and passes it to
 * FeedHolder.bind. SecondaryFeedBinder reuses FeedHolder with its own layout, where the image view
 * may be absent.
 */
package app.calendar.page.base.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.http.entity.card.CardCommon;
import com.shzf.calendar.R;

import app.calendar.page.base.model.FeedCard;
import app.device.DeviceUtils;

/** A feed card with a large picture over its title and text; a tap opens its link. */
public class PrimaryFeedBinder extends BaseCardBinder {

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new FeedHolder(inflater.inflate(R.layout.card_feed_primary, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object value) {
        ((FeedHolder) holder).bind(((FeedCard) value).item);
    }

    /** The views of a feed card; either layout has the title and text, the image is optional. */
    public static class FeedHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView descView;
        public final ImageView imageView;

        public FeedHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_feed_title);
            descView = itemView.findViewById(R.id.tv_feed_desc);
            // findViewById gives null when the inflated layout has no such id, which is why bind
            // checks imageView before loading.
            imageView = itemView.findViewById(R.id.iv_feed_image);
        }

        public void bind(final CardCommon.CardItem item) {
            titleView.setText(item.getTitle());
            descView.setText(item.getDesc());
            if (imageView != null) {
                DeviceUtils.loadImageRes(itemView.getContext(), item.getImgUrl(), imageView, R.drawable.weather_feed_placeholder);
            }
            // The listener is set again on every bind and replaces the one for the item that the
            // recycled holder showed before. The click handler gets the application context rather
            // than the view's context.
            itemView.setOnClickListener(v -> item.onClick(v.getContext().getApplicationContext()));
        }
    }
}
