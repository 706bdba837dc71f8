/*
 * Runs a push-up workout on a fullscreen screen and counts each rep with the proximity sensor as
 * the body comes close to the phone. The exercise is loaded by the "exercise_id" extra, and its
 * per-set rep counts drive the set labels, the remaining-rep counter and the grand total.
 * onSensorChanged counts reps and ends sets, startRestTimer runs a countdown between sets, and
 * makeNewSet resumes counting for the next set. The doExercise flag switches counting on and off
 * between these phases. After the last set, or after a confirmed stop, the rep total is saved
 * through DBManager and the activity finishes.
 */
package com.drasanex.pushup.workout.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.customs.CustomProgressBar;
import com.drasanex.pushup.workout.customs.MyCountDownTimer;
import com.drasanex.pushup.workout.databases.DBManager;
import com.drasanex.pushup.workout.objects.TrainingObject;
import com.drasanex.pushup.workout.ui.dialogs.CustomDialog;
import com.drasanex.pushup.workout.ui.dialogs.DoneExerciseDialog;
import com.drasanex.pushup.workout.utils.PreferenceUtils;

public class ExerciseActivity extends AppCompatActivity implements SensorEventListener,View.OnClickListener {

    private Sensor mProximity;
    private SensorManager mSensorManager;

    private Toolbar exerciseToolbar;
    private ImageView imBack;
    private TextView tvExerciseName;

    /**
     * There is one label per set, so setRepFollow and setCompletedSet can show at most five sets.
     */
    private TextView tvSet1, tvSet2, tvSet3, tvSet4, tvSet5, repTotal;
    private TextView tvRepCount, tvState;

    private CustomProgressBar progressExercise;

    private Button btnSkip, btnStop;

    /**
     * Rest length in seconds, read from preferences. It is multiplied by 1000 for the countdown
     * timer and by 10 when the remaining time is turned into a progress percentage.
     */
    long restTime;

    private MyCountDownTimer myCountDownTimer;

    /*Data from exercise training*/
    int repRemain,totalRepComplete;
    /**
     * Exercise being performed; its getRepPerSet() array holds the target reps of each set in
     * order.
     */
    private TrainingObject object;


    /**
     * Gates rep counting: while false, proximity readings are ignored. It is false during rest,
     * while the stop dialog is open and after the last set.
     */
    private boolean doExercise;
    /**
     * 0 means waiting for a near reading, 1 means a rep was just counted and a far reading is
     * awaited. A single approach therefore counts one rep, however many near readings arrive.
     */
    int sensorState;
    /**
     * setNumber is the zero-based index of the current set in getRepPerSet().
     */
    int setCount, setNumber;

    private MediaPlayer mediaTing, mediaGo,mediaOne,mediaTwo,mediaThree,mediaCongra,mediaRest;

