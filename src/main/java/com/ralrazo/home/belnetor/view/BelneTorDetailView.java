/*
 * Shows one day's almanac details in an inflated layout and routes taps on its rows to an
 * interpretation screen, a luck-day query or page switches. A LoadBelneTorTask copies the date and
 * fills the lunar and ganzhi lines on the main thread in onPreExecute. It then derives the yi and
 * ji text and the other almanac fields on a worker thread, writes them into the views, and hands
 * the entity to the SwitchViewPagerListener. The view's calendar field is only set when such a
 * load completes, and openInterpret passes that field on, so interpretation opens on the last
 * loaded date. Arrow taps also feed a per-view counter that reloads the feed ad every
 * adRefreshInterval switches.
 */
package com.ralrazo.home.belnetor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrazo.ad.view.AdFeedView;
import com.ralrazo.interpret.BelneTorInterpretActivity;
import com.ralrazo.luckday.activity.LuckDayQueryActivity;
import com.shzf.calendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.common.data.almanac.model.HuangLiInfo;
import app.calendar.data.AlmanacHelper;
import app.calendar.lunar.BelnetorData;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.ad.unlock.UnlockManager;
import app.common.lunar.LunarFormatUtils;
import app.calendar.util.CalendarDateUtils;
import app.common.util.DrawableUtils;
import app.base.AppGlobals;
import shared.common.util.click.PickerClickListener;
import shared.common.util.click.OnClickListener;
import app.device.DeviceUtils;
import common.data.store.prefs.PreferenceReader;
import lib.text.builder.helper.StringBuilders;

/**
 * Holds references to every detail TextView and the two zodiac icons, found once in the
 * constructor, so that LoadBelneTorTask can write into them without further lookups.
 */
public class BelneTorDetailView extends FrameLayout {

    /**
     * onBelneTorLoaded receives the entity after all detail views are filled; next and previous are
     * called from the arrow taps.
     */
    public interface SwitchViewPagerListener {
        void onBelneTorLoaded(HuangLiInfo belneTorInfo);

        void next();

        void previous();
    }

    /**
     * A non-static inner task, so it reads and writes the outer view's text fields and listener
     * directly; the fields it fills in onPreExecute are the only input doInBackground uses.
     */
    public class LoadBelneTorTask extends AsyncTask<Calendar, Integer, HuangLiInfo> {

        /**
         * A new formatter is made per task and is used only in onPreExecute, which AsyncTask runs
         * on the main thread.
         */
        public final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

        /**
         * The task's own copy of the date; onPostExecute hands this copy to the outer view's
         * calendar field.
         */
        public Calendar calendar;
        public String solarText; // 阳历日期
        public String summary; // 农历及干支描述

        /**
         * Element 0 feeds getZodiacName and element 1 feeds getWuxing.
         */
        public int[] lunarDate; // 农历日期
        /**
         * Used only to build the ganzhi line in onPreExecute; the background work needs just
         * iMonth and iDay.
         */
        public int iYear;
        public int iMonth; // 月干支的干支索引
        public int iDay; // 日干支的干支索引
        /**
         * Filled in onPreExecute and passed as the last argument of the ganzhi line format.
         */
        public String weekText;

        /**
         * The task works on the result of copyOf and never reads its execute arguments.
         */
        public LoadBelneTorTask(Calendar calendar) {
            this.calendar = CalendarDateUtils.copyOf(calendar);
        }

