/*
 * Holds one exercise plan. A new plan gets a random id and starts not completed. The cursor
 * constructor rebuilds the reps array from its stored text through Util.getArrayFromString.
 */
package com.drasanex.pushup.workout.objects;

import android.database.Cursor;

import com.drasanex.pushup.workout.utils.Util;

import java.util.UUID;

/**
 * One training exercise: its level (0 beginner to 3 custom), the reps of each set, and whether it
 * was completed (1) or not (0).
 */
public class TrainingObject {
    private String uuid;
    private int level;
    /**
     * The array given is stored, not copied, and getRepPerSet returns that same array, so changing
     * it from outside changes this object.
     */
    private int[] repPerSet;
    private int completed;

    public TrainingObject(int level, int[] repPerSet) {
        this.uuid = UUID.randomUUID().toString();
        this.level = level;
        this.repPerSet = repPerSet;
        this.completed = 0;
    }

    /**
     * Reads the current row of table_training: id, level, rep_per_set, rep_complete.
     */
    public TrainingObject(Cursor cursor) {
        uuid = cursor.getString(0);
        level = cursor.getInt(1);
        repPerSet = Util.getArrayFromString(cursor.getString(2));
        completed = cursor.getInt(3);
    }

    public String getUuid() {
        return uuid;
    }

    public int getLevel() {
        return level;
    }

    public int[] getRepPerSet() {
        return repPerSet;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }
}
