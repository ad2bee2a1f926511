/*
 * Base binder for text cards. It inflates card_text, and on each bind it hides the title and text,
 * clears the rows and makes them horizontal, then hands the holder to the subclass's bind. Only
 * what that bind sets through setTitle, setText, addImage or the rows becomes visible. Holders are
 * recycled, so this reset is what keeps one card's views from showing on the next.
 */
package calendar.card.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.view.CardTitleView;
import com.shzf.calendar.R;

import app.calendar.page.base.binder.BaseCardBinder;
import app.calendar.util.AppUtils;
import app.device.DeviceUtils;
import app.widget.card.holder.CardCommonHolder;

/** The calendar tab's plain cards: a title, a text and a row (or column) of pictures or lines. */
public abstract class TextCardBinder extends BaseCardBinder {

    /**
     * This runs after the reset in bindViewHolder, so every part of the holder starts hidden or
     * empty.
     */
    public abstract void bind(TextCardHolder holder, Object value);

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new TextCardHolder(inflater.inflate(R.layout.card_text, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object value) {
        TextCardHolder card = (TextCardHolder) holder;
        card.titleView.setVisibility(View.GONE);
        card.textView.setVisibility(View.GONE);
        card.rows.removeAllViews();
        // Horizontal is the starting layout. A binder that wants a column, as the notice card
        // does, must set vertical in its own bind.
        card.rows.setOrientation(LinearLayout.HORIZONTAL);
        bind(card, value);
    }

    /**
     * Looks up the card_text views once, when the view is inflated, and reuses them on every later
     * bind.
     */
    public static class TextCardHolder extends CardCommonHolder {
        public final CardTitleView titleView;
        public final TextView textView;
        public final LinearLayout rows;

        public TextCardHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.view_card_title);
            textView = itemView.findViewById(R.id.tv_card_text);
            rows = itemView.findViewById(R.id.ll_card_rows);
        }

        public Context context() {
            return itemView.getContext();
        }

        /**
         * Making the title view visible here is what undoes the reset. The more-text click opens
         * link when tapped.
         */
        public void setTitle(String title, String more, String link) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitleText(title);
            titleView.setMoreText(more, v -> AppUtils.openLink(v.getContext(), link));
        }

        /**
         * Showing the text view here undoes the reset in bindViewHolder.
         */
        public void setText(CharSequence text) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }

        /** Adds a picture of heightDp (sharing the row's width) that opens link. */
        public ImageView addImage(String url, int heightDp, String link) {
            ImageView image = new ImageView(context());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width 0 with weight 1 shares the row's width equally, so three images each get a
            // third. The height is heightDp converted to pixels.
            rows.addView(image, new LinearLayout.LayoutParams(0, DeviceUtils.dpToPx(heightDp), 1f));
            // The circle placeholder shows until the picture at url has loaded.
            DeviceUtils.loadImageRes(context(), url, image, R.drawable.ic_circle_placeholder);
            // With a null link, the image gets no click listener and taps do nothing.
            if (link != null) {
                image.setOnClickListener(v -> AppUtils.openLink(v.getContext(), link));
            }
            return image;
        }
    }
}
