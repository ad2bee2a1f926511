/*
 * Holds the data for the calendar tab as one mutable object tree: a top-level entity whose fields
 * each carry one card or ad section, plus nested value classes for the calendar card, holidays,
 * CardBelneTor, festival images, daily tips and display settings. Every type exposes public fields
 * together with final getters and setters that read or write those same fields without checks, so
 * either path works and nulls pass straight through. Each constructor taking an int mask and a
 * DefaultConstructorMarker hands off to its full constructor, replacing each parameter whose bit
 * is set with a fixed default. No-argument constructors, where present, produce those same
 * defaults.
 */
package com.ralrazo.http.entity.tab;

import com.base.http.bean.VerData;
import com.ralrazo.database.entity.AdCornerEntity;
import com.ralrazo.database.entity.FestivalEntity;
import com.ralrazo.http.entity.MyNoticeEntity;
import com.ralrazo.http.entity.ad.AdBase;
import com.ralrazo.http.entity.ad.AdPray;
import com.ralrazo.http.entity.base.PosData;
import com.ralrazo.http.entity.card.CardCommon;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * <pre>
 *     describe: 日历tab
 * </pre>
 */
public final class CalendarTabEntity {

    /**
     * Both the no-argument constructor and mask bit 0x1 leave serverTime at 0L, so a 0 here may
     * come from either default path rather than from a caller.
     */
    public long serverTime;
    /**
     * adLeftTop wraps a single AdBase in a VerData, unlike most cards below, which are wrapped in
     * PosData.
     */
    public VerData<AdBase> adLeftTop;
    /**
     * cardCalendar is held directly, not inside PosData or VerData. It groups holiday, festival
     * and ad-corner data in the nested CardCalendar class.
     */
    public CardCalendar cardCalendar;
    public PosData<CardBelneTor> cardBelneTor;
    public PosData<MyNoticeEntity> cardNotice;
    /**
     * The four PosData<?> fields (this one, cardAdBigImg, cardFortune and cardAdBigImg2) declare
     * no element type. Code reading their content must cast it itself, and the type system cannot
     * catch a mismatch.
     */
    public PosData<?> cardAdImgText;
    /**
     * cardTools, cardChargeTools, cardPray, cardLuckyDay and cardMall share the same
     * PosData<VerData<CardCommon>> shape, so code that handles one of them also fits the others.
     */
    public PosData<VerData<CardCommon>> cardTools;
    public PosData<VerData<CardCommon>> cardChargeTools;
    public PosData<VerData<CardCommon>> cardPray;
    public PosData<VerData<CardCommon>> cardLuckyDay;
    public PosData<?> cardAdBigImg;
    public PosData<DailyTips> cardDailyTips;
    public PosData<?> cardFortune;
    public PosData<?> cardAdBigImg2;
    public PosData<VerData<CardCommon>> cardMall;
    /**
     * cardFestival nests three layers: a PosData holding a VerData holding a list of FestivalImage
     * entries.
     */
    public PosData<VerData<List<FestivalImage>>> cardFestival;
    /**
     * adBanners reverses the nesting used by the cards: one VerData wraps a list whose every
     * element is a PosData around its own list of AdBase, so each element can carry several ads.
     */
    public VerData<List<PosData<List<AdBase>>>> adBanners;
    /**
     * This field holds the nested ExtraConfig of this class, not FortuneTabEntity.ExtraConfig; the
     * two share a simple name but hold different fields.
     */
    public ExtraConfig extraConfig;

    /**
     * Passes 0 and seventeen nulls to the full constructor, so every reference field starts null
     * and serverTime starts at 0L; the int literal 0 is widened to long.
     */
    public CalendarTabEntity() {
        this(0, null, null,
                null, null, null,
                null, null, null,
                null, null, null,
                null, null, null,
                null, null, null);
    }

