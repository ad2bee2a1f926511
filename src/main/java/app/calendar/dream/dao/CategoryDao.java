package app.calendar.dream.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.ralrazo.database.entity.DreamCategoryEntity;

import java.util.List;

@Dao
public interface CategoryDao {

    /** The categories under a parent (0 for the top level), in their order. */
    @Query("SELECT * FROM category WHERE parent = :parent ORDER BY sequence")
    List<DreamCategoryEntity> getCategories(int parent);
}
