/*
 * Runs the app once as a fresh install and prints what a user would see: the text of the home
 * screen and of every dialog still showing.
 */
package com.drasanex.pushup.workout;

import android.app.Dialog;

import com.drasanex.pushup.workout.databases.DBManager;
import com.drasanex.pushup.workout.ui.activities.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The launcher (README): a fresh install in the host. Not part of the test run; start it with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void freshInstall() {
        // Runs before the host creates PushUpWorkoutApplication, which opens the database.
        new File("/data/data/com.drasanex.pushup.workout/databases/" + DBManager.DB_NAME).delete();
    }

    @Test
    public void start() {
        AppTestSupport.prepareHost();
        // The home screen is built and resumed. The main looper is then idled so that posted work,
        // such as the first-start dialog, has run before any text is read.
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== Home screen ==");
        for (String text : AppTestSupport.texts(home.getWindow().getDecorView())) {
            System.out.println(text);
        }
        // Dialogs that were dismissed during start remain in the shown list, so only those still
        // showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== Dialog ==");
                for (String text : AppTestSupport.texts(dialog.getWindow().getDecorView())) {
                    System.out.println(text);
                }
            }
        }
    }
}