    /**
     * Stores each argument as given, with no null checks. Lists are kept by reference, so later
     * changes the caller makes to them show up here.
     */
    public CalendarTabEntity(long serverTime, VerData<AdBase> adLeftTop, CardCalendar cardCalendar, PosData<CardBelneTor> cardBelneTor, PosData<MyNoticeEntity> cardNotice, PosData<?> cardAdImgText, PosData<VerData<CardCommon>> cardTools, PosData<VerData<CardCommon>> cardChargeTools, PosData<VerData<CardCommon>> cardPray, PosData<VerData<CardCommon>> cardLuckyDay, PosData<?> cardAdBigImg, PosData<DailyTips> cardDailyTips, PosData<?> cardFortune, PosData<?> cardAdBigImg2, PosData<VerData<CardCommon>> cardMall, PosData<VerData<List<FestivalImage>>> cardFestival, VerData<List<PosData<List<AdBase>>>> adBanners, ExtraConfig extraConfig) {
        this.serverTime = serverTime;
        this.adLeftTop = adLeftTop;
        this.cardCalendar = cardCalendar;
        this.cardBelneTor = cardBelneTor;
        this.cardNotice = cardNotice;
        this.cardAdImgText = cardAdImgText;
        this.cardTools = cardTools;
        this.cardChargeTools = cardChargeTools;
        this.cardPray = cardPray;
        this.cardLuckyDay = cardLuckyDay;
        this.cardAdBigImg = cardAdBigImg;
        this.cardDailyTips = cardDailyTips;
        this.cardFortune = cardFortune;
        this.cardAdBigImg2 = cardAdBigImg2;
        this.cardMall = cardMall;
        this.cardFestival = cardFestival;
        this.adBanners = adBanners;
        this.extraConfig = extraConfig;
    }

    // Default-argument constructor: each bit set in mask replaces that parameter with its default
    public CalendarTabEntity(long serverTime, VerData adLeftTop, CardCalendar cardCalendar, PosData cardBelneTor, PosData cardNotice, PosData cardAdImgText, PosData cardTools, PosData cardChargeTools, PosData cardPray, PosData cardLuckyDay, PosData cardAdBigImg, PosData cardDailyTips, PosData cardFortune, PosData cardAdBigImg2, PosData cardMall, PosData cardFestival, VerData adBanners, ExtraConfig extraConfig, int mask, DefaultConstructorMarker marker) {
        // Bit i of mask maps to the i-th parameter counted from zero. For example, mask 0x20001
        // sets bits 0 and 17, so serverTime becomes 0L and extraConfig becomes null while the
        // other sixteen arguments pass through. Every default is null apart from serverTime's 0L,
        // and the marker is never read.
        this((mask & 1) != 0 ? 0L : serverTime, (mask & 2) != 0 ? null : adLeftTop, (mask & 4) != 0 ? null : cardCalendar,
                (mask & 8) != 0 ? null : cardBelneTor, (mask & 0x10) != 0 ? null : cardNotice, (mask & 0x20) != 0 ? null : cardAdImgText,
                (mask & 0x40) != 0 ? null : cardTools, (mask & 0x80) != 0 ? null : cardChargeTools, (mask & 0x100) != 0 ? null : cardPray,
                (mask & 0x200) != 0 ? null : cardLuckyDay, (mask & 0x400) != 0 ? null : cardAdBigImg, (mask & 0x800) != 0 ? null : cardDailyTips,
                (mask & 0x1000) != 0 ? null : cardFortune, (mask & 0x2000) != 0 ? null : cardAdBigImg2, (mask & 0x4000) != 0 ? null : cardMall,
                (mask & 0x8000) != 0 ? null : cardFestival, (mask & 0x10000) != 0 ? null : adBanners,
                (mask & 0x20000) != 0 ? null : extraConfig);
    }

    /**
     * Getters and setters from here down read and write the public fields directly, with no
     * validation, so assigning a field and calling its setter have the same effect.
     */
    public final VerData<List<PosData<List<AdBase>>>> getAdBanners() {
        return adBanners;
    }

