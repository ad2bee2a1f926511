/*
 * Static helper shared across the calendar app. It builds and caches the home tab list, manages
 * the notification channel, posting and settings screens, and opens the app databases. It also
 * installs a downloaded dream database zip, routes deep-link URIs to screens and builds matching
 * URIs, and fetches, caches and serves fortune data. Shared state lives in public static fields
 * such as currentCity, dreamDatabase, tabCache and the fortune fields; fetchFortune refills the
 * fortune fields through loadFortuneCache after a response, so readers like getDailyFortune and
 * hasFortuneData see the new data. Most notification and fortune helpers read
 * AppGlobals.application, so they depend on it being set before they are called.
 */
package app.calendar.support;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.base.http.bean.VerData;
import com.ralrazo.database.CalendarDatabase;
import com.ralrazo.database.DreamDatabase;
import com.ralrazo.database.entity.DreamCategoryEntity;
import com.ralrazo.database.entity.DreamEntity;
import com.ralrazo.database.entity.FestivalDetailEntity;
import com.ralrazo.dream.activity.DreamDetailActivity;
import com.ralrazo.dream.activity.DreamHomeActivity;
import com.ralrazo.historytoday.view.HistoryTodayActivity;
import com.ralrazo.home.fortune.activity.UserInfoActivity;
import com.ralrazo.home.tab.entity.TabEntity;
import com.ralrazo.home.view.HomeActivity;
import com.ralrazo.http.entity.tab.FortuneTabEntity;
import com.ralrazo.http.entity.tab.fortune.FortuneEntity;
import com.ralrazo.http.entity.tab.fortune.FortuneGrade;
import com.ralrazo.http.entity.tab.fortune.FortuneLuck;
import com.ralrazo.http.entity.tab.fortune.FortuneWhole;
import com.ralrazo.http.entity.tab.fortune.SubGrade;
import com.ralrazo.http.entity.weather.WeatherDetailEntity;
import com.ralrazo.luckday.activity.LuckDayQueryActivity;
import com.ralrazo.notification.ResidentService;
import com.ralrazo.notification.model.ResidentNotificationModel;
import com.ralrazo.reminder.activity.EditReminderActivity;
import com.ralrazo.reminder.activity.ReminderListActivity;
import com.ralrazo.velberen.VelbeRenActivity;
import com.sdk.adsdk.infoflow.hotsearch.HotSearchActivity;
import com.shzf.calendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.base.AppGlobals;
import app.base.cache.CacheManager;
import app.base.cache.CacheWriter;
import app.base.os.BuildInfo;
import app.base.thread.ThreadUtils;
import app.base.util.FileUtils;
import app.base.util.JsonUtils;
import app.base.util.ToastUtils;
import app.calendar.city.model.UserCity;
import app.calendar.city.util.CityNameHelper;
import app.calendar.util.AppUtils;
import app.base.AppConfig;
import app.calendar.data.AlmanacHelper;
import app.calendar.data.CityFactory;
import app.calendar.data.DatabaseProvider;
import app.calendar.data.dao.FestivalDao;
import app.calendar.festival.FestivalHelper;
import app.calendar.festival.detail.FestivalDetailOpener;
import app.calendar.home.almanac.AlmanacLauncher;
import app.calendar.home.data.FortuneCallback;
import app.calendar.home.data.FortuneEmitterObserver;
import app.calendar.home.data.FortuneRequestObserver;
import app.calendar.home.data.WeatherDataManager;
import app.calendar.feature.weather.util.WeatherUtils;
import app.calendar.home.fortune.data.UserInfoHelper;
import app.calendar.home.fortune.model.FortuneIndexItem;
import app.calendar.home.fortune.model.UserInfo;
import app.calendar.home.tab.TabListType;
import app.calendar.lunar.LunarConverter;
import common.app.network.api.ApiClient;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.net.api.ApiService;
import app.calendar.notification.resident.ResidentNotificationObserver;
import common.app.notice.ResidentNotificationController;
import app.calendar.unlock.FortuneLockChecker;
import app.calendar.util.ActivityLauncher;
import app.calendar.util.Prefs;
import common.data.store.prefs.PreferenceReader;
import app.calendar.util.CalendarDateUtils;
import app.device.DeviceUtils;

import org.json.JSONObject;

import kotlin.text.StringsKt;

/**
 * Every member is static; the class is used only through its static methods and fields.
 */
public final class AppHelper {

    /**
     * In-memory copy of the selected city. saveUserCity sets it, and getUserCity fills it lazily
     * from preferences; it stays null until one of them succeeds.
     */
    @Nullable
    public static UserCity currentCity;
    /**
     * Open handle to the dream database. installDreamDatabase closes and clears it before
     * replacing the file, and hasDreamTable reports false while it is null.
     */
    public static SQLiteDatabase dreamDatabase;

    /**
     * User whose cached fortune data loadFortuneCache last loaded; getDailyFortune and
     * getNextDailyFortune serve data only to a user equal to this one.
     */
    @Nullable
    public static UserInfo fortuneUser;
    /**
     * Daily entries from the cached response: index 0 is served as the current day and index 1 as
     * the next.
     */
    @Nullable
    public static List<FortuneEntity> dailyFortunes;
    @Nullable
    public static FortuneEntity weekFortune;
    @Nullable
    public static FortuneEntity monthFortune;
    /**
     * Sample entry from the response; a non-null value alone makes hasFortuneData return true.
     */
    public static FortuneEntity demoFortune;

