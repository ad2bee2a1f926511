package app.calendar.main.fragment.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.http.bean.Response;
import com.base.http.bean.VerData;
import com.ralrazo.home.belnetor.view.BelneTorDetailView;
import com.ralrazo.http.entity.ad.AdPray;
import com.ralrazo.http.entity.tab.BelneTorTabEntity;
import com.shzf.calendar.R;

import java.util.Calendar;

import app.base.cache.CacheManager;
import app.base.cache.CacheWriter;
import app.base.util.JsonUtils;
import app.calendar.home.almanac.AlmanacLauncher;
import app.calendar.util.CalendarDateUtils;
import app.common.data.almanac.model.HuangLiInfo;
import app.device.DeviceUtils;
import app.fragment.base.BaseFragment;
import calendar.card.adapter.CardViews;
import common.app.network.api.ApiClient;
import common.base.http.HttpCall;
import common.base.http.HttpCallback;
import common.base.http.HttpResults;
import shared.common.util.click.PickerClickListener;

/**
 * The almanac tab: the almanac of the selected day (the day before and after from its arrows, the
 * lucky-day query and the interpretation pages from its fields), the server's tools and
 * image-text cards beneath it, and the pray side ad. The server's part is cached with its
 * versions, so that it sends only the cards that changed.
 */
public class SearchFragment extends BaseFragment implements BelneTorDetailView.SwitchViewPagerListener {
    public static final String PT_BELNETOR_TAB = "preferences_belnetor_tab";
    public static final String CACHE_BELNETOR_TAB = "cache_key_belnetor_tab";

    public Calendar selectedDate = Calendar.getInstance();
    public TextView titleDate;
    public BelneTorDetailView detailView;
    public LinearLayout cardsView;
    public ImageView praySideView;

    /** Opens the almanac tab at the date. */
    public static void showDate(Activity activity, Calendar calendar) {
        AlmanacLauncher.open(activity, calendar);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_belnetor, container, false);
    }

    @Override
    public void setupView(View rootView) {
        if (detailView != null) {
            return;
        }
        titleDate = rootView.findViewById(R.id.tv_title_date);
        if (hostActivity != null) {
            hostActivity.setupTitleBar(titleDate);
        }
        detailView = rootView.findViewById(R.id.view_belnetor_detail);
        cardsView = rootView.findViewById(R.id.ll_cards);
        praySideView = rootView.findViewById(R.id.iv_pray_side);
        detailView.setSwitchViewPagerListener(this);
        detailView.loadAd();
        showDay(selectedDate);
        BelneTorTabEntity cached = CacheManager.getObject(CACHE_BELNETOR_TAB, BelneTorTabEntity.class);
        if (cached != null) {
            bind(cached);
        }
        load();
    }

    @Override
    public void lazyLoad() {
        load();
    }

    /** The "date" extra (yyyy-M-d) of the home screen's intent shows that day. */
    @Override
    public void handleIntent(Intent intent) {
        Calendar date = CalendarDateUtils.parseDate(intent.getStringExtra("date"));
        if (date != null) {
            showDay(date);
        }
    }

    /** Shows the almanac of the day, within the years the calendar covers. */
    public void showDay(Calendar date) {
        if (date.before(CalendarDateUtils.minDate) || !date.before(CalendarDateUtils.maxDate)) {
            return;
        }
        selectedDate = CalendarDateUtils.copyOf(date);
        if (detailView != null) {
            detailView.new LoadBelneTorTask(selectedDate).execute();
        }
    }

    @Override
    public void onBelneTorLoaded(HuangLiInfo belneTorInfo) {
        Calendar date = detailView.calendar;
        titleDate.setText(titleDate.getContext().getString(R.string.date_title, date.get(Calendar.YEAR),
                date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)));
    }

    @Override
    public void next() {
        Calendar date = CalendarDateUtils.copyOf(selectedDate);
        date.add(Calendar.DAY_OF_MONTH, 1);
        showDay(date);
    }

    @Override
    public void previous() {
        Calendar date = CalendarDateUtils.copyOf(selectedDate);
        date.add(Calendar.DAY_OF_MONTH, -1);
        showDay(date);
    }

    /**
     * Asks the server for the cards newer than the cached ones; the answer, with the cached cards
     * it left out, is kept and shown, and its unlock and ad-refresh counts go to the preferences
     * the almanac view reads.
     */
    public void load() {
        BelneTorTabEntity cachedEntity = CacheManager.getObject(CACHE_BELNETOR_TAB, BelneTorTabEntity.class);
        BelneTorTabEntity cached = cachedEntity != null ? cachedEntity : new BelneTorTabEntity();
        ApiClient.belnetorTab(ver(cached.cardTool), ver(cached.cardImgTextList), ver(cached.adPraySideList)).enqueue(new HttpCallback() {
            @Override
            public void onSuccess(HttpCall call, Object result) {
                Response response = (Response) result;
                if (!HttpResults.isSuccess(response) || response.getData() == null) {
                    return;
                }
                BelneTorTabEntity entity = (BelneTorTabEntity) response.getData();
                if (entity.cardTool == null) {
                    entity.cardTool = cached.cardTool;
                }
                if (entity.cardImgTextList == null) {
                    entity.cardImgTextList = cached.cardImgTextList;
                }
                if (entity.adPraySideList == null) {
                    entity.adPraySideList = cached.adPraySideList;
                }
                CacheWriter.save(CACHE_BELNETOR_TAB, JsonUtils.toJson(entity));
                DeviceUtils.savePreference(PT_BELNETOR_TAB, "key_times_unlock_belnetor_interpret", entity.timesUnlockBelneTorInterpret);
                DeviceUtils.savePreference(PT_BELNETOR_TAB, "key_switch_multiple_to_refresh_ad", entity.switchMultipleToRefreshAd);
                lastRefreshTime = System.currentTimeMillis();
                bind(entity);
            }

            @Override
            public void onFailure(HttpCall call, Throwable throwable) {
            }
        });
    }

    private static int ver(VerData<?> data) {
        return data == null ? 0 : data.ver;
    }

    /** The tools and image-text cards, and the first valid pray ad at the side when the server allows it. */
    public void bind(BelneTorTabEntity entity) {
        cardsView.removeAllViews();
        CardViews.add(cardsView, entity.cardTool == null ? null : entity.cardTool.data, "tabhuangli_card_click");
        CardViews.add(cardsView, entity.cardImgTextList == null ? null : entity.cardImgTextList.data, "tabhuangli_card_click");

        BelneTorTabEntity.ExtraConfig config = entity.extraConfig != null ? entity.extraConfig : new BelneTorTabEntity.ExtraConfig();
        AdPray pray = null;
        if (config.showAdPraySide == 1 && entity.adPraySideList != null && entity.adPraySideList.data != null) {
            for (AdPray ad : entity.adPraySideList.data) {
                if (ad != null && ad.isValid()) {
                    pray = ad;
                    break;
                }
            }
        }
        praySideView.setVisibility(pray == null ? View.GONE : View.VISIBLE);
        if (pray != null) {
            AdPray shown = pray;
            DeviceUtils.loadImageRes(praySideView.getContext(), pray.imgUrl, praySideView, R.drawable.ic_circle_placeholder);
            praySideView.setOnClickListener(new PickerClickListener(v -> shown.onClick(v.getContext())));
        }
    }
}