    /**
     * Carries the once-per-second rest display updates; removing all its callbacks stops them.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The counters are reset before initService, which reads getRepPerSet()[setNumber], so
        // setNumber must already be 0 at that point.
        setCount = 0;
        sensorState = 0;
        setNumber = 0;
        totalRepComplete = 0;
        doExercise = false;

        // requestWindowFeature has to run before setContentView, or the window feature cannot be
        // applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.fragment_exercise);

        initService();

        initUI();

        // Shows zero reps done against the sum of all sets, for example "0/24" for sets of 10, 8
        // and 6.
        repTotal.setText("0/"+getRepTotal(object));

        setRepFollow(object);

        // Pads a single digit to two characters, so 8 is shown as "08", the same way countDownRep
        // does.
        if(repRemain<10){
            tvRepCount.setText("0"+repRemain);
        } else tvRepCount.setText(""+repRemain);



    }

    private void initService(){

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        mediaTing = MediaPlayer.create(this, R.raw.sound);
        mediaGo = MediaPlayer.create(this, R.raw.go_male_us);
        mediaOne = MediaPlayer.create(this, R.raw.one);
        mediaTwo = MediaPlayer.create(this, R.raw.two);
        mediaThree = MediaPlayer.create(this, R.raw.three);
        mediaCongra = MediaPlayer.create(this, R.raw.congratulations_male_us);
        mediaRest = MediaPlayer.create(this, R.raw.rest_male_us);

        mediaTing.setLooping(false);
        mediaGo.setLooping(false);
        mediaOne.setLooping(false);
        mediaTwo.setLooping(false);
        mediaThree.setLooping(false);
        mediaCongra.setLooping(false);
        mediaRest.setLooping(false);

        // The exercise's rep array must be non-empty, because the first set's count is read right
        // after the lookup.
        object = DBManager.INSTANCE.getExercise(getIntent().getStringExtra("exercise_id"));
        doExercise = true;
        setCount = object.getRepPerSet().length;
        repRemain = object.getRepPerSet()[setNumber];

        restTime = PreferenceUtils.getRestLimit(this);



    }

    private void initUI(){

        exerciseToolbar = (Toolbar)findViewById(R.id.toolbar_exercise);
        imBack = (ImageView)exerciseToolbar.findViewById(R.id.img_back_exercise);
        tvExerciseName = (TextView)exerciseToolbar.findViewById(R.id.tv_exercise_name);

        setSupportActionBar(exerciseToolbar);
        imBack.setOnClickListener(this);

        // Levels 0 to 3 pick the title text; any other value, including the missing-extra default
        // -1, leaves the title as the layout defines it.
        switch (getIntent().getIntExtra("exercise_level",-1)){
            case 0:
                tvExerciseName.setText(getString(R.string.beginer));
                break;
            case 1:
                tvExerciseName.setText(getString(R.string.intermediate));
                break;
            case 2:
                tvExerciseName.setText(getString(R.string.advanced));
                break;
            case 3:
                tvExerciseName.setText(getString(R.string.custom));
                break;
            default:
                break;
        }

        tvSet1 = (TextView)findViewById(R.id.tv_set1);
        tvSet2 = (TextView)findViewById(R.id.tv_set2);
        tvSet3 = (TextView)findViewById(R.id.tv_set3);
        tvSet4 = (TextView)findViewById(R.id.tv_set4);
        tvSet5 = (TextView)findViewById(R.id.tv_set5);
        repTotal = (TextView)findViewById(R.id.total_rep_completed);

        progressExercise = (CustomProgressBar)findViewById(R.id.progress_exercise);
        progressExercise.setStartAngle(0);

        tvState = (TextView)findViewById(R.id.tv_state);
        tvRepCount = (TextView)findViewById(R.id.text_rep_remaining);

        btnSkip = (Button)findViewById(R.id.skip_rest);
        btnStop = (Button)findViewById(R.id.stop_exercise);

        btnSkip.setOnClickListener(this);
        btnStop.setOnClickListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // Readings from other sensor types, or any reading while counting is off, change nothing.
        if(sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY && doExercise){
            // A value within 0.01 cm of zero counts as near; any other distance counts as far.
            if(sensorEvent.values[0]>=-0.01 && sensorEvent.values[0]<=0.01){
                // A rep is counted on the far-to-near edge: the tone plays, the total goes up by
                // one and the remaining count goes down by one.
                if(sensorState ==0){
                    mediaTing.start();
                    totalRepComplete++;
                    repTotal.setText(totalRepComplete+"/"+getRepTotal(object));
                    repRemain--;
                    countDownRep(repRemain);

                    sensorState = 1;
                }
            }else {
                // The set is checked only on the near-to-far edge, so the last rep of a set ends
                // the set once the body moves away. For example, with sets {10, 8}, the tenth
                // release marks set 0 done, moves setNumber to 1 and starts the rest.
                if(sensorState ==1){
                    sensorState = 0;
                    if(repRemain == 0){


                        doExercise = false;
                        setCompletedSet(setNumber);

                        setNumber++;

                        // Another set remains, so a rest countdown runs before counting resumes.
                        if(setNumber<object.getRepPerSet().length){
                            startRestTimer();
                        }
                        else {
                            /*Last set*/
                            mediaCongra.start();