    /**
     * Result of the last getTabList call, reused while it holds at least one entry.
     */
    @Nullable
    public static List<TabEntity> tabCache;

    /**
     * Resolves tabs in order: memory cache, then the disk cache under "cache_key_tab_data", then
     * the built-in JSON with four entries (types 0 to 3, pos 1 to 4). Null or invalid entries are
     * removed and the rest sorted. If no source yields entries it returns null and stores null, so
     * the next call repeats the whole lookup.
     */
    @Nullable
    public static List<TabEntity> getTabList() {
        // 查询缓存
        if (null != tabCache && tabCache.size() > 0) {
            return tabCache;
        }

        List<TabEntity> cacheData = CacheManager.getList("cache_key_tab_data", TabEntity.class);
        // 使用内置的默认数据
        if (DeviceUtils.sizeOf(cacheData) <= 0) {
            // TabListType supplies the generic type needed to parse the versioned wrapper whose
            // data field holds the tab list.
            VerData<List<TabEntity>> localData = (VerData<List<TabEntity>>) JsonUtils.fromJson("{\"ver\":1,\"data\":[{\"title\":\"\u4e07\u5e74\u5386\",\"statisticEvent\":\"tab_calendar_click\",\"type\":0,\"pos\":1},{\"title\":\"\u9ec4\u5386\",\"statisticEvent\":\"tab_belnetor_click\",\"type\":1,\"pos\":2},{\"title\":\"\u5929\u6c14\",\"statisticEvent\":\"tab_weather_click\",\"type\":2,\"pos\":3},{\"title\":\"\u8fd0\u52bf\",\"statisticEvent\":\"tab_fortune_click\",\"type\":3,\"pos\":4}]}",
                    new TabListType().getType());
            // If parsing yields null, cacheData keeps its previous empty or null value and the
            // method returns null.
            if (null != localData) cacheData = localData.getData();
        }

        List<TabEntity> list = null;
        // 只保留有效数据，然后排序
        if (cacheData != null && cacheData.size() > 0) {
            // Removing through the iterator avoids the ConcurrentModificationException a for-each
            // removal would throw; the list from the cache is changed in place.
            Iterator<TabEntity> iterator = cacheData.iterator();
            while (iterator.hasNext()) {
                TabEntity tabEntity = iterator.next();
                if (tabEntity == null || !tabEntity.isValid()) iterator.remove();
            }
            // The order comes from TabEntity's own compareTo, so getDefaultTabType's fallback to
            // index 0 depends on it.
            Collections.sort(cacheData);
            list = cacheData;
        }
        tabCache = list;
        return list;
    }

    // 判断通知渠道是否可用
    public static boolean isChannelAvailable() {
        if (null == AppGlobals.application) return false;
        if (BuildInfo.supportsChannels) {
            try {
                NotificationManager nm = (NotificationManager) AppGlobals.application.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = nm.getNotificationChannel("com.shzf.calendar");
                // A channel that does not exist yet cannot have been blocked by the user, so it
                // counts as available.
                if (channel == null) return true;
                return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
            } catch (Throwable ignored) {

            }
            return true;

        } else {
            return true;
        }
    }

    /**
     * App-level notification switch, read through NotificationManagerCompat so it works on every
     * API level.
     */
    public static boolean areNotificationsEnabled() {
        if (AppGlobals.application == null) return false;
        return NotificationManagerCompat.from(AppGlobals.application).areNotificationsEnabled();
    }

    /**
     * Both must hold: app notifications switched on, and the app channel not set to importance
     * NONE.
     */
    public static boolean canShowNotification() {
        return areNotificationsEnabled() && isChannelAvailable();
    }

