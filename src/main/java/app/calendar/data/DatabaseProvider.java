package app.calendar.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.device.DeviceUtils;

/**
 * The app's own SQLite database, `calendar.db`. On first use it is copied from the asset of that
 * name, which holds the almanac tables: huangli (yi and ji of a day by jx, the day's branch less
 * its month's plus 2, and gz, its place in the 60 cycle) and huanglihour (the same by sc, the
 * two-hour period 0..11, and the day's gz). The reminder tables are made on opening: events (the
 * reminders), reminders (each one's advance minutes), instances (the occurrences that remind) and
 * alarmed (the occurrences notified, until their expiry).
 */
public final class DatabaseProvider {
    public static final String NAME = "calendar.db";

    private static final String[] REMINDER_TABLES = {
            "events (eventId INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, name TEXT, content TEXT,"
                    + " startTime INTEGER NOT NULL, lunar INTEGER NOT NULL, repeatType TEXT, status INTEGER NOT NULL,"
                    + " extraInfo TEXT)",
            "reminders (eventId INTEGER NOT NULL, minutes INTEGER NOT NULL)",
            "instances (eventId INTEGER NOT NULL, begin INTEGER NOT NULL)",
            "alarmed (eventId INTEGER NOT NULL, time INTEGER NOT NULL, expiry INTEGER NOT NULL)"};

    private static SQLiteOpenHelper helper;

    private DatabaseProvider() {
    }

    public static synchronized SQLiteOpenHelper getHelper(Context context) {
        if (helper == null) {
            Context app = context.getApplicationContext();
            File file = app.getDatabasePath(NAME);
            if (!file.exists()) {
                copyAsset(app, NAME, file);
            }
            helper = new SQLiteOpenHelper(app, NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }

                @Override
                public void onOpen(SQLiteDatabase db) {
                    for (String table : REMINDER_TABLES) {
                        db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
                    }
                }
            };
        }
        return helper;
    }

    /** Closes the open database; the next getHelper opens it again. */
    public static synchronized void closeHelpers() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /** Copies the asset of that name to the file; a failed copy leaves no file. */
    public static void copyAsset(Context context, String name, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            in = context.getAssets().open(name);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            file.delete();
        } finally {
            DeviceUtils.closeAll(in, out);
        }
    }
}
