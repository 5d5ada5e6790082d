// Stand-in for the device's calendar provider (not available under Robolectric): SQLite tables.
package standin.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.ExtendedProperties;
import android.provider.CalendarContract.Reminders;

import java.util.Arrays;

/**
 * Serves content://com.android.calendar/{calendars,events,reminders,extendedproperties} and their
 * {@code /#} item URIs from tables of the same names in "calendar.db". Query parameters (such as
 * the sync-adapter ones) are ignored. Deleting events also deletes their reminders and extended
 * properties.
 */
public class CalendarProvider extends ContentProvider {
    static final String DATABASE_NAME = "calendar.db";
    static final String[] TABLES = {"calendars", "events", "reminders", "extendedproperties"};
    private static final String EVENTS = "events";
    private static final String ID = "_id";

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private DatabaseHelper helper;

    public CalendarProvider() {
        // Code 2*i is table i, 2*i+1 is one row of it.
        for (int i = 0; i < TABLES.length; i++) {
            matcher.addURI(CalendarContract.AUTHORITY, TABLES[i], 2 * i);
            matcher.addURI(CalendarContract.AUTHORITY, TABLES[i] + "/#", 2 * i + 1);
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Target t = target(uri, selection, selectionArgs);
        // This is a plain table read, whereas Android's calendar provider serves events from a
        // view that also carries their calendar's columns, which are absent here.
        return helper.getReadableDatabase()
                .query(t.table, projection, t.where, t.args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, unlike Android's calendar provider, which returns cursor MIME types
        // for its tables and rows.
        return null;
    }

    /**
     * Inserts values into the URI's table; a given _id is kept. Returns the row's URI, or null
     * when the insert fails.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri, null, null);
        ContentValues row = values == null ? new ContentValues() : values;
        // No columns are checked, whereas Android's calendar provider rejects an event without a
        // start time or calendar id; here any row is stored.
        long rowId = helper.getWritableDatabase().insert(t.table, ID, row);
        return rowId == -1 ? null : ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri, selection, selectionArgs);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            if (EVENTS.equals(t.table)) {
                String events = "SELECT _id FROM events"
                        + (t.where == null ? "" : " WHERE " + t.where);
                Object[] args = t.args == null ? new Object[0] : t.args;
                db.execSQL("DELETE FROM reminders WHERE event_id IN (" + events + ")", args);
                db.execSQL("DELETE FROM extendedproperties WHERE event_id IN (" + events + ")", args);
            }
            // Rows are always removed, whereas Android's calendar provider marks an event deleted
            // and dirty when the caller is not a sync adapter.
            int count = db.delete(t.table, t.where, t.args);
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri, selection, selectionArgs);
        return helper.getWritableDatabase().update(t.table, values, t.where, t.args);
    }

    /**
     * Resolves the URI to its table; an item URI adds "_id = ?" (ANDed with the selection).
     *
     * @throws IllegalArgumentException for a URI this provider does not serve
     */
    private Target target(Uri uri, String selection, String[] selectionArgs) {
        int code = matcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            // Attendees, instances and the other calendar URIs that Android's provider serves
            // throw here.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String table = TABLES[code / 2];
        if (code % 2 == 0) {
            return new Target(table, selection, selectionArgs);
        }
        String id = uri.getLastPathSegment();
        String where = selection == null || selection.isEmpty()
                ? "_id = ?" : "(" + selection + ") AND _id = ?";
        String[] args;
        if (selectionArgs == null) {
            args = new String[] {id};
        } else {
            args = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
            args[selectionArgs.length] = id;
        }
        return new Target(table, where, args);
    }

    /** A table with the where clause and arguments to apply to it. */
    private static final class Target {
        final String table;
        final String where;
        final String[] args;

        Target(String table, String where, String[] args) {
            this.table = table;
            this.where = where;
            this.args = args;
        }
    }

    /** Creates the four tables with CalendarContract column names. */
    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String id = "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
            db.execSQL("CREATE TABLE calendars (" + id
                    + Calendars.NAME + " TEXT, "
                    + Calendars.ACCOUNT_NAME + " TEXT, "
                    + Calendars.ACCOUNT_TYPE + " TEXT, "
                    + Calendars.VISIBLE + " INTEGER, "
                    + Calendars.CALENDAR_COLOR + " INTEGER, "
                    + Calendars.CALENDAR_ACCESS_LEVEL + " INTEGER, "
                    + Calendars.SYNC_EVENTS + " INTEGER, "
                    + Calendars.CALENDAR_TIME_ZONE + " TEXT, "
                    + Calendars.OWNER_ACCOUNT + " TEXT, "
                    + Calendars.CAN_ORGANIZER_RESPOND + " INTEGER, "
                    + Calendars.CALENDAR_DISPLAY_NAME + " TEXT)");
            db.execSQL("CREATE TABLE events (" + id
                    + Events.CALENDAR_ID + " INTEGER, "
                    + Events.TITLE + " TEXT, "
                    + Events.DESCRIPTION + " TEXT, "
                    + Events.STATUS + " INTEGER, "
                    + Events.HAS_EXTENDED_PROPERTIES + " INTEGER, "
                    + Events.DTSTART + " INTEGER, "
                    + Events.DTEND + " INTEGER, "
                    + Events.EVENT_TIMEZONE + " TEXT, "
                    + Events.HAS_ALARM + " INTEGER, "
                    + Events.DELETED + " INTEGER)");
            db.execSQL("CREATE TABLE reminders (" + id
                    + Reminders.EVENT_ID + " INTEGER, "
                    + Reminders.MINUTES + " INTEGER, "
                    + Reminders.METHOD + " INTEGER)");
            db.execSQL("CREATE TABLE extendedproperties (" + id
                    + ExtendedProperties.EVENT_ID + " INTEGER, "
                    + ExtendedProperties.NAME + " TEXT, "
                    + ExtendedProperties.VALUE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
