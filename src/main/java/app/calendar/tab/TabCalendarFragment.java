/*
 * Runs the calendar tab: a swipeable month grid sits above a RecyclerView of cards, and both
 * follow one selected date. onCreate sets today, the selected date and the month offset, then
 * registers the broadcast receiver and the EventBus subscriber; onDestroy removes both. setupView
 * builds the card adapter and starts the DataLoader, and onActivityCreated builds three month
 * pages once monthViewPager exists. Page swipes, taps on days, broadcasts and bus events change
 * selectedCalendar and the page indexes, and then call refreshCalendar, which rebinds the pages
 * and resizes the pager. onTabDataLoaded swaps in the loaded card list and records where the date,
 * notice and notice-tip cards sit so that they can be refreshed later.
 */
package app.calendar.tab;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ralrazo.ad.AdIconView;
import com.ralrazo.ad.AdSideView;
import com.ralrazo.ad.AdTitleView;
import com.ralrazo.database.entity.AdCornerEntity;
import com.ralrazo.festival.activity.FestivalOneDayActivity;
import com.ralrazo.home.calendar.view.view.CalendarAdBannerView;
import com.ralrazo.home.calendar.view.view.CalendarRecyclerView;
import com.ralrazo.home.calendar.view.view.calendar.InfiniteViewPager;
import com.ralrazo.home.calendar.view.view.calendar.MainFloatWeekView;
import com.ralrazo.home.calendar.view.view.calendar.WeekHeaderView;
import com.ralrazo.http.entity.MyNoticeEntity;
import com.ralrazo.http.entity.NoticeItem;
import com.ralrazo.http.entity.ad.AdBase;
import com.ralrazo.http.entity.card.CardCommon;
import com.ralrazo.http.entity.tab.CalendarTabEntity;
import com.ralrazo.notification.NotiPermGuideManager;
import com.ralrazo.reminder.activity.ReminderListActivity;
import com.ralrazo.setting.SettingActivity;
import com.ralrazo.view.MeasureListView;
import com.shzf.calendar.R;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.ad.listener.AdClickHandler;
import app.ad.listener.AdImageListener;
import app.calendar.activity.base.BaseActivity;
import app.calendar.picker.CalendarDatePickerDialog;
import app.calendar.util.AppUtils;
import app.calendar.page.base.binder.BaseCardBinder;
import app.card.binder.DoubleCardBinder;
import app.card.binder.SingleCardBinder;
import app.card.binder.TripleCardBinder;
import app.card.model.CardItem;
import app.calendar.util.ActivityLauncher;
import app.calendar.util.CalendarDateUtils;
import app.common.DailyRecord;
import app.common.util.DrawableUtils;
import app.device.DeviceUtils;
import app.dialog.LoveDialog;
import app.event.CalendarDbEvent;
import app.calendar.event.RefreshEvent;
import app.fragment.base.BaseFragment;
import app.header.binder.CalendarHeaderBinder;
import app.header.cache.CalendarDataCache;
import app.header.model.CalendarHeader;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.lunar.LunarConverter;
import app.calendar.home.fortune.data.UserInfoHelper;
import app.calendar.home.fortune.model.UserInfo;
import app.reminder.cache.TextProvider;
import app.calendar.reminder.model.CalendarEvent;
import app.base.AppGlobals;
import app.base.thread.ThreadUtils;
import app.base.util.ToastUtils;
import base.widget.callback.CompleteCallback;
import shared.common.util.click.OnClickListener;
import shared.common.util.click.PickerClickListener;
import calendar.card.adapter.InfinitePagerAdapter;
import calendar.card.adapter.MonthAdapter;
import app.calendar.main.widget.adapter.ViewListPagerAdapter;
import calendar.card.binder.ActivityCardBinder;
import calendar.card.binder.AdCardBinder;
import calendar.card.binder.CardLuckDayBinder;
import calendar.card.binder.CompactTipsCardBinder;
import calendar.card.binder.DailyTipsBinder;
import calendar.card.binder.DateCardBinder;
import calendar.card.binder.DefaultCardBinder;
import calendar.card.binder.ExtraCardBinder;
import calendar.card.binder.NewsCardBinder;
import calendar.card.binder.NoticeCardBinder;
import calendar.card.binder.NoticeTipCardBinder;
import calendar.card.binder.TipsCardBinder;
import calendar.card.data.DataLoader;
import calendar.card.data.ErrorHandler;
import calendar.card.data.FortuneCallback;
import calendar.card.data.FortuneLoader;
import calendar.card.data.NoticeCallable;
import calendar.card.data.NoticeReloadMapper;
import calendar.card.data.NoticeReloadSource;
import calendar.card.data.SuccessHandler;
import calendar.card.model.AdCard;
import calendar.card.model.CalendarCard;
import calendar.card.model.DateCard;
import calendar.card.model.ExtraCard;
import calendar.card.model.NoticeCard;
import calendar.card.model.NoticeTipCard;
import calendar.card.model.TipsCard;
import calendar.dayinfo.AdCornerProvider;
import calendar.dayinfo.DayInfo;
import calendar.dayinfo.DayInfoProvider;
import app.calendar.support.AppHelper;
import app.core.widget.adapter.ItemAdapter;
import app.core.widget.adapter.ItemBinder;
import app.core.widget.adapter.LinkerWrapper;
import app.core.widget.adapter.TypePool;
import com.drakeet.multitype.JavaClassLinker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Serves as the listener for pager page changes, month-grid day selection and view clicks, and as
 * the tab callback that receives loaded data, notice updates and visibility changes.
 */
