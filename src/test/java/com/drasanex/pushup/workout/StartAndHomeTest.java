/*
 * Robolectric tests of the home screen: what its first start stores and shows, where each button
 * leads, and how it reacts to a denied permission and to the back key. Each test prepares the host
 * and starts home through AppTestSupport. It then checks the activities started, the dialogs shown
 * and the exercise rows in DBManager.
 */
package com.drasanex.pushup.workout;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.drasanex.pushup.workout.databases.DBManager;
import com.drasanex.pushup.workout.ui.activities.AccountActivity;
import com.drasanex.pushup.workout.ui.activities.SplashActivity;
import com.drasanex.pushup.workout.ui.activities.TrainingActivity;
import com.drasanex.pushup.workout.ui.activities.TryAbilityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    @Test
    public void firstStartStoresTheBuiltInExercisesOnceAndShowsTheFirstTryDialog() {
        AppTestSupport.startHome();
        // The first start stores the built-in exercises per level: 13 at level 0, 25 at level 1
        // and 33 at level 2.
        assertEquals(13, DBManager.INSTANCE.getExerciseList(0).size());
        assertEquals(25, DBManager.INSTANCE.getExerciseList(1).size());
        assertEquals(33, DBManager.INSTANCE.getExerciseList(2).size());
        Dialog firstTry = AppTestSupport.latestDialog();
        assertTrue(firstTry.isShowing());
        assertTrue(AppTestSupport.texts(firstTry.getWindow().getDecorView()).contains(RuntimeEnvironment.getApplication().getString(R.string.first_try)));

        Dialog shown = firstTry;
        // A second start must not store the exercises again, which would double the count, and
        // must not show the first-try dialog again. So the latest dialog is still the first one.
        AppTestSupport.startHome();
        assertEquals(13, DBManager.INSTANCE.getExerciseList(0).size());
        assertEquals(shown, AppTestSupport.latestDialog());
    }

    @Test
    public void firstTryDialogOkOpensTryAbility() {
        SplashActivity home = AppTestSupport.startHome();
        // OK on the first-try dialog goes straight to TryAbilityActivity.
        AppTestSupport.click(AppTestSupport.latestDialog(), R.id.btn_ok);
        assertEquals(TryAbilityActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        SplashActivity home = AppTestSupport.startHome();
        // Three buttons share TrainingActivity and differ only in the page_number extra. Schedule
        // asks for page 1 and record for page 2. Training sends no extra, which reads as the -1
        // default given below.
        int[] buttons = {R.id.training_btn, R.id.schedule_btn, R.id.record_btn, R.id.lets_practise, R.id.account_avt_splash};
        Class<?>[] screens = {TrainingActivity.class, TrainingActivity.class, TrainingActivity.class, TryAbilityActivity.class, AccountActivity.class};
        int[] pages = {-1, 1, 2, -1, -1};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(pages[i], started.getIntExtra("page_number", -1));
        }
    }

    @Test
    public void deniedPermissionsCloseTheHomeScreen() {
        // With WAKE_LOCK denied, the home screen asks for it at start. A denied result for that
        // request then closes the screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WAKE_LOCK);
        SplashActivity home = AppTestSupport.startHome();
        assertNotNull(shadowOf(home).getLastRequestedPermission());
        home.onRequestPermissionsResult(103, new String[]{android.Manifest.permission.WAKE_LOCK}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAsksBeforeQuitting() {
        SplashActivity home = AppTestSupport.startHome();
        // Back alone leaves the screen open. It finishes only after OK in the question dialog.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        AppTestSupport.click(AppTestSupport.latestDialog(), R.id.btn_ok_alert);
        assertTrue(home.isFinishing());
    }
}
