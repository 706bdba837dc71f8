/*
 * Keeps one app-wide SQLite database, PushUp.db, with three tables: accounts, a per-day push-up
 * record keyed by date text, and training exercises keyed by id. init must run before any other
 * method, because it builds the helper they all use; the application class calls it at start. Each
 * method gets the database from the helper and runs a full-table query or a write, and most of
 * them close the database afterwards. Record rows are read in the order the table scan returns
 * them, and the last row is treated as the most recent day.
 */
package com.drasanex.pushup.workout.databases;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasanex.pushup.workout.objects.AccountObject;
import com.drasanex.pushup.workout.objects.RecordObject;
import com.drasanex.pushup.workout.objects.TrainingObject;
import com.drasanex.pushup.workout.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * An enum with one constant gives a single instance that the JVM creates once, on first use.
 */
public enum DBManager {
    INSTANCE;

    public static final String ACCOUNT_ID = "account_id";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String ACCOUNT_AGE = "account_age";
    public static final String ACCOUNT_GENDER = "account_gender";
    public static final String ACCOUNT_HEIGHT = "account_height";
    public static final String ACCOUNT_WEIGHT = "account_weight";
    public static final String ACCOUNT_FAT = "account_fat";
    public static final String ACCOUNT_MUSCLE = "account_muscle";
    public static final String ACCOUNT_LEVEL = "account_level";
    public static final String ACCOUNT_CALORIES = "account_calories";
    public static final String RECORD_DAY = "day";
    public static final String RECORD_TOTAL_REP = "total_rep";
    public static final String TRAINING_UUID = "id";
    public static final String TRAINING_LEVEL = "level";
    public static final String TRAINING_REP_PER_SET = "rep_per_set";
    public static final String TRAINING_COMPLETE = "rep_complete";

    public static final String TABLE_ACCOUNT = "table_account";
    public static final String TABLE_RECORD = "table_record";
    public static final String TABLE_TRAINING = "table_training";

    public static final int DB_VERSION = 1;
    /**
     * Set by init before the helper is built; the helper's constructor reads it, so this order
     * must hold.
     */
    public static String DB_PATH = "";
    public static String DB_NAME = "PushUp.db";

    private DatabaseHelper databaseHelper;