        /**
         * AsyncTask finishes this on the main thread before doInBackground starts, which is why
         * the view texts are set here and why the index fields are ready for the background step.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A cancelled task skips its work in doInBackground, and AsyncTask calls onCancelled
            // instead of onPostExecute, so no view beyond these two is touched.
            if (calendar == null || lunarText == null || belnetorText == null) {
                cancel(true);
                return;
            }
            // Calendar.MONTH is zero-based and is passed as is to every LunarCalendarUtils call
            // below.
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // All four conversions take the same year, month and day, so the lunar date and the
            // three ganzhi indices describe one day.
            lunarDate = LunarCalendarUtils.solarToLunar(year, month, day);
            iMonth = LunarCalendarUtils.getMonthGanZhiIndex(year, month, day);
            iYear = LunarCalendarUtils.getYearGanZhiIndex(year, month, day);
            iDay = LunarCalendarUtils.getDayGanZhiIndex(year, month, day);

            String lunarStr = AppGlobals.application.getString(R.string.belnetor_format_lunar, LunarCalendarUtils.formatLunarDate(lunarDate));
            lunarText.setText(lunarStr);
            String czMonth = LunarCalendarUtils.getGanZhiName(iMonth);
            // Unlike the three ganzhi names, the zodiac name comes from the lunar year in
            // lunarDate[0], not from a ganzhi index.
            String czYear = LunarCalendarUtils.getZodiacName(lunarDate[0]);
            String jgYear = LunarCalendarUtils.getGanZhiName(iYear);
            String jgDay = LunarCalendarUtils.getGanZhiName(iDay);
            weekText = CalendarDateUtils.getWeekString(calendar, 0);
            // Format arguments go in the order year ganzhi, zodiac, month ganzhi, day ganzhi,
            // weekday.
            belnetorText.setText(AppGlobals.application.getString(R.string.belnetor_format_ganzhi, jgYear, czYear, czMonth, jgDay, weekText));
            // The label "阳历" is prefixed to the date formatted with FORMATTER's pattern.
            solarText =  "阳历" + FORMATTER.format(calendar.getTime());
            // Joins the lunar text, the year ganzhi and the zodiac name with "年", the month ganzhi
            // with "月" and the day ganzhi with "日", in that order. onPostExecute stores this as
            // the entity summary.
            summary = StringBuilders.concat(lunarStr, ",",jgYear, czYear, "年，").append(czMonth).append("月，").append(jgDay).append("日").toString();
        }

        /**
         * Runs on a worker thread and builds a new HuangLiInfo purely from iMonth, iDay, lunarDate
         * and the copied calendar.
         */
        @Override
        public HuangLiInfo doInBackground(Calendar... calendars) {
            // Guards the case where onPreExecute cancelled, since lunarDate and the indices are
            // then unset.
            if (isCancelled()) {
                return null;
            }
            HuangLiInfo entity = new HuangLiInfo();

            int chong = 0;
            // Both stay "无" when the lookup returns null or fewer than two entries.
            String yi = "无"; // 宜
            String ji = "无"; // 忌
            // Worked example: iMonth 5 gives chong 3, and iDay 40 then gives dz (40 - 3) % 12 = 1
            // and gz 40, which are the two keys passed to the ganzhi lookup.
            chong = (iMonth - 2) % 12;
            // Java's % keeps the sign of the dividend, so iMonth 0 gives chong -2 and dz becomes
            // (iDay + 2) % 12, while iMonth 14 gives chong 0.
            int dz = (iDay - chong) % 12;
            // For a non-negative iDay this folds the index into 0..59.
            int gz = iDay % 60;
            String[] yiJi = AlmanacHelper.getYiJi(AppGlobals.application, dz, gz);

            // An empty or null entry becomes "无"; otherwise each whitespace character or period
            // becomes two spaces, so "a.b c" turns into "a  b  c".
            if (yiJi != null && yiJi.length >= 2) {
                yi =  TextUtils.isEmpty(yiJi[0]) ? "无" : yiJi[0].replaceAll("(?:\\s|\\.)","  ");
                ji =  TextUtils.isEmpty(yiJi[1]) ? "无" : yiJi[1].replaceAll("(?:\\s|\\.)","  ");
            }
            entity.yi = yi;
            entity.ji = ji;

            // The stem index comes from the day's sixty-cycle index, e.g. iDay 37 gives stem 7.
            int stem = iDay % 10; // 天干数

            // stem runs 0..9, so this index runs 0..4: two consecutive stems share one direction,
            // e.g. stem 6 and 7 both read entry 3.
            int caiShIndex = stem / 2;
            entity.caiShen = BelnetorData.wealthGods[caiShIndex]; // 财神
            // stem % 5 folds the ten stems onto five entries, so stem 2 and stem 7 both read entry 2.
            entity.xiShen = BelnetorData.joyGods[stem % 5]; // 喜神
            // Unlike the two entries above, this one is indexed by the full stem, 0..9.
            entity.fuShen = BelnetorData.fortuneGods[stem]; // 福神
            // Indexed by the full sixty-cycle position rather than by the stem.
            entity.shengMen = BelnetorData.lifeGates[iDay % 60]; // 生门
            // Chong text and sha text are joined by one space; onPostExecute later scans this
            // string for zodiac characters.
            entity.chongSha = BelnetorData.getChong(iDay,true)+" "+BelnetorData.getSha(iDay); // 冲煞
            entity.wuXing = LunarFormatUtils.getWuxing(lunarDate[1], iDay);
            // Each "-" in the returned text is shown as a space.
            entity.xingXiu = LunarFormatUtils.getXingXiu(this.calendar).replace("-"," ");
            // Negative month or day indices are clamped to 0 before all three lookups, so each
            // lookup sees the same pair.
            entity.huangDao = LunarFormatUtils.getHuangDao(iMonth >= 0 ? iMonth : 0,iDay < 0 ? 0 : iDay)
                    +"("+LunarFormatUtils.getDayType(iMonth >= 0 ? iMonth : 0,iDay < 0 ? 0 : iDay)+")  "
                    +LunarFormatUtils.getDayLabel(iMonth >= 0 ? iMonth : 0,iDay < 0 ? 0 : iDay)+"日";
            entity.taiShen = LunarFormatUtils.getTaiShen(iDay);
            entity.pengZu = LunarFormatUtils.getPengZu(iDay);
            return entity;
        }

