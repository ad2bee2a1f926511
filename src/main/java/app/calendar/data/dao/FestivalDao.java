package app.calendar.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralrazo.database.entity.AdCornerEntity;
import com.ralrazo.database.entity.FestivalDetailEntity;
import com.ralrazo.database.entity.FestivalEntity;
import com.ralrazo.database.entity.HolidayEntity;

import java.util.List;

@Dao
public interface FestivalDao {

    /** Removes every festival detail. */
    @Query("DELETE FROM festival_detail")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<FestivalDetailEntity> list);

    @Query("SELECT * FROM festival_detail WHERE festivalId = :festivalId")
    FestivalDetailEntity getFestivalDetail(int festivalId);

    /** The festivals on a solar month and day (1-based) or a lunar one (dateType 1), highest priority first. */
    @Query("SELECT * FROM festival WHERE (dateType = 1 AND month = :lunarMonth AND day = :lunarDay)"
            + " OR (dateType != 1 AND month = :month AND day = :day) ORDER BY priority DESC")
    List<FestivalEntity> getFestivals(int month, int day, int lunarMonth, int lunarDay);

    /** The holiday status of a date (month 1-based), or null when the date has none. */
    @Query("SELECT status FROM holiday WHERE year = :year AND month = :month AND day = :day LIMIT 1")
    Integer getHolidayStatus(int year, int month, int day);

    /** The date badge on a solar date (month 1-based) or on its lunar date (dateType 1), or null. */
    @Query("SELECT * FROM ad_corner WHERE (dateType = 1 AND year = :lunarYear AND month = :lunarMonth AND day = :lunarDay)"
            + " OR (dateType != 1 AND year = :year AND month = :month AND day = :day) LIMIT 1")
    AdCornerEntity getAdCorner(int year, int month, int day, int lunarYear, int lunarMonth, int lunarDay);

    /** The calendar tab's data as the server sends it: each table is replaced as a whole. */
    @Query("DELETE FROM holiday")
    void deleteHolidays();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertHolidays(List<HolidayEntity> list);

    @Query("DELETE FROM festival")
    void deleteFestivals();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFestivals(List<FestivalEntity> list);

    @Query("DELETE FROM ad_corner")
    void deleteAdCorners();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAdCorners(List<AdCornerEntity> list);
}
