/*
 * Holds one home tab's type, title, statistics event name and position; compareTo orders entries
 * by ascending pos, and isValid defers the type check to AppHelper.
 */
package com.ralrazo.home.tab.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;

import app.calendar.support.AppHelper;

public class TabEntity  implements Serializable, Comparable<TabEntity> {

    public int type;
    public String title;
    public String statisticEvent;
    public int pos;

    public TabEntity() {
        super();
    }

    /**
     * Only the type is checked, so title and statisticEvent may still be null for a valid entry.
     */
    public boolean isValid(){
        return AppHelper.isValidTabType(type);
    }

    @Override
    public int compareTo(@NonNull TabEntity tabEntity) {
        if(this.pos < tabEntity.pos){
            return -1;
        }else if(this.pos > tabEntity.pos){
            return 1;
        }else{
            return 0;
        }
    }

    public int getPos() {
        return pos;
    }

    public String getStatisticEvent() {
        return statisticEvent;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setStatisticEvent(String statisticEvent) {
        this.statisticEvent = statisticEvent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
