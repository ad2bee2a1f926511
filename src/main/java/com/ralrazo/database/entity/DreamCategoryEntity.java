/*
 * Room row for table `category`: one dream category with a display name, a namePy text, a parent
 * id and a sort sequence. Fixed category ids pick an icon and mark special categories, and
 * isSelect is a UI flag that Room does not store.
 */
package com.ralrazo.database.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.shzf.calendar.R;

@Entity(tableName = "category")
public final class DreamCategoryEntity {
    @PrimaryKey
    public int id;
    /**
     * Not a column, so a row loaded from the database always starts unselected.
     */
    @Ignore
    public boolean isSelect;
    public String name;
    public String namePy;
    public int parent;
    public int sequence;

    /**
     * Maps the twelve ids that have icons to a drawable and returns 0 for any other id; 0 is not a
     * valid resource id.
     */
    public final int getIconResourceId() {
        switch (this.id) {
            case 1:
                return R.drawable.dream_ic_people;
            case 4:
                return R.drawable.dream_ic_animal;
            case 10:
                return R.drawable.dream_ic_plant;
            case 16:
                return R.drawable.dream_ic_things;
            case 27:
                return R.drawable.dream_ic_activity;
            case 34:
                return R.drawable.dream_ic_nature;
            case 37:
                return R.drawable.dream_ic_ghost;
            case 41:
                return R.drawable.dream_ic_build;
            case 44:
                return R.drawable.dream_ic_other;
            case 54:
                return R.drawable.dream_ic_pregnant;
            case 56:
                return R.drawable.dream_ic_life;
            case 63:
                return R.drawable.dream_ic_info;
            default:
                return 0;
        }
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNamePy() {
        return this.namePy;
    }

    public final int getParent() {
        return this.parent;
    }

    public final int getSequence() {
        return this.sequence;
    }

    /**
     * True only for ids 54 and 63, and both of these also have icons in getIconResourceId.
     */
    public final boolean isDirectCategory() {
        int id = this.id;
        if (id == 54 || id == 63) {
            return true;
        }
        return false;
    }

    /**
     * Id 64 is matched only here; getIconResourceId returns 0 for it.
     */
    public final boolean isDreamWiKi() {
        return this.id == 64;
    }

    public final boolean isSelect() {
        return this.isSelect;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNamePy(String namePy) {
        this.namePy = namePy;
    }

    public final void setParent(int parent) {
        this.parent = parent;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