    public final VerData<AdBase> getAdLeftTop() {
        return adLeftTop;
    }

    public final PosData<?> getCardAdBigImg() {
        return cardAdBigImg;
    }

    public final PosData<?> getCardAdBigImg2() {
        return cardAdBigImg2;
    }

    public final PosData<?> getCardAdImgText() {
        return cardAdImgText;
    }

    public final CardCalendar getCardCalendar() {
        return cardCalendar;
    }

    public final PosData<VerData<CardCommon>> getCardChargeTools() {
        return cardChargeTools;
    }

    public final PosData<DailyTips> getCardDailyTips() {
        return cardDailyTips;
    }

    public final PosData<VerData<List<FestivalImage>>> getCardFestival() {
        return cardFestival;
    }

    public final PosData<?> getCardFortune() {
        return cardFortune;
    }

    public final PosData<CardBelneTor> getCardBelneTor() {
        return cardBelneTor;
    }

    public final PosData<VerData<CardCommon>> getCardLuckyDay() {
        return cardLuckyDay;
    }

    public final PosData<VerData<CardCommon>> getCardMall() {
        return cardMall;
    }

    public final PosData<MyNoticeEntity> getCardNotice() {
        return cardNotice;
    }

    public final PosData<VerData<CardCommon>> getCardPray() {
        return cardPray;
    }

    public final PosData<VerData<CardCommon>> getCardTools() {
        return cardTools;
    }

    public final ExtraConfig getExtraConfig() {
        return extraConfig;
    }

    public final long getServerTime() {
        return serverTime;
    }

    public final void setAdBanners(VerData<List<PosData<List<AdBase>>>> verData) {
        adBanners = verData;
    }

    public final void setAdLeftTop(VerData<AdBase> verData) {
        adLeftTop = verData;
    }

    public final void setCardAdBigImg(PosData<?> posData) {
        cardAdBigImg = posData;
    }

    public final void setCardAdBigImg2(PosData<?> posData) {
        cardAdBigImg2 = posData;
    }

    public final void setCardAdImgText(PosData<?> posData) {
        cardAdImgText = posData;
    }

    public final void setCardCalendar(CardCalendar cardCalendar) {
        this.cardCalendar = cardCalendar;
    }

    public final void setCardChargeTools(PosData<VerData<CardCommon>> posData) {
        cardChargeTools = posData;
    }

    public final void setCardDailyTips(PosData<DailyTips> posData) {
        cardDailyTips = posData;
    }

    public final void setCardFestival(PosData<VerData<List<FestivalImage>>> posData) {
        cardFestival = posData;
    }

    public final void setCardFortune(PosData<?> posData) {
        cardFortune = posData;
    }

    public final void setCardBelneTor(PosData<CardBelneTor> posData) {
        cardBelneTor = posData;
    }

    public final void setCardLuckyDay(PosData<VerData<CardCommon>> posData) {
        cardLuckyDay = posData;
    }

    public final void setCardMall(PosData<VerData<CardCommon>> posData) {
        cardMall = posData;
    }

    public final void setCardNotice(PosData<MyNoticeEntity> posData) {
        cardNotice = posData;
    }

    public final void setCardPray(PosData<VerData<CardCommon>> posData) {
        cardPray = posData;
    }

    public final void setCardTools(PosData<VerData<CardCommon>> posData) {
        cardTools = posData;
    }

    public final void setExtraConfig(ExtraConfig extraConfig) {
        this.extraConfig = extraConfig;
    }

    public final void setServerTime(long time) {
        serverTime = time;
    }

    /**
     * Groups the holiday list, ad corners, two FestivalEntity lists and a single banner ad, each
     * wrapped in its own VerData. It has no no-argument constructor, so every instance is built
     * with explicit arguments.
     */
    public static final class CardCalendar {