        /**
         * Runs on the main thread, only for a task that was not cancelled, and is the single place
         * where the outer calendar field changes.
         */
        @Override
        public void onPostExecute(HuangLiInfo entity) {
            // With no entity or context, the views and the outer calendar keep the previous day's
            // values.
            if (entity == null || context == null) {
                return;
            }

            // The presence of yiText gates the whole update; entity.summary is filled only here,
            // from the string built in onPreExecute.
            if (yiText != null) {
                entity.summary = summary;
                // From now on, openInterpret opens the interpretation for this task's date.
                BelneTorDetailView.this.calendar = calendar;
                yiText.setText(entity.yi);
                jiText.setText(entity.ji);
                caishenText.setText(entity.caiShen);
                fushenText.setText(entity.fuShen);
                xishenText.setText(entity.xiShen);
                shengmenText.setText(entity.shengMen);
                huangdaoText.setText(entity.huangDao);

                // 设置图标
                String chongSha = entity.chongSha;
                // Both icons are hidden first so that a previous day's icon does not linger when
                // the new text has fewer zodiac characters.
                zodiacLeftIcon.setVisibility(View.GONE);
                zodiacRightIcon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(chongSha)) {
                    // realChar counts the zodiac characters found so far: the first goes to the
                    // left icon and the second to the right one. For example, text containing 马
                    // and then 鼠 shows the horse drawable (index 6) on the left and the mouse
                    // drawable (index 0) on the right.
                    int realChar = 0;
                    for (int i = 0; i < chongSha.length(); i++) {
                        // Positions 0..11 in this string follow the same order as the cases in
                        // getZodiacPaperRes; any other character gives -1 and is skipped.
                        int zodiacIndex = "鼠牛虎兔龙蛇马羊猴鸡狗猪".indexOf(chongSha.charAt(i));
                        if (zodiacIndex > -1) {

                            if (realChar == 0) {
                                zodiacLeftIcon.setImageResource(getZodiacPaperRes(zodiacIndex));
                                zodiacLeftIcon.setVisibility(View.VISIBLE);
                            } else if (realChar == 1) {
                                zodiacRightIcon.setImageResource(getZodiacPaperRes(zodiacIndex));
                                zodiacRightIcon.setVisibility(View.VISIBLE);
                            }
                            realChar++;
                        }
                        // The scan stops once two zodiac characters have been placed, so later
                        // ones are ignored.
                        if (realChar > 1) {
                            break;
                        }
                    }
                }
                chongshaText.setText(entity.chongSha);

                wuxingText.setText(entity.wuXing);
                taishenText.setText(entity.taiShen);
                pengzuText.setText(entity.pengZu);
                xingxiuText.setText(entity.xingXiu);

                // Notified last, after every view holds the new day and the entity carries its
                // summary.
                if (switchListener != null) {
                    switchListener.onBelneTorLoaded(entity);
                }
            }
        }
    }

    /**
     * Dispatches by view id. Each handled id picks an event name, acts, then reports the event
     * through DeviceUtils.statEvent; an unknown id returns before any event is sent.
     */
    public final PickerClickListener fastClickListener = new PickerClickListener(new OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            String umengEvent;
            switch (v.getId()) {
                case R.id.iv_previous:
                    umengEvent = "tabhuangli_previous_click";
                    // With no listener the arrow does nothing except send its event, and the ad
                    // counter is not advanced; with a listener, the counter is advanced before the
                    // page switch.
                    if (switchListener != null) {
                        maybeRefreshAd(BelneTorDetailView.this);
                        switchListener.previous();
                    }
                    break;

                case R.id.iv_next:
                    umengEvent = "tabhuangli_next_click";
                    if (switchListener != null) {
                        maybeRefreshAd(BelneTorDetailView.this);
                        switchListener.next();
                    }
                    break;

                case R.id.tv_yi:
                    umengEvent = "tabhuangli_yi_click";
                    // The interpret type numbers used here are 0 for yi, ji and the interpret
                    // entry, 1 for chongsha, 2 for wuxing, 3 for xingxiu, 4 for huangdao, 5 for
                    // taishen and 6 for pengzu. Ji is told apart from yi only by its SOURCE_JI
                    // source.
                    openInterpret(BelneTorDetailView.this, 0,"");
                    break;

                case R.id.tv_ji:
                    umengEvent = "tabhuangli_ji_click";
                    openInterpret(BelneTorDetailView.this, 0, BelneTorInterpretActivity.SOURCE_JI);
                    break;

                case R.id.ll_luckday:
                    umengEvent = "tabhuangli_luckday_click";
                    // Opens without the unlock check in openInterpret and without passing the
                    // loaded date.
                    LuckDayQueryActivity.startActivity(context);
                    break;

                case R.id.ll_huangdao:
                    umengEvent = "tabhuangli_huangdao_click";
                    openInterpret(BelneTorDetailView.this, 4,"");
                    break;

                case R.id.ll_chongsha:
                    umengEvent = "tabhuangli_chongsha_click";
                    openInterpret(BelneTorDetailView.this, 1,"");
                    break;

                case R.id.ll_wuxing:
                    umengEvent = "tabhuangli_wuxing_click";
                    openInterpret(BelneTorDetailView.this, 2,"");

                    break;

                case R.id.ll_taishen:
                    umengEvent = "tabhuangli_taishen_click";
                    openInterpret(BelneTorDetailView.this, 5,"");
                    break;
                case R.id.ll_pengzu:
                    umengEvent = "tabhuangli_pengzu_click";
                    openInterpret(BelneTorDetailView.this, 6,"");
                    break;
                case R.id.ll_xingxiu:
                    umengEvent = "tabhuangli_xingxiu_click";
                    openInterpret(BelneTorDetailView.this, 3,"");
                    break;

                case R.id.fl_belnetor_interpret:
                    umengEvent = "tabhuangli_huangliinterpret_click";
                    openInterpret(BelneTorDetailView.this, 0,"");
                    break;

                // Returning here keeps taps on unknown ids from being counted as events.
                default:
                    return;
            }
            DeviceUtils.statEvent(umengEvent);
        }
    });

    /**
     * Null until setSwitchViewPagerListener is called; every use checks it first.
     */
    public SwitchViewPagerListener switchListener;
    /**
     * The context given to the constructor; openInterpret takes the unlock-ad path only when it is
     * an Activity.
     */
    public Context context;
    /**
     * Null until the first successful onPostExecute, and passed unchanged to
     * BelneTorInterpretActivity.start.
     */
    public Calendar calendar;
    public TextView lunarText;
    public TextView belnetorText;
    public TextView yiText;
    public TextView jiText;
    public TextView caishenText;
    public TextView fushenText;
    public TextView xishenText;
    public TextView shengmenText;
    public TextView huangdaoText;
    public TextView chongshaText;
    public TextView wuxingText;
    public TextView taishenText;
    public TextView pengzuText;
    public TextView xingxiuText;
    public ImageView zodiacLeftIcon;
    public ImageView zodiacRightIcon;

    /**
     * Static, so it is read from preferences once when the class is first used and is shared by
     * every instance; the default is 4, and a value of 0 or less turns ad refreshing off.
     */
    public static int adRefreshInterval = PreferenceReader.get(4, "preferences_belnetor_tab",
            "key_switch_multiple_to_refresh_ad", "SPUtil.get(PREFERENCES_H\u2026ULTIPLE_TO_REFRESH_AD, 4)");
    public AdFeedView adFeedView;
    public LinearLayout adContainer;
    /**
     * Per-view count of arrow taps that reached maybeRefreshAd.
     */
    public int adRefreshCount = 0;


    /**
     * Constructor used for inflation from layout XML, delegating with a defStyleAttr of 0.
     */
    public BelneTorDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every view field is looked up here, before any task can run; onPreExecute cancels its task
     * if lunarText or belnetorText is still null.
     */
    public BelneTorDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_belnetor_detail, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lunarText = findViewById(R.id.tv_lunar);
        belnetorText = findViewById(R.id.tv_belnetor);

        ImageView previousImg = findViewById(R.id.iv_previous);
        DrawableUtils.applyStyle(previousImg);
        previousImg.setOnClickListener(fastClickListener);
        ImageView nextImg = findViewById(R.id.iv_next);
        DrawableUtils.applyStyle(nextImg);
        nextImg.setOnClickListener(fastClickListener);
        yiText = findViewById(R.id.tv_yi);
        yiText.setOnClickListener(fastClickListener);
        jiText = findViewById(R.id.tv_ji);
        jiText.setOnClickListener(fastClickListener);
        findViewById(R.id.ll_luckday).setOnClickListener(fastClickListener); // 吉日查询

        ImageView imageView = findViewById(R.id.iv_luckday);
        // Pressed and normal drawables get different color filters. The pressed state is added
        // first because StateListDrawable uses the first matching entry, and the negated
        // state_pressed entry matches whenever the view is not pressed.
        StateListDrawable selector = new StateListDrawable();
        Drawable drawablePressed = ContextCompat.getDrawable(AppGlobals.application, R.drawable.belnetor_detail_luckday_pressed);
        if (drawablePressed != null) {
            drawablePressed.setColorFilter(DrawableUtils.pressedColor, PorterDuff.Mode.SRC_ATOP);
        }
        selector.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        Drawable drawableNormal = ContextCompat.getDrawable(AppGlobals.application, R.drawable.belnetor_detail_luckday_normal);
        if (drawableNormal != null) {
            drawableNormal.setColorFilter(DrawableUtils.normalColor, PorterDuff.Mode.SRC_ATOP);
        }
        selector.addState(new int[]{-android.R.attr.state_pressed}, drawableNormal);
        imageView.setImageDrawable(selector);

        adContainer = findViewById(R.id.ll_ad_imgtext);
        adFeedView = findViewById(R.id.ad_feed_view);

        caishenText = findViewById(R.id.tv_caishen);
        fushenText = findViewById(R.id.tv_fushen);
        xishenText = findViewById(R.id.tv_xishen);
        shengmenText = findViewById(R.id.tv_shengmen);

        findViewById(R.id.ll_huangdao).setOnClickListener(fastClickListener);
        huangdaoText = findViewById(R.id.tv_huangdao);
        findViewById(R.id.ll_chongsha).setOnClickListener(fastClickListener);
        zodiacLeftIcon = findViewById(R.id.iv_sx_left);
        if (zodiacLeftIcon != null) {
            zodiacLeftIcon.setColorFilter(DrawableUtils.zodiacTintColor);
        }
        zodiacRightIcon = findViewById(R.id.iv_sx_right);
        if (zodiacRightIcon != null) {
            zodiacRightIcon.setColorFilter(DrawableUtils.zodiacTintColor);
        }
        chongshaText = findViewById(R.id.tv_chongsha);

        findViewById(R.id.ll_wuxing).setOnClickListener(fastClickListener);
        wuxingText = findViewById(R.id.tv_wuxing);
        findViewById(R.id.ll_taishen).setOnClickListener(fastClickListener);
        taishenText = findViewById(R.id.tv_taishen);
        findViewById(R.id.ll_pengzu).setOnClickListener(fastClickListener);
        pengzuText = findViewById(R.id.tv_pengzu);
        findViewById(R.id.ll_xingxiu).setOnClickListener(fastClickListener);
        xingxiuText = findViewById(R.id.tv_xingxiu);

        ImageView ivEightTrigram = findViewById(R.id.iv_eight_trigram);
        if (ivEightTrigram != null) {
            ivEightTrigram.setColorFilter(DrawableUtils.zodiacTintColor);
        }

        findViewById(R.id.fl_belnetor_interpret).setOnClickListener(fastClickListener);
        TextView transText = findViewById(R.id.tv_belnetor_interpret);
        Drawable drawableLeft = ContextCompat.getDrawable(AppGlobals.application, R.drawable.belnetor_detail_book);
        DrawableUtils.applyDrawableStyle(drawableLeft);
        Drawable drawableRight = ContextCompat.getDrawable(AppGlobals.application, R.drawable.belnetor_detail_arrow);
        DrawableUtils.applyDrawableStyle(drawableRight);
        // Places the book icon to the left of the interpret label and the arrow to its right, at
        // their intrinsic sizes.
        transText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);

        // Typeface.createFromAsset throws if the asset cannot be loaded; the catch then leaves the
        // lunar line and the titles in their default typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/belnetor_detail.ttf");
            if (typeface != null) {
                lunarText.setTypeface(typeface);
                ((TextView) findViewById(R.id.tv_caishen_title)).setTypeface(typeface);
                ((TextView) findViewById(R.id.tv_fushen_title)).setTypeface(typeface);
                ((TextView) findViewById(R.id.tv_xishen_title)).setTypeface(typeface);
                ((TextView) findViewById(R.id.tv_shengmen_title)).setTypeface(typeface);
                ((TextView) findViewById(R.id.tv_huangdao_title)).setTypeface(typeface);
                ((TextView) findViewById(R.id.tv_chongsha_title)).setTypeface(typeface);
                ((TextView) findViewById(R.id.tv_wuxing_title)).setTypeface(typeface);
                ((TextView) findViewById(R.id.tv_taishen_title)).setTypeface(typeface);
                ((TextView) findViewById(R.id.tv_pengzu_title)).setTypeface(typeface);
                ((TextView) findViewById(R.id.tv_xingxiu_title)).setTypeface(typeface);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps 0..11 to the twelve zodiac drawables from mouse to pig, in the order of the lookup
     * string in onPostExecute; any other index falls back to the dragon drawable.
     */
    public final int getZodiacPaperRes(int zodiacIndex) {
        switch (zodiacIndex) {
            case 0:
                return R.drawable.sx_paper_mouse;
            case 1:
                return R.drawable.sx_paper_ox;
            case 2:
                return R.drawable.sx_paper_tiger;
            case 3:
                return R.drawable.sx_paper_rabbit;
            case 4:
                return R.drawable.sx_paper_dragon;
            case 5:
                return R.drawable.sx_paper_snake;
            case 6:
                return R.drawable.sx_paper_horse;
            case 7:
                return R.drawable.sx_paper_sheep;
            case 8:
                return R.drawable.sx_paper_monkey;
            case 9:
                return R.drawable.sx_paper_rooster;
            case 10:
                return R.drawable.sx_paper_dog;
            case 11:
                return R.drawable.sx_paper_pig;
            default:
                return R.drawable.sx_paper_dragon;
        }
    }

    //load ad
    public void loadAd() {
        if (adFeedView == null) {
            return;
        }
        // The request width is the screen width in dp less 30, so a 360 dp screen asks for 330 dp.
        int adWidthDp = DeviceUtils.pxToDp(DeviceUtils.getScreenWidth()) - 30;
        AdFeedView.AdRequest adRequest = new AdFeedView.AdRequest(1304, "YOUR_AD_SLOT_ID", "YOUR_AD_POS_ID", adWidthDp);

        // The container becomes visible only when the ad is shown, and is hidden again on an error
        // or when the ad is hidden.
        adFeedView.load(adRequest, null, new AdFeedView.AdListener() {

            @Override
            public void onAdShown() {
                if (adContainer != null) {
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdError() {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdHidden() {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The listener is stored as is; passing null stops the arrow taps from switching pages and
     * ends load notifications.
     */
    public void setSwitchViewPagerListener(SwitchViewPagerListener listener) {
        this.switchListener = listener;
    }

    // 每切换若干次刷新一次广告
    public static void maybeRefreshAd(BelneTorDetailView view) {
        // Short-circuit order matters here. A positive interval is checked first, so the modulo
        // never divides by zero and the count stays unchanged while refreshing is off. With an
        // interval of 4, the 4th, 8th and 12th counted taps trigger a reload. The count still
        // rises when adFeedView is null.
        if (adRefreshInterval > 0 && (++view.adRefreshCount) % adRefreshInterval == 0 && view.adFeedView != null) {
            // The loaded flag is cleared and the container hidden before the reload, so it stays
            // hidden until onAdShown fires again.
            view.adFeedView.loaded = false;
            view.adContainer.setVisibility(View.GONE);
            view.loadAd();
            DeviceUtils.statEvent("tabhuangli_refresh_ad");
        }
    }

    public static void openInterpret(BelneTorDetailView view, int type, String source) {
        // The limit is read from preferences on every call, with a default of 0.
        int showTimes = ((Number) PreferenceReader.get(0, "preferences_belnetor_tab",
                "key_times_unlock_belnetor_interpret", "SPUtil.get(PREFERENCES_H\u2026OCK_BELNETOR_INTERPRET, 0)")).intValue();
        boolean reachShowTimesLimit = UnlockManager.INSTANCE.reachedLimit(
                "preferences_belnetor_tab",
                "key_belnetor_interpret_show_times",
                showTimes
        );
        // Past the limit, an Activity context shows the unlock ad and opens the screen only from
        // its callback; any other context takes the direct path. Both paths record the opening
        // after starting the activity.
        if (reachShowTimesLimit && view.context instanceof Activity) {
            Activity activity = (Activity) view.context;
            UnlockManager.INSTANCE.showUnlockAd(activity, 1403, () -> {
                BelneTorInterpretActivity.start(view.context, view.calendar, type,source);
                UnlockManager.INSTANCE.recordSearch("preferences_belnetor_tab", "key_belnetor_interpret_show_times");
            });
        } else {
            BelneTorInterpretActivity.start(view.context, view.calendar, type,source);
            UnlockManager.INSTANCE.recordSearch("preferences_belnetor_tab", "key_belnetor_interpret_show_times");
        }
    }
}
