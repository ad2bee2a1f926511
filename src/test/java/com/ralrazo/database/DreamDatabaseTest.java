/*
 * Tests the dream database that ships as an asset: the DAO's category, search, id and per-category
 * queries against its known rows, and the install of a replacement file that arrives as a zip. The
 * update helper copies the asset, adds one row and zips the result. The install test first passes
 * a digest that does not match, then the zip's real MD5, and checks the stored version, the
 * broadcast and that the shared instance now reads the new file. Both tests use the singleton from
 * getInstance, so the second test closes it at the end.
 */
package com.ralrazo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralrazo.database.entity.DreamCategoryEntity;
import com.ralrazo.database.entity.DreamEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.base.util.FileUtils;
import app.calendar.dream.dao.DreamDao;
import app.calendar.support.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class DreamDatabaseTest {

    @Test
    public void shippedDatabaseOpensAndAnswersTheDaos() {
        DreamDatabase db = DreamDatabase.Companion.getInstance();
        DreamDao dao = db.dreamDao();

        // Parent 0 lists the top-level categories; the loop checks that each returned row has
        // parent 0, and category 1 has two children.
        List<DreamCategoryEntity> categories = db.categoryDao().getCategories(0);
        assertEquals("人物", categories.get(0).getName());
        for (DreamCategoryEntity category : categories) {
            assertEquals(0, category.getParent());
        }
        assertEquals(2, db.categoryDao().getCategories(1).size());

        // The second argument caps the count, so three of the many matches come back, and the
        // first of them has recommend set to 1.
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
        // The similar ids are stored as one comma-joined string, so splitting it gives the id
        // array that queryByIds takes; its second argument is a limit, as the call with 1
        // returning one row shows.
        for (DreamEntity dream : dao.queryByIds(tiger.getSimilarDreamId().split(","), 10)) {
            names.add(dream.getName());
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("梦见蛇") && names.contains("梦见狗"));
        assertEquals(1, dao.queryByIds(new String[]{"1", "2", "3"}, 1).size());

        // Category 4 holds three dreams, two of them recommended; category 5 is a subcategory.
        assertEquals(3, dao.queryDreams(4, 0).size());
        // A second argument of 1 keeps only the recommended dreams of the category.
        assertEquals(2, dao.queryDreams(4, 1).size());
        assertEquals(2, dao.queryDreams(5, 0).size());
    }

    /** The shipped database with one dream more, zipped as the server sends it. */
    private static File update(Context context) throws Exception {
        File copy = new File(context.getCacheDir(), "dream.db");
        Files.copy(context.getAssets().open("dream.db"), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Id 99 is absent from the shipped file, so finding it after the install proves the new
        // file is read; the nine values must match the dreams table's columns.
        db.execSQL("INSERT INTO dreams VALUES (99, 4, 5, '梦见新版', '新', 0, 99, 0, '')");
        db.close();
        File zip = new File(context.getCacheDir(), "dream.zip");
        // The zip holds a single entry with the bytes of the modified database.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("dream.db"));
            out.write(Files.readAllBytes(copy.toPath()));
        }
        return zip;
    }

    @Test
    public void anUpdateWithItsMd5ReplacesTheFileThatTheOpenDatabaseReads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DreamDao dao = DreamDatabase.Companion.getInstance().dreamDao();
        assertNull(dao.queryById(99));
        File zip = update(app);
        // This digest does not match the zip, so the install deletes the download, leaves the
        // version at 0 and sends no broadcast.
        AppHelper.installDreamDatabase(zip.getPath(), 3, "0123456789abcdef0123456789abcdef");
        assertFalse("a broken download is dropped", zip.exists());
        assertEquals(0, AppHelper.getDreamDataVersion());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        zip = update(app);
        // With the zip's real MD5 the install goes through: the zip is removed, version 3 is
        // recorded and the update broadcast goes out.
        AppHelper.installDreamDatabase(zip.getPath(), 3, FileUtils.md5(zip));
        assertFalse(zip.exists());
        assertEquals(3, AppHelper.getDreamDataVersion());
        assertEquals("com.shzf.calendar.action.dream_db_updated", shadowOf(app).getBroadcastIntents().get(0).getAction());
        // Both the new row and an original row answer through getInstance, so the open instance
        // now reads the replaced file.
        assertEquals("梦见新版", DreamDatabase.Companion.getInstance().dreamDao().queryById(99).getName());
        assertEquals("梦见老虎", DreamDatabase.Companion.getInstance().dreamDao().queryById(1).getName());
        DreamDatabase.Companion.close(); // the next test opens its own copy
    }
}
