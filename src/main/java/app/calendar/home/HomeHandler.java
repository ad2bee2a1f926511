package app.calendar.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrazo.home.view.HomeActivity;

import java.util.Calendar;

import app.calendar.config.CommonConfigLoader;
import app.calendar.config.StartupConfigLoader;
import app.calendar.data.CalendarDataSync;
import app.calendar.data.DatabaseSync;
import app.calendar.startup.StartupRecord;
import app.calendar.support.AppHelper;
import app.calendar.upgrade.UpgradeManager;
import app.device.DeviceUtils;
import lib.app.push.local.LocalPushScheduler;

/**
 * The home screen's start-up work, staggered by its messages: 1 the common config, 2 the startup
 * config, 3 the home data (holidays, history today, festival details), 4 the upgrade check, 5 the
 * configs again once they are stale, 6 the database files, 7 the resident notification and the local push.
 */
public class HomeHandler extends Handler {
    private final HomeActivity home;

    public HomeHandler(HomeActivity home) {
        super(Looper.getMainLooper());
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!DeviceUtils.isActivityAlive(home)) {
            return;
        }
        switch (msg.what) {
            case 1:
                StartupRecord.lastRefreshTime = System.currentTimeMillis();
                CommonConfigLoader.load();
                break;
            case 2:
                StartupConfigLoader.load();
                break;
            case 3:
                StartupRecord.lastHomeTime = System.currentTimeMillis();
                CalendarDataSync.syncHolidays();
                CalendarDataSync.syncHistoryToday(Calendar.getInstance());
                DatabaseSync.syncFestivals();
                break;
            case 4:
                UpgradeManager.check(home, false);
                break;
            case 5:
                sendEmptyMessage(1);
                sendEmptyMessage(2);
                break;
            case 6:
                DatabaseSync.syncDatabaseFiles();
                break;
            case 7:
                AppHelper.scheduleResidentNotification();
                LocalPushScheduler.load();
                break;
            default:
                break;
        }
    }
}
