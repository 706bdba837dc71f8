/*
 * Lets the user enter up to five sets of reps, keeps a running total in a separate field, and
 * turns the positive sets into a level-3 custom TrainingObject saved through DBManager. The text
 * watcher on every set field calls totalCalculate, so the total follows each edit, including the
 * clears done by clearForm. The Exercise button saves and then opens ExerciseActivity for the
 * newest exercise. The Save button saves and shows a confirmation dialog. Both buttons act only
 * when the total field is non-empty, and totalCalculate leaves it blank when the sum is zero.
 */
package com.drasanex.pushup.workout.ui.fragments;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.databases.DBManager;
import com.drasanex.pushup.workout.objects.TrainingObject;
import com.drasanex.pushup.workout.ui.activities.ExerciseActivity;
import com.drasanex.pushup.workout.ui.dialogs.CustomDialog;

import java.util.ArrayList;

public class ScheduleFragment extends Fragment implements View.OnClickListener {

    /**
     * Application context, used to launch ExerciseActivity and to build its animation options.
     */
    private Context mContext;
    private Button btnExercise;
    private Button btnSave;

    private EditText edtSet1;
    private EditText edtSet2;
    private EditText edtSet3;
    private EditText edtSet4;
    private EditText edtSet5;
    private EditText edtTotal;