        public VerData<List<Holiday>> holiday;
        public VerData<List<AdCornerEntity>> adCorner; // 角标数据单独放，不和广告在一起
        public VerData<List<FestivalEntity>> festivalAll; // 全量节日
        public VerData<List<FestivalEntity>> festivalUpdate; // 节日更新
        public VerData<AdBase> adCalendarBanner; // 日历链接广告

        public CardCalendar(VerData<List<Holiday>> holiday, VerData<List<AdCornerEntity>> adCorner, VerData<List<FestivalEntity>> festivalAll,
                VerData<List<FestivalEntity>> festivalUpdate, VerData<AdBase> adCalendarBanner) {
            this.holiday = holiday;
            this.adCorner = adCorner;
            this.festivalAll = festivalAll;
            this.festivalUpdate = festivalUpdate;
            this.adCalendarBanner = adCalendarBanner;
        }

        // Default-argument constructor; adCorner has no default
        public CardCalendar(VerData holiday, VerData adCorner, VerData festivalAll, VerData festivalUpdate,
                VerData adCalendarBanner, int mask, DefaultConstructorMarker marker) {
            // Only bits 0x1, 0x4, 0x8 and 0x10 are tested. Bit 0x2 sits at adCorner's position but
            // is not read, so a mask of 0x1F still passes adCorner through as given.
            this((mask & 1) != 0 ? null : holiday, adCorner, (mask & 4) != 0 ? null : festivalAll,
                    (mask & 8) != 0 ? null : festivalUpdate, (mask & 0x10) != 0 ? null : adCalendarBanner);
        }

        public final VerData<AdBase> getAdCalendarBanner() {
            return adCalendarBanner;
        }

        public final VerData<List<AdCornerEntity>> getAdCorner() {
            return adCorner;
        }

        public final VerData<List<FestivalEntity>> getFestivalAll() {
            return festivalAll;
        }

        public final VerData<List<FestivalEntity>> getFestivalUpdate() {
            return festivalUpdate;
        }

        public final VerData<List<Holiday>> getHoliday() {
            return holiday;
        }

        public final void setAdCalendarBanner(VerData<AdBase> verData) {
            adCalendarBanner = verData;
        }

        public final void setAdCorner(VerData<List<AdCornerEntity>> verData) {
            adCorner = verData;
        }

        public final void setFestivalAll(VerData<List<FestivalEntity>> verData) {
            festivalAll = verData;
        }

        public final void setFestivalUpdate(VerData<List<FestivalEntity>> verData) {
            festivalUpdate = verData;
        }

        public final void setHoliday(VerData<List<Holiday>> verData) {
            holiday = verData;
        }

        /**
         * Holds one year's number and a list of Item entries. The no-argument constructor yields
         * year 0 and a null list, so callers must check items before iterating over it.
         */
        public static final class Holiday {

            public int year;
            public List<Item> items;

            public Holiday() {
                this(0, null);
            }

            public Holiday(int year, List<Item> items) {
                this.year = year;
                this.items = items;
            }

            // Default-argument constructor
            public Holiday(int year, List items, int mask, DefaultConstructorMarker marker) {
                // Bit 0x1 resets year to 0, and bit 0x2 resets items to null.
                this((mask & 1) != 0 ? 0 : year, (mask & 2) != 0 ? null : items);
            }

            public final List<Item> getItems() {
                return items;
            }

            public final int getYear() {
                return year;
            }

            public final void setItems(List<Item> list) {
                items = list;
            }

            public final void setYear(int year) {
                this.year = year;
            }

            /**
             * Represents a single date as month, day and status, all ints that default to 0.
             * Nothing here checks that month or day fall in a calendar range.
             */
            public static final class Item {

                public int month;
                public int day;
                public int status;

                public Item() {
                    this(0, 0, 0);
                }

                public Item(int month, int day, int status) {
                    this.month = month;
                    this.day = day;
                    this.status = status;
                }

