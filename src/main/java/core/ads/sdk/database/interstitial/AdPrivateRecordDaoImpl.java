/*
 * Keeps the given RoomDatabase; AdPrivateRecordDao declares no methods to implement.
 */
package core.ads.sdk.database.interstitial;

import androidx.room.RoomDatabase;

public final class AdPrivateRecordDaoImpl implements AdPrivateRecordDao {
    private final RoomDatabase __db;

    public AdPrivateRecordDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