public class TabCalendarFragment extends BaseFragment implements CalendarTabListener, ViewPager.OnPageChangeListener, MonthAdapter.OnDaySelectListener, OnClickListener {
    public AdTitleView titleAdView;
    public AdIconView leftTopAdView;
    public AdSideView sideAdView;
    /**
     * Built in onCreate as a one-second alpha pulse; updateTitle points it at the date icon and
     * starts it each time the month page changes.
     */
    public ObjectAnimator titleAnimator;
    /**
     * Text cache for days with calendar events. loadCalendarData fills it, and it is handed to
     * every MonthAdapter and to the floating week view.
     */
    public TextProvider calendarCache;
    /**
     * Height reported by the floating week view. refreshWeekHeight reads it, and onTouchEnd uses
     * it to push that view out of sight.
     */
    public int floatWeekHeight;
    /**
     * Top of the month's last week row minus the header height, as computed in refreshWeekHeight.
     */
    public int lastRowOffset;
    /**
     * Top of the selected day's week row minus the header height, as computed in
     * refreshWeekHeight.
     */
    public int selectedRowOffset;
    /**
     * Height of one month-grid row in pixels, taken from MonthAdapter.getRowHeight in onCreate.
     */
    public int weekRowHeight;
    /**
     * Height of the week header, read from a dimension resource, or 20 dp when resources are
     * unavailable. It is also used as the pager's top margin.
     */
    public int headerHeight;
    /**
     * List scroll distance that onTouchEnd compares against row offsets to choose where the list
     * snaps.
     */
    public int scrollOffset;
    public CalendarRecyclerView recyclerView;
    public ItemAdapter adapter;
    public LinearLayoutManager layoutManager;
    public DataLoader dataLoader;
    public FortuneLoader fortuneLoader;
    public CalendarAdBannerView adBannerView;
    public Fragment contentFragment;
    public FrameLayout containerLayout;
    public boolean isDataLoaded;
    /**
     * Set to true in onTabDataLoaded once tab data has arrived.
     */
    public boolean isInfoFlowShown;
    public WeekHeaderView weekHeaderView;
    public InfiniteViewPager monthViewPager;
    public int firstDayOfWeek;
    /**
     * The date treated as today. The receiver and onResume compare it with the clock to notice a
     * change of day and then call resetToToday.
     */
    public Calendar todayCalendar;
    /**
     * Number of months from CalendarDateUtils.baseCalendar to today. It is added to relative page
     * indexes to get monthOffset.
     */
    public int todayPageIndex;
    public Calendar selectedCalendar;
    /**
     * Raw pager position, including the pager's offset amount. onPageSelected ignores a page equal
     * to it.
     */
    public int currentPageIndex;
    /**
     * Pager position mapped by getRealPosition. refreshMonthPages takes it modulo 3 to pick which
     * MonthAdapter holds the current month.
     */
    public int currentAdapterIndex;
    /**
     * Months from baseCalendar to the month page on screen. getCurrentPageDate turns this number
     * back into a date.
     */
    public int monthOffset;
    /**
     * Set once the three month pages are built. Until then refreshMonthPages does nothing and
     * onResume skips the day-change check.
     */
    public boolean isPagerInitialized;
    /**
     * Set when setSelectedDate jumps without animation. The next onPageSelected then posts the
     * refresh at once and skips the title pulse.
     */
    public boolean pendingPageChange;
    public View titleBarView;
    public View infoFlowBarView;
    public TextView infoFlowDateView;
    public ImageView backToCalendarView;
    public MainFloatWeekView floatWeekView;
    public TextView titleDateView;
    public ImageView titleDateIconView;
    public ImageView titleBackTodayView;
    /**
     * One ListView per pager page; the three pages are rebound as the user swipes.
     */
    public List<ListView> monthListViews = new ArrayList<>(3);
    /**
     * Adapters for the three month pages, indexed the same way as monthListViews and filled in
     * onActivityCreated.
     */
    public MonthAdapter[] monthAdapters = new MonthAdapter[3];
    /**
     * Prevents overlapping runs of loadCalendarData; the completion callback clears it only while
     * the fragment is added.
     */
    public boolean isLoadingCalendar = false;
    /**
     * Chooses which snap thresholds onTouchEnd applies when a touch ends.
     */
    public boolean isScrollingToTop = false;
    /**
     * Each of these three indexes stays -1 until onTabDataLoaded finds its card type;
     * refreshAdapterItem ignores negative positions, so refreshes before that do nothing.
     */
    public int dateCardIndex = -1;
    public int noticeCardIndex = -1;
    public int noticeTipCardIndex = -1;
    /**
     * Copy of a requested date, saved by setSelectedDate and resetToToday when the calendar header
     * row is not laid out.
     */
    public Calendar pendingCalendar = null;
    /**
     * Size of the card list from the last load. The "news" scroll target starts right after it,
     * and -1 means there is no target yet.
     */
    public int feedItemCount = -1;
    /**
     * Maps each registered action to a small type code, then handles the codes in a second switch.
     */
    public final BroadcastReceiver calendarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Stays -1 for actions that have no case here, such as the city_db_updated and
            // dream_db_updated actions that onCreate also registers, so the default branch returns
            // without doing anything.
            int type = -1;
            switch (action) {
                case "com.shzf.calendar.action.reminder_changed":
                    type = 6;
                    break;
                case "android.intent.action.TIME_TICK":
                    type = 2;
                    break;
                case "com.shzf.calendar.action.refresh_city_name":
                    type = 8;
                    break;
                case "com.shzf.calendar.action.refresh_calendar_view":
                    type = 3;
                    break;
                case "com.shzf.calendar.action.refresh_weather":
                    type = 4;
                    break;
                case "com.shzf.calendar.action.refresh_belnetor":
                    type = 7;
                    break;
                case "android.intent.action.TIME_SET":
                    type = 1;
                    break;
                case "android.intent.action.DATE_CHANGED":
                    type = 0;
                    break;
                case "com.shzf.calendar.action.update_fortune":
                    type = 5;
                    break;
                default:
                    break;
            }
            // Cases 0 to 4 return before the shared resident-notification update at the end (case
            // 4 makes that call itself); cases 5 to 8 break so that they reach it.
            switch (type) {
                case 0:
                case 1:
                case 2:
                    // TIME_TICK arrives every minute, but the work runs only when the real day
                    // differs from todayCalendar: the cache is dropped, the view resets to today,
                    // and the birthday dialog is checked.
                    if (!CalendarDateUtils.isSameDay(Calendar.getInstance(), TabCalendarFragment.this.todayCalendar)) {
                        CalendarDataCache.instance.clear();
                        TabCalendarFragment.this.resetToToday();
                        TabCalendarFragment.this.showLoveDialog();
                    }
                    return;
                case 3:
                    // Row offsets are recomputed first; refreshCalendar then reads the week-start
                    // setting again and rebinds the pages.
                    TabCalendarFragment.refreshWeekHeightOf(TabCalendarFragment.this);
                    TabCalendarFragment.this.refreshCalendar();
                    return;
                case 4:
                    AppHelper.updateResidentNotification(context);
                    // A null date redraws the month grids without changing which day is selected.
                    TabCalendarFragment.notifyMonthAdaptersOf(TabCalendarFragment.this, null);
                    return;
                case 5:
                    TabCalendarFragment.this.refreshAdapterItem(TabCalendarFragment.this.noticeTipCardIndex);
                    break;
                case 6:
                    // true makes the completion callback reload the notice card as well.
                    TabCalendarFragment.loadCalendarDataOf(TabCalendarFragment.this, true);
                    break;
                case 7:
                    TabCalendarFragment.this.refreshAdapterItem(TabCalendarFragment.this.dateCardIndex);
                    break;
                case 8:
                    // Does no work of its own; it only reaches the resident-notification update
                    // below.
                    break;
                default:
                    return;
            }
            AppHelper.updateResidentNotification(context);
        }
    };
    /**
     * Handler created with the Looper of the thread that constructs the fragment. It receives the
     * refresh messages posted by sendDelayedMessage.
     */
    public final Handler uiHandler = new SoftHandler(this);

    /**
     * Keeps only a soft reference to the fragment, so a queued message does not hold it strongly;
     * once the reference is cleared, messages are dropped.
     */
    public static class SoftHandler extends Handler {
        public final SoftReference<TabCalendarFragment> reference;

        public SoftHandler(TabCalendarFragment fragment) {
            this.reference = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                return;
            }
            TabCalendarFragment fragment = this.reference.get();
            if (fragment == null) {
                return;
            }
            // Only code 101010 is acted on; this is the code that onPageSelected and
            // onPageScrollStateChanged post, and it runs refreshCalendar.
            if (message.what == 101010) {
                TabCalendarFragment.refreshCalendarOf(fragment);
            }
        }
    }

    /**
     * The view wiring runs only when both the view and hostActivity are present. The week-height
     * refresh and the DataLoader start run in either case.
     */
    @Override
    public void setupView(View view) {
        if (view != null) {
            BaseActivity host = this.hostActivity;
            if (host != null) {
                host.setupTitleBar(view.findViewById(R.id.calendar_title_container));
                this.titleBarView = view.findViewById(R.id.activity_title_bar);
                this.infoFlowBarView = view.findViewById(R.id.rl_titlebar_infoflow);
                this.infoFlowDateView = view.findViewById(R.id.tv_infoflow_date);
                // Both back-to-calendar controls jump the list to the top without animation.
                view.findViewById(R.id.tv_back_to_calendar)
                        .setOnClickListener(new PickerClickListener(clicked -> this.scrollListToTop(false)));
                (this.backToCalendarView = view.findViewById(R.id.iv_back_to_calendar))
                        .setOnClickListener(new PickerClickListener(clicked -> this.scrollListToTop(false)));
                this.weekHeaderView = view.findViewById(R.id.calendar_main_week_header_view);
                this.recyclerView = view.findViewById(R.id.rv_tab_calendar_main);
                // The month pager is built in code. Its top margin equals the header height, so it
                // starts below the week header.
                this.monthViewPager = new InfiniteViewPager(this.getContext());
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, this.headerHeight, 0, 0);
                this.monthViewPager.setLayoutParams(params);
                this.monthViewPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // The banner is created empty; onTabDataLoaded gives it the tab entity.
                this.adBannerView = new CalendarAdBannerView(this.hostActivity, null, 0);
                this.layoutManager = new LinearLayoutManager(this.getContext());
                this.recyclerView.setLayoutManager(this.layoutManager);
                // Without an item animator, the partial rebinds from refreshAdapterItem and
                // onNoticeUpdated redraw in place.
                this.recyclerView.setItemAnimator(null);
                this.adapter = new ItemAdapter();
                this.adapter.setOnItemClickListener(new CardClickListener(this));
                this.adapter.setOnItemShowListener(new CardViewListener(this));
                // Single-binder registrations map one model class to one binder.
                this.adapter.register((Class) CalendarHeader.class, new CalendarHeaderBinder());
                this.adapter.register((Class) DateCard.class, new DateCardBinder());
                this.adapter.register((Class) NoticeCard.class, new NoticeCardBinder());

                // The default and lucky-day binders get the activity so their card views can use
                // it.
                BaseCardBinder defaultBinder = new DefaultCardBinder();
                defaultBinder.activity = this.getActivity();
                NewsCardBinder newsBinder = new NewsCardBinder();
                BaseCardBinder luckDayBinder = new CardLuckDayBinder();
                luckDayBinder.activity = this.getActivity();
                ActivityCardBinder activityBinder = new ActivityCardBinder();
                ItemAdapter cardAdapter = this.adapter;
                // CardCommon maps to four binders. Old registrations are cleared first, then each
                // binder is appended to the type pool with the same class and a shared linker, and
                // the linker picks the binder by card type. For example,
                // CARD_TYPE_CALENDARTAB_MALL resolves to ActivityCardBinder, and an unlisted type
                // resolves to DefaultCardBinder.
                cardAdapter.unregisterAll(CardCommon.class);
                ArrayList cardBinders = new ArrayList<>();
                Collections.addAll(cardBinders, new ItemBinder[]{defaultBinder, newsBinder, luckDayBinder, activityBinder});
                JavaClassLinker cardLinker = (position, common) -> {
                    switch (((CardCommon) common).getCardType()) {
                        case CardCommon.CARD_TYPE_CALENDARTAB_LUCKYDAY:
                            return CardLuckDayBinder.class;
                        case CardCommon.CARD_TYPE_CALENDARTAB_MALL:
                            return ActivityCardBinder.class;
                        case CardCommon.CARD_TYPE_CALENDARTAB_PRAY:
                            return NewsCardBinder.class;
                        default:
                            return DefaultCardBinder.class;
                    }
                };
                LinkerWrapper cardLinkerWrapper = new LinkerWrapper<>(cardLinker, cardBinders);
                for (ItemBinder binder : (ArrayList<ItemBinder>) cardBinders) {
                    TypePool pool = cardAdapter.typePool;
                    pool.classes.add(CardCommon.class);
                    pool.binders.add(binder);
                    pool.linkers.add(cardLinkerWrapper);
                }

                ItemAdapter itemAdapter = this.adapter;
                // Same one-to-many pattern for CardItem: layoutType 1 gives the single binder, 3
                // the triple binder, and any other value, 2 included, the double binder.
                itemAdapter.unregisterAll(CardItem.class);
                ArrayList itemBinders = new ArrayList<>();
                Collections.addAll(itemBinders, new ItemBinder[]{new SingleCardBinder(), new DoubleCardBinder(), new TripleCardBinder()});
                JavaClassLinker itemLinker = (position, item) -> {
                    switch (((CardItem) item).layoutType) {
                        case 1:
                            return SingleCardBinder.class;
                        case 3:
                            return TripleCardBinder.class;
                        default:
                            return DoubleCardBinder.class;
                    }
                };
                LinkerWrapper itemLinkerWrapper = new LinkerWrapper<>(itemLinker, itemBinders);
                for (ItemBinder binder : (ArrayList<ItemBinder>) itemBinders) {
                    TypePool pool = itemAdapter.typePool;
                    pool.classes.add(CardItem.class);
                    pool.binders.add(binder);
                    pool.linkers.add(itemLinkerWrapper);
                }

                this.adapter.register((Class) CalendarTabEntity.DailyTips.class, new DailyTipsBinder());
                this.adapter.register((Class) NoticeTipCard.class, new NoticeTipCardBinder());

                TipsCardBinder tipsBinder = new TipsCardBinder();
                CompactTipsCardBinder compactTipsBinder = new CompactTipsCardBinder();
                ItemAdapter tipsAdapter = this.adapter;
                // TipsCard picks its binder from the compact flag: compact cards use
                // CompactTipsCardBinder, the rest use TipsCardBinder.
                tipsAdapter.unregisterAll(TipsCard.class);
                ArrayList tipsBinders = new ArrayList<>();
                Collections.addAll(tipsBinders, new ItemBinder[]{tipsBinder, compactTipsBinder});
                JavaClassLinker tipsLinker = (position, tipsCard) -> ((TipsCard) tipsCard).compact ? CompactTipsCardBinder.class : TipsCardBinder.class;
                LinkerWrapper tipsLinkerWrapper = new LinkerWrapper<>(tipsLinker, tipsBinders);
                for (ItemBinder binder : (ArrayList<ItemBinder>) tipsBinders) {
                    TypePool pool = tipsAdapter.typePool;
                    pool.classes.add(TipsCard.class);
                    pool.binders.add(binder);
                    pool.linkers.add(tipsLinkerWrapper);
                }

                this.adapter.register((Class) ExtraCard.class, new ExtraCardBinder());
                this.adapter.register((Class) AdCard.class, new AdCardBinder());
                // Initial list of a header and a date card for the selected day, shown until
                // onTabDataLoaded replaces the items. dateCardIndex is still -1 at this point.
                ArrayList items = new ArrayList<>();
                items.add(new CalendarHeader());
                items.add(new DateCard(this.selectedCalendar, null));
                ItemAdapter listAdapter = this.adapter;
                listAdapter.items = items;
                this.recyclerView.setAdapter(listAdapter);
                // The toggle callback switches the top bar between calendar mode and news mode.
                this.recyclerView.setOnToggleListener(this::setCardNewsMode);
                this.recyclerView.addOnScrollListener(new ScrollListener(this));
                // Lifting or cancelling a touch schedules onTouchEnd 50 ms later rather than
                // running it inline. Returning false lets the RecyclerView handle the event as
                // usual.
                this.recyclerView.setOnTouchListener((touched, event) -> {
                    if (event != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                        ThreadUtils.postDelayed(this::onTouchEnd, 50L);
                    }
                    return false;
                });
                this.titleDateView = view.findViewById(R.id.tv_title_date);
                this.titleDateIconView = view.findViewById(R.id.iv_title_date);
                (this.titleBackTodayView = view.findViewById(R.id.iv_title_back_today))
                        .setImageDrawable(DrawableUtils.getBackTodayDrawable());
                this.titleAdView = view.findViewById(R.id.view_ad_title);
                // PickerClickListener wraps this fragment, so these taps reach onClick, which
                // branches on the view id.
                view.findViewById(R.id.ll_title_date).setOnClickListener(new PickerClickListener(this));
                this.titleBackTodayView.setOnClickListener(new PickerClickListener(this));
                (this.floatWeekView = view.findViewById(R.id.calendar_main_floating_view))
                        .setTranslationY(-this.weekRowHeight);
                this.floatWeekView.setClickable(true);
                this.floatWeekView.setOnSelectedDayListener(this);
                // A horizontal slide on the floating week shows a hint instead of changing the
                // month.
                this.floatWeekView.setOnHorizontalSlideListener(() -> ToastUtils.show(R.string.switch_month_tip));
                this.leftTopAdView = view.findViewById(R.id.ad_left_top);
                this.sideAdView = view.findViewById(R.id.view_ad_side);
                ImageView settingView = view.findViewById(R.id.iv_setting);
                DrawableUtils.applyStyle(settingView);
                settingView.setOnClickListener(new PickerClickListener(this));
            }
        }
        this.refreshWeekHeight();
        (this.dataLoader = new DataLoader(this)).load();
        DeviceUtils.statEvent("tabcalendar_show");
    }

    /**
     * Returns the view at adapter position 0, which is the calendar header, or null when it is not
     * laid out. Callers treat null as "the calendar is scrolled out of view".
     */
    public final View getFirstVisibleView() {
        LinearLayoutManager manager = this.layoutManager;
        if (manager == null) {
            return null;
        }
        return manager.findViewByPosition(0);
    }

    /**
     * Converts a page index relative to today into the three pager indexes. For example, with
     * todayPageIndex 1500 and index -2, monthOffset becomes 1498, and currentPageIndex becomes the
     * offset amount minus 2.
     */
    public final void setPageIndexes(int index) {
        InfiniteViewPager pager = this.monthViewPager;
        if (pager == null) {
            return;
        }
        int page = this.currentPageIndex = pager.getOffsetAmount() + index;
        this.currentAdapterIndex = this.monthViewPager.getRealPosition(page);
        this.monthOffset = index + this.todayPageIndex;
    }

    /**
     * Clones the base calendar before adding monthOffset months, so the shared base is never
     * changed.
     */
    public final Calendar getCurrentPageDate() {
        int offset = this.monthOffset;
        Calendar calendar = (Calendar) CalendarDateUtils.baseCalendar.clone();
        calendar.add(Calendar.MONTH, offset);
        return calendar;
    }

    /**
     * With pageChanged, the title shows the page's month and pulses the icon; otherwise it shows
     * the selected day and toggles the back-to-today button and the title ad.
     */
    public final void updateTitle(boolean pageChanged) {
        Calendar date = this.selectedCalendar;
        if (pageChanged) {
            date = this.getCurrentPageDate();
        }

        String dateText = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(date.getTime());
        if (this.titleDateView != null) {
            this.titleDateView.setText(dateText);
        }

        if (this.infoFlowDateView != null) {
            // The news-mode bar adds the weekday text to the same date.
            this.infoFlowDateView.setText(dateText + " " + CalendarDateUtils.getWeekString(date, 1));
        }

        if (pageChanged) {
            if (this.titleAnimator != null) {
                this.titleAnimator.setTarget(this.titleDateIconView);
                this.titleAnimator.start();
            }
        } else if (!CalendarDateUtils.isSameDay(date, Calendar.getInstance())) {
            if (this.titleBackTodayView != null) {
                this.titleBackTodayView.setVisibility(View.VISIBLE);
            }

            if (this.titleAdView != null) {
                this.titleAdView.setAdVisibility(View.GONE);
            }
        } else {
            if (this.titleBackTodayView != null) {
                this.titleBackTodayView.setVisibility(View.INVISIBLE);
            }

            if (this.titleAdView != null) {
                this.titleAdView.setAdVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same-month dates are handed to onDayClicked with source JUMP, which sets selectedCalendar.
     * Dates in other months are range-checked, stored and paged to. In either case, when the
     * header is not laid out the date falls through to pendingCalendar.
     */
    public final void setSelectedDate(Calendar calendar, boolean animate) {
        if (this.isAdded() && calendar != null) {
            // In the same month with the calendar on screen, the month grids are told about the
            // date, and it is selected as a day picked there is.
            if (CalendarDateUtils.isSameMonth(calendar, this.getCurrentPageDate())) {
                if (this.getFirstVisibleView() != null) {
                    this.notifyMonthAdapters(calendar);
                    this.onDayClicked(calendar, MonthAdapter.SelectSource.JUMP);
                    return;
                }
            } else {
                if (calendar.before(CalendarDateUtils.minDate) || calendar.after(CalendarDateUtils.maxDate)) {
                    // The message shows the range bounds, 1901 and 2099.
                    ToastUtils.show(AppGlobals.application.getString(R.string.valid_year_range, Integer.valueOf(1901), Integer.valueOf(2099)));
                    return;
                }

                this.selectedCalendar = CalendarDateUtils.copyOf(calendar);
                // An instant jump sets pendingPageChange so that onPageSelected posts the refresh
                // at once.
                this.pendingPageChange = !animate;
                if (this.todayCalendar != null && this.monthViewPager != null) {
                    int page = CalendarDateUtils.pageIndexOf(this.todayCalendar.getTimeInMillis(), calendar.getTimeInMillis());
                    this.monthViewPager.setCurrentItem(page, animate);
                }

                if (this.getFirstVisibleView() != null) {
                    this.refreshWeekHeight();
                    return;
                }
            }

            this.pendingCalendar = CalendarDateUtils.copyOf(calendar);
        }
    }

    /**
     * Builds a NoticeCard from the loader's notice on the io scheduler and passes it to
     * SuccessHandler on the main thread. It does nothing when no notice has been loaded.
     */
    public final void loadNoticeCard() {
        if (this.isAdded()) {
            DataLoader loader = this.dataLoader;
            if (loader != null) {
                MyNoticeEntity notice = loader.notice;
                if (notice != null) {
                    Single<NoticeCard> single = Single.fromCallable(new NoticeCallable(notice, loader)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    SuccessHandler onSuccess = new SuccessHandler<>(loader);
                    ErrorHandler onError = ErrorHandler.INSTANCE;
                    single.subscribe(onSuccess, onError);
                }
            }
        }
    }

    /**
     * Rebuilds the event text cache on a background thread, then, on the main thread, gives the
     * cache to every month adapter and redraws them. While a run is in progress, further calls are
     * ignored.
     */
    public final void loadCalendarData(boolean reloadNotice) {
        if (!this.isLoadingCalendar && this.hostActivity != null) {
            this.isLoadingCalendar = true;
            io.reactivex.Completable.create(emitter -> {
                TextProvider cache = this.calendarCache;
                if (cache != null) {
                    BaseActivity host = this.hostActivity;
                    if (host != null) {
                        List<CalendarEvent> events = AppUtils.queryCalendarEvents(host);
                        if (events != null) {
                            // The old cached text is evicted before the new event list replaces
                            // the old one, so no day keeps text from the previous events.
                            cache.cache.evictAll();
                            cache.events = events;
                            int year = Calendar.getInstance().get(Calendar.YEAR);
                            Calendar day = Calendar.getInstance();
                            day.set(year, Calendar.JANUARY, 1, 0, 0);
                            Calendar lastDay = Calendar.getInstance();
                            lastDay.set(year, Calendar.DECEMBER, 31, 0, 0);
                            // Pre-builds the text of every day of the current year
                            while (day.before(lastDay)) {
                                cache.buildText(day);
                                day.add(Calendar.DAY_OF_MONTH, 1);
                            }
                        }
                    }
                }
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompleteCallback() {
                @Override
                public void onComplete() {
                    if (TabCalendarFragment.this.isAdded()) {
                        // The adapters were built with a null text provider in onActivityCreated,
                        // so each one is given the cache here.
                        for (MonthAdapter monthAdapter : TabCalendarFragment.this.monthAdapters) {
                            if (monthAdapter != null) {
                                monthAdapter.textProvider = TabCalendarFragment.this.calendarCache;
                                monthAdapter.notifyDataSetChanged();
                            }
                        }

                        TabCalendarFragment.this.isLoadingCalendar = false;
                        // reloadNotice is true only for the reminder_changed broadcast, which also
                        // reloads the notice card.
                        if (reloadNotice) {
                            TabCalendarFragment.this.loadNoticeCard();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Repeated selection of the current page is ignored. Otherwise the indexes are recomputed from
     * the raw position, and monthOffset is wrapped into the range from 0 to monthCount - 1.
     */
    @Override
    public void onPageSelected(int page) {
        if (page == this.currentPageIndex) {
            return;
        }
        if (this.monthViewPager != null) {
            this.currentPageIndex = page;
            this.currentAdapterIndex = this.monthViewPager.getRealPosition(page);
            this.monthOffset = page - this.monthViewPager.getOffsetAmount() + this.todayPageIndex;
            // Java's remainder keeps the sign of a negative value, so a raw offset of -1 becomes
            // -1 here and then monthCount - 1 on the next line.
            this.monthOffset %= CalendarDateUtils.monthCount;
            if (this.monthOffset < 0) {
                this.monthOffset += CalendarDateUtils.monthCount;
            }
        }

        DeviceUtils.statEvent("tabcalendar_calendar_switch");
        // After an instant jump, the refresh is posted right away. After a swipe, only the title
        // pulses, and the refresh comes from onPageScrollStateChanged once scrolling is idle.
        if (this.pendingPageChange) {
            this.pendingPageChange = false;
            this.sendDelayedMessage(101010, 0L);
        } else {
            this.updateTitle(true);
        }
    }

    /**
     * When the header is on screen, the list snaps either fully open or so that the last week row
     * is showing. When it is off screen, the week header and floating week are moved up out of
     * view.
     */
    public final void onTouchEnd() {
        if (!this.isAdded()) {
            return;
        }
        if (this.getFirstVisibleView() != null && this.monthViewPager != null) {
            if (this.recyclerView == null) {
                return;
            }
            // weekRowsOfMonth is the same value that sizes the pager in refreshCalendar
            // (rowHeight * weeks), so rows is that count minus one. With 5 rows of 60 px, the snap
            // point is 4 * 60 = 240.
            int rows = CalendarDateUtils.weekRowsOfMonth(this.selectedCalendar.getTimeInMillis(), this.firstDayOfWeek) - 1;
            int lastRowTop = this.weekRowHeight * rows;
            if (this.isScrollingToTop) {
                // Scrolling toward the top uses a threshold two header heights above lastRowTop.
                // With 60 px rows, a 20 px header and 4 rows, the threshold is 200: an offset of
                // 210 scrolls by 10 to stop at 220, and an offset of 150 scrolls by -170 to open
                // fully.
                if (this.scrollOffset > lastRowTop - this.headerHeight * 2) {
                    if (this.scrollOffset < lastRowTop - this.headerHeight) {
                        this.recyclerView.smoothScrollBy(0, lastRowTop - this.scrollOffset - this.headerHeight);
                    }
                } else {
                    this.recyclerView.smoothScrollBy(0, -this.scrollOffset - this.headerHeight);
                }
            } else if (this.scrollOffset > this.weekRowHeight - this.headerHeight) {
                if (this.scrollOffset < lastRowTop - this.headerHeight) {
                    this.recyclerView.smoothScrollBy(0, lastRowTop - this.scrollOffset - this.headerHeight);
                }
            } else {
                this.recyclerView.smoothScrollBy(0, -this.scrollOffset - this.headerHeight);
            }
            return;
        }

        if (this.weekHeaderView != null) {
            // Moving the header up by its own height takes it out of view.
            this.weekHeaderView.setTranslationY(-this.headerHeight);
        }

        if (this.floatWeekView != null) {
            // The floating week moves up by its own height plus the header, so it is out of view
            // too.
            this.floatWeekView.setTranslationY(-(this.headerHeight + this.floatWeekHeight));
        }
    }

    /**
     * Does nothing when the list is already at the top, because canScrollVertically(-1) is then
     * false.
     */
    public final void scrollListToTop(boolean smooth) {
        if (this.layoutManager != null) {
            if (this.recyclerView != null && this.recyclerView.canScrollVertically(-1)) {
                if (smooth) {
                    this.recyclerView.smoothScrollToPosition(0);
                } else {
                    this.recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Recomputes lastRowOffset and selectedRowOffset from the selected date. It needs the floating
     * week view and a selected date.
     */
    public final void refreshWeekHeight() {
        if (this.isAdded()) {
            if (this.floatWeekView != null && this.selectedCalendar != null) {
                this.floatWeekHeight = this.floatWeekView.getFloatWeekViewHeight();
                // lastRowOffset is the top of the month's last row, less the header.
                // selectedRowOffset is the top of the selected day's row, less the header. For
                // example, a day in week 3 with 60 px rows and a 20 px header gives (3 - 1) * 60 -
                // 20 = 100.
                this.lastRowOffset = (CalendarDateUtils.weekRowsOfMonth(this.selectedCalendar.getTimeInMillis(), CalendarDateUtils.firstDayOfWeek()) - 1) * this.weekRowHeight - this.headerHeight;
                Calendar selected = this.selectedCalendar;
                int weekOfMonth;
                if (selected == null) {
                    weekOfMonth = 0;
                } else {
                    Calendar instance = Calendar.getInstance();
                    long timeInMillis = selected.getTimeInMillis();
                    // The week start is set before the time, so WEEK_OF_MONTH is counted with the
                    // configured first day.
                    instance.setFirstDayOfWeek(CalendarDateUtils.firstDayOfWeek());
                    instance.setTimeInMillis(timeInMillis);
                    weekOfMonth = instance.get(Calendar.WEEK_OF_MONTH);
                }
                this.selectedRowOffset = (weekOfMonth - 1) * this.weekRowHeight - this.headerHeight;
            }
        }
    }

    /**
     * Reads the week start again, rebinds and redraws the month pages, then resizes the pager to
     * the selected month's row count.
     */
    public final void refreshCalendar() {
        this.firstDayOfWeek = CalendarDateUtils.firstDayOfWeek();
        if (this.weekHeaderView != null) {
            this.weekHeaderView.firstDayOfWeek = CalendarDateUtils.firstDayOfWeek();
            this.weekHeaderView.invalidate();
        }

        this.refreshMonthPages();
        this.notifyMonthAdapters(null);
        // The title follows the selected day while its month is shown.
        if (CalendarDateUtils.isSameMonth(this.selectedCalendar, this.getCurrentPageDate())) {
            this.updateTitle(false);
        }
        if (this.monthViewPager != null && this.selectedCalendar != null) {
            // For example, 6 weeks of 60 px rows give a target of 360. A pager measured at 300
            // animates to 360 over 100 ms; a pager not yet measured, at 0, is set to 360 directly.
            int weeks = CalendarDateUtils.weekRowsOfMonth(this.selectedCalendar.getTimeInMillis(), CalendarDateUtils.firstDayOfWeek());
            int rowHeight = MonthAdapter.getRowHeight(this.hostActivity);
            int realHeight = this.monthViewPager.getRealHeight();
            if (realHeight <= 0) {
                realHeight = this.monthViewPager.getHeight();
            }

            int targetHeight = rowHeight * weeks;
            if (realHeight > 0 && realHeight != targetHeight) {
                ValueAnimator animator = ValueAnimator.ofInt(new int[]{realHeight, targetHeight}).setDuration(100L);
                animator.addUpdateListener(updated -> {
                    this.monthViewPager.setRealHeight((Integer) updated.getAnimatedValue());
                    this.monthViewPager.requestLayout();
                });
                animator.start();
            } else {
                this.monthViewPager.setRealHeight(targetHeight);
            }

            // Requests a layout even when the height is set directly, so the new height takes
            // effect.
            this.monthViewPager.requestLayout();
        }
    }

    /**
     * A non-null date is pushed into each adapter as the selection before it redraws; a null date
     * only redraws.
     */
    public final void notifyMonthAdapters(Calendar calendar) {
        for (MonthAdapter monthAdapter : this.monthAdapters) {
            if (monthAdapter != null) {
                if (calendar != null) {
                    monthAdapter.setSelectedDate(calendar, false);
                }

                monthAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds the three adapters relative to currentAdapterIndex: index 0 gets the current month, 1
     * the next month and 2 the previous month. With currentAdapterIndex 1 and monthOffset 100,
     * adapter 1 gets offset 100, adapter 2 gets 101 and adapter 0 gets 99.
     */
    public final void refreshMonthPages() {
        if (!this.isPagerInitialized) {
            return;
        }
        Calendar pageDate = this.getCurrentPageDate();
        // The page's month number is passed to every adapter, including the neighbouring pages.
        int month = pageDate.get(Calendar.MONTH);
        boolean isBoundary = pageDate.get(Calendar.YEAR) == 2099 && pageDate.get(Calendar.MONTH) == Calendar.DECEMBER;
        Calendar boundaryDate;
        // The supported range wraps between December 2099 and February 1901
        if (isBoundary) {
            boundaryDate = Calendar.getInstance();
            // At December 2099 the current page is December 2099, the next page is February 1901
            // and the previous page is November 2099.
            boundaryDate.set(2099, Calendar.DECEMBER, 1);
            this.monthAdapters[this.currentAdapterIndex % this.monthAdapters.length].bindMonth(boundaryDate, this.firstDayOfWeek, month, this.selectedCalendar);
            boundaryDate.set(1901, Calendar.FEBRUARY, 1);
            this.monthAdapters[(this.currentAdapterIndex + 1) % this.monthAdapters.length].bindMonth(boundaryDate, this.firstDayOfWeek, month, this.selectedCalendar);
            boundaryDate.set(2099, Calendar.NOVEMBER, 1);
            this.monthAdapters[(this.currentAdapterIndex + 2) % this.monthAdapters.length].bindMonth(boundaryDate, this.firstDayOfWeek, month, this.selectedCalendar);
        } else {
            isBoundary = pageDate.get(Calendar.YEAR) == 1901 && pageDate.get(Calendar.MONTH) == Calendar.FEBRUARY;
            if (isBoundary) {
                boundaryDate = Calendar.getInstance();
                // At February 1901 the current page is February 1901, the next page is March 1901
                // and the previous page is December 2099.
                boundaryDate.set(1901, Calendar.FEBRUARY, 1);
                this.monthAdapters[this.currentAdapterIndex % this.monthAdapters.length].bindMonth(boundaryDate, this.firstDayOfWeek, month, this.selectedCalendar);
                boundaryDate.set(1901, Calendar.MARCH, 1);
                this.monthAdapters[(this.currentAdapterIndex + 1) % this.monthAdapters.length].bindMonth(boundaryDate, this.firstDayOfWeek, month, this.selectedCalendar);
                boundaryDate.set(2099, Calendar.DECEMBER, 1);
                this.monthAdapters[(this.currentAdapterIndex + 2) % this.monthAdapters.length].bindMonth(boundaryDate, this.firstDayOfWeek, month, this.selectedCalendar);
            } else {
                for (int index = 0; index < this.monthAdapters.length; ++index) {
                    boolean isLast = index == this.monthAdapters.length - 1;
                    int offset = isLast ? this.monthOffset - 1 : this.monthOffset + index;
                    int adapterIndex = (this.currentAdapterIndex + index) % this.monthAdapters.length;
                    MonthAdapter monthAdapter = this.monthAdapters[adapterIndex];
                    if (monthAdapter != null) {
                        Calendar monthDate = (Calendar) CalendarDateUtils.baseCalendar.clone();
                        monthDate.add(Calendar.MONTH, offset);
                        monthAdapter.bindMonth(monthDate, this.firstDayOfWeek, month, this.selectedCalendar);
                    }
                }
            }
        }

        if (this.floatWeekView != null) {
            // The floating week is redrawn for the selected day after the rebind.
            this.floatWeekView.updateWeek(this.calendarCache, this.selectedCalendar, true);
        }
    }

    /**
     * Sets today and the selection to the clock, moves the pager to today's page and rebinds. When
     * the header is not laid out, it also saves today as pendingCalendar.
     */
    public final void resetToToday() {
        if (this.isAdded() && this.monthViewPager != null) {
            this.firstDayOfWeek = CalendarDateUtils.firstDayOfWeek();
            this.todayCalendar = Calendar.getInstance();
            this.selectedCalendar = Calendar.getInstance();
            this.todayPageIndex = CalendarDateUtils.monthsBetween(CalendarDateUtils.baseCalendar, this.selectedCalendar);
            int page = CalendarDateUtils.pageIndexOf(this.todayCalendar.getTimeInMillis(), this.selectedCalendar.getTimeInMillis());
            this.setPageIndexes(page);
            this.refreshCalendar();
            this.monthViewPager.setCurrentItem(page);
            if (this.getFirstVisibleView() == null) {
                this.pendingCalendar = CalendarDateUtils.copyOf(this.selectedCalendar);
            }
        }
    }

    /**
     * Each time the tab becomes visible, the card list scrolls smoothly back to the top.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        if (visible && this.recyclerView != null) {
            this.scrollListToTop(true);
        }
    }

    @Override
    public void onNoticeUpdated(@NonNull NoticeCard noticeCard) {
        // The existing NoticeCard object is updated in place rather than replaced in the list.
        // noticeCardIndex stays -1 until tab data lists a NoticeCard.
        if (this.isAdded() && this.noticeCardIndex != -1 && this.adapter != null) {
            Object item = DeviceUtils.getItem(this.adapter.items, this.noticeCardIndex);
            if (item instanceof NoticeCard) {
                NoticeCard card = (NoticeCard) item;
                card.notice = noticeCard.notice;
                card.items = noticeCard.items;
                // Adapter positions include the header rows, so the header count is added to the
                // list index.
                this.adapter.notifyItemChanged(this.noticeCardIndex + this.adapter.getHeaderCount());
            }
        }
    }

    /**
     * A day in the shown month becomes the selection at once. A day in another month first scrolls
     * the list up, then goes through setSelectedDate 150 ms later with animation.
     */
    @Override
    public void onDayClicked(final Calendar calendar, MonthAdapter.SelectSource selectSource) {
        if (calendar == null) {
            return;
        }
        if (CalendarDateUtils.isSameMonth(this.getCurrentPageDate(), calendar)) {
            // The previous selection is kept so that a tap on the already selected day can be
            // recognised as a second tap.
            Calendar previous = this.selectedCalendar;
            this.selectedCalendar = CalendarDateUtils.copyOf(calendar);
            this.refreshWeekHeight();
            this.updateTitle(false);
            this.refreshAdapterItem(this.dateCardIndex);
            this.refreshAdapterItem(this.noticeTipCardIndex);
            if (this.floatWeekView != null) {
                this.floatWeekView.updateWeek(this.calendarCache, this.selectedCalendar, true);
            }

            // Days picked on the floating week are not yet known to the month grids, so they are
            // notified here.
            if (selectSource == MonthAdapter.SelectSource.FLOAT) {
                this.notifyMonthAdapters(calendar);
            }

            // A second tap on the selected day opens its festival, ad or reminders
            if ((selectSource == MonthAdapter.SelectSource.TAPPED || selectSource == MonthAdapter.SelectSource.FLOAT)
                    && CalendarDateUtils.isSameDay(previous, calendar)) {
                AdCornerEntity adCorner = AdCornerProvider.getAdCorner(calendar);
                DayInfo dayInfo = DayInfoProvider.getDayInfo(this.hostActivity, calendar);
                if (dayInfo != null) {
                    int type = dayInfo.dayType;
                    // Day types 3, 2 and 5 go to the festival page, unless an ad corner is in its
                    // show period, in which case the ad handles the tap.
                    if (type == 3 || type == 2 || type == 5) {
                        if (adCorner != null && adCorner.isInShowPeriod()) {
                            adCorner.onClick(this.hostActivity);
                            DeviceUtils.statEvent(adCorner.getStatisticEvent());
                        } else {
                            FestivalOneDayActivity.start(this.hostActivity, calendar);
                            DeviceUtils.statEventWithName("tabcalendar_calendar_twice_click", "festival");
                        }
                        return;
                    }
                }

                // For other day types, an active ad corner comes next, and after that the
                // reminders list, but only when the day has cached text.
                if (adCorner != null && adCorner.isInShowPeriod()) {
                    adCorner.onClick(this.hostActivity);
                    DeviceUtils.statEvent(adCorner.getStatisticEvent());
                    return;
                }

                if (dayInfo != null && (dayInfo.dayType == 3 || dayInfo.dayType == 2 || dayInfo.dayType == 5)) {
                    FestivalOneDayActivity.start(this.hostActivity, calendar);
                    DeviceUtils.statEventWithName("tabcalendar_calendar_twice_click", "festival");
                    return;
                }

                TextProvider cache = this.calendarCache;
                if (cache != null && !TextUtils.isEmpty(cache.buildText(calendar))) {
                    ReminderListActivity.start(this.hostActivity);
                    DeviceUtils.statEventWithName("tabcalendar_calendar_twice_click", "reminder");
                }
            }
        } else {
            this.scrollListToTop(true);
            // The delay gives the smooth scroll started on the line above time to begin before the
            // page changes.
            ThreadUtils.postDelayed(() -> {
                this.setSelectedDate(calendar, true);
                if (this.floatWeekView != null) {
                    this.floatWeekView.updateWeek(this.calendarCache, this.selectedCalendar, true);
                }
            }, 150L);
        }
    }

    /**
     * Gives the card at this list position the current selection and rebinds it with payload 1.
     * Negative positions, meaning the card is not in the list, are skipped.
     */
    public final void refreshAdapterItem(int position) {
        if (this.isAdded()) {
            if (this.adapter != null && position >= 0) {
                Object item = DeviceUtils.getItem(this.adapter.items, position);
                if (item instanceof CalendarCard) {
                    ((CalendarCard) item).selectedDate = this.selectedCalendar;
                    this.adapter.notifyItemChanged(position + this.adapter.getHeaderCount(), 1);
                }
            }
        }
    }

    /**
     * Sets up state that does not need views: dates, today's month offset, the title pulse, the
     * text cache and the row and header heights.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.firstDayOfWeek = CalendarDateUtils.firstDayOfWeek();
        this.todayCalendar = Calendar.getInstance();
        this.selectedCalendar = Calendar.getInstance();
        this.todayPageIndex = CalendarDateUtils.monthsBetween(CalendarDateUtils.baseCalendar, this.selectedCalendar);
        this.titleAnimator = new ObjectAnimator();
        this.titleAnimator.setDuration(1000L);
        this.titleAnimator.setPropertyName("alpha");
        // The icon's alpha goes 0.45, 1, 0.6, 1 over one second.
        this.titleAnimator.setFloatValues(new float[]{0.45F, 1.0F, 0.6F, 1.0F});
        this.calendarCache = new TextProvider();
        this.weekRowHeight = MonthAdapter.getRowHeight(this.hostActivity);
        Resources resources = AppGlobals.application.getResources();
        this.headerHeight = resources != null ? AppGlobals.application.getResources().getDimensionPixelSize(R.dimen.calendar_main_week_header_height) : DeviceUtils.dpToPx(20.0F);
        this.fortuneLoader = new FortuneLoader(this.getContext());
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.DATE_CHANGED");
            filter.addAction("android.intent.action.TIME_SET");
            filter.addAction("android.intent.action.TIME_TICK");
            filter.addAction("com.shzf.calendar.action.refresh_calendar_view");
            filter.addAction("com.shzf.calendar.action.city_db_updated");
            filter.addAction("com.shzf.calendar.action.dream_db_updated");
            filter.addAction("com.shzf.calendar.action.refresh_weather");
            filter.addAction("com.shzf.calendar.action.update_fortune");
            filter.addAction("com.shzf.calendar.action.reminder_changed");
            filter.addAction("com.shzf.calendar.action.refresh_belnetor");
            filter.addAction("com.shzf.calendar.action.refresh_city_name");
            // The receiver is registered only when a host activity exists, and a failed
            // registration is ignored; onDestroy unregisters it in the same guarded way.
            if (this.hostActivity != null) {
                this.hostActivity.registerReceiver(this.calendarReceiver, filter);
            }
        } catch (Exception e) {
        }

        // Registration with the default EventBus is what lets the two @Subscribe methods receive
        // events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the three month pages once, and only after setupView has created the pager. The
     * readiness flag and the redraw after that run on every call.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        if (!this.isPagerInitialized && this.hostActivity != null && this.monthViewPager != null) {
            this.isPagerInitialized = true;
            int page = CalendarDateUtils.pageIndexOf(this.todayCalendar.getTimeInMillis(), this.selectedCalendar.getTimeInMillis());
            // Three pages are enough because refreshMonthPages rebinds them to the current, next
            // and previous months as the pager moves.
            for (int index = 0; index < 3; index++) {
                ListView listView = new MeasureListView(this.hostActivity);
                listView.setVerticalScrollBarEnabled(false);
                listView.setDivider(null);
                listView.setDividerHeight(0);
                listView.setSelector(android.R.color.transparent);
                listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                this.monthListViews.add(listView);
                MonthAdapter monthAdapter = new MonthAdapter(this.hostActivity, this.todayCalendar, null);
                monthAdapter.daySelectListener = this;
                this.monthAdapters[index] = monthAdapter;
                listView.setAdapter(monthAdapter);
            }
            this.monthViewPager.setInfiniteAdapter(new InfinitePagerAdapter(new ViewListPagerAdapter<>(this.monthListViews)), page);
            this.monthViewPager.addOnPageChangeListener(this);
            // The indexes are set before refreshMonthPages, which uses currentAdapterIndex and
            // monthOffset to decide what each page shows.
            this.setPageIndexes(page);
            this.refreshMonthPages();
            this.monthViewPager.setCurrentItem(page);
        }
        for (MonthAdapter monthAdapter : this.monthAdapters) {
            if (monthAdapter != null) {
                // Each adapter is marked ready before it is redrawn.
                monthAdapter.isReady = true;
                monthAdapter.notifyDataSetChanged();
            }
        }
        if (this.floatWeekView != null) {
            this.floatWeekView.updateWeek(this.calendarCache, this.selectedCalendar, true);
        }
        // false means this first load does not reload the notice card.
        this.loadCalendarData(false);
    }

    /**
     * Stops the side ad's pending auto-hide while the tab is out of view.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        AdSideView view = this.sideAdView;
        if (view != null) {
            view.removeCallbacks(view.hideRunnable);
        }
    }

    /**
     * Starts the side ad's auto-hide again when the tab comes back into view.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        AdSideView view = this.sideAdView;
        if (view != null) {
            view.startAutoHide();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            DeviceUtils.statEvent("tabcalendar_show");
        }
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.fragment_tab_calendar, container, false);
    }

    /**
     * These static helpers forward to instance methods and are called from the receiver and from
     * SoftHandler.
     */
    public static void refreshWeekHeightOf(TabCalendarFragment fragment) {
        fragment.refreshWeekHeight();
    }

    public static void notifyMonthAdaptersOf(TabCalendarFragment fragment, Calendar calendar) {
        fragment.notifyMonthAdapters(calendar);
    }

    public static void setSelectedDateOf(TabCalendarFragment fragment, Calendar calendar, boolean animate) {
        fragment.setSelectedDate(calendar, animate);
    }

    public static void loadCalendarDataOf(TabCalendarFragment fragment, boolean reloadNotice) {
        fragment.loadCalendarData(reloadNotice);
    }

    public static void refreshCalendarOf(TabCalendarFragment fragment) {
        fragment.refreshCalendar();
    }

    /**
     * The pair holds the tab entity first and the card list second. A null entity leaves the list
     * and ads unchanged.
     */
    @Override
    public void onTabDataLoaded(Object data) {
        Pair pair = (Pair) data;
        if (!this.isAdded() || pair == null) {
            return;
        }
        this.isInfoFlowShown = true;
        this.lastRefreshTime = System.currentTimeMillis();
        CalendarTabEntity entity = (CalendarTabEntity) pair.first;
        if (entity != null) {
            this.adBannerView.setData(entity);
            List items = (List) pair.second;
            if (this.adapter != null && items != null) {
                // Each index is overwritten only when the new list contains that card type;
                // otherwise the previous value is kept. dateCardIndex tracks the DateCard, noticeCardIndex
                // the NoticeCard, and noticeTipCardIndex the NoticeTipCard.
                for (Object item : items) {
                    if (item instanceof DateCard) {
                        this.dateCardIndex = items.indexOf(item);
                    } else if (item instanceof NoticeCard) {
                        this.noticeCardIndex = items.indexOf(item);
                    } else if (item instanceof NoticeTipCard) {
                        this.noticeTipCardIndex = items.indexOf(item);
                    }
                }

                this.feedItemCount = items.size();
                this.adapter.items = items;
                this.adapter.notifyDataSetChanged();
            }

            CalendarTabEntity.ExtraConfig extraConfig = entity.getExtraConfig();
            // The footer is added when there is no extra config or showInfoFlow is not -1, and
            // only when no footer exists yet.
            if (extraConfig == null || extraConfig.getShowInfoFlow() != -1) {
                if (this.adapter != null) {
                    int count = this.adapter.getFooterCount();
                    if (count <= 0) {
                        if (count <= 0) {
                            this.adapter.addFooter(new TabHeaderCallback(this));
                        } else {
                            this.feedItemCount = -1;
                            this.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            // The left-top ad stays invisible until its image loads through the listener. A Glide
            // failure is ignored, and an invalid ad hides the view.
            if (entity.getAdLeftTop() != null && this.leftTopAdView != null) {
                AdIconView iconView = this.leftTopAdView;
                AdBase ad = entity.getAdLeftTop().getData();
                if (ad != null && ad.isValid()) {
                    try {
                        iconView.setVisibility(View.INVISIBLE);
                        Glide.with(iconView).load(ad.getImgUrl()).addListener(new AdImageListener(iconView, ad)).into(iconView);
                    } catch (Throwable e) {
                    }

                    iconView.setOnClickListener(new PickerClickListener(new AdClickHandler(iconView, ad)));
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }

            // The title ad loads only when the selected day is today, which matches updateTitle
            // showing that ad only for today.
            if (this.titleAdView != null && CalendarDateUtils.isSameDay(this.selectedCalendar, Calendar.getInstance())) {
                this.titleAdView.loadAd(1501);
            }

            if (this.sideAdView != null) {
                this.sideAdView.loadAd(1502);
            }
            // The calendar is refreshed after the list and ads change, so page content and pager
            // height are current.
            this.refreshCalendar();
        }
    }

    /**
     * The notification guide shows only for a successful result with request code 10001 whose data
     * carries the key_show_guide_dialog flag as true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10001 && data != null && data.getBooleanExtra("key_show_guide_dialog", false)) {
            NotiPermGuideManager.show(this.hostActivity, 5, true, null);
        }
    }

    /**
     * A "date" extra is parsed and selected without animation. A "scrollTo" extra moves the list
     * to the news feed or to the top.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String date = intent.getStringExtra("date");
        if (!TextUtils.isEmpty(date)) {
            this.setSelectedDate(CalendarDateUtils.parseDate(date), false);
        }

        String scrollTo = intent.getStringExtra("scrollTo");
        if (!TextUtils.isEmpty(scrollTo)) {
            boolean resetTitleBar = true;
            int headerCount = this.adapter != null ? this.adapter.getHeaderCount() : 0;
            byte target = -1;
            // The hash code narrows the candidates and equals confirms the match. Any other string
            // leaves target at -1, which the default branch treats as top.
            switch (scrollTo.hashCode()) {
                case 115029:
                    if (scrollTo.equals("top")) {
                        target = 1;
                    }
                    break;
                case 3377875:
                    if (scrollTo.equals("news")) {
                        target = 0;
                    }
                    break;
            }

            // "news" jumps to the feed after the cards, anything else to the top
            int position = -1;
            switch (target) {
                case 0:
                    // "news" scrolls only when a list has loaded. It never resets the title bar,
                    // so the news-mode bar set by scrolling stays as it is.
                    if (this.feedItemCount >= 0) {
                        position = this.feedItemCount + headerCount;
                    }
                    resetTitleBar = false;
                    break;
                default:
                    position = 0;
            }

            if (position >= 0 && this.layoutManager != null && this.recyclerView != null) {
                // A jump below the top hides the week header and floating week first, then
                // positions the item at the top edge. Position 0 scrolls smoothly instead.
                if (position > 0) {
                    if (this.weekHeaderView != null) {
                        this.weekHeaderView.setTranslationY(-this.headerHeight);
                    }

                    if (this.floatWeekView != null) {
                        this.floatWeekView.setVisibility(View.GONE);
                    }

                    this.layoutManager.scrollToPositionWithOffset(position, 0);
                } else {
                    this.scrollListToTop(true);
                }
            }

            // For a scroll to the top, the calendar title bar and side ad come back and the
            // news-mode bar hides.
            if (resetTitleBar && this.isAdded() && this.titleBarView != null && this.infoFlowBarView != null && this.backToCalendarView != null && this.sideAdView != null) {
                this.titleBarView.setVisibility(View.VISIBLE);
                this.infoFlowBarView.setVisibility(View.GONE);
                this.backToCalendarView.setVisibility(View.GONE);
                this.sideAdView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A calendar database event redraws the calendar on the main thread while the fragment is
     * added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCalendarDb(CalendarDbEvent event) {
        if (!this.isAdded()) {
            return;
        }
        this.refreshCalendar();
    }

    /**
     * A refresh event rebuilds the notice card. Otherwise the reload runs when the event has no
     * lamp, or when a loaded notice item has the same lamp id and wish id. With lamp 7 and wish 3,
     * an item with lamp 7 and wish 3 reloads, and one with wish 4 does not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCardNotice(RefreshEvent event) {
        if (this.isAdded() && event != null) {
            DataLoader loader = this.dataLoader;
            if (loader != null && this.adapter != null) {
                if (event.refresh) {
                    this.loadNoticeCard();
                } else {
                    boolean shouldReload = false;
                    check: {
                        if (!event.refresh) {
                            NoticeItem.NoticeLamp lamp = event.lamp;
                            if (lamp != null) {
                                int lampId = lamp.getLampId();
                                NoticeItem.NoticeLamp eventLamp = event.lamp;
                                int wishId = eventLamp != null ? eventLamp.getWishId() : -1;
                                // A lamp id of -1 never causes a reload.
                                if (lampId == -1) {
                                    break check;
                                }
                                // Only reload when the lamp belongs to a loaded notice
                                boolean matched = false;
                                MyNoticeEntity notice = loader.notice;
                                if (notice != null) {
                                    Iterable noticeList = notice.getNoticeList();
                                    if (noticeList != null) {
                                        for (Object item : noticeList) {
                                            if (item instanceof NoticeItem) {
                                                NoticeItem.NoticeLamp itemLamp = ((NoticeItem) item).getLamp();
                                                if (itemLamp != null && itemLamp.getLampId() == lampId) {
                                                    itemLamp = ((NoticeItem) item).getLamp();
                                                    if (itemLamp != null && itemLamp.getWishId() == wishId) {
                                                        matched = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (!matched) {
                                    break check;
                                }
                            }
                            shouldReload = true;
                        }
                    }

                    if (shouldReload) {
                        // NoticeReloadSource is mapped through the loader and delivered to
                        // SuccessHandler. Failures go to ErrorHandler.
                        io.reactivex.Flowable.fromCallable(NoticeReloadSource.INSTANCE).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new NoticeReloadMapper(loader)).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SuccessHandler<>(loader), ErrorHandler.INSTANCE);
                    }
                }
            }
        }
    }

    /**
     * Undoes what onCreate and setupView set up: the side ad callback, the receiver, the loader's
     * host and the EventBus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.sideAdView != null) {
            this.sideAdView.removeCallbacks(this.sideAdView.hideRunnable);
        }

        try {
            if (this.hostActivity != null) {
                this.hostActivity.unregisterReceiver(this.calendarReceiver);
            }
        } catch (Exception e) {
        }

        if (this.dataLoader != null) {
            // Clears the loader's reference back to this fragment.
            this.dataLoader.host = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_setting:
                ActivityLauncher.startActivity(this.hostActivity, SettingActivity.class);
                DeviceUtils.statEvent("tabcalendar_setting_click");
                break;
            case R.id.iv_title_back_today:
                Calendar today = Calendar.getInstance();
                // Back-to-today selects now without animation, then scrolls the list smoothly to
                // the top.
                this.setSelectedDate(today, false);
                this.scrollListToTop(true);
                break;
            case R.id.ll_title_date:
                // The picker opens on the selected date, and DatePickListener receives the date
                // the user chooses.
                CalendarDatePickerDialog dialog = new CalendarDatePickerDialog(this.hostActivity, CalendarDatePickerDialog.PickerMode.YEAR_MONTH_DAY);
                dialog.listener = new DatePickListener(this);
                dialog.setDateFromCalendar(this.selectedCalendar);
                dialog.show();
                break;
        }
    }

    /**
     * true shows the news-mode bar and back button and hides the title bar and side ad; false does
     * the reverse. It acts only when all four views exist.
     */
    public final void setCardNewsMode(boolean cardNews) {
        if (this.isAdded()) {
            if (this.titleBarView != null && this.infoFlowBarView != null && this.backToCalendarView != null && this.sideAdView != null) {
                if (cardNews) {
                    this.titleBarView.setVisibility(View.GONE);
                    this.infoFlowBarView.setVisibility(View.VISIBLE);
                    this.backToCalendarView.setVisibility(View.VISIBLE);
                    this.sideAdView.setVisibility(View.GONE);
                    DeviceUtils.statEvent("tabcalendar_cardnews_show");
                } else {
                    this.titleBarView.setVisibility(View.VISIBLE);
                    this.infoFlowBarView.setVisibility(View.GONE);
                    this.backToCalendarView.setVisibility(View.GONE);
                    this.sideAdView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A delay of zero or less sends the message at once instead of scheduling it.
     */
    public final void sendDelayedMessage(int what, long delay) {
        Message message = new Message();
        message.what = what;
        if (delay > 0L) {
            this.uiHandler.sendMessageDelayed(message, delay);
        } else {
            this.uiHandler.sendMessage(message);
        }
    }

    /**
     * Every scroll-state change cancels a pending refresh, and idle schedules a new one 40 ms
     * later, so a swipe ends in a single refreshCalendar.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        this.uiHandler.removeMessages(101010);
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            this.sendDelayedMessage(101010, 40L);
        }
    }

    /**
     * Resets to today when the day has changed since the last visit. It requests the fortune again
     * when the partner has changed, or when the last success is over 15 minutes old or from
     * another day, then refreshes and checks the birthday dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.isPagerInitialized && !CalendarDateUtils.isSameDay(this.todayCalendar, Calendar.getInstance())) {
            this.resetToToday();
        }

        FortuneLoader loader = this.fortuneLoader;
        if (loader != null) {
            UserInfo partnerInfo = UserInfoHelper.getCurrentUser();
            if (partnerInfo != null) {
                UserInfo partner = loader.lastPartner;
                // changed is true when there was no previous partner or the partner differs.
                // lastPartner is updated before the decision is made.
                boolean changed = !(partner != null && partner.equals(partnerInfo));
                loader.lastPartner = partnerInfo;
                if (!changed) {
                    // The value defaults to 0 when no request has succeeded, which always counts
                    // as expired.
                    Long lastTime = DeviceUtils.getPreference("preferences_fortune", "key_last_request_success_time", Long.valueOf(0L));
                    long now = System.currentTimeMillis();
                    // The fortune is requested again after 15 minutes or on another day
                    boolean expired = Math.abs(now - lastTime.longValue()) > 900000L || !CalendarDateUtils.isSameDay(now, lastTime.longValue());
                    // For example, a success 10 minutes ago on the same day skips the fetch and
                    // only refreshes.
                    if (!expired) {
                        this.refreshCalendar();
                        this.showLoveDialog();
                        return;
                    }
                }
                AppHelper.fetchFortune(partnerInfo, new FortuneCallback(loader));
            }
        }
        this.refreshCalendar();
        this.showLoveDialog();
    }

    /**
     * Loads the tab data again through the existing loader.
     */
    @Override
    public void lazyLoad() {
        if (this.dataLoader != null) {
            this.dataLoader.load();
        }
    }

    /**
     * Shows a birthday dialog for the current user at most once per date key. The day is recorded
     * after a matching birthday, whether or not the dialog actually showed.
     */
    public final void showLoveDialog() {
        BaseActivity host = this.hostActivity;
        Calendar today = this.todayCalendar;
        if (host != null && today != null) {
            int dateKey = CalendarDateUtils.toDateKey(today);
            boolean shownToday = DailyRecord.isRecorded(host, String.valueOf(dateKey), false);
            UserInfo partner = UserInfoHelper.getCurrentUser();
            if (partner != null && !shownToday) {
                boolean isBirthday;
                // Lunar birthdays compare elements 1 to 3 of both converted arrays. Solar
                // birthdays compare month and day, adding 1 to the zero-based Calendar.MONTH: a
                // partner month of 5 and day of 20 matches May 20.
                if (partner.isLunar) {
                    int[] todayLunar = LunarConverter.toLunar(today);
                    int[] birthdayLunar = LunarCalendarUtils.solarToLunar(partner.year, partner.month - 1, partner.day);
                    isBirthday = todayLunar[1] == birthdayLunar[1] && todayLunar[2] == birthdayLunar[2] && todayLunar[3] == birthdayLunar[3];
                } else {
                    isBirthday = today.get(Calendar.MONTH) + 1 == partner.month && today.get(Calendar.DAY_OF_MONTH) == partner.day;
                }

                if (isBirthday) {
                    LoveDialog loveDialog = new LoveDialog(host);
                    // The title wraps the partner's name in bold black font markup.
                    loveDialog.title = "亲爱的<font color=\"#000000\"><b>" + partner.name + "</b></font>：";
                    loveDialog.content = partner.isLunar
                            ? LunarCalendarUtils.formatLunarDate(LunarCalendarUtils.solarToLunar(partner.year, partner.month - 1, partner.day))
                            : String.format(Locale.getDefault(), "%d月%d日", Integer.valueOf(partner.month), Integer.valueOf(partner.day));
                    try {
                        // The dialog shows only when its context is a live Activity and it is not
                        // already showing. Any error while showing is ignored.
                        if (loveDialog.context instanceof Activity && DeviceUtils.isActivityAlive((Activity) loveDialog.context) && !loveDialog.dialog.isShowing()) {
                            loveDialog.dialog.show();
                        }
                    } catch (Throwable e) {
                    }
                    DailyRecord.setRecorded(host, String.valueOf(dateKey), true);
                }
            }
        }
    }
}
