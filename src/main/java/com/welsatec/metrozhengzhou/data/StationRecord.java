/*
 * Holds one station entry read from a database row, plus a selection flag used only in memory.
 * Each field other than the flag comes from a cursor column and can be changed later through its
 * setter.
 */
package com.welsatec.metrozhengzhou.data;

import android.database.Cursor;

public class StationRecord {
    private String id;

    private String name;

    private String line;

    private String city;

    private String time;

    private String out;

    /**
     * Not read from the cursor; it starts false and changes only through setSelect.
     */
    private boolean selected;

    /**
     * Reads the columns by position, so the query must select id, name, line, city, time and out
     * in exactly that order, starting at column 0. The cursor must already point at a row.
     */
    public StationRecord(Cursor cursor){
        this.id=cursor.getString(0);
        this.name=cursor.getString(1);
        this.line=cursor.getString(2);
        this.city=cursor.getString(3);
        this.time=cursor.getString(4);
        this.out=cursor.getString(5);
    }

    public String getCity() {
        return city;
    }

    public String getId() {
        return id;
    }

    public String getLine() {
        return line;
    }

    public String getName() {
        return name;
    }

    public String getOut() {
        return out;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelect() {
        return selected;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
