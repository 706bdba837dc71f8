/*
 * Holds one day's label and its total repetition count, built from explicit values or from a
 * cursor row.
 */
package com.drasanex.pushup.workout.objects;

import android.database.Cursor;

public class RecordObject {
    private String day;
    private int totalRep;

    public RecordObject(String day, int totalRep) {
        this.day = day;
        this.totalRep = totalRep;
    }

    /**
     * Reads the cursor's current row by column position: column 0 must hold the day string and
     * column 1 the rep total.
     */
    public RecordObject(Cursor cursor) {
        day = cursor.getString(0);
        totalRep = cursor.getInt(1);
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getTotalRep() {
        return totalRep;
    }

    public void setTotalRep(int totalRep) {
        this.totalRep = totalRep;
    }
}
