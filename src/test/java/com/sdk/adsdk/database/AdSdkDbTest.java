/*
 * Checks the ad SDK's Room database. The first test opens it through the generated implementation
 * and reopens it, so Room compares the identity hash it stored on the first open. The second test
 * writes a file with a cut-down AdEvent table before Room sees it, so Room's schema validation
 * rejects it.
 */
package com.sdk.adsdk.database;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSdkDbTest {

    @Test
    public void opensThroughRoomAndPassesItsSchemaCheck() {
        Context context = RuntimeEnvironment.getApplication();
        // The builder does not open the file; that happens on the first getWritableDatabase call.
        AdSdkDb db = Room.databaseBuilder(context, AdSdkDb.class, "adsdk.db").build();
        // AdSdkDb_Impl is the class Room's annotation processor generates for this database.
        assertTrue(db instanceof AdSdkDb_Impl);
        assertTrue(db.getOpenHelper().getWritableDatabase().isOpen());
        assertNotNull(db.getEventDao());
        assertNotNull(db.getPrivateRecordDao());
        // Closing it first lets the second builder open the file anew and check the stored hash.
        db.close();
        // Opened again, the stored identity hash matches.
        db = Room.databaseBuilder(context, AdSdkDb.class, "adsdk.db").build();
        assertTrue(db.getOpenHelper().getReadableDatabase().isOpen());
        db.close();
    }

    @Test
    public void aFileWithOtherColumnsFailsTheSchemaCheck() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase file = context.openOrCreateDatabase("old.db", Context.MODE_PRIVATE, null);
        // The table has fewer columns than the entity declares. The user version makes the file
        // count as an existing database.
        file.execSQL("CREATE TABLE AdEvent (id INTEGER PRIMARY KEY NOT NULL, adPos INTEGER)");
        file.setVersion(1);
        file.close();
        AdSdkDb db = Room.databaseBuilder(context, AdSdkDb.class, "old.db").build();
        try {
            // Room has no identity record in this file, so it validates each table against its
            // entity and throws IllegalStateException naming AdEvent.
            db.getOpenHelper().getWritableDatabase();
            fail("the AdEvent table doesn't match its entity");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("AdEvent"));
        }
    }
}
