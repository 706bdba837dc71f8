/*
 * Settings screen that loads saved preferences into its controls, then writes each change back and
 * applies it at once. onCreate gets the application context, the audio service and the six
 * rest-time labels. onCreateView inflates the layout, and initUI fills the controls from
 * PreferenceUtils before it attaches any listeners. The sound switch and volume bar drive
 * STREAM_MUSIC and the MUTE and VOLUME keys, and the notification switch opens a time picker that
 * leads to setUpNotificationPush. The click handler serves the rest-time chooser and the tutorial
 * dialog, and a rate link opens the store page for this package.
 */
package com.drasanex.pushup.workout.ui.fragments;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.receiver.AlarmReceiver;
import com.drasanex.pushup.workout.ui.dialogs.TutorialDialog;
import com.drasanex.pushup.workout.utils.PreferenceUtils;

import java.util.Calendar;

/**
 * Acts as its own listener for both switches and for the rest-time and manual rows;
 * onCheckedChanged tells the sources apart by identity and onClick by view id.
 */
public class SettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Switch swSound, swNoti;
    private SeekBar sbVolume;
    /**
     * Application context taken in onCreate and used for preferences, strings and system services;
     * dialogs are built with getActivity() instead, since a dialog window needs an activity
     * context.
     */
    private Context mContext;
    private AudioManager audioManager;
    private LinearLayout volumeLayout, lRestTime;
    private TextView tvTitleRestTime, tvRestTime, tvRateApp;
    /**
     * Labels for the six rest limits, in the same order as the values 30, 60, 120, 180, 300 and
     * 600 that initUI and the chooser use, so index i names the same value in both places.
     */
    String[] restTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        restTime = new String[]{mContext.getString(R.string.time_1), mContext.getString(R.string.time_2), mContext.getString(R.string.time_3), mContext.getString(R.string.time_4), mContext.getString(R.string.time_5), mContext.getString(R.string.time_6)};
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting, container, false);
        initUI(v);
        return v;
    }

    private void initUI(View v) {
        swSound = (Switch) v.findViewById(R.id.sw_sound);
        swNoti = (Switch) v.findViewById(R.id.sw_noti);
        volumeLayout = (LinearLayout) v.findViewById(R.id.layout_volume);
        sbVolume = (SeekBar) v.findViewById(R.id.sb_volume);
        tvRateApp = (TextView) v.findViewById(R.id.rate_app);
        lRestTime = (LinearLayout) v.findViewById(R.id.layout_rest_time);
        tvTitleRestTime = (TextView) v.findViewById(R.id.tv_title_rest_time);
        tvRestTime = (TextView) v.findViewById(R.id.tv_rest_time);

        lRestTime.setOnClickListener(this);
        // Maps the stored limit to its label: for example 120 shows restTime[2]. Any value outside
        // the six shows restTime[1], the label for 60, and nothing is saved.
        switch (PreferenceUtils.getRestLimit(mContext)) {
            case 30:
                tvRestTime.setText(restTime[0]);
                break;
            case 60:
                tvRestTime.setText(restTime[1]);
                break;
            case 120:
                tvRestTime.setText(restTime[2]);
                break;
            case 180:
                tvRestTime.setText(restTime[3]);
                break;
            case 300:
                tvRestTime.setText(restTime[4]);
                break;
            case 600:
                tvRestTime.setText(restTime[5]);
                break;
            default:
                tvRestTime.setText(restTime[1]);
                break;
        }

        // The volume row is shown only while sound is on; when MUTE is true it is hidden and the
        // bar keeps its layout default.
        if (PreferenceUtils.getBooleanPreference("MUTE", mContext)) {
            swSound.setChecked(false);
            volumeLayout.setVisibility(View.GONE);
        } else {
            swSound.setChecked(true);
            volumeLayout.setVisibility(View.VISIBLE);
            // A VOLUME of -1 is treated as nothing saved, so the bar starts at 15; any other value
            // becomes the progress directly.
            if (PreferenceUtils.getIntPreference("VOLUME", mContext) == -1) {
                sbVolume.setProgress(15);
            } else {
                sbVolume.setProgress(PreferenceUtils.getIntPreference("VOLUME", mContext));
            }
        }

        if (PreferenceUtils.getBooleanPreference("HAS_NOTI", mContext)) {
            swNoti.setChecked(true);
        } else {
            swNoti.setChecked(false);
        }

        // Listeners are attached only after the stored state is loaded, so the setChecked and
        // setProgress calls above neither write preferences back nor change the system volume.
        v.findViewById(R.id.manual_layout).setOnClickListener(this);
        swSound.setOnCheckedChangeListener(this);
        swNoti.setOnCheckedChangeListener(this);

        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each progress change is saved and applied to STREAM_MUSIC as a volume index,
                // whether it comes from touch or from code after this point. Flags 0 means no
                // system volume panel is shown.
                PreferenceUtils.savePreference("VOLUME", i, mContext);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        tvRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags keep the store activity out of this app's history and open it as its
                // own document task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // No market app installed, fall back to the web store page
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView == swSound) {
            // Turning sound on restores the saved VOLUME; if VOLUME is -1 it uses the stream's
            // maximum instead.
            if (isChecked) {
                if (PreferenceUtils.getIntPreference("VOLUME", mContext) == -1) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, PreferenceUtils.getIntPreference("VOLUME", mContext), 0);
                }
                PreferenceUtils.savePreference("MUTE", false, mContext);
                volumeLayout.setVisibility(View.VISIBLE);
            } else {
                // Muting sets the stream to 0 but keeps VOLUME, so switching sound back on
                // restores the last level.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                PreferenceUtils.savePreference("MUTE", true, mContext);
                volumeLayout.setVisibility(View.GONE);
            }
        }

        if (buttonView == swNoti) {
            if (isChecked) {
                // The picker opens at the current hour and minute in 12-hour mode, and only a
                // confirmed time reaches setUpNotificationPush.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                        -3, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        setUpNotificationPush(hour, minute);
                    }
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                        Calendar.getInstance().get(Calendar.MINUTE), false);
                // Unchecking here fires onCheckedChanged again, which saves HAS_NOTI as false.
                timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        swNoti.setChecked(false);
                    }
                });
                timePickerDialog.setTitle(mContext.getString(R.string.select_time));
                timePickerDialog.show();

                // Saved as true while the picker is still open; only the cancel listener above
                // turns it back to false.
                PreferenceUtils.savePreference("HAS_NOTI", true, mContext);
            } else {
                PreferenceUtils.savePreference("HAS_NOTI", false, mContext);
            }
        }
    }

    /**
     * Schedules a daily broadcast to AlarmReceiver at hour:minute, today or, when that time has
     * already passed today, tomorrow.
     */
    private void setUpNotificationPush(int hour, int minute) {

        // The toast shows the raw numbers with no padding, so hour 7 and minute 5 display as 7:5.
        Toast.makeText(mContext, hour + ":" + minute, Toast.LENGTH_SHORT).show();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // Worked case: at 21:00, picking 7:30 gives today at 07:30:00, which is before now, so one
        // day is added and the first alarm falls tomorrow at 07:30.
        if (calendar.before(Calendar.getInstance())) calendar.add(Calendar.DAY_OF_MONTH, 1);
        Intent myIntent = new Intent(mContext, AlarmReceiver.class);
        // Request code 0 and the same intent on every call give matching PendingIntents.
        // AlarmManager cancels an existing alarm for a matching one before it sets the new one, so
        // a later pick replaces the earlier daily alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC fires by wall-clock time without waking the device, and INTERVAL_DAY repeats it once
        // a day from the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_rest_time: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(mContext.getString(R.string.choose_rest_time));
                // The item index i is the position in restTime, so it picks both the REST_LIMIT
                // value saved and the label shown; this switch must stay in step with the array
                // order set in onCreate.
                builder.setItems(restTime, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                PreferenceUtils.savePreference("REST_LIMIT", 30, mContext);
                                tvRestTime.setText(restTime[0]);
                                break;
                            case 1:
                                PreferenceUtils.savePreference("REST_LIMIT", 60, mContext);
                                tvRestTime.setText(restTime[1]);
                                break;
                            case 2:
                                PreferenceUtils.savePreference("REST_LIMIT", 120, mContext);
                                tvRestTime.setText(restTime[2]);
                                break;
                            case 3:
                                PreferenceUtils.savePreference("REST_LIMIT", 180, mContext);
                                tvRestTime.setText(restTime[3]);
                                break;
                            case 4:
                                PreferenceUtils.savePreference("REST_LIMIT", 300, mContext);
                                tvRestTime.setText(restTime[4]);
                                break;
                            case 5:
                                PreferenceUtils.savePreference("REST_LIMIT", 600, mContext);
                                tvRestTime.setText(restTime[5]);
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder.show();
                break;
            }
            case R.id.manual_layout: {
                TutorialDialog tutorialDialog = new TutorialDialog(getActivity());
                // A transparent window background removes the default dialog frame, so only the
                // dialog's own layout is drawn.
                tutorialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                tutorialDialog.show();
                break;
            }
            default:
                break;
        }
    }
}
