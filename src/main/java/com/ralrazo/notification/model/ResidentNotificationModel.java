/*
 * Carries the notification's six display fields as unchangeable values and passes them as a
 * Parcelable. writeToParcel and CREATOR have to keep the same field order, since the parcel holds
 * the values without labels.
 */
package com.ralrazo.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the resident notification shows: the user's city, today's weather icon and temperature,
 * the lunar date and today's short 宜/忌 lists. Any of them may be missing (null, or icon 0).
 */
public final class ResidentNotificationModel implements Parcelable {
    public final String city;
    /**
     * 0 stands for no icon.
     */
    public final int weatherIcon;
    public final String weatherText;
    public final String dateText;
    public final String yi;
    public final String ji;

    public ResidentNotificationModel(String city, int weatherIcon, String weatherText, String dateText, String yi, String ji) {
        this.city = city;
        this.weatherIcon = weatherIcon;
        this.weatherText = weatherText;
        this.dateText = dateText;
        this.yi = yi;
        this.ji = ji;
    }

    @Override
    public int describeContents() {
        // 0: no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is city, icon, weather text, date text, 宜, 忌; reordering one side without the
        // other shifts every later value into the wrong field.
        dest.writeString(city);
        dest.writeInt(weatherIcon);
        dest.writeString(weatherText);
        dest.writeString(dateText);
        dest.writeString(yi);
        dest.writeString(ji);
    }

    public static final Creator<ResidentNotificationModel> CREATOR = new Creator<ResidentNotificationModel>() {
        @Override
        public ResidentNotificationModel createFromParcel(Parcel in) {
            // Reads in the same order as written; a null string written comes back as null, so
            // missing fields survive the round trip.
            return new ResidentNotificationModel(in.readString(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ResidentNotificationModel[] newArray(int size) {
            // Parcelable's typed array factory, filled with nulls.
            return new ResidentNotificationModel[size];
        }
    };
}
