/*
 * Reads a script of channel calls from the file named by the calls system property and replays it
 * against the launched app, one call per line. Each line's JSON arguments are turned into plain
 * Java maps and lists by toMap and toJava, sent, and the reply printed. Before every call the
 * latest dialog is noted, so that showOpened afterwards reports only the activity starts and a
 * dialog that this call caused. When the script ends, showDevice prints the calendar rows and
 * alarms, fires the alarms and prints the notifications they post.
 */
package toddler.kindergarten.education.puzzle.learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's start: mvn -q test -Dtest=StartApp -Dcalls=FILE. Each line of FILE is a method name,
 * then its arguments as a JSON object; each call is sent as the Dart side would, and its replies
 * (or the error it threw) are printed with the pages and dialogs it opened, then the calendar rows,
 * alarms and notifications that the calls made.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        launch();
        System.out.println("started " + main.getClass().getSimpleName());
        String file = System.getProperty("calls");
        // Without the property only the launch runs.
        if (file == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(file))) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The method name ends at the first space and the rest must be one JSON object, e.g.
            // `addCalendarEvent {"eventId":"42"}`; a line with no space sends null arguments.
            // Parsing happens outside the try, so malformed JSON ends the whole run rather than
            // printing an error line.
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            Map<String, Object> args = space < 0 ? null : toMap(new JSONObject(line.substring(space + 1)));
            // Compared with the dialog that is latest after the call, so a dialog shown before
            // this call is not reported again.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            try {
                List<Object> replies = send(method, args);
                // No reply prints NO_REPLY, one reply prints that value, and several print the
                // whole list.
                System.out.println(method + " -> " + (replies.isEmpty() ? NO_REPLY : replies.size() == 1 ? replies.get(0) : replies));
            } catch (RuntimeException e) {
                // Only runtime exceptions are caught, so a failing call prints its error and the
                // script goes on with the next line.
                System.out.println(method + " -> error: " + e);
            }
            showOpened(dialog);
        }
        showDevice();
    }

    /** Prints the activity starts that the last call asked for, and the dialog it opened. */
    public void showOpened(AlertDialog dialogBefore) {
        // Drains every activity start recorded since the last call; each getNextStartedActivity
        // call consumes one intent.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            // An intent that wraps another in EXTRA_INTENT, as a chooser does, also prints the
            // inner one after "of".
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            System.out.println("  starts: " + describe(intent) + (inner == null ? "" : " of " + describe(inner)));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Identity comparison: if the call opened no new dialog, the latest is still the one noted
        // before and nothing prints.
        if (dialog != null && dialog != dialogBefore) {
            System.out.println("  dialog: " + shadowOf(dialog).getTitle());
        }
    }

    /** An intent's action, data, type, package and class, those it has. */
    public static String describe(Intent intent) {
        // The action comes first and prints as "null" when absent; the data, type, package and
        // class follow, each only when set.
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        for (Object part : new Object[]{intent.getData(), intent.getType(), intent.getPackage(),
                intent.getComponent() == null ? null : intent.getComponent().getClassName()}) {
            if (part != null) {
                text.append(' ').append(part);
            }
        }
        return text.toString();
    }

    /** Prints the calendar rows and alarms that the calls made, then lets the alarms go off. */
    public void showDevice() {
        // Only events and reminders are listed, one line per row with null columns skipped,
        // prefixed by the URI's last segment, events or reminders.
        for (Uri uri : new Uri[]{CalendarContract.Events.CONTENT_URI, CalendarContract.Reminders.CONTENT_URI}) {
            try (Cursor cursor = main.getContentResolver().query(uri, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    StringBuilder row = new StringBuilder(uri.getLastPathSegment() + ":");
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        if (!cursor.isNull(i)) {
                            row.append(' ').append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
                        }
                    }
                    System.out.println(row);
                }
            }
        }
        ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
        // Iterates over a copy, so changes that firing an alarm makes to the scheduled list cannot
        // disturb the loop.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            // Whole seconds, truncated: an alarm 60 000 ms ahead prints 60, or 59 once a moment
            // has passed.
            System.out.println("alarm: in " + (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000 + " s");
            alarms.fireAlarm(alarm);
        }
        // Runs what the fired alarms queued, so their notifications are posted before the list
        // below is read.
        idle(Duration.ZERO);
        for (Notification n : shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT));
        }
    }

    /**
     * Converts nested objects recursively into HashMaps, so handlers get plain maps and lists; key
     * order is not kept.
     */
    public static Map<String, Object> toMap(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toJava(json.get(key)));
        }
        return map;
    }

    public static Object toJava(Object value) throws Exception {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toJava(((JSONArray) value).get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null; strings, numbers and booleans pass through as parsed,
        // so 60 stays an Integer.
        return value == JSONObject.NULL ? null : value;
    }
}