    public static void init(Context context) {
        // Later calls do nothing once the helper exists.
        if (DBManager.INSTANCE.databaseHelper == null) {
            // The helper is given an absolute file path rather than a bare name, and the parent
            // folder is created first because a database file cannot be opened in a folder that
            // does not exist.
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
            File file = new File(DB_PATH);
            if (!file.exists()) file.mkdirs();
            INSTANCE.databaseHelper = new DatabaseHelper(context);
            try {
                // getReadableDatabase creates the file and runs onCreate on first use.
                // openDataBase then closes that handle and opens its own read-write one. Failures
                // are only printed, so init still returns with the helper set.
                INSTANCE.databaseHelper.createDataBase();
                INSTANCE.databaseHelper.openDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private SQLiteDatabase sqLiteDatabase;

        public DatabaseHelper(Context context) {
            // Passing the full path as the name makes SQLiteOpenHelper use that exact file; a
            // change in DB_VERSION triggers onUpgrade.
            super(context, DB_PATH + DB_NAME, null, DB_VERSION);
        }

        public void createDataBase() throws IOException {
            this.getReadableDatabase();
        }

        public void openDataBase() throws SQLException {
            // Closes both this class's handle and the helper's own before opening a fresh
            // read-write handle into sqLiteDatabase.
            close();
            sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }

        @Override
        public synchronized void close() {
            // This handle is still null until openDataBase has run.
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {

                String createTableAccount = "CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNT + " ("
                        + ACCOUNT_ID + " TEXT PRIMARY KEY, "
                        + ACCOUNT_NAME + " TEXT, "
                        + ACCOUNT_AGE + " INTEGER, "
                        + ACCOUNT_GENDER + " INTEGER, "
                        + ACCOUNT_HEIGHT + " INTEGER, "
                        + ACCOUNT_WEIGHT + " INTEGER, "
                        + ACCOUNT_FAT + " INTEGER, "
                        + ACCOUNT_MUSCLE + " INTEGER, "
                        + ACCOUNT_LEVEL + " INTEGER, "
                        + ACCOUNT_CALORIES + " INTEGER);";

                // Column order matters here: getDateName reads day at index 0 and getRepPerDay
                // reads total_rep at index 1.
                String createTableHistory = "CREATE TABLE IF NOT EXISTS " + TABLE_RECORD + " ("
                        + RECORD_DAY + " TEXT PRIMARY KEY, "
                        + RECORD_TOTAL_REP + " INTEGER);";
                // rep_per_set holds the rep list flattened to one string by
                // Util.convertListToString.
                String createTableTraining = "CREATE TABLE IF NOT EXISTS " + TABLE_TRAINING + " ("
                        + TRAINING_UUID + " TEXT PRIMARY KEY, "
                        + TRAINING_LEVEL + " INTEGER, "
                        + TRAINING_REP_PER_SET + " TEXT, "
                        + TRAINING_COMPLETE + " INTEGER);";

                sqLiteDatabase.execSQL(createTableAccount);
                sqLiteDatabase.execSQL(createTableHistory);
                sqLiteDatabase.execSQL(createTableTraining);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Any version change drops all three tables and their data, then rebuilds them empty.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORD);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TRAINING);
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * ****************** TABLE ACCOUNT *********************
     */
    public void addAccountToDB(AccountObject object) {
        // account_id is the primary key, so inserting an existing id makes insert return -1, which
        // is ignored here, and the old row stays.
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ACCOUNT_ID, object.getUUID());
        values.put(ACCOUNT_NAME, object.getName());
        values.put(ACCOUNT_AGE, object.getAge());
        values.put(ACCOUNT_GENDER, object.getGender());
        values.put(ACCOUNT_HEIGHT, object.getHeight());
        values.put(ACCOUNT_WEIGHT, object.getWeight());
        values.put(ACCOUNT_FAT, object.getFat());
        values.put(ACCOUNT_MUSCLE, object.getMuscle());
        values.put(ACCOUNT_LEVEL, object.getLevelExercise());
        values.put(ACCOUNT_CALORIES, object.getCalories());
        database.insert(TABLE_ACCOUNT, null, values);
        database.close();
    }

    public ArrayList<AccountObject> getListAccount() {
        // Returns every account in scan order, or an empty list when the table is empty; unlike
        // most methods here, this one leaves the database open.
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        ArrayList<AccountObject> listAccountObject = new ArrayList<AccountObject>();
        listAccountObject.clear();
        String sqlQuery = "SELECT * FROM " + TABLE_ACCOUNT + ";";
        Cursor cursor = database.rawQuery(sqlQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                AccountObject accountObject = new AccountObject(cursor);
                listAccountObject.add(accountObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listAccountObject;
    }

    /**
     * ****************** TABLE RECORD *********************
     */
    public boolean checkNewDay() {
        // Returns true when there are no records or when the last scanned record's day differs
        // from Util.getCurrentDate(), and false when that last day is today. Only the last row is
        // compared, so a row for today elsewhere in the scan is not seen.
        boolean equal = true;
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        String sqlQuery = "SELECT * FROM " + TABLE_RECORD + ";";
        Cursor cursor = database.rawQuery(sqlQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToLast();
            RecordObject recordObject = new RecordObject(cursor);
            // Days are compared as text, so stored days and the current date must use the same
            // format.
            if (recordObject.getDay().equals(Util.getCurrentDate())) {
                equal = false;
            }
        }
        cursor.close();
        return equal;
    }

    public void updateData(int pushUps, Context context) {
        // Adds pushUps to today's record, creating the row if needed, then broadcasts
        // com.update.chart so listeners can refresh.
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        String queryCursor = "SELECT * FROM " + TABLE_RECORD + ";";
        Cursor cursor = database.rawQuery(queryCursor, null);
        // An empty table skips checkNewDay and inserts today's row directly.
        if (cursor.getCount() > 0) {
            // Example: if the last row is yesterday with 40 reps and pushUps is 15, a new row for
            // today holds 15. If the last row is today with 40 reps, it becomes 55.
            if (checkNewDay()) {
                ContentValues values = new ContentValues();
                values.put(RECORD_DAY, Util.getCurrentDate());
                values.put(RECORD_TOTAL_REP, pushUps);
                database.insert(TABLE_RECORD, null, values);
            } else {
                Cursor currentCursor = database.rawQuery(queryCursor, null);
                currentCursor.moveToLast();
                RecordObject recordObject = new RecordObject(currentCursor);
                int newRep = recordObject.getTotalRep() + pushUps;
                currentCursor.close();
                // The new total comes from the last scanned row, and the update matches on today's
                // date, which is the primary key.
                String updateQuery = "UPDATE " + TABLE_RECORD + " SET " + RECORD_TOTAL_REP + "=" + newRep + " WHERE " + RECORD_DAY + "='" + Util.getCurrentDate() + "'";
                database.execSQL(updateQuery);
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(RECORD_DAY, Util.getCurrentDate());
            values.put(RECORD_TOTAL_REP, pushUps);
            database.insert(TABLE_RECORD, null, values);
        }
        cursor.close();
        database.close();
        // The broadcast is sent at the end of every call, whichever branch ran.
        context.sendBroadcast(new Intent("com.update.chart"));
    }

    public int getTotalRep() {
        // Sums total_rep over all days and gives 0 when there are no records; for example, rows of
        // 20 and 35 give 55.
        int totalRep = 0;
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        String sqlQuery = "SELECT * FROM " + TABLE_RECORD + ";";
        Cursor cursor = database.rawQuery(sqlQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                RecordObject recordObject = new RecordObject(cursor);
                totalRep += recordObject.getTotalRep();
            } while (cursor.moveToNext());
            cursor.close();
            database.close();
        } else {
            cursor.close();
            database.close();
        }
        return totalRep;
    }

    public ArrayList<String> getDateName() {
        // Returns null rather than an empty list when there are no records, so callers must check
        // for null.
        ArrayList<String> list = null;
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        String sqlQuery = "SELECT * FROM " + TABLE_RECORD + ";";
        Cursor cursor = database.rawQuery(sqlQuery, null);
        if (cursor.getCount() > 0) {
            list = new ArrayList<String>();
            list.clear();
            cursor.moveToFirst();
            do {
                // Only the first five characters of the day are kept as the label; a stored day
                // shorter than five characters would throw StringIndexOutOfBoundsException.
                list.add(cursor.getString(0).substring(0, 5));
            } while (cursor.moveToNext());
            cursor.close();
            database.close();
        } else {
            cursor.close();
            database.close();
        }
        return list;
    }

    public ArrayList<Float> getRepPerDay() {
        // Like getDateName, this returns null when there are no records; both build their lists
        // from the same query, one entry per row.
        ArrayList<Float> list = null;
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        String sqlQuery = "SELECT * FROM " + TABLE_RECORD + ";";
        Cursor cursor = database.rawQuery(sqlQuery, null);
        if (cursor.getCount() > 0) {
            list = new ArrayList<Float>();
            cursor.moveToFirst();
            do {
                // Reads total_rep as an int and widens it to float for charting.
                list.add((float) cursor.getInt(1));
            } while (cursor.moveToNext());
            cursor.close();
            database.close();
        } else {
            cursor.close();
            database.close();

        }
        return list;
    }

    /**
     * ****************** TABLE TRAINING *********************
     */
    public void createTrainingExercise(ArrayList<TrainingObject> pList) {
        // Inserts each object as its own row. An id that is already present makes insert fail for
        // that row, so the old row is kept rather than replaced. An empty list only opens and
        // closes the database.
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        if (pList.size() > 0) {
            for (int i = 0; i < pList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(TRAINING_UUID, pList.get(i).getUuid());
                values.put(TRAINING_LEVEL, pList.get(i).getLevel());
                values.put(TRAINING_REP_PER_SET, Util.convertListToString(pList.get(i).getRepPerSet()));
                values.put(TRAINING_COMPLETE, pList.get(i).getCompleted());
                database.insert(TABLE_TRAINING, null, values);
            }
        }
        database.close();

    }

    public void addNewCustomExercise(TrainingObject object) {
        // Writes the same four columns as one row of createTrainingExercise, with the same
        // duplicate-id behaviour.
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TRAINING_UUID, object.getUuid());
        values.put(TRAINING_LEVEL, object.getLevel());
        values.put(TRAINING_REP_PER_SET, Util.convertListToString(object.getRepPerSet()));
        values.put(TRAINING_COMPLETE, object.getCompleted());
        database.insert(TABLE_TRAINING, null, values);
        database.close();
    }

    public ArrayList<TrainingObject> getExerciseList(int level) {
        // Reads the whole table and keeps, in scan order, the rows whose level equals level; no
        // match gives an empty list.
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        ArrayList<TrainingObject> listTraining = new ArrayList<TrainingObject>();
        listTraining.clear();
        String querry = "SELECT * FROM " + TABLE_TRAINING + ";";
        Cursor cursor = database.rawQuery(querry, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                TrainingObject object = new TrainingObject(cursor);
                if (object.getLevel() == level) {
                    listTraining.add(object);
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        database.close();
        return listTraining;
    }

    public TrainingObject getExercise(String id) {
        // Scans for the row whose id equals id and closes the cursor and database before returning
        // it; returns null when no row matches or the table is empty.
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        String querry = "SELECT * FROM " + TABLE_TRAINING + ";";
        Cursor cursor = database.rawQuery(querry, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                TrainingObject object = new TrainingObject(cursor);
                if (object.getUuid().equals(id)) {
                    cursor.close();
                    database.close();
                    return object;
                }
            } while (cursor.moveToNext());
            cursor.close();
            database.close();
        } else {
            cursor.close();
            database.close();
        }
        return null;
    }

    public TrainingObject getLastestExercise() {
        // Returns the last row of the scan, or null when the table is empty.
        TrainingObject object = null;
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        String querry = "SELECT * FROM " + TABLE_TRAINING + ";";
        Cursor cursor = database.rawQuery(querry, null);
        if (cursor.getCount() > 0) {
            cursor.moveToLast();
            object = new TrainingObject(cursor);
            cursor.close();
            database.close();
        } else {
            cursor.close();
            database.close();
        }
        return object;
    }

    public void completeExercise(String id) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // The id is bound through the ? placeholder rather than joined into the SQL text; an
        // unknown id updates no rows. The adapter's updateDoneExercise only changes the copy in
        // memory, so this call is what stores the change.
        String updateQuery = "UPDATE " + TABLE_TRAINING + " SET " + TRAINING_COMPLETE + "=1" + " WHERE " + TRAINING_UUID + "=?";
        database.execSQL(updateQuery, new Object[]{id});
        database.close();
    }
}
