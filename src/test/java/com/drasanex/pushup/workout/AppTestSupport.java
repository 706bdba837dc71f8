/*
 * Helpers shared by every Robolectric test. prepareHost fakes the phone and empties the tables,
 * and the start helpers build activities through their lifecycle and follow the intents they fire.
 * The view helpers read texts and click dialog buttons. Most helpers idle the main looper after
 * acting, so posted work such as broadcasts has run before the test checks anything.
 */
package com.drasanex.pushup.workout;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasanex.pushup.workout.databases.DBManager;
import com.drasanex.pushup.workout.ui.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, shared by the tests and the launcher: the phone grants the
 * manifest's normal permissions, has a proximity sensor and knows the raw sounds, and the app starts
 * from empty tables.
 */
public class AppTestSupport {
    public static final float NEAR = 0;
    public static final float FAR = 5;

    public static void prepareHost() {
        Application application = RuntimeEnvironment.getApplication();
        // Robolectric reports permissions as denied until they are granted, so these two are
        // granted up front.
        shadowOf(application).grantPermissions(Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        // The shadow sensor manager starts with no sensors; without this, getDefaultSensor for
        // proximity would return null.
        shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        // Robolectric's MediaPlayer fails to prepare a source it has no info for. Here every
        // source is declared 100 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Opened without the create flag, so the database file must already exist at DBManager's
        // path. The rows are deleted but the tables are kept.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DBManager.DB_PATH + DBManager.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        database.execSQL("DELETE FROM " + DBManager.TABLE_ACCOUNT);
        database.execSQL("DELETE FROM " + DBManager.TABLE_RECORD);
        database.execSQL("DELETE FROM " + DBManager.TABLE_TRAINING);
        database.close();
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Sends proximity readings, in order, to the registered listeners.
     */
    public static void proximity(float... readings) {
        SensorManager sensorManager = sensorManager();
        Sensor proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        for (float reading : readings) {
            // Each reading becomes one event carrying a single value, the layout a proximity event
            // uses.
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{reading}).build());
        }
        // Idled once after all readings, so whatever the listeners post runs together at the end.
        ShadowLooper.idleMainLooper();
    }

    public static SplashActivity startHome() {
        // setup runs create, start, post-create, resume and visible, so the views are attached and
        // clickable.
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * Starts the app, taps a home screen control and starts the screen it opens.
     */
    public static <T extends Activity> T openFromHome(int controlId, Class<T> type) {
        SplashActivity home = startHome();
        home.findViewById(controlId).performClick();
        return followStartedActivity(home, type);
    }

    /**
     * Starts the activity that the given one started last, as the system would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T followStartedActivity(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so later checks on the same activity no
        // longer see it.
        T next = (T) Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return next;
    }

    /**
     * The texts a view shows, in layout order, skipping hidden views.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden parent hides its whole subtree, so nothing below it is visited.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out, so blank fields add nothing; buttons count too, being
        // TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static String text(View root, int id) {
        // Throws if the id is not found under root, because findViewById then returns null.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    public static Dialog latestDialog() {
        // The newest dialog shown, whether or not it has been dismissed since.
        return ShadowDialog.getLatestDialog();
    }

    public static void click(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        // Idled so the dismissal, and any follow-up dialog or broadcast, happens before the
        // caller's next step.
        ShadowLooper.idleMainLooper();
    }
}
