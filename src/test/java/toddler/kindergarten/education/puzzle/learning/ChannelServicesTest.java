/*
 * Each test launches the app, sends channel calls with call, and then reads Robolectric's shadows
 * for the effects: log lines under the Analytics and CrashReporter tags, the notification channel,
 * scheduled alarms and posted notifications, and rows in the calendar provider. The logs and rows
 * helpers flatten those shadows into plain strings, so the checks can use contains. A notification
 * only appears after the alarm's PendingIntent is sent and the looper is idled. The calendar test
 * adds its events before it reads rows and deletes them, because the deletes and the remaining-row
 * checks depend on both events existing.
 */
package toddler.kindergarten.education.puzzle.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/** Event, error, notification, video and calendar jobs on the channel. */
public class ChannelServicesTest extends AppTestCase {

    /**
     * Joins every message logged under the tag, one per line; the log keeps earlier lines until
     * ShadowLog.clear is called.
     */
    static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        ShadowLog.getLogsForTag(tag).forEach(l -> sb.append(l.msg).append('\n'));
        return sb.toString();
    }

    @Test
    public void eventsAndErrorsReachTheirBackEnds() {
        launch();
        // Drops what launch logged, so only this test's events are searched below.
        ShadowLog.clear();
        // A long beyond int range and an int, so the check can see that 3000000000 reaches the
        // logged params unchanged.
        Map<String, Object> param = new HashMap<>(Map.of("big", 3000000000L, "level", 3));
        assertEquals(1, call("becaf22f1a85ca898d909e1cdce50feb", "eventId", "level_done", "param", param));
        // The same params under gaming still return 1, yet no log line names it, as the assertion
        // below checks.
        assertEquals(1, call("becaf22f1a85ca898d909e1cdce50feb", "eventId", "gaming", "param", param));
        // With no param map given, the logged params print as an empty {}.
        assertEquals(1, call("onNewEventAppsflyer", "eventId", "af_done"));
        assertEquals(1, call("onNewEventFirebase", "eventId", "fb_done", "param", param));
        // Both calls reply with an empty string, and their event names app_home and app_start
        // appear in the Analytics log.
        assertEquals("", call("postEventAppHome"));
        assertEquals("", call("postEventStart"));
        String events = logs("Analytics");
        assertTrue(events.contains("analytics event level_done") && events.contains("big=3000000000"));
        assertTrue(!events.contains("gaming") && events.contains("appsflyer event af_done {}"));
        assertTrue(events.contains("firebase event fb_done") && events.contains("app_home") && events.contains("app_start"));
        // A plain error string is logged under CrashReporter with a throwable.
        assertEquals(1, call("u437cf219f1f3e036a5882b6fc737060", "errorString", "dart failed"));
        // A numeric type logs as "error 7 [net] timeout"; the non-numeric type x on the next line
        // still returns 1 but logs nothing.
        assertEquals(1, call("u437cf219f1f3e036a5882b6fc737061", "errorType", "7", "errorTag", "net", "errorMsg", "timeout"));
        assertEquals(1, call("u437cf219f1f3e036a5882b6fc737061", "errorType", "x", "errorTag", "skipped"));
        String errors = logs("CrashReporter");
        assertTrue(errors.contains("throwable") && errors.contains("error 7 [net] timeout") && !errors.contains("skipped"));
    }

    @Test
    public void notificationsAreScheduledPostedAndCancelled() throws Exception {
        launch();
        // This call creates the reminders notification channel that the next check looks up.
        assertEquals(1, call("b4ca5f5c10515eb30cb6ec9923f8e539"));
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("reminders"));
        // Two calls in a row return the same token.
        String token = (String) call("vd44e02a1c13aa690df0411265d27d32");
        assertEquals(token, call("vd44e02a1c13aa690df0411265d27d32"));
        // Without alertTime the scheduling call returns false and sets no alarm.
        assertEquals(false, call("b0ee7a934f323d098cc101e31070d12c", "identifier", "daily"));
        // alertTime 60 puts the alarm about 60 000 ms ahead; the check below allows 5 000 ms of
        // slack.
        assertEquals(true, call("b0ee7a934f323d098cc101e31070d12c", "alertTime", 60, "identifier", "daily", "title", "Puzzle", "body", "Play"));
        ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - 60_000) < 5_000);
        // Sending the PendingIntent and idling the main looper lets the receiver post the
        // notification with the given title and body.
        alarm.operation.send();
        idle(Duration.ZERO);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Puzzle", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Play", posted.extras.getString(Notification.EXTRA_TEXT));
        // Cancelling by identifier returns 1 and removes the pending alarm, so none is scheduled
        // afterwards.
        assertEquals(1, call("ee1845ab0beb2aadaeab2cdb4f8963af", "identifier", "daily"));
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void videoComposerRepliesThatItComposedNothing() {
        launch();
        assertEquals("", call("startWebPage", "videoConfig", "{}"));
        assertEquals("", call("fr4fbb07c384b3dfga99d6adba9b3jnh", "videoConfig", "{}"));
    }

    /**
     * Dumps every row at uri through the app's ContentResolver; try-with-resources closes the
     * cursor.
     */
    static String rows(Uri uri) {
        try (Cursor cursor = AppTestCase.app().getContentResolver().query(uri, null, null, null, null)) {
            return DatabaseUtils.dumpCursorToString(cursor);
        }
    }

    @Test
    public void calendarEventsAreAddedAndDeleted() throws Exception {
        launch();
        String add = "addCalendarEvent";
        // The eventId string becomes both the returned long and the row's _id; previousMinutes 15
        // with isAlarm 1 gives a 15-minute reminder and hasAlarm=1.
        assertEquals(42L, call(add, "eventId", "42", "title", "Puzzle", "startTime", "2027-01-02 10-00-00",
                "endTime", "2027-01-02 10-30-00", "previousMinutes", 15, "isAlarm", 1));
        // With no previousMinutes, this event's reminder is stored as minutes=-1, which the
        // reminder check below finds.
        assertEquals(43L, call(add, "eventId", "43", "title", "Other", "startTime", "2027-01-02 11-00-00"));
        // An empty eventId makes the call return -1.
        assertEquals(-1L, call(add, "eventId", "", "title", "None"));
        // Times must follow the pattern yyyy-MM-dd HH-mm-ss; slashes and colons make the call
        // throw.
        assertThrows(RuntimeException.class, () -> call(add, "eventId", "44", "startTime", "2027/01/02 10:00"));
        // Parsed in the default time zone, the same zone the app writes as eventTimezone.
        long start = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").parse("2027-01-02 10-00-00").getTime();
        String events = rows(CalendarContract.Events.CONTENT_URI);
        assertTrue(events.contains("_id=42") && events.contains("dtstart=" + start) && events.contains("hasAlarm=1"));
        // The trailing newline makes the whole zone id match, not just a prefix of a longer value.
        assertTrue(events.contains("eventTimezone=" + TimeZone.getDefault().getID() + "\n"));
        String reminders = rows(CalendarContract.Reminders.CONTENT_URI);
        assertTrue(reminders.contains("minutes=15") && reminders.contains("minutes=-1"));
        assertTrue(rows(CalendarContract.ExtendedProperties.CONTENT_URI).contains("event_id=42"));
        assertTrue(rows(CalendarContract.Calendars.CONTENT_URI).contains("account_type=MyType"));
        // With no eventId, nothing is deleted; the value Puzzle on the next line removes event 42,
        // whose title it matches, and leaves 43.
        assertEquals(0, call("deleteCalendarEvent"));
        assertEquals(1, call("deleteCalendarEvent", "eventId", "Puzzle"));
        events = rows(CalendarContract.Events.CONTENT_URI);
        assertTrue(!events.contains("_id=42") && events.contains("_id=43"));
        // Deleting the account removes the calendar row of type MyType.
        assertEquals(1, call("deleteCalendarAccount"));
        assertTrue(!rows(CalendarContract.Calendars.CONTENT_URI).contains("MyType"));
    }
}