    /**
     * Picks the most specific settings screen. With channels, it opens the channel page when app
     * notifications are on (the channel is what needs changing) and the app notification page when
     * they are off. Without channels, it opens the app details page. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start the screen.
     */
    public static void openNotificationSettings(Context context) {
        if (context == null) return;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (BuildInfo.supportsChannels) {
            if (areNotificationsEnabled()) {
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "com.shzf.calendar");
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            }
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        // If the chosen screen cannot be started, it retries with a fresh app-details intent built
        // with Uri.fromParts; a second failure is swallowed.
        try {
            context.startActivity(intent);
        } catch (Exception first) {
            // 遇到异常了，退化到应用详情的界面
            try {
                //跳转到应用详情
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * Returns null instead of throwing when the context or helper is missing or opening fails, so
     * every caller must null-check the result.
     */
    public static SQLiteDatabase openReadableDatabase(Context context) {
        if (null == context) return null;
        SQLiteOpenHelper helper = DatabaseProvider.getHelper(context);
        if (null == helper) return null;
        try {
            return helper.getReadableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same null-on-failure contract as openReadableDatabase, for a writable handle.
     */
    public static SQLiteDatabase openWritableDatabase(Context context) {
        if (null == context) return null;
        SQLiteOpenHelper helper = DatabaseProvider.getHelper(context);
        if (null == helper) return null;
        try {
            return helper.getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Ends the caller's transaction; if endTransaction throws, the helpers from DatabaseProvider
     * are closed rather than the error being passed up.
     */
    public static void endTransactionSafely(SQLiteDatabase database) {
        if (null == database) return;
        try {
            database.endTransaction();
        } catch (Throwable ignored) {
            DatabaseProvider.closeHelpers();
        }
    }

    /**
     * Checks the downloaded zip against the expected md5, ignoring case. An unreadable file or a
     * mismatch deletes the zip and returns. On a match, it closes both the static handle and the
     * DreamDatabase instance before deleting dream.db, unzips into the databases folder, records
     * the version and broadcasts an update action. The zip is deleted in finally on every path
     * past the checks. An exception skips the version save and the broadcast.
     */
    public static void installDreamDatabase(String zipPath, int ver, String md5) {
        // 非法的数据
        if (TextUtils.isEmpty(zipPath)) return;
        if (TextUtils.isEmpty(md5)) return;

        File zip = new File(zipPath);
        String zipMd5 = FileUtils.md5(zip);
        // 数据包不完整
        if (TextUtils.isEmpty(zipMd5) || !zipMd5.equalsIgnoreCase(md5)) {
            DeviceUtils.deletePath(zipPath);
            return;
        }

        Context context = AppGlobals.application;
        try {
            File dbFile = context.getDatabasePath("dream.db");
            // Both open connections must be closed before the file is deleted and replaced
            // underneath them.
            if (null != dreamDatabase) {
                dreamDatabase.close();
                dreamDatabase = null;
            }
            DreamDatabase.Companion.close();
            DeviceUtils.deletePath(dbFile.getPath());
            DeviceUtils.unzipFile(zip, dbFile.getParentFile().getAbsolutePath());
            // Runs only after unzipFile returns without throwing.
            saveDreamDataVersion(ver);

            Intent intent = new Intent("com.shzf.calendar.action.dream_db_updated");
            context.sendBroadcast(intent);
        } catch (Exception ignored) {

        } finally {
            DeviceUtils.deletePath(zipPath);
        }
    }

    /**
     * Accepts only URIs with the app's own scheme and the path "/android". The host picks the
     * screen and query parameters supply its extras. Returns true once a known host is dispatched.
     * Returns false for a wrong scheme or path, an empty or unknown host, or when launching
     * throws. Example: host "huang" with an unparsable date opens the almanac for today.
     */
    public static boolean handleDeepLink(Context context, Uri uri) {
        if (null != context && null != uri
                && "com.shzf.calendar".equals(uri.getScheme())
                && "/android".equals(uri.getPath())) {

            String target = uri.getHost();
            if (TextUtils.isEmpty(target)) return false;

            try {
                switch (target) {
                    case "main":
                        String dateText = uri.getQueryParameter("date");
                        String scrollToText = uri.getQueryParameter("scrollTo");
                        // Tab index 0; the date and scrollTo text are passed on unparsed for
                        // HomeActivity to handle.
                        HomeActivity.start(context, 0, dateText, scrollToText, null);
                        break;
                    case "huang":
                        Calendar date = CalendarDateUtils.parseDate(uri.getQueryParameter("date"));
                        // A missing or unparsable date falls back to the current time.
                        AlmanacLauncher.open(context, null == date ? Calendar.getInstance() : date);
                        break;
                    case "weather":
                        HomeActivity.start(context, 2, null, null, null);
                        break;
                    case "fortune":
                        String subTabText = uri.getQueryParameter("subTab");
                        // The fortune tab needs a saved user profile; without one, the profile
                        // screen opens instead of tab 3.
                        if (null == UserInfoHelper.getCurrentUser()) {
                            UserInfoActivity.startActivity(context, 0);
                        } else {
                            HomeActivity.start(context, 3, null, null, subTabText);
                        }
                        break;
                    case "reminder":
                        ReminderListActivity.start(context);
                        break;
                    case "reminderdetail":
                        String idText = uri.getQueryParameter("key_reminder_id");
                        // A missing or non-numeric id leaves 0, which is still passed to
                        // EditReminderActivity.
                        long reminderId = 0;
                        if (!TextUtils.isEmpty(idText)) {
                            try {
                                reminderId = Long.parseLong(idText);
                            } catch (Exception ignored) {

                            }
                        }
                        EditReminderActivity.start(context, reminderId);
                        break;
                    case "web":
                        String url = uri.getQueryParameter("url");
                        AppUtils.openWebPage(context, "", url);
                        break;
                    case "lucky":
                        LuckDayQueryActivity.startActivity(context);
                        break;
                    case "velberen":
                        VelbeRenActivity.start(context, Calendar.getInstance());
                        break;
                    case "dream":
                        DreamHomeActivity.start(context);
                        break;
                    case "dreamdetail":
                        String strDreamId = uri.getQueryParameter("dreamId");
                        String strBack = uri.getQueryParameter("backToDreamMain");
                        // Missing or invalid numbers become 0 through parseIntOrDefault.
                        int dreamId = AppUtils.parseIntOrDefault(strDreamId, 0);
                        int back = AppUtils.parseIntOrDefault(strBack, 0);
                        DreamDetailActivity.open(context, dreamId, back);
                        break;
                    case "festival":
                        String strType = uri.getQueryParameter("type");
                        int type;
                        // A missing or non-numeric type falls back to 0, matching the empty case.
                        if (TextUtils.isEmpty(strType)) {
                            type = 0;
                        } else {
                            try {
                                type = Integer.parseInt(strType);
                            } catch (Exception ignored) {
                                type = 0;
                            }
                        }
                        FestivalHelper.open(context, type);
                        break;
                    case "fesdetail":
                        String fidText = uri.getQueryParameter("festivalId");
                        int festivalId = AppUtils.parseIntOrDefault(fidText, 0);
                        // The detail is requested by id, and FestivalDetailOpener receives the
                        // result together with the same id and context.
                        FestivalHelper.loadDetail(festivalId, new FestivalDetailOpener(context, festivalId));
                        break;
                    case "historytoday":
                        ActivityLauncher.startActivity(context, HistoryTodayActivity.class);
                        break;
                    case "hotsearch":
                        HotSearchActivity.launcher.startActivity(context);
                        break;
                    // Unknown hosts return false without starting anything.
                    default:
                        return false;
                }
                // Reached only after one of the known cases has run without throwing.
                return true;
            } catch (Exception e) {
                // ignored
            }
        }
        return false;
    }

    /**
     * Builds the form handleDeepLink accepts: the app scheme, then host, then "/android", plus
     * each entry as encoded key=value joined by '&'. Example: host "fortune" with {subTab=1} gives
     * "…://fortune/android?subTab=1". An empty host returns null. Null or empty params give the
     * bare URI. Pair order follows the map's key iteration.
     */
    @Nullable
    public static String buildSchemeUrl(String host, Map<String, String> params) {
        if (TextUtils.isEmpty(host)) return null;
        String scheme = "com.shzf.calendar://" + host + "/android";
        StringBuilder sb = new StringBuilder();
        if (null != params && params.size() > 0) {
            for (String key : params.keySet()) {
                sb.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key))).append("&");
            }
        }
        if (sb.length() > 0) {
            // Drops the trailing '&' the loop leaves after the last pair.
            sb.deleteCharAt(sb.length() - 1);
            scheme = scheme + "?" + sb.toString();
        }
        return scheme;
    }

    /**
     * Creates the high-importance channel with badge, vibration and red light. Its id is the same
     * one isChannelAvailable checks and the builders use. Returns early on platforms without
     * channels, and any error, including a missing application context, is swallowed.
     */
    public static void createNotificationChannel() {
        try {
            if (!BuildInfo.supportsChannels) return;
            NotificationManager nm = (NotificationManager) AppGlobals.application.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null == nm) return;
            CharSequence name = "追福万年历通知";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("com.shzf.calendar", name, importance);
            channel.setShowBadge(true);
            // 开启震动
            channel.enableVibration(true);
            // 开启闪光灯
            channel.enableLights(true);
            // 设置指示灯颜色
            channel.setLightColor(Color.RED);
            nm.createNotificationChannel(channel);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Builders created here target the app channel on channel-capable platforms and use the
     * channel-less constructor on older ones.
     */
    public static NotificationCompat.Builder createNotificationBuilder() {
        if (BuildInfo.supportsChannels) {
            return new NotificationCompat.Builder(AppGlobals.application, "com.shzf.calendar");
        } else {
            return new NotificationCompat.Builder(AppGlobals.application);
        }
    }

    /**
     * Posts a notification under id with auto-cancel, default sound, vibration and lights, and max
     * priority. Nothing is posted without a content action. All errors are swallowed, and the
     * "all_notification_show" event is recorded only after notify runs.
     */
    public static void showNotification(int id, Bitmap largeIcon, String title, String text, PendingIntent action) {
        if (null == action) return;
        try {
            NotificationCompat.Builder builder = AppHelper.createNotificationBuilder();
            // 设置小图标
            builder.setSmallIcon(R.mipmap.ic_launcher);
            // 设置大图标
            if (null != largeIcon && !largeIcon.isRecycled()) {
                builder.setLargeIcon(largeIcon);
            }
            if (!TextUtils.isEmpty(title)) {
                builder.setContentTitle(title);
            }
            if (!TextUtils.isEmpty(text)) {
                builder.setContentText(text);
            }
            // 设置触发的动作
            builder.setContentIntent(action);
            builder.setAutoCancel(true);

            // 设置震动音频
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            // 设置删除消息的广播
            Intent intent = new Intent("com.shzf.calendar.action.notification_delete").setPackage(AppGlobals.application.getPackageName());
            // Using id as the request code gives each notification id its own delete
            // PendingIntent. FLAG_CANCEL_CURRENT replaces any earlier one with the same id, and
            // setPackage keeps the broadcast inside this app.
            PendingIntent deleteIntent = PendingIntent.getBroadcast(AppGlobals.application, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setDeleteIntent(deleteIntent);

            // The channel id is set again explicitly; NotificationCompat ignores it on platforms
            // without channels.
            builder.setChannelId("com.shzf.calendar");

            // 设置高优先级
            builder.setPriority(NotificationCompat.PRIORITY_MAX);

            NotificationManager manager = (NotificationManager) AppGlobals.application.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != manager) {
                manager.notify(id, builder.build());
                DeviceUtils.statEvent("all_notification_show");
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Removes the notification posted under the same id; errors are swallowed.
     */
    public static void cancelNotification(int id) {
        try {
            NotificationManager manager = (NotificationManager) AppGlobals.application.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != manager) manager.cancel(id);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Waits 10000 ms, then refreshes the resident notification only if the screen is not locked.
     * If the keyguard state cannot be read, the screen is treated as unlocked.
     */
    public static void scheduleResidentNotification() {
        ThreadUtils.postDelayed(() -> {
            boolean keyguardLocked = false;
            try {
                KeyguardManager km = (KeyguardManager) AppGlobals.application.getSystemService(Context.KEYGUARD_SERVICE);
                keyguardLocked = km.isKeyguardLocked();
            } catch (Throwable ignored) {

            }
            if (!keyguardLocked) {
                updateResidentNotification(AppGlobals.application);
            }
        }, 10000L);
    }

    /**
     * Returns early when notifications cannot be shown. On an io thread it gathers the lunar date
     * text, the saved city's name and today's weather, and today's yi and ji from the almanac. It
     * emits one model, which ResidentNotificationObserver receives on the main thread.
     */
    public static void updateResidentNotification(Context context) {
        if (null == context) return;
        if (!canShowNotification()) return;
        io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<ResidentNotificationModel>) emitter -> {

            String dateText = LunarCalendarUtils.formatLunarDate(LunarConverter.toLunar(Calendar.getInstance()));
            String weatherText;
            int weatherIcon;
            String city;
            // Without a saved city, the city, weather text and icon stay null or 0.
            UserCity userCity = AppHelper.getUserCity(context);
            if (null != userCity) {
                city = CityNameHelper.getCityName(context, userCity.name, userCity.id);
                WeatherDetailEntity.DailyWeather dailyWeather = WeatherDataManager.instance.getDailyWeather(userCity,
                        CalendarDateUtils.getDayStart(Calendar.getInstance()));
                if (null != dailyWeather) {
                    weatherIcon = WeatherUtils.INSTANCE.getDailyWeatherIconRes(dailyWeather);
                    weatherText = dailyWeather.getTempRange();
                } else {
                    weatherText = null;
                    weatherIcon = 0;
                }
            } else {
                weatherText = null;
                city = null;
                weatherIcon = 0;
            }
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            int month = today.get(Calendar.MONTH);
            int day = today.get(Calendar.DAY_OF_MONTH);
            // Both indices are computed from the Gregorian year, the zero-based Calendar month and
            // the day of the month.
            int monthIndex = LunarCalendarUtils.getMonthGanZhiIndex(year, month, day);
            int dayIndex = LunarCalendarUtils.getDayGanZhiIndex(year, month, day);
            // Operator order is dayIndex - ((monthIndex - 2) % 12), wrapped into 0..11 by
            // floorMod. Example: dayIndex 5 and monthIndex 10 give 5 - 8 = -3, floorMod gives 9,
            // and the second argument is 5 % 60 = 5.
            String[] yiJi = AlmanacHelper.getYiJi(context, Math.floorMod(dayIndex - (monthIndex - 2) % 12, 12), dayIndex % 60);
            String[] shortYiJi;
            // Each list is cut to 4 words, then cut again to 3 when the 4-word text is longer than
            // 12 characters, which keeps the notification line short. Missing or short almanac
            // data shows "无" for both.
            if (yiJi != null && yiJi.length >= 2) {
                // 文字过长时减少条数
                String yiText = AlmanacHelper.limitWords(yiJi[0], 4);
                String yiShort = yiText.length() > 12 ? AlmanacHelper.limitWords(yiJi[0], 3) : yiText;
                String jiText = AlmanacHelper.limitWords(yiJi[1], 4);
                shortYiJi = new String[]{yiShort, jiText.length() > 12 ? AlmanacHelper.limitWords(yiJi[1], 3) : jiText};
            } else {
                shortYiJi = new String[]{"无", "无"};
            }
            String yi;
            String ji;
            if (shortYiJi.length == 2) {
                yi = shortYiJi[0];
                ji = shortYiJi[1];
            } else {
                yi = null;
                ji = null;
            }

            emitter.onNext(new ResidentNotificationModel(
                    city, weatherIcon, weatherText, dateText, yi, ji));

        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResidentNotificationObserver(context));
    }

    /**
     * AppConfig.useForegroundService chooses the path. One path starts ResidentService with the
     * model as an extra, using startForegroundService on channel-capable platforms where
     * background service starts are restricted. The other refreshes a
     * ResidentNotificationController in process. Service start failures are swallowed.
     */
    public static void startResidentNotification(Context context, @NonNull ResidentNotificationModel model) {
        if (null == context) return;
        if (null == model) return;
        if (AppConfig.useForegroundService) {
            Intent intent = new Intent(context, ResidentService.class);
            intent.putExtra("key_resident_notification_model", model);
            try {
                if (BuildInfo.supportsChannels) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (Throwable ignored) {

            }
        } else {
            new ResidentNotificationController(model).refresh(null, false);
        }
    }

    /**
     * Commits the version to the database preferences file; getDreamDataVersion reads it back.
     */
    public static void saveDreamDataVersion(int ver) {
        DeviceUtils.commitPreference(PT_DATABASE, KEY_DREAM_DATA_VER, ver);
    }

    /**
     * Preference file and keys shared by the dream and festival version records.
     */
    private static final String PT_DATABASE = "preferences_database";
    private static final String KEY_DREAM_DATA_VER = "key_dream_data_ver";
    private static final String KEY_FESTIVAL_DETAIL_DATA_VER = "key_festival_detail_data_ver";

    /**
     * Returns 0 when no version has been saved.
     */
    public static int getDreamDataVersion() {
        int localVer = 0;
        localVer = PreferenceReader.get(0, PT_DATABASE, KEY_DREAM_DATA_VER,
                "SPUtil.get(PREFERENCES_DATABASE, tableName, 0)");
        return localVer;
    }

    /**
     * Replaces the whole festival detail table: all rows are deleted, then the list is inserted,
     * so a null or empty list leaves the table empty. The version from verData is committed only
     * when the database work did not throw; a failure returns early and leaves the stored version
     * unchanged.
     */
    public static void saveFestivalDetails(List<FestivalDetailEntity> list, VerData<?> verData) {
        try {
            CalendarDatabase database = CalendarDatabase.Companion.getInstance();
            FestivalDao dao = database.festivalDao();
            if (null != dao) {
                dao.deleteAll();
                if (null != list && list.size() > 0) {
                    dao.insert(list);
                }
            }
        } catch (Exception ignored) {
            return;
        }

        // 记录版本号
        int ver = verData.getVer();
        DeviceUtils.commitPreference(PT_DATABASE, KEY_FESTIVAL_DETAIL_DATA_VER, ver);
    }

    /**
     * Returns whatever the DAO finds for the id, or null when the lookup throws.
     */
    public static FestivalDetailEntity getFestivalDetail(int festivalId) {
        try {
            return CalendarDatabase.Companion.getInstance().festivalDao().getFestivalDetail(festivalId);
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Without a network it shows a toast, calls onFailure and returns without calling onStart.
     * Otherwise it calls onStart and requests on an io thread. Parameters are sent only for a
     * given user: name, gender, birthday (year padded to four digits, month and day to two, joined
     * without separators) and the stored openid or an empty string. The callback receives the
     * outcome on the main thread through FortuneRequestObserver.
     */
    public static void fetchFortune(@Nullable UserInfo user, FortuneCallback callback) {
        if (!DeviceUtils.isNetworkAvailable()) {
            ToastUtils.show("当前网络不可用，请检查网络设置");
            if (null != callback) callback.onFailure();
            return;
        }

        if (null != callback) callback.onStart();

        io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<FortuneTabEntity>) emitter -> {
            ApiService service = ApiClient.getService();
            Map<String, String> param = null;
            if (null != user) {
                param = new HashMap<>();
                String birthday = String.format(Locale.getDefault(), "%04d%02d%02d", user.year, user.month, user.day);
                param.put("name", user.name);
                param.put("gender", user.gender);
                param.put("bir", birthday);
                // 传openid
                String openid = DeviceUtils.getPreference("preferences_user_info", "key_wechat_openid", "");
                openid = DeviceUtils.nullToEmpty(openid);
                param.put("passid", openid);
            }

            // FortuneEmitterObserver forwards the API response into this emitter, so the outer
            // chain sees the same entity.
            service.getFortune(param, ApiService.RequestType.FORTUNE)
                    .subscribe(new FortuneEmitterObserver(emitter));
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext((io.reactivex.functions.Consumer<FortuneTabEntity>) entity -> {
                    UserInfo info = user;
                    // With no user, an empty UserInfo still supplies a cache key.
                    if (null == info) info = new UserInfo();

                    if (null != entity) {
                        List<FortuneEntity> daily = entity.getDaily();
                        if (null != daily) {
                            for (FortuneEntity fortune : daily) {
                                prepareFortuneEntity(fortune);
                            }
                        }
                        prepareFortuneEntity(entity.getWeek());
                        prepareFortuneEntity(entity.getDemo());
                        prepareFortuneEntity(entity.getMonth());

                        final String cacheKey = info.getCacheKey();
                        // 缓存一份数据
                        if (null != cacheKey && !StringsKt.isBlank(cacheKey)) {
                            CacheWriter.save(cacheKey, JsonUtils.toJson(entity));
                        }
                    }

                    // 缓存请求时间
                    DeviceUtils.commitPreference("preferences_fortune", "key_last_request_success_time",
                            System.currentTimeMillis());

                    FortuneTabEntity.ExtraConfig config = entity.getExtraConfig();
                    boolean flush = false;
                    if (null != config) {
                        SharedPreferences.Editor editor = DeviceUtils.getEditor("preferences_fortune");
                        if (null != editor) {
                            // Only locked states are written; unlocked values leave any stored key
                            // untouched. A single commit runs only if at least one key was
                            // written.
                            if (AppUtils.isLocked(config.getTomorrowFortuneLock())) {
                                flush = true;
                                DeviceUtils.putValueToEditor(editor, "key_fortune_lock_state_tomorrow",
                                        config.getTomorrowFortuneLock());
                            }
                            if (AppUtils.isLocked(config.getWeekFortuneLock())) {
                                flush = true;
                                DeviceUtils.putValueToEditor(editor, "key_fortune_lock_state_week",
                                        config.getWeekFortuneLock());
                            }
                            if (AppUtils.isLocked(config.getMonthFortuneLock())) {
                                flush = true;
                                DeviceUtils.putValueToEditor(editor, "key_fortune_lock_state_month",
                                        config.getMonthFortuneLock());
                            }
                            if (flush) editor.commit();
                        }
                    }
                    // Reloads the static fortune fields from the cache just written. It uses the
                    // user from UserInfoHelper, not the user argument.
                    loadFortuneCache();

                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FortuneRequestObserver(callback));
    }

    /**
     * Builds view items for one fortune page. Types 1, 2 and 3 can be locked. When locked, only a
     * cover item built from the summary's title is added, with the lock text and the unlock-button
     * text. When unlocked, the list holds the summary, the index and non-empty tips. Returns null
     * for a null entity; the list can be empty.
     */
    public static ArrayList<Object> buildFortuneItems(FortuneEntity entity, int type) {
        if (null == entity) return null;

        ArrayList<Object> itemList = new ArrayList<>();

        boolean locked = isFortuneLocked(type);
        // 整体综述
        FortuneWhole whole = entity.getWhole();
        if (null != whole) {
            if (locked) {
                String title = whole.getTitle();
                // The placeholder copies only the title, so the locked summary's other fields
                // never reach the item list.
                FortuneWhole info = new FortuneWhole(title, 0, "", "", "", null);
                String name = getFortuneTabTitle(type);
                String coverText = AppGlobals.application.getString(R.string.fortune_lock_desc1, name);
                info.setCoverDesc(coverText);

                coverText = AppGlobals.application.getString(R.string.fortune_play_video_unlock, name);
                info.setCoverBtn(coverText);
                info.setShowCover(true);

                itemList.add(info);

            } else {
                whole.setShowCover(false);
                itemList.add(whole);
            }
        }

        if (!locked) {
            // 指数
            FortuneGrade grade = entity.getIndex();
            if (null != grade) {
                // Types 0, 1 and 3 add the FortuneGrade itself; type 2 flattens it into a
                // FortuneIndexItem; other types add no index.
                if (type == 0 || type == 1) {
                    itemList.add(grade);

                } else if (type == 2) {
                    FortuneIndexItem indexItem = new FortuneIndexItem();
                    indexItem.title = grade.getTitle();
                    indexItem.money = grade.getMoney();
                    indexItem.health = grade.getHealth();
                    indexItem.work = grade.getWork();
                    indexItem.love = grade.getLove();
                    indexItem.adver = grade.getAdver();
                    itemList.add(indexItem);

                } else if (type == 3) {
                    itemList.add(grade);
                }
            }
        }

        if (!locked) {
            // 幸运指南
            FortuneLuck tips = entity.getTips();
            if (null != tips && !tips.isEmpty()) {
                itemList.add(tips);
            }
        }

        return itemList;
    }

    /**
     * Prefers type 0 when any tab has it. Otherwise it takes the first tab's type in the sorted
     * list, and returns -1 when there are no tabs. Example: sorted types [2, 3] give 2.
     */
    public static int getDefaultTabType() {
        List<TabEntity> list = getTabList();
        if (null != list && list.size() > 0) {
            // 检测下默认值是否存在，使用默认配置
            for (TabEntity entity : list) {
                if (null == entity) continue;
                if (entity.getType() == 0) {
                    return 0;
                }
            }

            TabEntity entity = list.get(0);
            if (null != entity) {
                return entity.getType();
            }
        }
        // 返回一个不合法的类型
        return -1;
    }

    /**
     * Accepts exactly 0 through 4.
     */
    public static boolean isValidTabType(int type) {
        return type == 0
                || type == 1
                || type == 2
                || type == 3
                || type == 4;
    }

    /**
     * Types 1, 2 and 3 map to string resources; 0 and any other value give an empty string.
     */
    public static String getFortuneTabTitle(int type) {
        Context context = AppGlobals.application;
        switch (type) {
            case 1:
                return context.getString(R.string.fortune_tab_tomorrow);
            case 2:
                return context.getString(R.string.fortune_tab_week);
            case 3:
                return context.getString(R.string.fortune_tab_month);
            default:
                return "";
        }
    }

    /**
     * Only types 1, 2 and 3 consult FortuneLockChecker; every other type counts as unlocked.
     */
    public static boolean isFortuneLocked(int type) {
        switch (type) {
            case 1:
                return FortuneLockChecker.isTomorrowLocked();
            case 2:
                return FortuneLockChecker.isWeekLocked();
            case 3:
                return FortuneLockChecker.isMonthLocked();
        }
        return false;
    }

    @DrawableRes
    public static int getFortuneStateIcon(String title) {
        if ("大吉".equals(title)) {
            return R.drawable.fortune_state_dj;
        } else if ("吉利".equals(title)) {
            return R.drawable.fortune_state_jl;
        } else if ("低迷".equals(title)) {
            return R.drawable.fortune_state_dm;
        } else if ("小凶".equals(title)) {
            return R.drawable.fortune_state_xx;
        } else {
            return R.drawable.fortune_state_pw;
        }
    }

    /**
     * Works in place. It tags each present sub-index (money, health, love, work) with its constant
     * and gives each present tips item its icon, skipping null parts. fetchFortune calls it on
     * every entity before caching the response.
     */
    public static void prepareFortuneEntity(FortuneEntity fortune) {
        if (null == fortune) return;
        FortuneGrade grade = fortune.getIndex();
        if (null != grade) {
            // 财运
            SubGrade money = grade.getMoney();
            if (null != money) {
                money.setTag(SubGrade.TAG_SUB_INDEX_MONEY);
            }
            // 健康
            SubGrade health = grade.getHealth();
            if (null != health) {
                health.setTag(SubGrade.TAG_SUB_INDEX_HEALTH);
            }
            // 感情
            SubGrade love = grade.getLove();
            if (null != love) {
                love.setTag(SubGrade.TAG_SUB_INDEX_LOVE);
            }
            // 事业
            SubGrade work = grade.getWork();
            if (null != work) {
                work.setTag(SubGrade.TAG_SUB_INDEX_WORK);
            }
        }

        FortuneLuck luck = fortune.getTips();
        if (null != luck) {
            FortuneLuck.FortuneTipsItem item = luck.getColor();
            if (null != item) {
                item.setIconResId(R.drawable.fortune_luck_color);
            }
            item = luck.getFood();
            if (null != item) {
                item.setIconResId(R.drawable.fortune_luck_food);
            }
            item = luck.getNumber();
            if (null != item) {
                item.setIconResId(R.drawable.fortune_luck_num);
            }
            item = luck.getPosition();
            if (null != item) {
                item.setIconResId(R.drawable.fortune_luck_direction);
            }
        }
    }

    /**
     * Throws IllegalArgumentException with the message when the condition is false.
     */
    public static void checkArgument(boolean expr, @NonNull String errorMessage) {
        if (!expr) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Returns obj unchanged, or throws NullPointerException with the message when it is null.
     */
    @NonNull
    public static <T> T requireNonNull(@Nullable T obj, @NonNull String message) {
        if (obj == null) throw new NullPointerException(message);
        return obj;
    }

    /**
     * Resets every fortune field first, so data from a previous user does not survive. The
     * existing daily list is cleared in place, so anyone holding that reference sees it emptied.
     * If nothing is cached under the current user's key, the fields stay empty; otherwise they are
     * filled from the cached response.
     */
    public static void loadFortuneCache() {
        UserInfo user = UserInfoHelper.getCurrentUser();
        if (null == user) user = new UserInfo();
        fortuneUser = user;
        if (null != dailyFortunes) dailyFortunes.clear();
        weekFortune = null;
        monthFortune = null;
        demoFortune = null;
        if (TextUtils.isEmpty(CacheWriter.read(user.getCacheKey()))) return;

        FortuneTabEntity cacheData = CacheManager.getObject(user.getCacheKey(), FortuneTabEntity.class);
        if (null != cacheData) {
            dailyFortunes = cacheData.getDaily();
            weekFortune = cacheData.getWeek();
            monthFortune = cacheData.getMonth();
            demoFortune = cacheData.getDemo();
        }
    }

    /**
     * True when a demo entry exists or the daily list has at least one entry.
     */
    public static boolean hasFortuneData() {
        return null != demoFortune || ((null != dailyFortunes) && (dailyFortunes.size() > 0));
    }

    /**
     * Returns index 0 only when the user equals fortuneUser and the list is non-empty; any
     * non-null date gets the same entry.
     */
    public static FortuneEntity getDailyFortune(UserInfo user, Calendar date) {
        if (null != date && null != dailyFortunes
                && null != fortuneUser && fortuneUser.equals(user)
                && dailyFortunes.size() > 0) {
            return dailyFortunes.get(0);
        }
        return null;
    }

    /**
     * Same checks as getDailyFortune, but it needs at least two entries and returns index 1.
     */
    public static FortuneEntity getNextDailyFortune(UserInfo user, Calendar date) {
        if (null != date && null != dailyFortunes
                && null != fortuneUser && fortuneUser.equals(user)
                && dailyFortunes.size() > 1) {
            return dailyFortunes.get(1);
        }
        return null;
    }

    /**
     * Counts sqlite_master rows for a table named "dreams". Returns false when the handle is null,
     * the query throws or no row is returned; the cursor is closed in every case.
     */
    public static boolean hasDreamTable() {
        if (null == dreamDatabase) return false;
        boolean result = false;
        Cursor cursor = null;
        try {
            String sql = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='%s'", "dreams");
            cursor = dreamDatabase.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                result = cursor.getInt(0) > 0;
            }
        } catch (Exception ignored) {

        } finally {
            DeviceUtils.closeQuietly(cursor);
        }
        return result;
    }

    // 获取梦境的分类信息
    public static List<DreamCategoryEntity> getDreamCategories() {
        try {
            return DreamDatabase.Companion.getInstance().categoryDao().getCategories(0);
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Non-positive ids return null without querying; quick is passed as 1 or 0, and failures
     * return null.
     */
    public static List<DreamEntity> queryDreams(int categoryId, boolean quick) {
        if (categoryId <= 0) return null;
        try {
            return DreamDatabase.Companion.getInstance().dreamDao().queryDreams(categoryId, quick ? 1 : 0);
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Stores the city id, the international flag and the city type as JSON under
     * "sp_user_city_key", updates currentCity, notifies WeatherDataManager and sends a
     * package-scoped broadcast. An exception at any step skips the steps after it. The name is not
     * stored; getUserCity rebuilds the city through CityFactory.
     */
    public static void saveUserCity(Context context, UserCity city) {
        if (null == context) return;
        if (null == city) return;
        try {
            JSONObject cityJson = new JSONObject();
            cityJson.put("cityId", city.id);
            cityJson.put("international", city.international);
            cityJson.put("cityType", city.getCityType());

            Prefs.putString(context, "sp_user_city_key", cityJson.toString());
            AppHelper.currentCity = city;
            // 通知城市变化
            WeatherDataManager.instance.notifyCityChanged();

            // 发送广播通知
            Intent intent = new Intent("com.shzf.calendar.action.city_changed").setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // ignored
        }
    }

    @Nullable
    public static UserCity getUserCity(Context context) {
        // Without a context, only the memory copy is returned, which may be null.
        if (null == context) return currentCity;
        // 使用缓存的
        if (null == currentCity) {
            // Preferences are read only while currentCity is null. An empty value returns null,
            // and an empty cityId or a parse error leaves currentCity null, so the next call tries
            // again.
            String json = Prefs.getString(context, "sp_user_city_key", null);
            if (TextUtils.isEmpty(json)) return null;
            try {
                JSONObject obj = new JSONObject(json);
                String cityId = AppUtils.optStringValue(obj, "cityId");
                boolean international = AppUtils.optBooleanValue(obj, "international");
                String cityType = AppUtils.optStringValue(obj, "cityType");
                if (!TextUtils.isEmpty(cityId)) {
                    currentCity = CityFactory.create(cityId, cityType, international);
                }
            } catch (Exception ignored) {

            }
        }

        return currentCity;
    }
}
