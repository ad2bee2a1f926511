/*
 * Brings the database data up to date from the server, each request sending the version stored
 * locally. A failed call or an answer without data does nothing. Database files run download, then
 * the Installer given for that file, and the zip's md5 is handed to the download call. The city
 * version in preferences_database changes only after its unzip succeeds. Festival details are
 * parsed and passed to AppHelper only when their version beats the stored one.
 */
package app.calendar.data;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.base.http.bean.Response;
import com.base.http.bean.VerData;
import com.ralrazo.database.entity.FestivalDetailEntity;
import com.ralrazo.http.entity.DBFileEntity;
import com.ralrazo.http.entity.FestivalEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base.AppGlobals;
import app.calendar.support.AppHelper;
import app.device.DeviceUtils;
import common.app.network.api.ApiClient;
import common.base.http.HttpCall;
import common.base.http.HttpCallback;
import common.base.http.HttpResults;

/**
 * The data the app keeps in databases, from the server: the city and dream database files, when
 * a newer version is listed, and the festival details.
 */
public final class DatabaseSync {
    /**
     * The preferences file holding the city and festival detail versions sent to the server.
     */
    public static final String PT_DATABASE = "preferences_database";
    public static final String KEY_CITY_DATA_VER = "key_city_data_ver";
    public static final String KEY_FESTIVAL_DETAIL_DATA_VER = "key_festival_detail_data_ver";

    private DatabaseSync() {
    }

    /**
     * Over Wi-Fi, or any network when the common config allows it, downloads each newer database
     * file and installs it once its md5 matches: the city database here, the dream database
     * through AppHelper.installDreamDatabase.
     */
    public static void syncDatabaseFiles() {
        // Skips the whole sync on a network other than Wi-Fi unless the common config value is 1.
        // The default of 1 lets a device that never got that value download on any network.
        if (DeviceUtils.getNetworkType() != ConnectivityManager.TYPE_WIFI
                && DeviceUtils.getPreference("preferences_common_config", "key_can_traffic_direct_download", 1) != 1) {
            return;
        }
        // 0 when no city database was ever installed through this code.
        int cityVer = DeviceUtils.getPreference(PT_DATABASE, KEY_CITY_DATA_VER, 0);
        ApiClient.databaseFiles(cityVer, AppHelper.getDreamDataVersion()).enqueue(new HttpCallback() {
            @Override
            public void onSuccess(HttpCall call, Object result) {
                Response response = (Response) result;
                if (!HttpResults.isSuccess(response) || response.getData() == null) {
                    return;
                }
                DBFileEntity files = (DBFileEntity) response.getData();
                // The two files are downloaded independently; a missing entry for one does not
                // stop the other.
                download(files.cityFile, zip -> installCityDatabase(zip, files.cityFile.ver));
                download(files.dreamFile, zip -> AppHelper.installDreamDatabase(zip.getPath(), files.dreamFile.ver, files.dreamFile.data.md5));
            }

            @Override
            public void onFailure(HttpCall call, Throwable throwable) {
            }
        });
    }

    /**
     * Receives the downloaded file once its download call reports success.
     */
    private interface Installer {
        void install(File zip);
    }

    private static void download(VerData<DBFileEntity.DBFileItem> file, Installer installer) {
        // No entry or no data means there is nothing to fetch for that file.
        if (file == null || file.data == null) {
            return;
        }
        // The file lands in the download directory under the server's file name and is passed on
        // as the call's result.
        ApiClient.download(file.data.downloadUrl).download(new File(DeviceUtils.getDownloadDir(), file.data.fileName), file.data.md5, new HttpCallback() {
            @Override
            public void onSuccess(HttpCall call, Object result) {
                installer.install((File) result);
            }

            @Override
            public void onFailure(HttpCall call, Throwable throwable) {
            }
        });
    }

    /** Unzips the city database over the installed one, keeps its version and tells the screens. */
    static void installCityDatabase(File zip, int ver) {
        // The zip is deleted in finally, whether the unzip succeeds, fails or throws.
        try {
            File databases = AppGlobals.application.getDatabasePath("city.db").getParentFile();
            if (DeviceUtils.unzipFile(zip, databases.getAbsolutePath())) {
                // The version is stored only after a successful unzip, so a failed one sends the
                // old version again on the next sync.
                DeviceUtils.commitPreference(PT_DATABASE, KEY_CITY_DATA_VER, ver);
                AppGlobals.application.sendBroadcast(new Intent("com.shzf.calendar.action.city_db_updated"));
            }
        } finally {
            DeviceUtils.deletePath(zip.getPath());
        }
    }

    /** Replaces the festival details with the server's when its version is newer. */
    public static void syncFestivals() {
        // 0 when festival details were never saved, so any version above 0 is taken.
        int ver = DeviceUtils.getPreference(PT_DATABASE, KEY_FESTIVAL_DETAIL_DATA_VER, 0);
        ApiClient.festivals(ver).enqueue(new HttpCallback() {
            @Override
            public void onSuccess(HttpCall call, Object result) {
                Response response = (Response) result;
                if (!HttpResults.isSuccess(response) || response.getData() == null) {
                    return;
                }
                VerData<List<FestivalEntity.FestivalItem>> details = ((FestivalEntity) response.getData()).fesDetail;
                // With 5 stored and 5 sent back, nothing changes; only 6 or more replaces the
                // details.
                if (details == null || details.data == null || details.ver <= ver) {
                    return;
                }
                List<FestivalDetailEntity> list = new ArrayList<>();
                for (FestivalEntity.FestivalItem item : details.data) {
                    // Each server item is turned into a database entity before the whole list is
                    // handed over.
                    list.add(FestivalDetailEntity.Companion.parse(item));
                }
                // The list is passed along with the versioned data it came from.
                AppHelper.saveFestivalDetails(list, details);
            }

            @Override
            public void onFailure(HttpCall call, Throwable throwable) {
            }
        });
    }
}
