package app.widget.card.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** A card's holder that can hide its card, taking no room in the list then. */
public class CardCommonHolder extends RecyclerView.ViewHolder {
    public boolean cardShown;

    public CardCommonHolder(View itemView) {
        super(itemView);
    }

    public void showCard(boolean show) {
        cardShown = show;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            params.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            itemView.setLayoutParams(params);
        }
        itemView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