                // Default-argument constructor
                public Item(int month, int day, int status, int mask, DefaultConstructorMarker marker) {
                    // Bits 0x1, 0x2 and 0x4 zero month, day and status respectively, so mask 0x7
                    // gives the same result as the no-argument constructor.
                    this((mask & 1) != 0 ? 0 : month, (mask & 2) != 0 ? 0 : day, (mask & 4) != 0 ? 0 : status);
                }

                public final int getDay() {
                    return day;
                }

                public final int getMonth() {
                    return month;
                }

                public final int getStatus() {
                    return status;
                }

                public final void setDay(int day) {
                    this.day = day;
                }

                public final void setMonth(int month) {
                    this.month = month;
                }

                public final void setStatus(int status) {
                    this.status = status;
                }
            }
        }
    }

    /**
     * Pairs a VerData list of AdPray entries with the int flag showAdPray. No constructor supplies
     * a default for the flag, so every construction path must pass it.
     */
    public static final class CardBelneTor {
        public VerData<List<AdPray>> adPrayList;
        public int showAdPray; // 是否展示祈福广告

        public CardBelneTor(VerData<List<AdPray>> adPrayList, int showAdPray) {
            this.adPrayList = adPrayList;
            this.showAdPray = showAdPray;
        }

        // Default-argument constructor
        public CardBelneTor(VerData adPrayList, int showAdPray, int mask, DefaultConstructorMarker marker) {
            // Only bit 0x1 is tested, and it resets adPrayList to null; showAdPray is passed
            // through whatever the mask holds.
            this((mask & 1) != 0 ? null : adPrayList, showAdPray);
        }

        public final VerData<List<AdPray>> getAdPrayList() {
            return adPrayList;
        }

        public final int getShowAdPray() {
            return showAdPray;
        }

        public final void setAdPrayList(VerData<List<AdPray>> adPrayList) {
            this.adPrayList = adPrayList;
        }

        public final void setShowAdPray(int showAdPray) {
            this.showAdPray = showAdPray;
        }
    }

    /**
     * Holds an int id and three URL strings for one festival entry. The strings are stored as
     * given and are never parsed or checked here.
     */
    public static final class FestivalImage {
        public int id;
        public String imgUrl;
        public String iconUrl;
        public String detailUrl;

        public FestivalImage() {
            // Starts id at -1 rather than 0 and all URLs at null, matching the defaults of the
            // mask constructor below.
            this(-1, null, null, null);
        }

        public FestivalImage(int id, String imgUrl, String iconUrl, String detailUrl) {
            this.id = id;
            this.imgUrl = imgUrl;
            this.iconUrl = iconUrl;
            this.detailUrl = detailUrl;
        }

        // Default-argument constructor; id defaults to -1
        public FestivalImage(int id, String imgUrl, String iconUrl, String detailUrl, int mask, DefaultConstructorMarker marker) {
            // Bits 0x1 to 0x8 map in order to id, imgUrl, iconUrl and detailUrl. Bit 0x1 gives -1
            // for id, and the other bits give null.
            this((mask & 1) != 0 ? -1 : id, (mask & 2) != 0 ? null : imgUrl, (mask & 4) != 0 ? null : iconUrl,
                    (mask & 8) != 0 ? null : detailUrl);
        }

        public final String getDetailUrl() {
            return detailUrl;
        }

        public final String getIconUrl() {
            return iconUrl;
        }

        public final int getId() {
            return id;
        }

        public final String getImgUrl() {
            return imgUrl;
        }

        public final void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public final void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * Holds the daily tips card's titles and links as plain strings plus a list of content
     * strings. tipsNumber is stored as a String, not as a number.
     */
    public static final class DailyTips {
        public String cardTitle;
        public String moreText;
        public String moreLink;
        public String tipsNumber;
        public String tipsTitle;
        public String tipsLink;
        public List<String> tipsContent;

        public DailyTips() {
            // Calls the mask constructor with mask 127, which is 0x7F and sets all seven low bits,
            // so each of the seven fields becomes null regardless of the passed values.
            this(null, null, null, null, null, null, null, 127, null);
        }