                            // Summary of target against completed reps; its button broadcasts
                            // completion with the exercise id, saves the rep total and closes the
                            // screen.
                            DoneExerciseDialog doneExerciseDialog =new DoneExerciseDialog(this,getRepTotal(object),totalRepComplete,object.getUuid(), new DoneExerciseDialog.OnButtonClicked() {
                                @Override
                                public void buttonClicked() {
                                    Intent intent = new Intent("com.exercise.completed");
                                    intent.putExtra("id",object.getUuid());
                                    sendBroadcast(intent);
                                    DBManager.INSTANCE.updateData(totalRepComplete,ExerciseActivity.this);

                                    finish();
                                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

                                }
                            });
                            // The dialog cannot be dismissed by back or by an outside touch, so
                            // its button is the only way on, and the button always saves.
                            doneExerciseDialog.setCancelable(false);
                            doneExerciseDialog.setCanceledOnTouchOutside(false);
                            doneExerciseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            doneExerciseDialog.show();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * The sensor is listened to only while the screen is in the foreground, and onPause
     * unregisters it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this,mProximity, SensorManager.SENSOR_DELAY_NORMAL );
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.skip_rest:
                // Acts only while counting is off, as it is during the rest countdown. It stops
                // the timer and the per-second updates and starts the next set at once.
                if(!doExercise){
                    myCountDownTimer.stop();
                    handler.removeCallbacksAndMessages(null);
                    makeNewSet(setNumber);
                }

                break;
            case R.id.stop_exercise:
                if(doExercise){

                    doExercise = false; //paused while the dialog is shown, resumed on cancel

                    // Asks for confirmation. OK shows the summary and saves the reps done so far;
                    // cancel resumes counting.
                    CustomDialog customDialog = new CustomDialog(getString(R.string.stop_exercise), 1, 1, this, new CustomDialog.OnButtonPressed() {
                        @Override
                        public void onOkPressed() {
                            DoneExerciseDialog doneExerciseDialog =new DoneExerciseDialog(ExerciseActivity.this,getRepTotal(object),totalRepComplete,object.getUuid(), new DoneExerciseDialog.OnButtonClicked() {
                                @Override
                                public void buttonClicked() {

                                    DBManager.INSTANCE.updateData(totalRepComplete,ExerciseActivity.this);
                                    finish();
                                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                                }
                            });
                            doneExerciseDialog.setCancelable(false);
                            doneExerciseDialog.setCanceledOnTouchOutside(false);
                            doneExerciseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            doneExerciseDialog.show();
                            // This broadcast carries no exercise id and is sent when the summary
                            // appears, before its button is pressed.
                            sendBroadcast(new Intent("com.exercise.done"));
                        }

                        @Override
                        public void onCancelPressed() {
                            doExercise = true;
                        }
                    });
                    customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    customDialog.show();

                }
                break;

            case R.id.img_back_exercise:
                // Sends a synthetic back-key press and release, so the icon takes the same path as
                // the hardware back key, including the transition in onBackPressed.
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            default:
                break;
        }
    }


    /**
     * Shows one label per set with its target reps and hides the rest. A set count outside 1 to 5
     * leaves every label as the layout defines it.
     */
    private void setRepFollow(TrainingObject object) {
        int totalSet = object.getRepPerSet().length;

        switch (totalSet){
            case 1:
                tvSet1.setVisibility(View.VISIBLE);
                tvSet1.setText(""+object.getRepPerSet()[0]);
                tvSet2.setVisibility(View.GONE);
                tvSet3.setVisibility(View.GONE);
                tvSet4.setVisibility(View.GONE);
                tvSet5.setVisibility(View.GONE);
                break;
            case 2:
                tvSet1.setVisibility(View.VISIBLE);
                tvSet1.setText(""+object.getRepPerSet()[0]);
                tvSet2.setVisibility(View.VISIBLE);
                tvSet2.setText(""+object.getRepPerSet()[1]);
                tvSet3.setVisibility(View.GONE);
                tvSet4.setVisibility(View.GONE);
                tvSet5.setVisibility(View.GONE);
                break;
            case 3:
                tvSet1.setVisibility(View.VISIBLE);
                tvSet1.setText(""+object.getRepPerSet()[0]);
                tvSet2.setVisibility(View.VISIBLE);
                tvSet2.setText(""+object.getRepPerSet()[1]);
                tvSet3.setVisibility(View.VISIBLE);
                tvSet3.setText(""+object.getRepPerSet()[2]);
                tvSet4.setVisibility(View.GONE);
                tvSet5.setVisibility(View.GONE);
                break;
            case 4:
                tvSet1.setVisibility(View.VISIBLE);
                tvSet1.setText(""+object.getRepPerSet()[0]);
                tvSet2.setVisibility(View.VISIBLE);
                tvSet2.setText(""+object.getRepPerSet()[1]);
                tvSet3.setVisibility(View.VISIBLE);
                tvSet3.setText(""+object.getRepPerSet()[2]);
                tvSet4.setVisibility(View.VISIBLE);
                tvSet4.setText(""+object.getRepPerSet()[3]);
                tvSet5.setVisibility(View.GONE);
                break;
            case 5:
                tvSet1.setVisibility(View.VISIBLE);
                tvSet1.setText(""+object.getRepPerSet()[0]);
                tvSet2.setVisibility(View.VISIBLE);
                tvSet2.setText(""+object.getRepPerSet()[1]);
                tvSet3.setVisibility(View.VISIBLE);
                tvSet3.setText(""+object.getRepPerSet()[2]);
                tvSet4.setVisibility(View.VISIBLE);
                tvSet4.setText(""+object.getRepPerSet()[3]);
                tvSet5.setVisibility(View.VISIBLE);
                tvSet5.setText(""+object.getRepPerSet()[4]);
                break;
            default:
                break;
        }
    }

    /**
     * Sums the reps of all sets, for example {10, 8, 6} gives 24.
     */
    private int getRepTotal(TrainingObject object){
        int i=0;
        for(int j=0; j<object.getRepPerSet().length; j++){
            i+=object.getRepPerSet()[j];
        }

        return i;
    }

    /**
     * Pads to two digits, so 7 becomes "07" and 12 stays "12".
     */
    private void countDownRep(int repRemain){
        if(repRemain<10){
            tvRepCount.setText("0"+repRemain);
        }
        else tvRepCount.setText(""+repRemain);
    }

    /**
     * Plays the rest cue, fills the progress ring and shows the full rest length as the counter.
     * It then runs the countdown and a separate once-per-second refresh of the display.
     */
    private void startRestTimer(){
        mediaRest.start();
        progressExercise.setProgress(100);
        tvState.setText(R.string.rest_time);
        tvRepCount.setText(""+restTime);

            // The total time is restTime in milliseconds, with 1000 ms steps. When it finishes,
            // the display updates stop and the next set begins.
            myCountDownTimer = new MyCountDownTimer(restTime*1000, 1000, this, new MyCountDownTimer.Finished() {
                @Override
                public void execute() {
                    // The callbacks are cleared before makeNewSet, so no late refresh overwrites
                    // the new set's rep counter.
                    handler.removeCallbacksAndMessages(null);
                    makeNewSet(setNumber);
                    myCountDownTimer.stop();
                }
            });
            myCountDownTimer.start();

            Runnable counter = new Runnable() {
                @Override
                public void run() {
                    // The timer's current time is read as milliseconds and shown in whole seconds,
                    // zero-padded below 10. A voice counts down at 3, 2 and 1 seconds.
                    if(myCountDownTimer.getCurrentTime()/1000<10){
                        tvRepCount.setText("0"+ Long.toString(myCountDownTimer.getCurrentTime()/1000));
                        if(myCountDownTimer.getCurrentTime()/1000==1){
                            mediaOne.start();
                        }
                        if(myCountDownTimer.getCurrentTime()/1000==2){
                            mediaTwo.start();
                        }
                        if(myCountDownTimer.getCurrentTime()/1000==3){
                            mediaThree.start();
                        }
                    }else tvRepCount.setText(Long.toString(myCountDownTimer.getCurrentTime()/1000));

                    // Remaining milliseconds divided by restTime*10 gives the percentage still to
                    // rest. For example, with 30 s of rest and 15000 ms left, 15000/300 gives 50.
                    progressExercise.setProgress(myCountDownTimer.getCurrentTime()/(restTime*10));
                    // The runnable reposts itself every second until the timer's finish handler,
                    // the skip button or onDestroy clears the handler.
                    handler.postDelayed(this,1000);
                }
            };
            handler.postDelayed(counter,1000);

    }

    /**
     * Replaces the finished set's number with a heart. Indices past 4 have no label and are
     * ignored.
     */
    private void setCompletedSet(int setNumber){
        switch (setNumber){
            case 0:
                tvSet1.setText("");
                tvSet1.setBackground(getResources().getDrawable(R.drawable.small_red_heart));
                break;
            case 1:
                tvSet2.setText("");
                tvSet2.setBackground(getResources().getDrawable(R.drawable.small_red_heart));
                break;
            case 2:
                tvSet3.setText("");
                tvSet3.setBackground(getResources().getDrawable(R.drawable.small_red_heart));
                break;
            case 3:
                tvSet4.setText("");
                tvSet4.setBackground(getResources().getDrawable(R.drawable.small_red_heart));
                break;
            case 4:
                tvSet5.setText("");
                tvSet5.setBackground(getResources().getDrawable(R.drawable.small_red_heart));
                break;
            default:
                break;
        }
    }

    /**
     * Plays the go cue, turns counting back on and loads the target reps of set setNumber, which
     * must be below the number of sets. It also resets the progress ring.
     */
    private void makeNewSet(int setNumber){
        mediaGo.start();
        doExercise = true;
        repRemain = object.getRepPerSet()[setNumber];
        tvState.setText(R.string.let_practise);
        if(repRemain<10){
            tvRepCount.setText("0"+object.getRepPerSet()[setNumber]);
        }
        else tvRepCount.setText(""+object.getRepPerSet()[setNumber]);

        progressExercise.setProgress(0);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same exit animation that the finish paths use.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop the rest countdown so it does not touch released players
        handler.removeCallbacksAndMessages(null);
        if(myCountDownTimer != null){
            myCountDownTimer.stop();
        }
        // Each player is released here, so none of them may be started after the activity is
        // destroyed.
        mediaTing.release();
        mediaGo.release();
        mediaOne.release();
        mediaTwo.release();
        mediaThree.release();
        mediaRest.release();
        mediaCongra.release();
    }
}