    /**
     * Root of the form; clearForm walks it to blank every EditText inside.
     */
    private ViewGroup viewGroup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);

        initUI(view);
        // Watchers are attached after initUI because they use the set fields that initUI assigns.
        textWatcher();

        return view;
    }

    private void initUI(View v) {
        viewGroup = (ViewGroup) v.findViewById(R.id.root_schedule);
        edtSet1 = (EditText) v.findViewById(R.id.set1);
        edtSet2 = (EditText) v.findViewById(R.id.set2);
        edtSet3 = (EditText) v.findViewById(R.id.set3);
        edtSet4 = (EditText) v.findViewById(R.id.set4);
        edtSet5 = (EditText) v.findViewById(R.id.set5);
        edtTotal = (EditText) v.findViewById(R.id.total_rep);
        btnExercise = (Button) v.findViewById(R.id.exercise_now);
        btnSave = (Button) v.findViewById(R.id.save_exercise);
        btnExercise.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Attaches the same watcher to each of the five set fields. Only onTextChanged does work, and
     * it recomputes the total from all five fields, not just the one that changed.
     */
    private void textWatcher() {
        edtSet1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                totalCalculate();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtSet2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                totalCalculate();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtSet3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                totalCalculate();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtSet4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                totalCalculate();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtSet5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                totalCalculate();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Blank fields count as 0. For example, sets 10, blank, 15, 5, blank write 30 into edtTotal.
     * If every field is blank or zero, the total is 0 and the field is emptied, so both buttons
     * treat the form as empty.
     */
    private void totalCalculate() {
        int set1 = 0;
        if (!edtSet1.getText().toString().trim().equals("")) {
            set1 = Integer.parseInt(edtSet1.getText().toString());
        }
        int set2 = 0;
        if (!edtSet2.getText().toString().trim().equals("")) {
            set2 = Integer.parseInt(edtSet2.getText().toString());
        }
        int set3 = 0;
        if (!edtSet3.getText().toString().trim().equals("")) {
            set3 = Integer.parseInt(edtSet3.getText().toString());
        }
        int set4 = 0;
        if (!edtSet4.getText().toString().trim().equals("")) {
            set4 = Integer.parseInt(edtSet4.getText().toString());
        }
        int set5 = 0;
        if (!edtSet5.getText().toString().trim().equals("")) {
            set5 = Integer.parseInt(edtSet5.getText().toString());
        }
        int total = set1 + set2 + set3 + set4 + set5;
        if (total > 0) {
            edtTotal.setText(total + "");
        }
        if (total == 0) {
            edtTotal.setText("");
        }
    }

    /**
     * Recursively blanks every EditText under the group, edtTotal included. Each blanked set field
     * fires its watcher, so the total is recomputed as the fields clear.
     */
    private void clearForm(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }
            // Descends only into groups that have children; an EditText is not a ViewGroup, so it
            // never recurses.
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exercise_now:
                // A non-empty total means the sets summed above zero, so at least one set is
                // positive and the saved exercise has at least one set.
                if (!edtTotal.getText().toString().trim().equals("")) {
                    // Saving must come before clearForm, which blanks the set fields that
                    // createAndAddExercise reads; in the other order the saved reps array would be
                    // empty.
                    createAndAddExercise();
                    clearForm(viewGroup);
                    Intent i = new Intent(mContext, ExerciseActivity.class);
                    Bundle bundle = ActivityOptions.makeCustomAnimation(mContext, R.anim.slide_in_left, R.anim.slide_in_right).toBundle();
                    // Starting an activity from the application context rather than an Activity
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Level 3 matches the level given to the TrainingObject in
                    // createAndAddExercise.
                    i.putExtra("exercise_level", 3);
                    // The id is read after the insert call above, so the lookup runs once the new
                    // custom exercise has been added.
                    i.putExtra("exercise_id", DBManager.INSTANCE.getLastestExercise().getUuid());
                    mContext.startActivity(i, bundle);
                }
                break;
            case R.id.save_exercise:
                if (!edtTotal.getText().toString().trim().equals("")) {
                    createAndAddExercise();
                    // Both callbacks do nothing; the dialog only confirms creation. show returns
                    // at once, so the form is cleared while the dialog is still open.
                    CustomDialog customDialog = new CustomDialog(getString(R.string.new_exercise_create), 1, 0, getActivity(), new CustomDialog.OnButtonPressed() {
                        @Override
                        public void onOkPressed() {

                        }

                        @Override
                        public void onCancelPressed() {

                        }
                    });
                    // CustomDialog closes only through its button, whatever is set here.
                    customDialog.setCanceledOnTouchOutside(false);
                    customDialog.setCancelable(true);
                    // A transparent window background means only the dialog's own layout is drawn.
                    customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    customDialog.show();
                    clearForm(viewGroup);
                }
                break;
        }
    }

    /**
     * Collects the positive set values in field order and skips blank and zero fields. For
     * example, 10, blank, 0, 15, 5 gives reps {10, 15, 5}, which are stored as a level-3
     * TrainingObject.
     */
    private void createAndAddExercise() {
        ArrayList<Integer> goalReps = new ArrayList<>();
        if (!edtSet1.getText().toString().trim().equals("")) {
            if (Integer.parseInt(edtSet1.getText().toString()) > 0) {
                goalReps.add(Integer.parseInt(edtSet1.getText().toString()));
            }
        }
        if (!edtSet2.getText().toString().trim().equals("")) {
            if (Integer.parseInt(edtSet2.getText().toString()) > 0) {
                goalReps.add(Integer.parseInt(edtSet2.getText().toString()));
            }
        }
        if (!edtSet3.getText().toString().trim().equals("")) {
            if (Integer.parseInt(edtSet3.getText().toString()) > 0) {
                goalReps.add(Integer.parseInt(edtSet3.getText().toString()));
            }
        }
        if (!edtSet4.getText().toString().trim().equals("")) {
            if (Integer.parseInt(edtSet4.getText().toString()) > 0) {
                goalReps.add(Integer.parseInt(edtSet4.getText().toString()));
            }
        }
        if (!edtSet5.getText().toString().trim().equals("")) {
            if (Integer.parseInt(edtSet5.getText().toString()) > 0) {
                goalReps.add(Integer.parseInt(edtSet5.getText().toString()));
            }
        }
        // Copies the values into an int array for the TrainingObject constructor. Its length is
        // the number of kept sets, from 1 to 5 when called from onClick.
        int[] reps = new int[goalReps.size()];
        for (int i = 0; i < goalReps.size(); i++) {
            reps[i] = goalReps.get(i);
        }
        TrainingObject trainingObject = new TrainingObject(3, reps);
        DBManager.INSTANCE.addNewCustomExercise(trainingObject);
    }
}
