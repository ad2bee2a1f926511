package calendar.card.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralrazo.http.entity.card.CardCommon;
import com.ralrazo.view.CardTitleView;
import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.List;

import app.calendar.util.AppUtils;
import belnetor.adapter.CardImgTextListAdapter;

/**
 * A server card as a tab shows it: its title and "more" link over its valid items, laid out by
 * its type (mall pictures two to a row, pray and image-text rows one to a row, tools four to a
 * row). A tap opens the item's link and counts it under the tab's event.
 */
public final class CardViews {
    private CardViews() {
    }

    /** Adds the card to parent; a card without valid items adds nothing. */
    public static void add(LinearLayout parent, CardCommon card, String event) {
        List<CardCommon.CardItem> items = card == null ? null : card.getValidItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        Context context = parent.getContext();
        View view = View.inflate(context, R.layout.card_common, null);
        CardTitleView title = view.findViewById(R.id.view_card_title);
        title.setTitleText(card.getCardTitle());
        title.setMoreText(card.getMoreText(), v -> AppUtils.openLink(context, card.getUrlType(), card.getMoreLink(), card.getCardTitle()));
        GridView grid = view.findViewById(R.id.gv_card);
        switch (card.getCardType()) {
            case CardCommon.CARD_TYPE_CALENDARTAB_MALL:
                CardMallAdapter mall = new CardMallAdapter(context);
                mall.setItems(new ArrayList<>(items));
                grid.setNumColumns(2);
                grid.setAdapter(mall);
                break;
            case CardCommon.CARD_TYPE_CALENDARTAB_PRAY:
                CardPrayAdapter pray = new CardPrayAdapter(context);
                pray.setItems(new ArrayList<>(items));
                grid.setNumColumns(1);
                grid.setAdapter(pray);
                break;
            case CardCommon.CARD_TYPE_HUANGLITAB_IMGTEXTLIST:
                CardImgTextListAdapter imgText = new CardImgTextListAdapter(context);
                imgText.items = items;
                grid.setNumColumns(1);
                grid.setAdapter(imgText);
                break;
            default:
                CardToolAdapter tools = new CardToolAdapter(context);
                tools.setItems(new ArrayList<>(items));
                grid.setAdapter(tools);
                break;
        }
        grid.setOnItemClickListener((adapterView, itemView, position, id) -> {
            CardCommon.CardItem item = items.get(position);
            item.onClick(context);
            item.onStatistic(event);
        });
        parent.addView(view);
    }
}
