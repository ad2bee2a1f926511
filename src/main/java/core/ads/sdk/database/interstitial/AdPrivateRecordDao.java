package core.ads.sdk.database.interstitial;

import androidx.room.Dao;

/**
 * Show counts and last-shown times of the private ads.
 */
@Dao
public interface AdPrivateRecordDao {
}
