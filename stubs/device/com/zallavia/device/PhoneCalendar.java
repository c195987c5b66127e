/*
 * Part of the PHONE STAND-IN (stubs/device): the phone's calendar provider (CalendarContract, authority
 * com.android.calendar), which Robolectric lacks. It keeps calendars, events and reminders in an in-memory SQLite
 * database and answers queries, inserts, updates and deletes on their content URIs (a URI ending in an id names that
 * row). The phone's Google account has one calendar, its primary. Device installs it and prints it (`calendar`).
 */
package com.zallavia.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

public class PhoneCalendar extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
                + " calendar_displayName TEXT, ownerAccount TEXT, isPrimary INTEGER, visible INTEGER DEFAULT 1,"
                + " sync_events INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                + " description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT,"
                + " hasAlarm INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, method INTEGER,"
                + " minutes INTEGER)");
        return true;
    }

    /** The phone's account gets its calendar, as the calendar app sets one up when the account is added. */
    void addAccountCalendar(String name, String type) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Calendars.ACCOUNT_NAME, name);
        v.put(CalendarContract.Calendars.ACCOUNT_TYPE, type);
        v.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        v.put(CalendarContract.Calendars.OWNER_ACCOUNT, name);
        v.put(CalendarContract.Calendars.IS_PRIMARY, 1);
        db.insert("calendars", null, v);
    }

    private static String table(Uri uri) {
        String t = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (t.equals("calendars") || t.equals("events") || t.equals("reminders")) return t;
        throw new IllegalArgumentException("the calendar has no " + uri);
    }

    /** The selection, narrowed to the row whose id ends the URI. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) return selection;
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insertOrThrow(table(uri), null, values);
        if (table(uri).equals("reminders")) {
            db.execSQL("UPDATE events SET hasAlarm = 1 WHERE _id = ?", new Object[] {values.getAsLong(CalendarContract.Reminders.EVENT_ID)});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The events of the calendars with their reminders, as the phone's calendar app lists them. */
    String print() {
        StringBuilder out = new StringBuilder("calendar:\n");
        try (Cursor e = db.rawQuery("SELECT e._id, c.account_name, e.title, e.dtstart, e.dtend, e.eventLocation, e.description"
                + " FROM events e LEFT JOIN calendars c ON c._id = e.calendar_id ORDER BY e.dtstart", null)) {
            java.text.DateFormat f = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT);
            while (e.moveToNext()) {
                out.append("  event ").append(e.getLong(0)).append(" in ").append(e.getString(1)).append(": \"").append(e.getString(2))
                        .append("\" ").append(f.format(new java.util.Date(e.getLong(3)))).append(" - ").append(f.format(new java.util.Date(e.getLong(4))));
                if (e.getString(5) != null) out.append(" at \"").append(e.getString(5)).append('"');
                if (e.getString(6) != null && !e.getString(6).isEmpty()) out.append(" notes \"").append(e.getString(6).replace("\n", "\\n")).append('"');
                out.append('\n');
                try (Cursor r = db.rawQuery("SELECT minutes FROM reminders WHERE event_id = ?", new String[] {e.getString(0)})) {
                    while (r.moveToNext()) out.append("    reminder ").append(r.getLong(0)).append(" minutes before\n");
                }
            }
            if (e.getCount() == 0) out.append("  (no events)\n");
        }
        return out.toString();
    }
}
