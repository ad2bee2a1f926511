/*
 * Keeps the given RoomDatabase; AdEventDao declares no methods to implement.
 */
package core.ads.sdk.database.report;

import androidx.room.RoomDatabase;

public final class AdEventDaoImpl implements AdEventDao {
    private final RoomDatabase __db;

    public AdEventDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
