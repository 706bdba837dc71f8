package com.drasanex.pushup.workout.ui.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.databases.DBManager;
import com.drasanex.pushup.workout.ui.dialogs.CustomDialog;
import com.drasanex.pushup.workout.utils.PreferenceUtils;

/**
 * Counts push-ups with the proximity sensor. One rep is a far reading followed by a near reading.
 * tvReady being visible means no session has started yet.
 */
public class TryAbilityActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener{
    private Toolbar abilityToolbar;
    private Sensor mProximity;
    private SensorManager mSensorManager;
    private MediaPlayer mediaPlayer;

    private ImageView backToMain;
    private TextView tvCount, tvPreviousReps;
    private Button buttonStopTry;
    private TextView tvReady;


    private Button createAccount;

    int count = 0;
    /**
     * -1 is "no reading yet", 0 is near (down) and 1 is far (up). Starting at -1 means a first
     * reading of near adds no rep.
     */
    int preState = -1;
    /**
     * Set to true while a leave/confirm dialog is open, so sensor events are ignored until the
     * user cancels.
     */
    boolean disableCounting = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_try_ability);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mediaPlayer = MediaPlayer.create(TryAbilityActivity.this, R.raw.sound);
        mediaPlayer.setLooping(false);

        abilityToolbar = (Toolbar) findViewById(R.id.ability_toolbar);
        setSupportActionBar(abilityToolbar);
        backToMain = (ImageView) abilityToolbar.findViewById(R.id.back_to_main);

        backToMain.setOnClickListener(this);
        tvCount = (TextView) findViewById(R.id.number_try_ability);
        tvPreviousReps = (TextView) findViewById(R.id.previous_reps);
        tvReady = (TextView) findViewById(R.id.ready);

        buttonStopTry=(Button)findViewById(R.id.complete_try_ability);
        createAccount = (Button)findViewById(R.id.create_account);

        buttonStopTry.setOnClickListener(this);
        createAccount.setOnClickListener(this);

        // A missing value (-1) and a saved 0 both display as "0".
        if(PreferenceUtils.getIntPreference("previous_reps",this) == -1){
            tvPreviousReps.setText("0");
        }else if(PreferenceUtils.getIntPreference("previous_reps",this) == 0){
            tvPreviousReps.setText("0");
        }else{
            tvPreviousReps.setText("" + PreferenceUtils.getIntPreference("previous_reps",this));
        }

    }

    /**
     * Example: the readings far, near, far, near give count 2. A run of repeated near readings
     * adds only one rep, because preState is already 0.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (disableCounting == false){
                // A value within ±0.01 of zero is treated as near. Any other value is treated as
                // far.
                if (event.values[0] >= -0.01 && event.values[0] <= 0.01){

                    // near, down
                    if (preState == 1 ){
                        count++;
                        if(count<10) {
                          // Pads to two digits, so 7 shows as "07".
                          tvCount.setText("0" + count);
                        }
                        else{
                            tvCount.setText("" + count);
                }
                        // Not looping, so the sound plays once per counted rep.
                        mediaPlayer.start();

                    }
                    preState = 0;

                }
                else{
                    // The first far reading starts the session: the ready label is swapped for the
                    // counter.
                    if(tvReady.getVisibility() == View.VISIBLE){
                        tvReady.setVisibility(View.GONE);
                        tvCount.setVisibility(View.VISIBLE);
                    }

                    // far, up
                    preState = 1;
                }
            }
         }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Does nothing before a session has started. Otherwise it saves count both as previous_reps
     * and through updateData, then shows the result dialog.
     */
    private void stopCounting(){
        if (tvReady.getVisibility() == View.GONE) {

            PreferenceUtils.savePreference("previous_reps",count, TryAbilityActivity.this);
            tvPreviousReps.setText("" + count);

            DBManager.INSTANCE.updateData(count,this);

            CustomDialog dialog = new CustomDialog(getString(R.string.congrat) + count + " " + getString(R.string.reps), 1, 0, this, new CustomDialog.OnButtonPressed() {
                @Override
                public void onOkPressed() {
                    // OK puts the screen back into the ready state, with no reading yet. The next
                    // far reading starts a new session from 0.
                    count = 0;
                    preState = -1;
                    tvCount.setText("00");
                    tvReady.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.GONE);
                }

                @Override
                public void onCancelPressed() {

                }
            });

            // The dialog cannot be dismissed without a button, so the reset only happens on OK.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.complete_try_ability:
                stopCounting();
                break;
            case R.id.create_account:

                // Counting is paused before the dialog appears. It is re-enabled on cancel, or
                // when AccountActivity is started.
                disableCounting = true;
                if (tvReady.getVisibility() == View.GONE) {
                    CustomDialog dialog = new CustomDialog(getString(R.string.not_complete_exercise), 1, 1, TryAbilityActivity.this, new CustomDialog.OnButtonPressed() {
                        @Override
                        public void onOkPressed() {
                            // Leaving for the account screen keeps the reps through updateData but
                            // does not change previous_reps. The screen goes back to ready, with no
                            // reading yet.
                            DBManager.INSTANCE.updateData(count,TryAbilityActivity.this);
                            count = 0;
                            preState = -1;
                            tvCount.setText("00");
                            tvReady.setVisibility(View.VISIBLE);
                            tvCount.setVisibility(View.GONE);
                            disableCounting = false;
                            Intent createAccIntent = new Intent(TryAbilityActivity.this,AccountActivity.class);
                            Bundle animation = ActivityOptions.makeCustomAnimation(TryAbilityActivity.this.getApplicationContext(), R.anim.slide_in_left, R.anim.slide_in_right).toBundle();
                            createAccIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(createAccIntent,animation);
                        }

                        @Override
                        public void onCancelPressed() {
                            disableCounting = false;
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();
                } else {
                    Intent createAccIntent = new Intent(TryAbilityActivity.this,AccountActivity.class);
                    Bundle animation = ActivityOptions.makeCustomAnimation(TryAbilityActivity.this.getApplicationContext(), R.anim.slide_in_left, R.anim.slide_in_right).toBundle();
                    createAccIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(createAccIntent,animation);
                    disableCounting = false;
                }
                break;

            case R.id.back_to_main:
                disableCounting = true;
                if (tvReady.getVisibility() == View.GONE) {
                    CustomDialog dialog = new CustomDialog(getString(R.string.not_complete_exercise), 1, 1, TryAbilityActivity.this, new CustomDialog.OnButtonPressed() {
                        @Override
                        public void onOkPressed() {
                            // Leaving through the toolbar keeps the reps through updateData before
                            // closing.
                            DBManager.INSTANCE.updateData(count,TryAbilityActivity.this);
                            finish();
                            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                        }

                        @Override
                        public void onCancelPressed() {
                            disableCounting = false;
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();
                } else {
                    finish();
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                }
                    break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener exists only while the activity is resumed, so no reps are counted in the
        // background.
        mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    /**
     * Unlike back_to_main, confirming here closes without calling updateData, so the current count
     * is not stored.
     */
    @Override
    public void onBackPressed() {
        disableCounting = true;
        if (tvReady.getVisibility() == View.GONE) {
            CustomDialog dialog = new CustomDialog(getString(R.string.not_complete_exercise), 1, 1, TryAbilityActivity.this, new CustomDialog.OnButtonPressed() {
                @Override
                public void onOkPressed() {
                    finish();
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                }

                @Override
                public void onCancelPressed() {
                    disableCounting = false;
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } else {
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }
}
