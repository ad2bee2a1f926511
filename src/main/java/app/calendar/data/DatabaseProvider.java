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
 * two-hour period 0..11, and the day's gz).
 */
public final class DatabaseProvider {
    public static final String NAME = "calendar.db";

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
