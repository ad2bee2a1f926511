/*
 * Builds a RecyclerView over ItemAdapter with a header binder, one binder for each weather card
 * class, and two feed binders that share a linker for FeedCard. It then lays the list out and
 * checks the header position, the text bound into each card, and which view type each feed card
 * gets. The type pool's classes, binders and linkers lists are parallel, and an index into them is
 * a view type. That is why each feed binder gets its own entry carrying the same class and the
 * same linker.
 */
package app.core.widget.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.http.entity.card.CardCommon;
import com.ralrazo.http.entity.weather.WeatherDetailEntity;
import com.shzf.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.calendar.page.base.binder.BaseCardBinder;
import app.calendar.page.base.binder.PrimaryFeedBinder;
import app.calendar.page.base.binder.SecondaryFeedBinder;
import app.calendar.page.base.model.FeedCard;
import app.calendar.page.weather.card.AirCard;
import app.calendar.page.weather.card.HourlyCard;
import app.calendar.page.weather.card.IndexCard;
import app.calendar.page.weather.view.binder.AirCardBinder;
import app.calendar.page.weather.view.binder.HourlyCardBinder;
import app.calendar.page.weather.view.binder.IndexCardBinder;
import app.weather.tab.FeedCardLinker;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    /** Registers as WeatherTabFragment.setupView does, then shows a card of each kind. */
    @Test
    public void theHeaderComesFirstAndTheLinkerPicksTheFeedBinder() {
        // The activity supplies a themed context for inflating the card layouts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItemAdapter adapter = new ItemAdapter();
        // The header comes before the items, so the adapter count is the item count plus one and
        // each item's position shifts by one.
        adapter.addHeader(new TextHeader());
        adapter.register(HourlyCard.class, new HourlyCardBinder());
        adapter.register(IndexCard.class, new IndexCardBinder());
        adapter.register(AirCard.class, new AirCardBinder());
        BaseCardBinder primary = new PrimaryFeedBinder();
        BaseCardBinder secondary = new SecondaryFeedBinder();
        // Removes any earlier FeedCard entries, so FeedCard maps only to the two linked entries
        // added below.
        adapter.unregisterAll(FeedCard.class);
        List<ItemBinder<?, ?>> binders = List.of(primary, secondary);
        // Both entries share this one wrapper, which pairs FeedCardLinker with the list of binders
        // it chooses from.
        LinkerWrapper<FeedCard> linker = new LinkerWrapper<>(FeedCardLinker.INSTANCE, binders);
        for (ItemBinder<?, ?> binder : binders) {
            // Each of the three parallel lists gets one entry per binder, so their lengths stay
            // equal and their indexes line up.
            adapter.typePool.classes.add(FeedCard.class);
            adapter.typePool.binders.add(binder);
            adapter.typePool.linkers.add(linker);
        }
        // The items are assigned before the adapter is attached, so no notify call is needed.
        adapter.items = List.of(
                new HourlyCard(List.of(new WeatherDetailEntity.HourlyWeather("0", "14:00", "晴", "0", "26")), false),
                new IndexCard(List.of(new WeatherDetailEntity.LifeIndex("穿衣", "", "炎热", "短袖", "", 1))),
                new AirCard(62, "空气质量可接受"),
                new FeedCard(item("有图", "https://feed.invalid/1.jpg")),
                new FeedCard(item("无图", "")));

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // An exact height of 4000 px lets all six rows be laid out at once, so getChildAt can
        // reach each of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        // Five items plus the header.
        assertEquals(6, adapter.getItemCount());
        assertEquals("header", ((TextView) list.getChildAt(0)).getText().toString());
        // The hourly binder shows the temperature string 26 with a degree sign appended.
        assertEquals("26°", text(list.getChildAt(1), R.id.tv_hour_temp));
        assertEquals("炎热", text(list.getChildAt(2), R.id.tv_index_desc));
        // An air index of 62 is shown as the level 良.
        assertEquals("良", text(list.getChildAt(3), R.id.tv_air_level));
        // Positions 4 and 5 are the two FeedCards. The one with an image URL takes the primary
        // binder's type, and the one with an empty URL takes the secondary binder's type.
        assertEquals(adapter.typePool.binders.indexOf(primary), adapter.getItemViewType(4));
        assertEquals(adapter.typePool.binders.indexOf(secondary), adapter.getItemViewType(5));
        // Child 5 is the text-only feed card, and its title is bound from the item.
        assertEquals("无图", text(list.getChildAt(5), R.id.tv_feed_title));
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Only title and imgUrl are set; every other field keeps its default.
     */
    private static CardCommon.CardItem item(String title, String imgUrl) {
        CardCommon.CardItem item = new CardCommon.CardItem();
        item.title = title;
        item.imgUrl = imgUrl;
        return item;
    }

    /**
     * A minimal binder used only as the header. It ignores its item and always shows the fixed
     * text header.
     */
    private static final class TextHeader extends ItemBinder<TextHeader, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText("header");
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, TextHeader item) {
        }
    }
}
