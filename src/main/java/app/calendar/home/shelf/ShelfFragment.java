/*
 * Shows the shelf tab's cards, first from the JSON cache and then from the server. setupView
 * builds the view once, shows the cached cards and calls load, and lazyLoad calls load again. load
 * sends the cached version, or 0 when nothing is cached. A successful answer that carries data
 * replaces both the cache and the shown cards.
 */
package app.calendar.home.shelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.http.bean.Response;
import com.base.http.bean.VerData;
import com.google.gson.reflect.TypeToken;
import com.ralrazo.http.entity.card.CardCommon;
import com.shzf.calendar.R;

import java.lang.reflect.Type;
import java.util.List;

import app.base.cache.CacheWriter;
import app.base.util.JsonUtils;
import app.fragment.base.BaseFragment;
import calendar.card.adapter.CardViews;
import common.app.network.api.ApiClient;
import common.base.http.HttpCall;
import common.base.http.HttpCallback;
import common.base.http.HttpResults;

/** The shelf tab: the server's tool, pray and mall cards, cached with their version. */
public class ShelfFragment extends BaseFragment {
    public static final String CACHE_SHELF_CARDS = "cache_key_shelf_cards";
    /**
     * Gives the full generic type VerData<List<CardCommon>>, because erased generics alone would
     * not tell Gson to build CardCommon items.
     */
    private static final Type CARDS = TypeToken.getParameterized(VerData.class,
            TypeToken.getParameterized(List.class, CardCommon.class).getType()).getType();

    public LinearLayout cardsView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_shelf, container, false);
    }

    @Override
    public void setupView(View rootView) {
        // A non-null cardsView means setup has already run, so a repeat call returns before
        // touching the title bar or reloading.
        if (cardsView != null) {
            return;
        }
        if (hostActivity != null) {
            hostActivity.setupTitleBar(rootView.findViewById(R.id.tv_title));
        }
        cardsView = rootView.findViewById(R.id.ll_cards);
        show(cached());
        load();
    }

    @Override
    public void lazyLoad() {
        load();
    }

    /** Asks the server for cards newer than the cached ones, and keeps and shows them. */
    @SuppressWarnings("unchecked")
    public void load() {
        VerData<List<CardCommon>> cached = cached();
        ApiClient.shelfCards(cached == null ? 0 : cached.ver).enqueue(new HttpCallback() {
            @Override
            public void onSuccess(HttpCall call, Object result) {
                Response response = (Response) result;
                if (!HttpResults.isSuccess(response)) {
                    return;
                }
                // Records the refresh time for any successful response, even one without data. A
                // failed request leaves the cached cards on screen.
                lastRefreshTime = System.currentTimeMillis();
                if (response.getData() != null) {
                    CacheWriter.save(CACHE_SHELF_CARDS, JsonUtils.toJson(response.getData()));
                    show((VerData<List<CardCommon>>) response.getData());
                }
            }

            @Override
            public void onFailure(HttpCall call, Throwable throwable) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static VerData<List<CardCommon>> cached() {
        return (VerData<List<CardCommon>>) JsonUtils.fromJson(CacheWriter.read(CACHE_SHELF_CARDS), CARDS);
    }

    public void show(VerData<List<CardCommon>> cards) {
        // Clears the container first so each call replaces the cards instead of appending. Null
        // cards or a null list leave the shelf empty.
        cardsView.removeAllViews();
        if (cards != null && cards.data != null) {
            for (CardCommon card : cards.data) {
                CardViews.add(cardsView, card, "tabshelf_card_click");
            }
        }
    }
}
