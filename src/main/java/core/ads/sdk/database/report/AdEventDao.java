package core.ads.sdk.database.report;

import androidx.room.Dao;

/**
 * The queue of ad events waiting to be reported.
 */
@Dao
public interface AdEventDao {
}