        public DailyTips(String cardTitle, String moreText, String moreLink, String tipsNumber, String tipsTitle, String tipsLink, List<String> tipsContent) {
            this.cardTitle = cardTitle;
            this.moreText = moreText;
            this.moreLink = moreLink;
            this.tipsNumber = tipsNumber;
            this.tipsTitle = tipsTitle;
            this.tipsLink = tipsLink;
            this.tipsContent = tipsContent;
        }

        // Default-argument constructor
        public DailyTips(String cardTitle, String moreText, String moreLink, String tipsNumber, String tipsTitle,
                String tipsLink, List tipsContent, int mask, DefaultConstructorMarker marker) {
            // Bits 0x1 through 0x40 map to the seven parameters in order, from cardTitle to
            // tipsContent. For example, mask 0x41 clears only cardTitle and tipsContent.
            this((mask & 1) != 0 ? null : cardTitle, (mask & 2) != 0 ? null : moreText, (mask & 4) != 0 ? null : moreLink,
                    (mask & 8) != 0 ? null : tipsNumber, (mask & 0x10) != 0 ? null : tipsTitle,
                    (mask & 0x20) != 0 ? null : tipsLink, (mask & 0x40) != 0 ? null : tipsContent);
        }

        public final String getCardTitle() {
            return cardTitle;
        }

        public final String getMoreLink() {
            return moreLink;
        }

        public final String getMoreText() {
            return moreText;
        }

        public final List<String> getTipsContent() {
            return tipsContent;
        }

        public final String getTipsLink() {
            return tipsLink;
        }

        public final String getTipsNumber() {
            return tipsNumber;
        }

        public final String getTipsTitle() {
            return tipsTitle;
        }

        public final void setCardTitle(String cardTitle) {
            this.cardTitle = cardTitle;
        }

        public final void setMoreLink(String moreLink) {
            this.moreLink = moreLink;
        }

        public final void setMoreText(String moreText) {
            this.moreText = moreText;
        }

        public final void setTipsContent(List<String> tipsContent) {
            this.tipsContent = tipsContent;
        }

        public final void setTipsLink(String tipsLink) {
            this.tipsLink = tipsLink;
        }

        public final void setTipsNumber(String tipsNumber) {
            this.tipsNumber = tipsNumber;
        }

        public final void setTipsTitle(String tipsTitle) {
            this.tipsTitle = tipsTitle;
        }
    }

    /**
     * Holds three int display settings: showInfoFlow and the banner width and height. Neither
     * width nor height has a default or a range check, so zero or negative values are stored as
     * given.
     */
    public static final class ExtraConfig {
        public int showInfoFlow;
        public int bannerWidth;
        public int bannerHeight;

        public ExtraConfig(int showInfoFlow, int bannerWidth, int bannerHeight) {
            this.showInfoFlow = showInfoFlow;
            this.bannerWidth = bannerWidth;
            this.bannerHeight = bannerHeight;
        }

        // Default-argument constructor; showInfoFlow defaults to 1
        public ExtraConfig(int showInfoFlow, int bannerWidth, int bannerHeight, int mask, DefaultConstructorMarker marker) {
            // Only bit 0x1 is tested, and it sets showInfoFlow to 1 rather than 0; bannerWidth and
            // bannerHeight always come from the arguments.
            this((mask & 1) != 0 ? 1 : showInfoFlow, bannerWidth, bannerHeight);
        }

        public final int getBannerHeight() {
            return bannerHeight;
        }

        public final int getBannerWidth() {
            return bannerWidth;
        }

        public final int getShowInfoFlow() {
            return showInfoFlow;
        }

        public final void setBannerHeight(int height) {
            bannerHeight = height;
        }

        public final void setBannerWidth(int width) {
            bannerWidth = width;
        }

        public final void setShowInfoFlow(int show) {
            showInfoFlow = show;
        }
    }
}
