/*
 * Tests of the stored data with no screen in front of it. They cover the record, training and
 * account tables in DBManager, the account and settings values kept in preferences, and the Util
 * helpers for body formulas, set lists and dates. Each test works on the host prepared through
 * AppTestSupport. It reads values back through the same public methods it wrote them with.
 */
package com.drasanex.pushup.workout;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drasanex.pushup.workout.databases.DBManager;
import com.drasanex.pushup.workout.objects.AccountObject;
import com.drasanex.pushup.workout.objects.TrainingObject;
import com.drasanex.pushup.workout.utils.PreferenceUtils;
import com.drasanex.pushup.workout.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {
    private Context context;

    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void recordsKeepOneRowADayAndAddToIt() {
        // This is yesterday in the dd/MM/yyyy form the test stores in the record table. A day of
        // milliseconds is 86,400,000, well inside int range.
        String yesterday = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000));
        // The row for yesterday is written straight into the database file, giving the table a
        // second day that updateData was never asked about.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DBManager.DB_PATH + DBManager.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        database.execSQL("INSERT INTO " + DBManager.TABLE_RECORD + " VALUES (?, ?)", new Object[]{yesterday, 7});
        database.close();

        // Two updates on one day add into a single row: 20 then 15 make 35, next to yesterday's 7.
        // The total is therefore 7 + 35 = 42, and each day label is the first five characters, the
        // day and month.
        DBManager.INSTANCE.updateData(20, context);
        DBManager.INSTANCE.updateData(15, context);
        assertEquals(Arrays.asList(yesterday.substring(0, 5), Util.getCurrentDate().substring(0, 5)), DBManager.INSTANCE.getDateName());
        assertEquals(Arrays.asList(7f, 35f), DBManager.INSTANCE.getRepPerDay());
        assertEquals(42, DBManager.INSTANCE.getTotalRep());
    }

    @Test
    public void trainingRowsRoundTripAndCompleteOneAtATime() {
        // Built-in rows at levels 0 and 1 and a custom row at level 3 go in together, so
        // completion can be shown to touch only one of them.
        ArrayList<TrainingObject> builtIn = new ArrayList<>(Arrays.asList(new TrainingObject(0, new int[]{2, 3}), new TrainingObject(1, new int[]{10, 12, 8})));
        DBManager.INSTANCE.createTrainingExercise(builtIn);
        TrainingObject custom = new TrainingObject(3, new int[]{5});
        DBManager.INSTANCE.addNewCustomExercise(custom);

        // Set lists come back from storage intact and in order.
        assertArrayEquals(new int[]{10, 12, 8}, DBManager.INSTANCE.getExerciseList(1).get(0).getRepPerSet());
        assertEquals(custom.getUuid(), DBManager.INSTANCE.getLastestExercise().getUuid());
        // An unknown id reads as null.
        assertNull(DBManager.INSTANCE.getExercise("unknown"));

        // Completing by id marks only that row; the other built-in row and the custom row stay at
        // 0.
        DBManager.INSTANCE.completeExercise(builtIn.get(0).getUuid());
        assertEquals(1, DBManager.INSTANCE.getExercise(builtIn.get(0).getUuid()).getCompleted());
        assertEquals(0, DBManager.INSTANCE.getExercise(builtIn.get(1).getUuid()).getCompleted());
        assertEquals(0, DBManager.INSTANCE.getExercise(custom.getUuid()).getCompleted());
    }

    @Test
    public void accountsRoundTripThroughTheDatabaseAndThePreferences() {
        // The constructor arguments are checked back in the order the getters below list them,
        // alongside the UUID the object carries.
        AccountObject ann = new AccountObject("Ann", 30, 1, 175, 70, 14, 30, 2, 2326);
        DBManager.INSTANCE.addAccountToDB(ann);
        AccountObject stored = DBManager.INSTANCE.getListAccount().get(0);
        assertEquals(Arrays.asList(ann.getUUID(), "Ann", 30, 1, 175, 70, 14, 30, 2, 2326), Arrays.asList(stored.getUUID(), stored.getName(),
                stored.getAge(), stored.getGender(), stored.getHeight(), stored.getWeight(), stored.getFat(), stored.getMuscle(),
                stored.getLevelExercise(), stored.getCalories()));

        // Saving to preferences is not enough to read the account back: the read returns null
        // until HAS_ACCOUNT is true.
        Util.saveAccountToPreference(ann, context);
        assertNull(Util.getAccountObjectFromPreference(context));
        PreferenceUtils.savePreference("HAS_ACCOUNT", true, context);
        AccountObject saved = Util.getAccountObjectFromPreference(context);
        assertEquals(Arrays.asList(ann.getUUID(), "Ann", 30, 1, 175, 70, 14, 30, 2, 2326), Arrays.asList(saved.getUUID(), saved.getName(),
                saved.getAge(), saved.getGender(), saved.getHeight(), saved.getWeight(), saved.getFat(), saved.getMuscle(),
                saved.getLevelExercise(), saved.getCalories()));
        // Deleting clears the fields so they read as unset: -1 for the numbers and null for the
        // name.
        Util.deleteAccountFromPreference(context);
        assertEquals(-1, PreferenceUtils.getIntPreference("ACCOUNT_AGE", context));
        assertNull(PreferenceUtils.getStringPreference("ACCOUNT_NAME", context));
    }

    @Test
    public void bodyFormulasFollowTheirExamples() {
        // Gender 0 and gender 1 give different results from the same body values, and any other
        // gender gives 0.
        assertEquals(1696, Util.BMRCalculate(0, 70, 175, 30));
        assertEquals(1501, Util.BMRCalculate(1, 70, 175, 30));
        assertEquals(0, Util.BMRCalculate(2, 70, 175, 30));
        // BMI uses kilograms and centimetres: 70 / 1.75² = 22.857, which is within the 0.01
        // tolerance of 22.86.
        assertEquals(22.86f, Util.BMICalculate(70, 175), 0.01f);
        // Level 2 scales 1696 up to 2628, and a level outside the known range gives 0.
        assertEquals(2628, Util.caloriesCalculate(2, 1696));
        assertEquals(0, Util.caloriesCalculate(5, 1696));
    }

    @Test
    public void setListsAndDatesConvert() {
        // Each value is followed by two spaces, and parsing that string gives the same array back.
        // An empty array goes through the empty string to an empty array.
        assertEquals("10  12  8  ", Util.convertListToString(new int[]{10, 12, 8}));
        assertArrayEquals(new int[]{10, 12, 8}, Util.getArrayFromString(Util.convertListToString(new int[]{10, 12, 8})));
        assertArrayEquals(new int[0], Util.getArrayFromString(Util.convertListToString(new int[0])));
        // The day difference is unsigned, ten days in either order. An unparseable date gives -1.
        assertEquals(10, Util.subtractionDate("11/01/2026", "01/01/2026"));
        assertEquals(10, Util.subtractionDate("01/01/2026", "11/01/2026"));
        assertEquals(-1, Util.subtractionDate("not a date", "01/01/2026"));
    }

    @Test
    public void unsetPreferencesReadAsTheCallersExpect() {
        // Unset keys read as -1 for ints and false for booleans. The rest limit falls back to 60
        // seconds until REST_LIMIT is saved, then reads the saved value.
        assertEquals(-1, PreferenceUtils.getIntPreference("VOLUME", context));
        assertFalse(PreferenceUtils.getBooleanPreference("MUTE", context));
        assertEquals(60, PreferenceUtils.getRestLimit(context));
        PreferenceUtils.savePreference("REST_LIMIT", 300, context);
        assertEquals(300, PreferenceUtils.getRestLimit(context));
    }
}
