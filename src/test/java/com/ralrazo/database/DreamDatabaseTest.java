package com.ralrazo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrazo.database.entity.DreamCategoryEntity;
import com.ralrazo.database.entity.DreamEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.calendar.dream.dao.DreamDao;

@RunWith(RobolectricTestRunner.class)
public class DreamDatabaseTest {

    @Test
    public void shippedDatabaseOpensAndAnswersTheDaos() {
        DreamDatabase db = DreamDatabase.Companion.getInstance();
        DreamDao dao = db.dreamDao();

        List<DreamCategoryEntity> categories = db.categoryDao().getCategories(0);
        assertEquals("人物", categories.get(0).getName());
        for (DreamCategoryEntity category : categories) {
            assertEquals(0, category.getParent());
        }
        assertEquals(2, db.categoryDao().getCategories(1).size());

        List<DreamEntity> found = dao.search("梦见", 3);
        assertEquals(3, found.size());
        assertEquals(1, found.get(0).getRecommend());
        assertEquals("梦见蛇", dao.search("蛇", 50).get(0).getName());
        assertTrue(dao.search("没有这个梦", 50).isEmpty());

        DreamEntity tiger = dao.queryById(1);
        assertEquals("梦见老虎", tiger.getName());
        assertEquals("2,3", tiger.getSimilarDreamId());
        assertNull(dao.queryById(999));

        List<String> names = new ArrayList<>();
        for (DreamEntity dream : dao.queryByIds(tiger.getSimilarDreamId().split(","), 10)) {
            names.add(dream.getName());
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("梦见蛇") && names.contains("梦见狗"));
        assertEquals(1, dao.queryByIds(new String[]{"1", "2", "3"}, 1).size());

        // Category 4 holds three dreams, two of them recommended; category 5 is a subcategory.
        assertEquals(3, dao.queryDreams(4, 0).size());
        assertEquals(2, dao.queryDreams(4, 1).size());
        assertEquals(2, dao.queryDreams(5, 0).size());
    }
}
