/*
 * Robolectric tests of the training flow: a level's list of exercises, an exercise run rep by rep
 * from proximity readings with rests between sets, and the rest countdown timer on its own. The
 * tests open the training screen from home, tap a level and lay out the list so its rows exist.
 * They then follow the started ExerciseActivity, feed NEAR and FAR readings through
 * AppTestSupport.proximity, and check the counters, dialogs and DBManager rows. A custom exercise
 * added to DBManager appears under the custom level at position 0.
 */
package com.drasanex.pushup.workout;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drasanex.pushup.workout.customs.MyCountDownTimer;
import com.drasanex.pushup.workout.databases.DBManager;
import com.drasanex.pushup.workout.objects.TrainingObject;
import com.drasanex.pushup.workout.ui.activities.ExerciseActivity;
import com.drasanex.pushup.workout.ui.activities.TrainingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.drasanex.pushup.workout.AppTestSupport.FAR;
import static com.drasanex.pushup.workout.AppTestSupport.NEAR;
import static com.drasanex.pushup.workout.AppTestSupport.proximity;
import static com.drasanex.pushup.workout.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
    private TrainingActivity training;

    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
        training = AppTestSupport.openFromHome(R.id.training_btn, TrainingActivity.class);
    }

    /**
     * Tapping a level shows its list. The explicit measure and layout at 1080 by 1920 make
     * RecyclerView bind its visible rows; without them, findViewHolderForAdapterPosition would
     * return null.
     */
    private RecyclerView openLevel(int levelLayout) {
        training.findViewById(levelLayout).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) training.findViewById(R.id.exercise_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Taps a bound row and returns the ExerciseActivity the tap started, as AppTestSupport builds
     * it.
     */
    private ExerciseActivity openRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppTestSupport.followStartedActivity(training, ExerciseActivity.class);
    }

    @Test
    public void aLevelListsItsExercisesAndATapOpensOne() {
        RecyclerView list = openLevel(R.id.beginer_layout);
        // The beginner level lists the 13 built-in level-0 exercises, and only the first row
        // carries the level heading.
        assertEquals(13, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(training.getString(R.string.beginer), text(first, R.id.tv_exercise_level));
        assertEquals(View.GONE, second.findViewById(R.id.tv_exercise_level).getVisibility());
        // Row 2 is named from exer_1 plus its one-based number, and its sets use the two-space
        // list format.
        assertEquals(training.getString(R.string.exer_1) + "2", text(second, R.id.exer_number));
        assertEquals("4  3  2  2  4  ", text(second, R.id.rep_per_set));
        assertEquals(View.GONE, second.findViewById(R.id.completed).getVisibility());

        ExerciseActivity exercise = openRow(list, 1);
        assertEquals(DBManager.INSTANCE.getExerciseList(0).get(1).getUuid(), exercise.getIntent().getStringExtra("exercise_id"));
        assertEquals(training.getString(R.string.beginer), text(exercise, R.id.tv_exercise_name));
        // The opened exercise receives the row's id and starts on its first set of 4 reps, shown
        // as two digits.
        assertEquals("04", text(exercise, R.id.text_rep_remaining));

        // Back from the list returns to the level choice and removes the list view.
        training.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(training.findViewById(R.id.exercise_list));
    }

    @Test
    public void aTwoSetExerciseRestsBetweenSetsAndIsMarkedDone() {
        // The sets are 2 and 1 reps, 3 in total.
        DBManager.INSTANCE.addNewCustomExercise(new TrainingObject(3, new int[]{2, 1}));
        RecyclerView list = openLevel(R.id.custom_layout);
        ExerciseActivity exercise = openRow(list, 0);
        assertEquals("0/3", text(exercise, R.id.total_rep_completed));

        // Here the first NEAR already counts: NEAR, FAR, NEAR makes 2 reps. That finishes the
        // first set with 00 left and 2 of 3 done.
        proximity(NEAR, FAR, NEAR);
        assertEquals("00", text(exercise, R.id.text_rep_remaining));
        assertEquals("2/3", text(exercise, R.id.total_rep_completed));
        // Rising after the last rep of a set clears the set label and starts the rest. A NEAR
        // during the rest is not counted.
        proximity(FAR);
        assertEquals("", text(exercise, R.id.tv_set1));
        assertEquals(exercise.getString(R.string.rest_time), text(exercise, R.id.tv_state));
        proximity(NEAR);
        assertEquals("2/3", text(exercise, R.id.total_rep_completed));

        // 62 seconds covers the 60-second default rest with room to spare. The second set then
        // starts with 01 to do.
        ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
        assertEquals(exercise.getString(R.string.let_practise), text(exercise, R.id.tv_state));
        assertEquals("01", text(exercise, R.id.text_rep_remaining));
        // The last rep and the rise after it end the exercise, and the dialog reports it complete
        // with 03 reps.
        proximity(NEAR, FAR);

        Dialog done = AppTestSupport.latestDialog();
        assertEquals(exercise.getString(R.string.complete_upper), text(done, R.id.state_exercise));
        assertEquals("03  " + exercise.getString(R.string.reps), text(done, R.id.tv_done));
        // OK finishes the screen, marks the row completed and adds the 3 reps to the record.
        AppTestSupport.click(done, R.id.btn_dialog_ok);
        assertTrue(exercise.isFinishing());
        assertEquals(1, DBManager.INSTANCE.getExerciseList(3).get(0).getCompleted());
        assertEquals(3, DBManager.INSTANCE.getTotalRep());
        // Laying the list out again rebinds the row, so the completed mark shows.
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.completed).getVisibility());
    }

    @Test
    public void skipOnlyEndsARestAndAShortStopIsNotCompleted() {
        // The sets are 1 and 2 reps.
        DBManager.INSTANCE.addNewCustomExercise(new TrainingObject(3, new int[]{1, 2}));
        ExerciseActivity exercise = openRow(openLevel(R.id.custom_layout), 0);
        exercise.findViewById(R.id.stop_exercise).performClick();
        Dialog question = AppTestSupport.latestDialog();
        // Back on the stop question is ignored; only its buttons close it.
        question.onBackPressed();
        assertTrue(question.isShowing());
        AppTestSupport.click(question, R.id.btn_cancel);
        // Skip outside a rest changes nothing: the first set is still waiting with 01.
        exercise.findViewById(R.id.skip_rest).performClick();
        assertEquals(exercise.getString(R.string.let_practise), text(exercise, R.id.tv_state));
        assertEquals("01", text(exercise, R.id.text_rep_remaining));

        proximity(NEAR, FAR);
        // Skip during the rest ends it at once and starts the second set with 02.
        exercise.findViewById(R.id.skip_rest).performClick();
        assertEquals(exercise.getString(R.string.let_practise), text(exercise, R.id.tv_state));
        assertEquals("02", text(exercise, R.id.text_rep_remaining));

        // One rep of the second set, then stop with OK. The exercise is reported failed and left
        // incomplete, yet the 2 reps done, 1 + 1, are still recorded.
        proximity(NEAR, FAR);
        exercise.findViewById(R.id.stop_exercise).performClick();
        AppTestSupport.click(AppTestSupport.latestDialog(), R.id.btn_ok_alert);
        Dialog done = AppTestSupport.latestDialog();
        assertEquals(exercise.getString(R.string.failed), text(done, R.id.state_exercise));
        AppTestSupport.click(done, R.id.btn_dialog_ok);
        assertEquals(0, DBManager.INSTANCE.getExerciseList(3).get(0).getCompleted());
        assertEquals(2, DBManager.INSTANCE.getTotalRep());
    }

    @Test
    public void aStoppedRestTimerGoesOnWhenStartedAgain() {
        final int[] finished = {0};
        // A 2-second timer that ticks each second. The second that passes before start must not
        // count toward it.
        MyCountDownTimer timer = new MyCountDownTimer(2000, 1000, training, () -> finished[0]++);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        timer.start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Stopping freezes the remaining time. After 1 of 2 seconds it holds 1000 ms through 2
        // idle seconds. Starting again runs only that remaining second, so the timer reaches 0 and
        // calls the finish callback once.
        timer.stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1000, timer.getCurrentTime());
        timer.start();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, timer.getCurrentTime());
        assertEquals(1, finished[0]);
    }
}
