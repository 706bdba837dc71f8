/*
 * Collects a user's profile (name, age, gender, height, weight, optional fat and muscle, activity
 * level) and fills BMR, BMI and daily calories from it as the user types. Text watchers chain the
 * derived fields: age, height and weight feed BMR, height and weight feed BMI, and each BMR change
 * recomputes calories from the spinner position. A gender change reruns all three. Saving needs
 * name, age, height and weight, and the user is asked first when fat or muscle is blank. A
 * confirmed save writes the account to preferences, puts InformationFragment in the form's
 * container and sends a broadcast.
 */
package com.drasanex.pushup.workout.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.adapters.SpinnerAdapter;
import com.drasanex.pushup.workout.customs.InputFilterMinMax;
import com.drasanex.pushup.workout.objects.AccountObject;
import com.drasanex.pushup.workout.ui.dialogs.CustomDialog;
import com.drasanex.pushup.workout.utils.PreferenceUtils;
import com.drasanex.pushup.workout.utils.Util;

import java.util.Arrays;
import java.util.Locale;

public class CreateAccountFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button btnSave;
    private EditText edtName;
    private EditText edtAge;
    private EditText edtHeight;
    private EditText edtWeight;
    private EditText edtFat;
    private EditText edtMuscles;
    private EditText edtBMR;
    private EditText edtBMI;
    private EditText edtCalories;
    private RadioButton radioMale;
    private RadioButton radioFemale;
    private Spinner levelSpinner;
    /**
     * 0 for male and 1 for female, set by the radio listener and passed to the BMR calculation. It
     * starts at 0 before any radio is checked.
     */
    private int gender = 0;
    /**
     * Activity-level labels in spinner order; a label's index is the level passed to
     * Util.caloriesCalculate and saved in the account.
     */
    private String[] arrSpinner;
    /**
     * Application context taken in onCreate and used for strings, the adapter, preferences and the
     * broadcast, while dialogs are given the activity.
     */
    private Context mContext;
    /**
     * Form root, found in onCreateView; clearForm empties its EditTexts after a save.
     */
    ViewGroup viewGroup;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
        // Built here, before onCreateView runs, so the spinner adapter created there has its
        // labels.
        arrSpinner = new String[]{mContext.getString(R.string.little),
                mContext.getString(R.string.gently),
                mContext.getString(R.string.regularly),
                mContext.getString(R.string.positive),
                mContext.getString(R.string.double_positive)};
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);
        initUI(view);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mContext, R.layout.spinner_item, Arrays.asList(arrSpinner));
        levelSpinner.setAdapter(spinnerAdapter);
        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs only when BMR is filled. The position is the newly chosen level, so
                // changing the level recalculates calories without touching BMR. With BMR still
                // empty, an initial selection report from the spinner changes nothing.
                if (!edtBMR.getText().toString().trim().equals(""))
                    edtCalories.setText("" + Util.caloriesCalculate(position, Integer.parseInt(edtBMR.getText().toString())));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        viewGroup = (ViewGroup) view.findViewById(R.id.root_create_account);

        return view;
    }

    //khoi tao giao dien
    private void initUI(View v) {
        edtName = (EditText) v.findViewById(R.id.edt_name);
        edtAge = (EditText) v.findViewById(R.id.edt_age);
        // The min/max filters limit typed values: age to 1 to 120, height to 1 to 250, weight to 1
        // to 300.
        edtAge.setFilters(new InputFilter[] {new InputFilterMinMax(1, 120)});
        edtHeight = (EditText) v.findViewById(R.id.edt_height);
        edtHeight.setFilters(new InputFilter[] {new InputFilterMinMax(1, 250)});
        edtWeight = (EditText) v.findViewById(R.id.edt_weight);
        edtWeight.setFilters(new InputFilter[] {new InputFilterMinMax(1, 300)});
        edtFat = (EditText) v.findViewById(R.id.edt_fat);
        edtMuscles = (EditText) v.findViewById(R.id.edt_muscles);
        // While building the view the weight is still empty; the weight watcher sets these limits
        // again each time the weight changes.
        if (!edtWeight.getText().toString().trim().equals("")) {
            edtFat.setFilters(new InputFilter[] {new InputFilterMinMax(1, Integer.parseInt(edtWeight.getText().toString()))});
            edtMuscles.setFilters(new InputFilter[] {new InputFilterMinMax(1, Integer.parseInt(edtWeight.getText().toString()))});
        }
        edtBMR = (EditText) v.findViewById(R.id.edt_bmr);
        edtBMI = (EditText) v.findViewById(R.id.edt_bmi);
        edtCalories = (EditText) v.findViewById(R.id.edt_calories);
        btnSave = (Button) v.findViewById(R.id.btn_save);
        levelSpinner = (Spinner) v.findViewById(R.id.level_spinner);
        radioMale = (RadioButton) v.findViewById(R.id.male_radio);
        radioFemale = (RadioButton) v.findViewById(R.id.female_radio);

        //listener
        btnSave.setOnClickListener(this);
        radioFemale.setOnCheckedChangeListener(this);
        radioMale.setOnCheckedChangeListener(this);

        // The watchers are added only after every field is found, since each one writes into BMR,
        // BMI or calories.
        textWatcher();
    }

    //text watcher
    private void textWatcher() {
        edtAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any age change reruns setBMR, and the BMR watcher then refreshes calories in
                // turn.
                setBMR();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBMR();
                // Height feeds both BMR and BMI, so both are refreshed.
                setBMI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBMR();
                setBMI();
                // Fat and muscle are capped at the weight: typing weight 70 limits both to 1 to
                // 70. Clearing the weight keeps the last cap.
                if (!edtWeight.getText().toString().trim().equals("")) {
                    edtFat.setFilters(new InputFilter[] {new InputFilterMinMax(1, Integer.parseInt(edtWeight.getText().toString()))});
                    edtMuscles.setFilters(new InputFilter[] {new InputFilterMinMax(1, Integer.parseInt(edtWeight.getText().toString()))});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtBMR.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires for typed BMR edits and for those written by setBMR, recomputing
                // calories from the current spinner level.
                setCalories();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //button listener
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                saveObject();
                break;
        }
    }

    //radio button listener
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The isChecked test skips the unchecking callbacks, so gender follows the button that
        // became checked and the values are recomputed once for it.
        if (buttonView == radioFemale && isChecked) {
            gender = 1;
            setBMR();
            setBMI();
            setCalories();
        }
        if (buttonView == radioMale && isChecked) {
            gender = 0;
            setBMR();
            setBMI();
            setCalories();
        }
    }

    //tu dong dien nang luong bao hoa
    private void setBMR() {
        // Age, weight and height must all be filled. If any is blank, BMR is cleared, and its
        // watcher then clears calories too.
        if (!edtAge.getText().toString().trim().equals("") && !edtWeight.getText().toString().trim().equals("") && !edtHeight.getText().toString().trim().equals(""))
            edtBMR.setText("" + Util.BMRCalculate(gender, Integer.parseInt(edtWeight.getText().toString()), Integer.parseInt(edtHeight.getText().toString()), Integer.parseInt(edtAge.getText().toString())));
        else edtBMR.setText("");
    }

    //tu dong dien chi so bmi
    private void setBMI() {
        // BMI is formatted with one decimal in Locale.US, so the separator is always a dot
        // whatever the device locale: a result of 22.857 shows as 22.9.
        if (!edtWeight.getText().toString().trim().equals("") && !edtHeight.getText().toString().trim().equals(""))
            edtBMI.setText(String.format(Locale.US,"%.1f", Util.BMICalculate(Integer.parseInt(edtWeight.getText().toString()), Integer.parseInt(edtHeight.getText().toString()))));
        else edtBMI.setText("");
    }

    //tu dong dien calories
    private void setCalories() {
        // Reads the spinner's current position as the activity level; an empty BMR clears
        // calories.
        if (!edtBMR.getText().toString().trim().equals(""))
            edtCalories.setText("" + Util.caloriesCalculate(levelSpinner.getSelectedItemPosition(), Integer.parseInt(edtBMR.getText().toString())));
        else edtCalories.setText("");
    }

    //khi nhan save button
    private void saveObject() {
        // The name is compared without trimming, so only an empty name fails here, while age,
        // weight and height must be non-blank.
        if (!edtName.getText().toString().equals("") && !edtAge.getText().toString().trim().equals("") && !edtWeight.getText().toString().trim().equals("") && !edtHeight.getText().toString().trim().equals("")) {
            // A blank fat or muscle field is saved as 0.
            int fat = 0;
            int muscles = 0;
            if (!edtFat.getText().toString().trim().equals("")) fat = Integer.parseInt(edtFat.getText().toString());
            if (!edtMuscles.getText().toString().trim().equals("")) muscles = Integer.parseInt(edtMuscles.getText().toString());
            // If either optional field is blank, a prompt appears. Cancel saves anyway with 0 for
            // the blank ones, while OK only closes the prompt so the user can fill them in.
            if (edtMuscles.getText().toString().trim().equals("") || edtFat.getText().toString().trim().equals("")) {
                // These are final copies, because the anonymous listener can capture only
                // effectively final locals and fat and muscles are reassigned above.
                final int finalFat = fat;
                final int finalMuscles = muscles;
                CustomDialog dialog = new CustomDialog(mContext.getString(R.string.you_need), 1, 1, getActivity(), new CustomDialog.OnButtonPressed() {
                    @Override
                    public void onOkPressed() {
                    }

                    @Override
                    public void onCancelPressed() {
                        // The account is built when Cancel is pressed, so it reads the fields as
                        // they stand at that moment. Calories is parsed as an int; it is filled
                        // through BMR once age, weight and height are set.
                        final AccountObject accountObject = new AccountObject(edtName.getText().toString(), Integer.parseInt(edtAge.getText().toString()), gender, Integer.parseInt(edtHeight.getText().toString()), Integer.parseInt(edtWeight.getText().toString()), finalFat, finalMuscles, levelSpinner.getSelectedItemPosition(), Integer.parseInt(edtCalories.getText().toString()));
                        CustomDialog dialog = new CustomDialog(getString(R.string.create_new_acc_success), 1, 0, getActivity(), new CustomDialog.OnButtonPressed() {
                            @Override
                            public void onOkPressed() {
                                // Both preference writes and the broadcast go through the
                                // application context, so they do not depend on the dialog's
                                // activity.
                                PreferenceUtils.savePreference("HAS_ACCOUNT", true, mContext);
                                Util.saveAccountToPreference(accountObject, mContext);
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_in_right);
                                // Replaces the fragment held in the root_create_account container
                                // with InformationFragment, tagged with the information string.
                                ft.replace(R.id.root_create_account, new InformationFragment(), mContext.getResources().getString(R.string.information)).commit();
                                // Implicit broadcast with a custom action string; any receiver
                                // registered for that action is notified.
                                mContext.sendBroadcast(new Intent("com.receiver.show.information"));
                            }

                            @Override
                            public void onCancelPressed() {
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.show();
                        // The form is cleared as soon as the success dialog shows, not after OK.
                        // The account object already holds the values, so the save is unaffected.
                        clearForm(viewGroup);
                    }
                });
                // Only its buttons close this prompt: Back or an outside touch does not save.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
            } else {
                // Same save path as the prompt's Cancel handler, but the fields are read
                // immediately, since fat and muscle are both present.
                final AccountObject accountObject = new AccountObject(edtName.getText().toString(), Integer.parseInt(edtAge.getText().toString()), gender, Integer.parseInt(edtHeight.getText().toString()), Integer.parseInt(edtWeight.getText().toString()), fat, muscles, levelSpinner.getSelectedItemPosition(), Integer.parseInt(edtCalories.getText().toString()));
                CustomDialog dialog = new CustomDialog(getString(R.string.create_new_acc_success), 1, 0, getActivity(), new CustomDialog.OnButtonPressed() {
                    @Override
                    public void onOkPressed() {
                        PreferenceUtils.savePreference("HAS_ACCOUNT", true, mContext);
                        Util.saveAccountToPreference(accountObject, mContext);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_in_right);
                        ft.replace(R.id.root_create_account, new InformationFragment(), mContext.getResources().getString(R.string.information)).commit();
                        mContext.sendBroadcast(new Intent("com.receiver.show.information"));
                    }

                    @Override
                    public void onCancelPressed() {
                    }
                });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                // Clearing age, height and weight also fires their watchers, which blank BMR, BMI
                // and calories.
                clearForm(viewGroup);
            }

        } else {
            // Shown when name, age, weight or height is missing. It has only OK, which does
            // nothing but close it.
            CustomDialog dialog = new CustomDialog(getString(R.string.enter_all_request), 1, 0, getActivity(), new CustomDialog.OnButtonPressed() {
                @Override
                public void onOkPressed() {

                }

                @Override
                public void onCancelPressed() {

                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }
    }

    // Empties every EditText inside the group, recursing into nested groups
    private void clearForm(ViewGroup group) {
        // The count is read once, which stays valid because setText adds or removes no children.
        // Spinners and radio buttons are left as they are, so level and gender keep their last
        // values after a save.
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }
    }
}
