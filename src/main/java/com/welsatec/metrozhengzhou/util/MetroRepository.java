/*
 * SQLite helper whose single station table is built and filled the first time the database is
 * opened. onCreate cuts the JSON array out of the network.js asset and inserts one row per station
 * per line, tagged with the configured city. Every later query goes through query, which maps each
 * cursor row to a StationRecord. The data is loaded only in onCreate and onUpgrade does nothing,
 * so a changed asset reaches an installed app only if the database is created anew.
 */
package com.welsatec.metrozhengzhou.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welsatec.metrozhengzhou.base.AppConfig;
import com.welsatec.metrozhengzhou.data.StationRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The station database, filled on first open from the network data file in assets (network.js,
 * which the map page reads too).
 */
public class MetroRepository extends SQLiteOpenHelper {

    private static final String DB_NAME = "metro.db";
    /**
     * The column order every SELECT returns; StationRecord reads its fields from a cursor with
     * these columns, and the "in" column is never selected.
     */
    private static final String COLUMNS = "id, name, line, city, time, out";
    private final Context context;

    public MetroRepository(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "in" is quoted because IN is an SQL keyword and cannot be a bare column name.
        db.execSQL("CREATE TABLE station (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, line TEXT, city TEXT,"
                + " time TEXT, out TEXT, \"in\" TEXT)");
        String text = AppConfig.getFromAssets(context, "network.js");
        // Everything from the first '[' to the last ']' is parsed as one JSON array of lines; in
        // text like x = [ ... ]; only [ ... ] is kept. Text with no brackets makes indexOf return
        // -1 and substring throw.
        JSONArray lines = JSON.parseArray(text.substring(text.indexOf('['), text.lastIndexOf(']') + 1));
        String city = AppConfig.city_zh();
        // All inserts share one transaction. They commit together, and if any of them throws,
        // endTransaction runs without setTransactionSuccessful and rolls every row back.
        db.beginTransaction();
        try {
            for (int i = 0; i < lines.size(); i++) {
                JSONObject line = lines.getJSONObject(i);
                JSONArray stations = line.getJSONArray("stations");
                for (int j = 0; j < stations.size(); j++) {
                    // Each station entry is an array whose first element is the name; only name,
                    // line title and city are stored, and time, out and "in" stay null.
                    db.execSQL("INSERT INTO station (name, line, city) VALUES (?, ?, ?)",
                            new Object[]{stations.getJSONArray(j).getString(0), line.getString("title"), city});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * One record per line, in the data's order: the line's first station.
     */
    public List<StationRecord> searchLineGroupByLine() {
        // MIN(id) per line picks the row inserted first for that line, which is its first station
        // in the asset; ordering by id keeps the lines in asset order.
        return query("SELECT " + COLUMNS + " FROM station WHERE id IN (SELECT MIN(id) FROM station GROUP BY line) ORDER BY id");
    }

    public List<StationRecord> searchStationByLine(String line) {
        return query("SELECT " + COLUMNS + " FROM station WHERE line = ? ORDER BY id", line);
    }

    public List<StationRecord> searchListByNameAndCity(String keyword) {
        // The keyword matches anywhere in the name, so "东" matches every name containing it;
        // results are limited to the configured city.
        return query("SELECT " + COLUMNS + " FROM station WHERE name LIKE ? AND city = ? ORDER BY id",
                "%" + keyword + "%", AppConfig.city_zh());
    }

    private List<StationRecord> query(String sql, String... args) {
        List<StationRecord> records = new ArrayList<>();
        // The first getReadableDatabase call creates the database, so the first query also pays
        // for loading the asset.
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                records.add(new StationRecord(cursor));
            }
        } finally {
            // Closed in finally so that a throwing StationRecord constructor does not leave the
            // cursor open.
            cursor.close();
        }
        return records;
    }
}
