/*
 * Stores the app's events in the Android calendar provider through a ContentResolver. Calendar
 * lookups scan all calendars for the first one whose account type equals accountType. When none is
 * found, getCalendarId creates one with addLocalCalendar, inserting as a sync adapter. addEvent
 * gets that id, then inserts the event row, an optional alarm marker in ExtendedProperties and one
 * alert reminder, stopping with -1 at the first failure. deleteCalendar removes the first matching
 * calendar, and deleteEventsByTitle removes events by exact title, while the public static account
 * fields are mutable shared state read by all of these.
 */
package app.calendar.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarHelper {

    //本应用账户名称
    public static String calendarName = "XiGuan";
    /**
     * Both account fields go into the created calendar row and into every sync-adapter URI, but
     * lookups match on accountType alone. Changing accountType at run time therefore leaves
     * calendars made under the old value unfound and makes getCalendarId create another.
     */
    public static String accountName = "appXi";
    public static String accountType = "MyType";


    /**
     * Creates the app's own calendar row, inserting as a sync adapter for accountName and
     * accountType through the URI query parameters. Returns the new row id parsed from the
     * returned URI, or -1 when the insert returns null.
     */
    public static long addLocalCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR,  Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        Uri mUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        Uri newUri = context.getContentResolver().insert(mUri, value);
        return newUri == null ? -1 : ContentUris.parseId(newUri);
    }


    /**
     * Stores one event plus its reminder and returns the caller's eventId, not the provider row
     * id, when every insert succeeds. Each failed step returns -1 at once and rows already
     * inserted stay in place; for example, a failed reminder insert leaves the event and its alarm
     * property stored.
     */
    @SuppressLint("Range")
    public static Long addEvent(Context context, long eventId, String title, String description, long startTime, long endTime, int previousInMinutes, boolean needAlarm) {
        if (context == null) {
            return -1L;
        }

        //判断日历帐号是否存在
        int calId = getCalendarId(context);
        if (calId < 0) {
            return -1L;
        }

        // The Calendar round trip keeps the values unchanged, so start equals startTime and end
        // equals endTime in epoch milliseconds.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(startTime);
        Date startDate = mCalendar.getTime();
        long start = startDate.getTime();

        mCalendar.setTimeInMillis(endTime);
        Date endDate = mCalendar.getTime();
        long end = endDate.getTime();

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title); //事件标题
        event.put(CalendarContract.Events.DESCRIPTION, description); //事件内容
        event.put(CalendarContract.Events.CALENDAR_ID, calId); //日历账户id
        event.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
        // The caller's id is written as the row _ID, so it shares one key space with every other
        // event the provider holds.
        event.put(CalendarContract.Events._ID, eventId);  //设置事件id
        event.put(CalendarContract.Events.HAS_EXTENDED_PROPERTIES, true);

        event.put(CalendarContract.Events.DTSTART, start); //事件开始时间
        event.put(CalendarContract.Events.DTEND, end); // 事件结束时间    注意:时间为毫秒数。
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // The short notice appears before the insert, so it shows even when the insert then fails.
        if (needAlarm) {
            ToastUtils.showShort("闹钟开启");
            event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        }

        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());//时区
        // 插入事件
        ContentResolver cr = context.getContentResolver();
        Uri newEvent = cr.insert(CalendarContract.Events.CONTENT_URI, event);
        if (newEvent == null) {
            return -1L;
        }

        // The alarm marker is written through the sync-adapter URI for this account and tied to
        // the event by the row id parsed from newEvent.
        if (needAlarm) {
            Uri extendedPropertyUri = CalendarContract.ExtendedProperties.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                    .build();
            ContentValues alarm = new ContentValues();
            long id = ContentUris.parseId(newEvent);
            alarm.put(CalendarContract.ExtendedProperties.EVENT_ID, id);
            alarm.put(CalendarContract.ExtendedProperties.VALUE, "{\"need_alarm\":true}");
            alarm.put(CalendarContract.ExtendedProperties.NAME, "agenda_info");
            Uri alarmUri = cr.insert(extendedPropertyUri, alarm);
            if (alarmUri == null) {
                return -1L;
            }
        }

        // 事件提醒的设定
        ContentValues values = new ContentValues();
        // A reminder row is inserted whether or not needAlarm is set, and the plugin's default of
        // -1 minutes is stored as given.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.MINUTES, previousInMinutes);// 提前previousInMinutes*60S有提醒
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        Uri mNewReminder = cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
        if (mNewReminder == null) {// 添加闹钟提醒失败直接返回
            return -1L;
        } else {
            Toast.makeText(context, "设置日程成功!!!", Toast.LENGTH_LONG).show();
            return eventId;
        }
    }


    /**
     * Returns an existing calendar's id, or else creates one and scans again so the id comes from
     * the same account-type match. Example: with no match, addLocalCalendar returns 12 and the
     * second scan finds that row and returns 12; a -1 from creation returns -1 without a second
     * scan.
     */
    public static int getCalendarId(Context context) {
        int id = queryCalendarId(context);
        if (id >= 0) {
            return id;
        } else {
            long ret = addLocalCalendar(context);
            return ret >= 0 ? queryCalendarId(context) : -1;
        }
    }


    /**
     * Returns the int _ID of the first calendar row whose ACCOUNT_TYPE equals accountType, or -1
     * when the query returns null, is empty or has no match.
     */
    @SuppressLint("Range")
    public static int queryCalendarId(Context context) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor == null) {
            return -1;
        } else {
            try {
                int count = cursor.getCount();
                if (count > 0) {
                    // The first pass calls moveToFirst and later passes call moveToNext, so
                    // exactly count rows are visited.
                    for (int i = 0; i <= count - 1; ++i) {
                        if (i == 0) {
                            cursor.moveToFirst();
                        } else {
                            cursor.moveToNext();
                        }

                        String rowAccountType = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_TYPE));
                        if (rowAccountType.equals(accountType)) {
                            return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                        }
                    }
                }

                return -1;
            } finally {
                // The finally block closes the cursor on every exit, including the return from
                // inside the loop.
                cursor.close();
            }
        }
    }


    /**
     * Deletes only the first calendar whose ACCOUNT_TYPE matches, through the sync-adapter URI,
     * and returns the provider's deleted-row count; returns -1 when the query returns null or
     * nothing matches.
     */
    @SuppressLint("Range")
    public static int deleteCalendar(Context context) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor == null) {
            return -1;
        } else {
            try {
                int count = cursor.getCount();
                if (count > 0) {
                    for (int i = 0; i <= count - 1; ++i) {
                        if (i == 0) {
                            cursor.moveToFirst();
                        } else {
                            cursor.moveToNext();
                        }

                        String rowAccountType = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_TYPE));
                        if (rowAccountType.equals(accountType)) {
                            Uri mUri = uri.buildUpon()
                                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                                    .build();
                            int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                            return context.getContentResolver().delete(mUri, CalendarContract.Calendars._ID + "=?", new String[]{id + ""});
                        }
                    }
                }

                return -1;
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Scans every event row the provider returns, across all calendars, and deletes each one whose
     * TITLE equals title exactly by its row id. A null or empty title matches nothing.
     */
    public static void deleteEventsByTitle(Context context, String title) {
        ContentResolver cr = context.getContentResolver();
        //查询事件对应的地址
        Uri eventUri = Uri.parse("content://com.android.calendar/events");
        Cursor cursor = cr.query(eventUri, null, null, null, null);
        if (cursor == null) {
            return;
        } else {
            try {
                if (cursor.getCount() > 0) {
                    //遍历查询结果，找到所需事件
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String eventTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));

                        if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                            //根据id对事件进行删除
                            int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));

                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), id);
                            int rows = cr.delete(deleteUri, null, null);

                            // The success notice shows for every matching row, whatever value rows
                            // holds.
                            ToastUtils.showShort("删除成功");

                            // Only a returned -1 ends the scan; any other count moves on to the
                            // next row.
                            if (rows == -1) {
                                //事件删除失败
                                return;
                            }
                        }

                        //继续查找下一条
                        cursor.moveToNext();
                    }
                }
                return;
            } finally {
                cursor.close();
            }
        }
    }
}
