/*
 * Room row for table `dreams`: one dream entry with two category ids, a name, content text and
 * display fields. It also converts to and from JSON. toJSONObjectWithoutContent writes every field
 * except content, while Companion.parse reads all of them including content, so a round trip
 * through the two drops the content.
 */
package com.ralrazo.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.calendar.util.AppUtils;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Entity(tableName = "dreams")
public final class DreamEntity {
    public static final Companion Companion = new Companion(null);
    /**
     * category1 and category2 are plain ints; the schema declares no foreign key to `category`.
     */
    public int category1;
    public int category2;
    public String content;
    @PrimaryKey
    public int id;
    /**
     * The field longName is stored in column is_long, while the JSON key stays longName.
     */
    @ColumnInfo(name = "is_long")
    public int longName;
    public String name;
    public int recommend;
    public int sequence;
    /**
     * Stored in column dream_like_id and written to JSON as similarDreamId.
     */
    @ColumnInfo(name = "dream_like_id")
    public String similarDreamId;

    public final int getCategory1() {
        return this.category1;
    }

    public final int getCategory2() {
        return this.category2;
    }

    public final String getContent() {
        return this.content;
    }

    public final int getId() {
        return this.id;
    }

    public final int getLongName() {
        return this.longName;
    }

    public final String getName() {
        return this.name;
    }

    public final int getRecommend() {
        return this.recommend;
    }

    public final int getSequence() {
        return this.sequence;
    }

    public final String getSimilarDreamId() {
        return this.similarDreamId;
    }

    public final void setCategory1(int category1) {
        this.category1 = category1;
    }

    public final void setCategory2(int category2) {
        this.category2 = category2;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLongName(int longName) {
        this.longName = longName;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final void setSimilarDreamId(String similarDreamId) {
        this.similarDreamId = similarDreamId;
    }

    /**
     * Keys follow the Java field names, not the column names. JSONObject.put with a null value
     * removes the key, so a null name or similarDreamId is left out rather than written as null.
     * Any exception yields null instead of a partial object.
     */
    public final JSONObject toJSONObjectWithoutContent() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", this.id);
            jsonObject.put("category1", this.category1);
            jsonObject.put("category2", this.category2);
            jsonObject.put("name", this.name);
            jsonObject.put("recommend", this.recommend);
            jsonObject.put("sequence", this.sequence);
            jsonObject.put("longName", this.longName);
            jsonObject.put("similarDreamId", this.similarDreamId);
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Reads each value by its JSON key through the AppUtils helpers, including content. Any
         * exception thrown while reading returns null instead of a half-filled entity.
         */
        public final DreamEntity parse(JSONObject jsonObject) {
            try {
                DreamEntity dreamEntity = new DreamEntity();
                dreamEntity.setId(AppUtils.optIntValue(jsonObject, "id"));
                dreamEntity.setCategory1(AppUtils.optIntValue(jsonObject, "category1"));
                dreamEntity.setCategory2(AppUtils.optIntValue(jsonObject, "category2"));
                dreamEntity.setName(AppUtils.optStringValue(jsonObject, "name"));
                dreamEntity.setContent(AppUtils.optStringValue(jsonObject, "content"));
                dreamEntity.setRecommend(AppUtils.optIntValue(jsonObject, "recommend"));
                dreamEntity.setSequence(AppUtils.optIntValue(jsonObject, "sequence"));
                dreamEntity.setLongName(AppUtils.optIntValue(jsonObject, "longName"));
                dreamEntity.setSimilarDreamId(AppUtils.optStringValue(jsonObject, "similarDreamId"));
                return dreamEntity;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
