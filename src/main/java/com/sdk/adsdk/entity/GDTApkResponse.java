/*
 * Wraps a response status code and the details of an app to download. GDTApkInfo is Parcelable so
 * it can travel in an Intent extra. writeToParcel writes the four strings in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.sdk.adsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GDTApkResponse {
   public GDTApkResponse.GDTApkInfo data;
   /**
    * Defaults to -1 through the mask constructor, while the main constructor takes any int.
    */
   public int ret;

   public GDTApkResponse() {
      // Mask 3 sets both bits, giving ret -1 and data null.
      this(0, (GDTApkResponse.GDTApkInfo)null, 3, (DefaultConstructorMarker)null);
   }

   public GDTApkResponse(int ret, GDTApkResponse.GDTApkInfo data) {
      this.ret = ret;
      this.data = data;
   }

   // Each bit set in mask replaces the matching argument with its default value
   public GDTApkResponse(int ret, GDTApkResponse.GDTApkInfo data, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? -1 : ret, (mask & 2) != 0 ? null : data);
   }

   public final GDTApkResponse.GDTApkInfo getData() {
      return this.data;
   }

   public final int getRet() {
      return this.ret;
   }

   public final void setData(GDTApkResponse.GDTApkInfo data) {
      this.data = data;
   }

   public final void setRet(int ret) {
      this.ret = ret;
   }

   public static final class GDTApkInfo implements Parcelable {
      /**
       * Android looks up this static field named CREATOR to rebuild instances when unparcelling.
       */
      public static final CREATOR CREATOR = new CREATOR(null);
      public String appName;
      public String authorName;
      public String iconUrl;
      public String versionName;

      public GDTApkInfo(Parcel parcel) {
         // Reads in write order: iconUrl, appName, versionName, authorName; swapping either side
         // silently mixes up the fields.
         this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
      }

      public GDTApkInfo(String iconUrl, String appName, String versionName, String authorName) {
         this.iconUrl = iconUrl;
         this.appName = appName;
         this.versionName = versionName;
         this.authorName = authorName;
      }

      @Override
      public int describeContents() {
         // 0 means the parcel holds no file descriptors.
         return 0;
      }

      public final String getAppName() {
         return this.appName;
      }

      public final String getAuthorName() {
         return this.authorName;
      }

      public final String getIconUrl() {
         return this.iconUrl;
      }

      public final String getVersionName() {
         return this.versionName;
      }

      public final void setAppName(String appName) {
         this.appName = appName;
      }

      public final void setAuthorName(String authorName) {
         this.authorName = authorName;
      }

      public final void setIconUrl(String iconUrl) {
         this.iconUrl = iconUrl;
      }

      public final void setVersionName(String versionName) {
         this.versionName = versionName;
      }

      @Override
      public void writeToParcel(Parcel parcel, int flags) {
         // Order must match the Parcel constructor; null strings are written and read back as
         // null.
         parcel.writeString(this.iconUrl);
         parcel.writeString(this.appName);
         parcel.writeString(this.versionName);
         parcel.writeString(this.authorName);
      }

      public static final class CREATOR implements Parcelable.Creator<GDTApkInfo> {
         public CREATOR() {
         }

         public CREATOR(DefaultConstructorMarker marker) {
            this();
         }

         @Override
         public GDTApkInfo createFromParcel(Parcel parcel) {
            return new GDTApkInfo(parcel);
         }

         @Override
         public GDTApkInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            return new GDTApkInfo[size];
         }
      }
   }
}
