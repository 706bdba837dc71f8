package com.drasanex.pushup.workout.ui.activities;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.databases.DBManager;
import com.drasanex.pushup.workout.objects.TrainingObject;
import com.drasanex.pushup.workout.ui.dialogs.CustomDialog;
import com.drasanex.pushup.workout.ui.dialogs.FirstTryDialog;
import com.drasanex.pushup.workout.utils.PreferenceUtils;
import com.mz.A;
import com.mz.ZAndroidSystemDK;

import java.util.ArrayList;

/**
 * Home screen. Asks for permissions, applies the saved media volume, and seeds the exercise table
 * on the first launch only.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener{
    private Toolbar myToolbar;
    private ImageView avtAccount; // avatar account
    private Button btnTraining;
    private Button btnSchedule;
    private Button btnRecord;
    private ViewFlipper manPushup;
    private TextView letsPractise;
    private static final int PERMISSION_REQUEST_CODE = 103;

    private String[] PERMISSIONS_LIST = {Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // On success this leads to onPermissionsGranted, either right away or from
        // onRequestPermissionsResult.
        requestAppPermissions(PERMISSIONS_LIST, PERMISSION_REQUEST_CODE);

        AudioManager audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // MUTE takes priority over any stored VOLUME. A VOLUME of -1 means no value was saved,
        // which maps to the stream maximum.
        if(PreferenceUtils.getBooleanPreference("MUTE", this)){
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }else if(PreferenceUtils.getIntPreference("VOLUME", this) == -1){// default
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }else{
            // The stored value is passed straight through as a STREAM_MUSIC volume index.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, PreferenceUtils.getIntPreference("VOLUME", this), 0);
        }

        initUI();
        addExercise();
    }

    private void initUI(){


        myToolbar = (Toolbar) findViewById(R.id.toolbar_splash);

        avtAccount = (ImageView) myToolbar.findViewById(R.id.account_avt_splash);
        btnTraining = (Button) findViewById(R.id.training_btn);
        btnSchedule = (Button) findViewById(R.id.schedule_btn);
        btnRecord = (Button)findViewById(R.id.record_btn);

        manPushup = (ViewFlipper) findViewById(R.id.man_pushup);
        manPushup.setAutoStart(true);
        // Shows the next child every 1000 ms, so the push-up animation steps once per second.
        manPushup.setFlipInterval(1000);
        manPushup.startFlipping();

        letsPractise = (TextView) findViewById(R.id.lets_practise);
        avtAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent accountIntent = new Intent(SplashActivity.this,AccountActivity.class);
                Bundle animation = ActivityOptions.makeCustomAnimation(SplashActivity.this.getApplicationContext(), R.anim.slide_in_left, R.anim.slide_in_right).toBundle();
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(accountIntent,animation);

            }
        });
        setSupportActionBar(myToolbar);

        btnTraining.setOnClickListener(this);
        btnSchedule.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        letsPractise.setOnClickListener(this);
    }

    /**
     * Runs its body only while LAUNCHED is false. It shows the intro dialog and inserts the
     * built-in training table.
     */
    private void addExercise(){
        boolean isLaunched = PreferenceUtils.getBooleanPreference("LAUNCHED", this);

        if (!isLaunched) {
            FirstTryDialog dialog = new FirstTryDialog(SplashActivity.this, new FirstTryDialog.OnButtonPressed() {
                @Override
                public void okPressed() {
                    Intent intentTry = new Intent(SplashActivity.this, TryAbilityActivity.class);
                    intentTry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle animation = ActivityOptions.makeCustomAnimation(SplashActivity.this.getApplicationContext(), R.anim.slide_in_left, R.anim.slide_in_right).toBundle();
                    startActivity(intentTry, animation);
                }
            });
            // The dialog can only be closed through its button, so the first run always offers the
            // TryAbility screen.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();

            // 71 entries: 13 with first argument 0, 25 with 1, and 33 with 2. Each holds five
            // numbers. The list order is the order handed to createTrainingExercise.
            ArrayList<TrainingObject> objects = new ArrayList<>();
            objects.add(new TrainingObject(0, new int[]{2, 2, 2, 2, 3}));

            objects.add(new TrainingObject(0, new int[]{4, 3, 2, 2, 4}));

            objects.add(new TrainingObject(0, new int[]{4, 5, 4, 4, 5}));

            objects.add(new TrainingObject(0, new int[]{5, 4, 4, 3, 5}));

            objects.add(new TrainingObject(0, new int[]{5, 6, 4, 5, 6}));

            objects.add(new TrainingObject(0, new int[]{6, 5, 3, 4, 6}));


            objects.add(new TrainingObject(0, new int[]{6, 6, 5, 4, 5}));

            objects.add(new TrainingObject(0, new int[]{8, 7, 5, 4, 6}));


            objects.add(new TrainingObject(0, new int[]{8, 8, 6, 5, 7}));


            objects.add(new TrainingObject(0, new int[]{9, 9, 7, 7, 9}));


            objects.add(new TrainingObject(0, new int[]{9, 9, 8, 6, 7}));

            objects.add(new TrainingObject(0, new int[]{9, 8, 10, 8, 10}));

            objects.add(new TrainingObject(0, new int[]{9, 8, 8, 5, 9}));




            objects.add(new TrainingObject(1, new int[]{10, 8, 6, 7, 9}));

            objects.add(new TrainingObject(1, new int[]{11, 11, 9, 9, 10}));

            objects.add(new TrainingObject(1, new int[]{11, 11, 8, 6, 9}));

            objects.add(new TrainingObject(1, new int[]{12, 12, 10, 10, 12}));

            objects.add(new TrainingObject(1, new int[]{13, 10, 11, 11, 10}));

            objects.add(new TrainingObject(1, new int[]{14, 11, 11, 9, 13}));

            objects.add(new TrainingObject(1, new int[]{14, 12, 10, 10, 14}));

            objects.add(new TrainingObject(1, new int[]{14, 14, 11, 11, 10}));

            objects.add(new TrainingObject(1, new int[]{14, 10, 9, 11, 8}));

            objects.add(new TrainingObject(1, new int[]{14, 11, 11, 9, 13}));

            objects.add(new TrainingObject(1, new int[]{14, 12, 12, 10, 13}));

            objects.add(new TrainingObject(1, new int[]{14, 12, 14, 12, 15}));

            objects.add(new TrainingObject(1, new int[]{15, 11, 14, 10, 11}));

            objects.add(new TrainingObject(1, new int[]{15, 15, 13, 13, 10}));

            objects.add(new TrainingObject(1, new int[]{16, 14, 12, 11, 13}));

            objects.add(new TrainingObject(1, new int[]{18, 11, 13, 12, 13}));

            objects.add(new TrainingObject(1, new int[]{18, 15, 14, 13, 17}));

            objects.add(new TrainingObject(1, new int[]{20, 12, 14, 13, 16}));

            objects.add(new TrainingObject(1, new int[]{20, 14, 14, 12, 18}));

            objects.add(new TrainingObject(1, new int[]{20, 16, 18, 15, 22}));

            objects.add(new TrainingObject(1, new int[]{20, 17, 14, 15, 19}));

            objects.add(new TrainingObject(1, new int[]{21, 15, 16, 14, 20}));

            objects.add(new TrainingObject(1, new int[]{21, 18, 14, 13, 19}));

            objects.add(new TrainingObject(1, new int[]{22, 18, 17, 18, 23}));

            objects.add(new TrainingObject(1, new int[]{22, 21, 16, 20, 22}));


            objects.add(new TrainingObject(2, new int[]{25, 19, 18, 18, 24}));


            objects.add(new TrainingObject(2, new int[]{26, 22, 18, 21, 25}));



            objects.add(new TrainingObject(2, new int[]{10, 10, 8, 7, 28}));

            objects.add(new TrainingObject(2, new int[]{13, 12, 10, 8, 28}));

            objects.add(new TrainingObject(2, new int[]{15, 14, 12, 10, 32}));

            objects.add(new TrainingObject(2, new int[]{14, 12, 10, 8, 33}));


            objects.add(new TrainingObject(2, new int[]{25, 21, 20, 18, 25}));

            objects.add(new TrainingObject(2, new int[]{29, 25, 21, 20, 30}));

            objects.add(new TrainingObject(2, new int[]{34, 26, 24, 21, 32}));


            objects.add(new TrainingObject(2, new int[]{13, 12, 10, 8, 28}));

            objects.add(new TrainingObject(2, new int[]{15, 14, 12, 10, 33}));

            objects.add(new TrainingObject(2, new int[]{16, 14, 11, 10, 36}));


            objects.add(new TrainingObject(2, new int[]{10, 10, 8, 7, 28}));

            objects.add(new TrainingObject(2, new int[]{14, 12, 10, 8, 33}));

            objects.add(new TrainingObject(2, new int[]{14, 12, 10, 8, 36}));

            objects.add(new TrainingObject(2, new int[]{30, 21, 26, 18, 25}));

            objects.add(new TrainingObject(2, new int[]{34, 25, 21, 25, 35}));

            objects.add(new TrainingObject(2, new int[]{41, 26, 33, 25, 35}));


            objects.add(new TrainingObject(2, new int[]{25, 14, 10, 8, 23}));

            objects.add(new TrainingObject(2, new int[]{13, 14, 10, 11, 33}));

            objects.add(new TrainingObject(2, new int[]{20, 18, 11, 10, 28}));


            objects.add(new TrainingObject(2, new int[]{19, 12, 10, 8, 28}));

            objects.add(new TrainingObject(2, new int[]{14, 12, 10, 8, 30}));

            objects.add(new TrainingObject(2, new int[]{14, 12, 10, 18, 36}));


            objects.add(new TrainingObject(2, new int[]{36, 28, 25, 24, 33}));

            objects.add(new TrainingObject(2, new int[]{46, 36, 32, 34, 46}));

            objects.add(new TrainingObject(2, new int[]{52, 41, 38, 36, 52}));


            objects.add(new TrainingObject(2, new int[]{18, 16, 13, 11, 38}));

            objects.add(new TrainingObject(2, new int[]{21, 18, 18, 14, 46}));

            objects.add(new TrainingObject(2, new int[]{26, 21, 21, 18, 52}));


            objects.add(new TrainingObject(2, new int[]{20, 17, 15, 14, 42}));

            objects.add(new TrainingObject(2, new int[]{23, 20, 20, 16, 50}));

            objects.add(new TrainingObject(2, new int[]{27, 23, 23, 20, 56}));


            // LAUNCHED is saved only after this call returns. If the insert throws, the flag stays
            // false and the whole table is inserted again on the next launch.
            DBManager.INSTANCE.createTrainingExercise(objects);

            PreferenceUtils.savePreference("LAUNCHED",true,this);

        }
    }
    /**
     * Shared handler for the three buttons and the lets_practise text. Both intents are built on
     * every click, but only one is started.
     */
    @Override
    public void onClick(View v) {

        Intent intentTraining = new Intent(SplashActivity.this,TrainingActivity.class);
        intentTraining.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent intentTry = new Intent(SplashActivity.this,TryAbilityActivity.class);
        intentTry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle animation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_left, R.anim.slide_in_right).toBundle();

        switch (v.getId()) {
            case R.id.lets_practise:
                startActivity(intentTry, animation);
                break;
            case R.id.training_btn:
                startActivity(intentTraining, animation);
                break;
            case R.id.schedule_btn:
                // page_number 1 and 2 are read by TrainingActivity. training_btn sends no extra.
                intentTraining.putExtra("page_number", 1);
                startActivity(intentTraining,animation);
                break;
            case R.id.record_btn:
                intentTraining.putExtra("page_number", 2);
                startActivity(intentTraining,animation);
                break;
        }
    }



    private void onPermissionsGranted()
    {
        ZAndroidSystemDK.init(this);
        A.f(this);
    }

    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the summed check is 0 only when
     * every permission is granted. For example, two denied permissions give -2.
     */
    private void requestAppPermissions(String[] requestedPermissions, final int requestCode)
    {
        int check = 0;
        boolean showReques = false;
        for (String permission : requestedPermissions)
        {
            check += ContextCompat.checkSelfPermission(this, permission);
            // The flag becomes true if any single permission would show a rationale.
            showReques = showReques || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        if (check != PackageManager.PERMISSION_GRANTED)
        {
            if(showReques)
            {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
            else
            {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
        }
        else
        {
            // Called directly here only when everything is already granted. Otherwise the result
            // arrives in onRequestPermissionsResult.
            onPermissionsGranted();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Uses the same sum rule as requestAppPermissions: 0 means every result was granted.
        int result = 0;
        for (int res : grantResults)
        {
            result += res;
        }
        // An empty grantResults array has a sum of 0, so the length check keeps a cancelled
        // request from counting as granted.
        if (grantResults.length > 0 && result == PackageManager.PERMISSION_GRANTED)
        {
            onPermissionsGranted();
        }
        else
        {

            // Any denial closes the splash screen.
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // Back asks for confirmation, and only OK closes the activity.
        CustomDialog dialog = new CustomDialog(getString(R.string.do_you_want_out), 1, 1, this, new CustomDialog.OnButtonPressed() {
            @Override
            public void onOkPressed() {
                finish();
            }

            @Override
            public void onCancelPressed() {

            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

}
