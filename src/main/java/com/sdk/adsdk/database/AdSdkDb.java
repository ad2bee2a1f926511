/*
 * Room database of the AdEvent and AdPrivateRecord tables at schema version 1; AdSdkDb_Impl
 * extends it and supplies the two DAO getters.
 */
package com.sdk.adsdk.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.sdk.adsdk.database.interstitial.AdPrivateRecord;
import com.sdk.adsdk.database.report.AdEvent;

import core.ads.sdk.database.interstitial.AdPrivateRecordDao;
import core.ads.sdk.database.report.AdEventDao;

@Database(entities = {
    AdEvent.class,
    AdPrivateRecord.class
}, version = 1, exportSchema = false)
public abstract class AdSdkDb extends RoomDatabase {

    // Volatile, so a write from one thread is seen by others.
    public static volatile AdSdkDb INSTANCE;

    public abstract AdEventDao getEventDao();

    public abstract AdPrivateRecordDao getPrivateRecordDao();

}
