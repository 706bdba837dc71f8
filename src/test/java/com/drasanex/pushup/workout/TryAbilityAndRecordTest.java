/*
 * Robolectric tests of the try-ability screen, which counts reps from proximity readings and saves
 * them, and of the record page that charts the saved reps. The screen is opened through the home
 * screen's practise button, and readings go in through AppTestSupport.proximity. Results are read
 * from its views, from the previous_reps preference and from the totals in DBManager.
 */
package com.drasanex.pushup.workout;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.drasanex.pushup.workout.databases.DBManager;
import com.drasanex.pushup.workout.ui.activities.AccountActivity;
import com.drasanex.pushup.workout.ui.activities.TrainingActivity;
import com.drasanex.pushup.workout.ui.activities.TryAbilityActivity;
import com.drasanex.pushup.workout.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static com.drasanex.pushup.workout.AppTestSupport.FAR;
import static com.drasanex.pushup.workout.AppTestSupport.NEAR;
import static com.drasanex.pushup.workout.AppTestSupport.proximity;
import static com.drasanex.pushup.workout.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TryAbilityAndRecordTest {

    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    private TryAbilityActivity openTryAbility() {
        return AppTestSupport.openFromHome(R.id.lets_practise, TryAbilityActivity.class);
    }

    @Test
    public void countedRepsAreCompletedSavedAndReset() {
        TryAbilityActivity tryAbility = openTryAbility();
        // With nothing saved yet, the previous count shows 0.
        assertEquals("0", text(tryAbility, R.id.previous_reps));
        // Only a FAR followed by a NEAR counts: FAR, NEAR, FAR, NEAR, FAR gives 2, shown as two
        // digits.
        proximity(FAR, NEAR, FAR, NEAR, FAR);
        assertEquals("02", text(tryAbility, R.id.number_try_ability));

        // Completing saves the count both as previous_reps and into the day's record, and the
        // dialog repeats the count.
        tryAbility.findViewById(R.id.complete_try_ability).performClick();
        assertEquals(2, PreferenceUtils.getIntPreference("previous_reps", tryAbility));
        assertEquals(2, DBManager.INSTANCE.getTotalRep());
        Dialog congrat = AppTestSupport.latestDialog();
        assertEquals(tryAbility.getString(R.string.congrat) + "2 " + tryAbility.getString(R.string.reps),
                text(congrat, R.id.tv_message));
        // Closing the dialog shows the ready view and restarts counting from zero: NEAR, FAR, NEAR
        // now gives 1.
        AppTestSupport.click(congrat, R.id.btn_ok_alert);
        assertEquals(View.VISIBLE, tryAbility.findViewById(R.id.ready).getVisibility());
        proximity(NEAR, FAR, NEAR);
        assertEquals("01", text(tryAbility, R.id.number_try_ability));

        // A new screen shows the 2 saved by the completion.
        assertEquals("2", text(openTryAbility(), R.id.previous_reps));
    }

    @Test
    public void onlyAFarThenNearReadingCountsARep() {
        TryAbilityActivity tryAbility = openTryAbility();
        // The first NEAR has no FAR before it, and repeated NEARs add nothing, so this sequence
        // counts 1.
        proximity(NEAR, FAR, NEAR, NEAR, NEAR);
        assertEquals("01", text(tryAbility, R.id.number_try_ability));
    }

    @Test
    public void leavingMidSessionKeepsTheRepsExceptByTheBackKey() {
        TryAbilityActivity tryAbility = openTryAbility();
        proximity(FAR, NEAR);
        // Back asks first. Back on the question is ignored, and cancel keeps counting from where
        // it was: 1 + 1 = 2.
        tryAbility.onBackPressed();
        Dialog question = AppTestSupport.latestDialog();
        question.onBackPressed();
        assertTrue(question.isShowing());
        AppTestSupport.click(question, R.id.btn_cancel);
        proximity(FAR, NEAR);
        assertEquals("02", text(tryAbility, R.id.number_try_ability));
        // Leaving by the back key with OK drops the count, so the record total stays 0.
        tryAbility.onBackPressed();
        AppTestSupport.click(AppTestSupport.latestDialog(), R.id.btn_ok_alert);
        assertTrue(tryAbility.isFinishing());
        assertEquals(0, DBManager.INSTANCE.getTotalRep());

        tryAbility = openTryAbility();
        proximity(FAR, NEAR);
        // Leaving by the on-screen back button with OK saves the count, so the total becomes 1.
        tryAbility.findViewById(R.id.back_to_main).performClick();
        AppTestSupport.click(AppTestSupport.latestDialog(), R.id.btn_ok_alert);
        assertTrue(tryAbility.isFinishing());
        assertEquals(1, DBManager.INSTANCE.getTotalRep());

        tryAbility = openTryAbility();
        // FAR, NEAR, FAR counts 1. The create-account button with OK saves it, making the total 1
        // + 1 = 2, and then opens AccountActivity.
        proximity(FAR, NEAR, FAR);
        tryAbility.findViewById(R.id.create_account).performClick();
        AppTestSupport.click(AppTestSupport.latestDialog(), R.id.btn_ok_alert);
        assertEquals(2, DBManager.INSTANCE.getTotalRep());
        AccountActivity account = AppTestSupport.followStartedActivity(tryAbility, AccountActivity.class);
        assertEquals(AccountActivity.class.getName(), account.getIntent().getComponent().getClassName());
        // Returning from the account screen leaves the try-ability screen ready, with its count
        // restarted.
        account.onBackPressed();
        assertTrue(account.isFinishing());
        assertEquals(View.VISIBLE, tryAbility.findViewById(R.id.ready).getVisibility());
        proximity(NEAR, FAR, NEAR);
        assertEquals("01", text(tryAbility, R.id.number_try_ability));
    }

    @Test
    public void recordPageShowsNoDataThenRedrawsOnUpdate() {
        // page_number 2 opens the training screen on the record page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingActivity.class).putExtra("page_number", 2);
        TrainingActivity training = Robolectric.buildActivity(TrainingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // With no record rows, the empty notice shows instead of the chart, and getDateName reads
        // null rather than an empty list.
        assertEquals(View.VISIBLE, training.findViewById(R.id.data_null).getVisibility());
        assertEquals(View.GONE, training.findViewById(R.id.chart_layout).getVisibility());
        assertNull(DBManager.INSTANCE.getDateName());

        // Saving reps while the page is open redraws it once the looper idles: the chart appears,
        // showing a total of 5.
        DBManager.INSTANCE.updateData(5, training);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, training.findViewById(R.id.data_null).getVisibility());
        assertEquals(View.VISIBLE, training.findViewById(R.id.chart_layout).getVisibility());
        assertEquals(training.getString(R.string.total_2) + "5  " + training.getString(R.string.reps),
                text(training, R.id.total_rep_record));
        assertEquals(Arrays.asList(5f), DBManager.INSTANCE.getRepPerDay());
    }
}
