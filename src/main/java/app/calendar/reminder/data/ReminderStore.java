package app.calendar.reminder.data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.calendar.data.DatabaseProvider;
import app.device.DeviceUtils;

/**
 * A reminder's advance reminders: the types the forms offer, handed on as a bitmask (one bit a
 * type, by its place), and stored as minutes ahead in the table reminders.
 */
public final class ReminderStore {
    public enum ReminderType {
        RT_EVENT_HAPPEN("准时提醒", 0),
        RT_BEFORE_5_MINUTES("提前5分钟", 5),
        RT_BEFORE_15_MINUTES("提前15分钟", 15),
        RT_BEFORE_30_MINUTES("提前30分钟", 30),
        RT_BEFORE_1_HOUR("提前1小时", 60),
        RT_BEFORE_1_DAY("提前1天", 1440),
        RT_BEFORE_3_DAYS("提前3天", 4320),
        RT_BEFORE_7_DAYS("提前7天", 10080),
        /** No reminder: it sets no bit. */
        RT_NOT_REMIND("不提醒", -1);

        public final String label;
        public final int minutes;

        ReminderType(String label, int minutes) {
            this.label = label;
            this.minutes = minutes;
        }
    }

    /** One advance reminder: how many minutes before the occurrence it goes off. */
    public static final class Reminder {
        public final int minutes;

        public Reminder(int minutes) {
            this.minutes = minutes;
        }
    }

    private ReminderStore() {
    }

    public static int toBitmask(List<ReminderType> types) {
        int mask = 0;
        if (types != null) {
            for (ReminderType type : types) {
                if (type != ReminderType.RT_NOT_REMIND) {
                    mask |= 1 << type.ordinal();
                }
            }
        }
        return mask;
    }

    public static List<Reminder> getReminders(int mask) {
        List<Reminder> reminders = new ArrayList<>();
        for (ReminderType type : ReminderType.values()) {
            if (type != ReminderType.RT_NOT_REMIND && (mask & 1 << type.ordinal()) != 0) {
                reminders.add(new Reminder(type.minutes));
            }
        }
        return reminders;
    }

    /** The types stored for the reminder, in the order of the type list. */
    public static List<ReminderType> getEventReminders(Context context, long eventId) {
        List<Integer> minutes = new ArrayList<>();
        Cursor cursor = DatabaseProvider.getHelper(context).getReadableDatabase()
                .rawQuery("SELECT minutes FROM reminders WHERE eventId=?", new String[]{String.valueOf(eventId)});
        try {
            while (cursor.moveToNext()) {
                minutes.add(cursor.getInt(0));
            }
        } finally {
            DeviceUtils.closeQuietly(cursor);
        }
        List<ReminderType> types = new ArrayList<>();
        for (ReminderType type : ReminderType.values()) {
            if (minutes.contains(type.minutes)) {
                types.add(type);
            }
        }
        return types;
    }
}
