/*
 * Robolectric tests of the settings page of the training screen and of the daily reminder it
 * schedules. Each test starts from the host prepared through AppTestSupport and reaches the page
 * through the home screen's training button. It then drives the page's switches, seek bar and
 * dialogs. It checks the values saved through PreferenceUtils and their effects elsewhere: the
 * music stream volume, the rest countdown in an exercise, and the alarm, receiver and service
 * chain with the notification it posts. The home screen and the page are built again in places, to
 * show that saved values outlast a new instance.
 */
package com.drasanex.pushup.workout;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import com.drasanex.pushup.workout.databases.DBManager;
import com.drasanex.pushup.workout.objects.TrainingObject;
import com.drasanex.pushup.workout.receiver.AlarmReceiver;
import com.drasanex.pushup.workout.service.AlarmService;
import com.drasanex.pushup.workout.ui.activities.ExerciseActivity;
import com.drasanex.pushup.workout.ui.activities.SplashActivity;
import com.drasanex.pushup.workout.ui.activities.TrainingActivity;
import com.drasanex.pushup.workout.ui.dialogs.TutorialDialog;
import com.drasanex.pushup.workout.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static com.drasanex.pushup.workout.AppTestSupport.FAR;
import static com.drasanex.pushup.workout.AppTestSupport.NEAR;
import static com.drasanex.pushup.workout.AppTestSupport.proximity;
import static com.drasanex.pushup.workout.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Context context;
    /**
     * The page's sound settings are checked on the music stream level itself, not on its views
     * alone, so the level is read back after each change.
     */
    private AudioManager audio;
    private TrainingActivity training;

    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
        context = RuntimeEnvironment.getApplication();
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Every test begins on a freshly built settings page made from the host state.
        training = openSettings();
    }

    /**
     * Opens the training screen from home and turns its pager to index 3, the settings page.
     * Idling the main looper lets the page switch and any posted work finish before the caller
     * looks up views. The method is called again mid-test to read what a new instance shows.
     */
    private TrainingActivity openSettings() {
        TrainingActivity activity = AppTestSupport.openFromHome(R.id.training_btn, TrainingActivity.class);
        ((ViewPager) activity.findViewById(R.id.view_pager_training)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private int musicVolume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void soundVolumeAndRestTimeAreSavedAndApplied() {
        ((Switch) training.findViewById(R.id.sw_sound)).setChecked(false);
        // Turning sound off both saves MUTE and drives the music stream to 0. The volume row is
        // hidden, since there is no level to set while muted.
        assertTrue(PreferenceUtils.getBooleanPreference("MUTE", context));
        assertEquals(0, musicVolume());
        assertEquals(View.GONE, training.findViewById(R.id.layout_volume).getVisibility());
        // Starting the home screen again must not raise the volume, so the muted level holds
        // across a launch.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(0, musicVolume());

        ((Switch) training.findViewById(R.id.sw_sound)).setChecked(true);
        // Switching sound back on restores the stream's maximum, not the level it had before
        // muting.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), musicVolume());
        ((SeekBar) training.findViewById(R.id.sb_volume)).setProgress(7);
        // The seek bar's progress is used as the stream level itself: progress 7 saves VOLUME as 7
        // and sets the stream to 7.
        assertEquals(7, PreferenceUtils.getIntPreference("VOLUME", context));
        assertEquals(7, musicVolume());

        training.findViewById(R.id.layout_rest_time).performClick();
        // Item 0 of the rest-time list is the 30-second choice. It saves a rest limit of 30 and
        // puts the time_1 label on the row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(30, PreferenceUtils.getRestLimit(context));
        assertEquals(training.getString(R.string.time_1), text(training, R.id.tv_rest_time));
        // A new settings page reads the saved limit back, so the label is restored from storage
        // and not only set by the click.
        assertEquals(training.getString(R.string.time_1), text(openSettings(), R.id.tv_rest_time));

        // This custom exercise has two one-rep sets. One rep ends the first set, and the rising
        // reading after it starts the rest. Its countdown fills the rep counter with the 30
        // seconds picked above, not the 60-second default.
        DBManager.INSTANCE.addNewCustomExercise(new TrainingObject(3, new int[]{1, 1}));
        Intent intent = new Intent(context, ExerciseActivity.class).putExtra("exercise_id", DBManager.INSTANCE.getLastestExercise().getUuid());
        ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        proximity(NEAR, FAR);
        assertEquals("30", text(exercise, R.id.text_rep_remaining));
    }

    @Test
    public void manualAndRateAppOpen() {
        // The manual row shows the tutorial dialog, and its OK button dismisses it.
        training.findViewById(R.id.manual_layout).performClick();
        Dialog manual = AppTestSupport.latestDialog();
        assertTrue(manual instanceof TutorialDialog && manual.isShowing());
        AppTestSupport.click(manual, R.id.btn_ok_tutorial);
        assertFalse(manual.isShowing());

        // Rating opens a view intent on the market URI for this app's own package name; the shadow
        // records the intent instead of starting anything.
        training.findViewById(R.id.rate_app).performClick();
        Intent store = shadowOf(training).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
    }

    @Test
    public void aPickedTimeSetsADailyReminderThatPostsTheNotification() {
        ((Switch) training.findViewById(R.id.sw_noti)).setChecked(true);
        TimePickerDialog picker = (TimePickerDialog) AppTestSupport.latestDialog();
        picker.updateTime(7, 30);
        // Calling onClick with the positive button runs the same path as tapping OK, with 07:30 as
        // the picked time.
        picker.onClick(picker, Dialog.BUTTON_POSITIVE);
        assertTrue(PreferenceUtils.getBooleanPreference("HAS_NOTI", context));

        // The alarm repeats once a day. Its trigger time, read back through Calendar in local
        // time, falls on the picked hour and minute.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));
        // The pending intent's saved intent targets AlarmReceiver, so the rest of the chain can be
        // run by hand below.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver, given the alarm's intent, starts AlarmService. The service is then created
        // and given one start command, which posts the reminder.
        new AlarmReceiver().onReceive(context, fired);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
        // The posted notification carries the fixed title, and tapping it opens the home screen.
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("LET'S PRACTISE!", shadowOf(posted).getContentTitle());
        assertEquals(SplashActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aCancelledPickerOrHasNotiOffPostsNothing() {
        // Cancelling the picker instead of confirming it must undo the switch.
        Switch reminder = (Switch) training.findViewById(R.id.sw_noti);
        reminder.setChecked(true);
        AppTestSupport.latestDialog().cancel();
        // Idling lets the cancel handling run before the switch and the preference are read.
        ShadowLooper.idleMainLooper();
        assertFalse(reminder.isChecked());
        assertFalse(PreferenceUtils.getBooleanPreference("HAS_NOTI", context));

        // With HAS_NOTI false, the service posts nothing even when started directly, and no alarm
        // was ever scheduled.
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
