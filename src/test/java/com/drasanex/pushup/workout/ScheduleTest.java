/*
 * Robolectric tests of the schedule page, opened through the home screen's schedule button. They
 * type the five set fields, press save or start, and check the custom-level rows in DBManager and
 * the intent handed to ExerciseActivity.
 */
package com.drasanex.pushup.workout;

import android.content.Intent;
import android.widget.EditText;

import com.drasanex.pushup.workout.databases.DBManager;
import com.drasanex.pushup.workout.objects.TrainingObject;
import com.drasanex.pushup.workout.ui.activities.ExerciseActivity;
import com.drasanex.pushup.workout.ui.activities.TrainingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.drasanex.pushup.workout.AppTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private TrainingActivity training;

    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
        training = AppTestSupport.openFromHome(R.id.schedule_btn, TrainingActivity.class);
    }

    private void type(String... sets) {
        // Needs exactly five values, one per field; a shorter call throws
        // ArrayIndexOutOfBoundsException.
        int[] fields = {R.id.set1, R.id.set2, R.id.set3, R.id.set4, R.id.set5};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) training.findViewById(fields[i])).setText(sets[i]);
        }
    }

    @Test
    public void typedSetsAreSavedAndStartedAsCustomExercises() {
        // Blank and zero sets are dropped: 10 + 12 + 8 gives a total of 30, saved as three sets.
        type("10", "", "0", "12", "8");
        assertEquals("30", text(training, R.id.total_rep));
        training.findViewById(R.id.save_exercise).performClick();
        assertEquals(training.getString(R.string.new_exercise_create), text(AppTestSupport.latestDialog(), R.id.tv_message));
        // Saving clears the form, so the total goes blank again.
        assertEquals("", text(training, R.id.total_rep));
        // Level 3 is the custom level.
        TrainingObject saved = DBManager.INSTANCE.getExerciseList(3).get(0);
        assertArrayEquals(new int[]{10, 12, 8}, saved.getRepPerSet());

        type("5", "4", "", "", "");
        // Starting also saves the typed sets first, adding a second custom row, and passes level 3
        // with the new row's id.
        training.findViewById(R.id.exercise_now).performClick();
        assertEquals(2, DBManager.INSTANCE.getExerciseList(3).size());
        Intent started = shadowOf(training).getNextStartedActivity();
        assertEquals(3, started.getIntExtra("exercise_level", -1));
        assertEquals(DBManager.INSTANCE.getLastestExercise().getUuid(), started.getStringExtra("exercise_id"));
        assertArrayEquals(new int[]{5, 4}, DBManager.INSTANCE.getExercise(started.getStringExtra("exercise_id")).getRepPerSet());
        ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class, started).setup().get();
        // The exercise screen counts down from the first set's 5, shown with two digits.
        assertEquals("05", text(exercise, R.id.text_rep_remaining));
    }

    @Test
    public void anEmptyFormStoresAndOpensNothing() {
        // Every set is blank or zero, so there is nothing to save or start.
        type("", "0", "", "", "");
        training.findViewById(R.id.save_exercise).performClick();
        training.findViewById(R.id.exercise_now).performClick();
        assertTrue(DBManager.INSTANCE.getExerciseList(3).isEmpty());
        assertNull(shadowOf(training).getNextStartedActivity());
    }
}
