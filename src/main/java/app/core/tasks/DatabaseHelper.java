/*
 * Keeps two SQLite tables keyed by app id, origin and name. In entries, a later put with the same
 * three keys replaces the row. In records, every add appends a row and stores params as JSON text.
 * Writers fill the shared columns through row. Both loaders go through load, which turns the
 * non-null key filters into a WHERE clause and returns each matching row as a Bundle, ordered by
 * rowid.
 */
package app.core.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * entries hold user properties, records hold events.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Order matters: it lines up with the match varargs of load, which are app id, origin and
     * name.
     */
    private static final String[] KEYS = {"app_id", "origin", "name"};

    public DatabaseHelper(Context context) {
        // onCreate runs only when the database file is first created, so changed table definitions
        // need a higher version number here.
        super(context, "measurement.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key over the three identifying columns is what lets putEntry's
        // CONFLICT_REPLACE overwrite an earlier value.
        db.execSQL("CREATE TABLE entries (app_id TEXT NOT NULL, origin TEXT NOT NULL, name TEXT NOT NULL, value TEXT, time INTEGER NOT NULL, PRIMARY KEY (app_id, origin, name))");
        db.execSQL("CREATE TABLE records (app_id TEXT NOT NULL, origin TEXT NOT NULL, name TEXT NOT NULL, params TEXT, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void putEntry(String appId, String origin, String name, Object value, long time) {
        ContentValues values = row(appId, origin, name, time);
        // String.valueOf turns a null value into the text "null" rather than SQL NULL.
        values.put("value", String.valueOf(value));
        getWritableDatabase().insertWithOnConflict("entries", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores params as a JSON object. */
    public void addRecord(String appId, String origin, String name, Bundle params, long time) {
        // A null bundle leaves the map empty, so params is stored as {}.
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        ContentValues values = row(appId, origin, name, time);
        values.put("params", new JSONObject(map).toString());
        // Uses a plain insert with no key constraint, so identical keys still add a new row on
        // each call.
        getWritableDatabase().insert("records", null, values);
    }

    public List<Bundle> loadEntries(String appId, String origin, String name) {
        return load("entries", appId, origin, name);
    }

    public List<Bundle> loadRecords(String appId, String origin, String name) {
        return load("records", appId, origin, name);
    }

    /**
     * Fills only the four shared columns; callers add value or params themselves.
     */
    private static ContentValues row(String appId, String origin, String name, long time) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("origin", origin);
        values.put("name", name);
        values.put("time", time);
        return values;
    }

    /** A null argument matches every row. */
    private List<Bundle> load(String table, String... match) {
        // Starting from the always-true 1 lets each filter be appended as an AND clause. For
        // example, loadRecords("a", null, null) queries "1 AND app_id = ?" with args ["a"]. With
        // no filters, the whole table is returned.
        StringBuilder where = new StringBuilder("1");
        List<String> args = new ArrayList<>();
        for (int i = 0; i < KEYS.length; i++) {
            // match needs at least three elements. Both callers pass exactly three.
            if (match[i] != null) {
                where.append(" AND ").append(KEYS[i]).append(" = ?");
                args.add(match[i]);
            }
        }
        List<Bundle> rows = new ArrayList<>();
        // The cursor is closed by try-with-resources, even if reading a row throws.
        try (Cursor cursor = getReadableDatabase().query(table, null, where.toString(), args.toArray(new String[0]), null, null, "rowid")) {
            while (cursor.moveToNext()) {
                Bundle row = new Bundle();
                for (int c = 0; c < cursor.getColumnCount(); c++) {
                    // Only integer columns, such as time, are read as longs. Other types are read
                    // with getString, keyed by column name.
                    if (cursor.getType(c) == Cursor.FIELD_TYPE_INTEGER) {
                        row.putLong(cursor.getColumnName(c), cursor.getLong(c));
                    } else {
                        row.putString(cursor.getColumnName(c), cursor.getString(c));
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
