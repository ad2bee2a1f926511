/*
 * Room row for table `festival_detail`: a festival's name, its show date and a JSON array of
 * detail cards. Room stores only detailJsonStr. setDetailJsonStr parses that string into
 * displayCardList, so the cards exist only after the setter has run. Companion.parse builds an
 * entity from a FestivalItem by serialising its display cards to JSON and passing that string
 * through the same setter.
 */
package com.ralrazo.database.entity;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import app.calendar.util.AppUtils;
import app.base.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Entity(tableName = "festival_detail")
public final class FestivalDetailEntity {
    /**
     * Ad card type; nothing in this class assigns it, so parsed cards keep the normal type.
     */
    public static final int FESTIVAL_DETAIL_CARD_AD = 2;
    public static final int FESTIVAL_DETAIL_CARD_NORMAL = 1;
    public static final Companion Companion = new Companion(null);
    public String detailJsonStr;
    /**
     * Ignored by Room and built from detailJsonStr by its setter; it stays null until then, or
     * when the JSON yields no cards.
     */
    @Ignore
    public List<DisplayCard> displayCardList;
    @PrimaryKey
    public int festivalId;
    public String name;
    public String showDate;

    public static final class DisplayCard {
        public String detail;
        public String title;
        /**
         * Defaults to the normal card type, and parsing leaves it unchanged.
         */
        public int type = FESTIVAL_DETAIL_CARD_NORMAL;

        public final String getDetail() {
            return this.detail;
        }

        public final String getTitle() {
            return this.title;
        }

        public final int getType() {
            return this.type;
        }

        public final void setDetail(String detail) {
            this.detail = detail;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setType(int type) {
            this.type = type;
        }
    }

    public final String getDetailJsonStr() {
        return this.detailJsonStr;
    }

    public final List<DisplayCard> getDisplayCardList() {
        return this.displayCardList;
    }

    public final int getFestivalId() {
        return this.festivalId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getShowDate() {
        return this.showDate;
    }

    /**
     * The raw string is stored even when it fails to parse. An empty string, an empty array or a
     * parse error leaves displayCardList as it was instead of clearing it. The list is assigned
     * only after the loop, so an exception partway through discards the cards read so far.
     * Elements for which optJsonObject returns null are skipped: a three-element array where one
     * such call returns null yields two cards.
     */
    public final void setDetailJsonStr(String detailJsonStr) {
        this.detailJsonStr = detailJsonStr;
        if (!TextUtils.isEmpty(detailJsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(detailJsonStr);
                if (jsonArray.length() > 0) {
                    ArrayList<DisplayCard> arrayList = new ArrayList<>();
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject optJsonObject = AppUtils.optJsonObject(jsonArray, i);
                        if (optJsonObject != null) {
                            DisplayCard displayCard = new DisplayCard();
                            displayCard.setTitle(AppUtils.optStringValue(optJsonObject, "title"));
                            displayCard.setDetail(AppUtils.optStringValue(optJsonObject, "detail"));
                            arrayList.add(displayCard);
                        }
                    }
                    this.displayCardList = arrayList;
                }
            } catch (Exception e) {
            }
        }
    }

    public final void setDisplayCardList(List<DisplayCard> displayCardList) {
        this.displayCardList = displayCardList;
    }

    public final void setFestivalId(int festivalId) {
        this.festivalId = festivalId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null item gives null. The cards are turned into a JSON string and then parsed back by
         * setDetailJsonStr, so displayCardList is built from the same string that is stored.
         */
        public final FestivalDetailEntity parse(com.ralrazo.http.entity.FestivalEntity.FestivalItem festivalItem) {
            if (festivalItem == null) {
                return null;
            }
            FestivalDetailEntity festivalDetailEntity = new FestivalDetailEntity();
            festivalDetailEntity.setFestivalId(festivalItem.getFestivalId());
            festivalDetailEntity.setName(festivalItem.getName());
            festivalDetailEntity.setShowDate(festivalItem.getShowDate());
            festivalDetailEntity.setDetailJsonStr(JsonUtils.toJson(festivalItem.getDisplayCard()));
            return festivalDetailEntity;
        }
    }
}
