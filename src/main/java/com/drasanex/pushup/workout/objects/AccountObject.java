/*
 * Holds one account's values, which never change after construction. The fresh, explicit and
 * cursor constructors all end in the full one.
 */
package com.drasanex.pushup.workout.objects;

import android.database.Cursor;

import java.util.UUID;

/**
 * One user account. Gender 0 is male and 1 female; levelExercise is the activity level index.
 */
public class AccountObject {
    /**
     * Column 0 of an account row; new accounts get a random UUID string.
     */
    private String uuid;
    private String name;
    private int age;
    private int gender;
    private int height;
    private int weight;
    private int fat;
    private int muscle;
    private int levelExercise;
    private int calories;

    public AccountObject(String uuid, String name, int age, int gender, int height, int weight, int fat, int muscle, int levelExercise, int calories) {
        this.uuid = uuid;
        this.name = name;
        this.age = age;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.fat = fat;
        this.muscle = muscle;
        this.levelExercise = levelExercise;
        this.calories = calories;
    }

    /**
     * A new account, with a new random id.
     */
    public AccountObject(String name, int age, int gender, int height, int weight, int fat, int muscle, int levelExercise, int calories) {
        // randomUUID makes a type-4 UUID, so two new accounts practically never share an id.
        this(UUID.randomUUID().toString(), name, age, gender, height, weight, fat, muscle, levelExercise, calories);
    }

    /**
     * Reads the current row, whose columns are in table_account order.
     */
    public AccountObject(Cursor cursor) {
        // Reads by index 0 to 9, so the query must select the columns in exactly this order, and
        // the cursor must already sit on a row.
        this(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4),
                cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getInt(9));
    }

    /**
     * Spelled getUUID here but getUuid in TrainingObject; callers must use each class's own
     * spelling.
     */
    public String getUUID() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getFat() {
        return fat;
    }

    public int getMuscle() {
        return muscle;
    }

    public int getLevelExercise() {
        return levelExercise;
    }

    public int getCalories() {
        return calories;
    }
}
