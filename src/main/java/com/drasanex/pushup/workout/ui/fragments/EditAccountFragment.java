/*
 * Shows the stored account in editable fields, keeps derived BMR, BMI and daily calories up to
 * date while the user types, and writes the edited account back to preferences. onCreateView fills
 * the views from the saved AccountObject and only then attaches text watchers. From then on,
 * changes to age, height, weight, gender or activity level recompute BMR and BMI, and each BMR
 * change recomputes calories. The gender field is shared state read by every BMR calculation.
 * Saving and cancelling both go through confirmation dialogs, then swap in InformationFragment and
 * send the "com.receiver.cancel.edit" broadcast.
 */
package com.drasanex.pushup.workout.ui.fragments;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.adapters.SpinnerAdapter;
import com.drasanex.pushup.workout.objects.AccountObject;
import com.drasanex.pushup.workout.ui.dialogs.CustomDialog;
import com.drasanex.pushup.workout.utils.PreferenceUtils;
import com.drasanex.pushup.workout.utils.Util;

import java.util.Arrays;
import java.util.Locale;

public class EditAccountFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText edName;
    private EditText edAge;
    private EditText edHeight;
    private EditText edWeight;
    private EditText edFat;
    private EditText edMuscles;
    private EditText edBMR;
    private EditText edBMI;
    private EditText edCalories;
    private Spinner levelSpinner;
    private Button btnSave;
    private Button btnCancel;
    private RadioButton radioMale;
    private RadioButton radioFemale;
    private Context mContext;
    /**
     * Kept in step with the radio buttons and read by setBMR and when the AccountObject is built,
     * since the radio buttons are not queried directly.
     */
    private int gender = 0;       // 0 - male,    1 - female
    /**
     * Spinner labels whose order is the level index: the position is passed to
     * Util.caloriesCalculate, stored as levelExercise, and restored with setSelection.
     */
    private String[] arrSpinner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept so resource lookups, preference access and broadcasts do
        // not hold the activity.
        mContext = getActivity().getApplicationContext();
        arrSpinner = new String[]{
                mContext.getString(R.string.little),
                mContext.getString(R.string.gently),
                mContext.getString(R.string.regularly),
                mContext.getString(R.string.positive),
                mContext.getString(R.string.double_positive)
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_account, container, false);
        // Order matters: watchers are attached after defineUI, so loading the stored values does
        // not fire the BMR-to-calories chain and overwrite the saved calories with a recomputed
        // figure.
        initUI(view);
        defineUI();
        textWatcher();
        return view;
    }

    private void initUI(View v) {
        edName = (EditText) v.findViewById(R.id.edt_edit_name);
        edAge = (EditText) v.findViewById(R.id.edt_edit_age);
        edHeight = (EditText) v.findViewById(R.id.edt_edit_height);
        edWeight = (EditText) v.findViewById(R.id.edt_edit_weight);
        edFat = (EditText) v.findViewById(R.id.edt_edit_fat);
        edMuscles = (EditText) v.findViewById(R.id.edt_edit_muscles);
        edBMR = (EditText) v.findViewById(R.id.edt_edit_bmr);
        edBMI = (EditText) v.findViewById(R.id.edt_edit_bmi);
        edCalories = (EditText) v.findViewById(R.id.edt_edit_calories);
        levelSpinner = (Spinner) v.findViewById(R.id.level_spinner_edit);
        radioMale = (RadioButton) v.findViewById(R.id.male_radio_edit);
        radioFemale = (RadioButton) v.findViewById(R.id.female_radio_edit);
        btnSave = (Button) v.findViewById(R.id.btn_edit);
        btnCancel = (Button) v.findViewById(R.id.btn_cancel_edit);

        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        radioMale.setOnCheckedChangeListener(this);
        radioFemale.setOnCheckedChangeListener(this);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mContext, R.layout.spinner_item, Arrays.asList(arrSpinner));
        levelSpinner.setAdapter(spinnerAdapter);
        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the activity level recomputes calories from the BMR on screen. When BMR
                // is blank, the calories field is left as it is rather than cleared.
                if (!edBMR.getText().toString().trim().equals(""))
                    edCalories.setText("" + Util.caloriesCalculate(position, Integer.parseInt(edBMR.getText().toString())));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void defineUI() {
        // Only BMR and BMI are computed here rather than read from storage. Calories comes back as
        // it was saved.
        AccountObject accountObject = Util.getAccountObjectFromPreference(mContext);
        edName.setText(accountObject.getName());
        edAge.setText(accountObject.getAge() + "");
        edHeight.setText(accountObject.getHeight() + "");
        edWeight.setText(accountObject.getWeight() + "");
        edFat.setText(accountObject.getFat() + "");
        edMuscles.setText(accountObject.getMuscle() + "");
        edBMR.setText(Util.BMRCalculate(accountObject.getGender(), accountObject.getWeight(), accountObject.getHeight(), accountObject.getAge()) + "");
        // BMI starts with two decimals in the default locale. Once height or weight is edited,
        // setBMI replaces it with one decimal in US format, for example 22.86 then 22.9.
        edBMI.setText(String.format("%.2f", Util.BMICalculate(accountObject.getWeight(), accountObject.getHeight())));
        edCalories.setText(accountObject.getCalories() + "");
        levelSpinner.setSelection(accountObject.getLevelExercise());

        // A stored gender other than 0 or 1 checks neither radio button and leaves the field at
        // its default of 0.
        if (accountObject.getGender() == 0) {
            radioMale.setChecked(true);
            gender = 0;
        } else if (accountObject.getGender() == 1) {
            radioFemale.setChecked(true);
            gender = 1;
        }
    }

    /**
     * Height and weight feed both BMR and BMI, while age feeds only BMR. Writing edBMR then
     * triggers its own watcher, so any of these edits ends in setCalories.
     */
    private void textWatcher() {
        edAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBMR();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBMR();
                setBMI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBMR();
                setBMI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edBMR.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setCalories();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears BMR unless age, weight and height all have text, which also empties calories through
     * the edBMR watcher. The emptiness test trims, but parsing uses the raw text.
     */
    private void setBMR() {
        if (edAge.getText().toString().trim().equals("") || edWeight.getText().toString().trim().equals("") || edHeight.getText().toString().trim().equals(""))
            edBMR.setText("");
        else {
            edBMR.setText(Util.BMRCalculate(gender, Integer.parseInt(edWeight.getText().toString()), Integer.parseInt(edHeight.getText().toString()), Integer.parseInt(edAge.getText().toString())) + "");
        }
    }

    private void setBMI() {
        if (edWeight.getText().toString().trim().equals("") || edHeight.getText().toString().trim().equals(""))
            edBMI.setText("");
        else {
            // Locale.US keeps a dot as the decimal separator whatever the device locale is.
            edBMI.setText(String.format(Locale.US, "%.1f", Util.BMICalculate(Integer.parseInt(edWeight.getText().toString()), Integer.parseInt(edHeight.getText().toString()))));
        }
    }

    /**
     * Uses the spinner's current position as the level, so the result matches what onItemSelected
     * would give for the same BMR.
     */
    private void setCalories() {
        if (edBMR.getText().toString().trim().equals(""))
            edCalories.setText("");
        else
            edCalories.setText("" + Util.caloriesCalculate(levelSpinner.getSelectedItemPosition(), Integer.parseInt(edBMR.getText().toString())));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                //Preparing object with data from EditText
                applyObjectEditted();
                break;
            case R.id.btn_cancel_edit:
                // Confirming discards the edits: nothing is saved, the information screen replaces
                // this one, and the same broadcast as a save is sent.
                CustomDialog dialog = new CustomDialog(getString(R.string.do_you_want_cancel_edit), 1, 1, getActivity(), new CustomDialog.OnButtonPressed() {
                    @Override
                    public void onOkPressed() {
                        getFragmentManager().beginTransaction().replace(R.id.root_edit_account, new InformationFragment(), "Information").commit();
                        mContext.sendBroadcast(new Intent("com.receiver.cancel.edit"));
                    }

                    @Override
                    public void onCancelPressed() {

                    }
                });
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Validates, then builds an AccountObject and asks for confirmation before saving. Name, age,
     * weight and height are required. The name check does not trim, so a name of spaces alone
     * passes.
     */
    private void applyObjectEditted() {
        if (edName.getText().toString().equals("") || edAge.getText().toString().trim().equals("") ||
                edWeight.getText().toString().trim().equals("") || edHeight.getText().toString().trim().equals("")) {

            CustomDialog dialog = new CustomDialog(mContext.getString(R.string.enter_all_request), 1, 0, getActivity(), new CustomDialog.OnButtonPressed() {
                @Override
                public void onOkPressed() {

                }

                @Override
                public void onCancelPressed() {

                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        } else {
            // Empty fat or muscle fields become 0, which InformationFragment reads as "not given"
            // and hides.
            int fat = edFat.getText().toString().trim().equals("") ? 0 : Integer.parseInt(edFat.getText().toString());
            int muscles = edMuscles.getText().toString().trim().equals("") ? 0 : Integer.parseInt(edMuscles.getText().toString());

            // If either body composition value is missing, an extra dialog comes first. Only its
            // cancel callback goes on to the apply-confirmation. Its OK callback does nothing, so
            // the edit stays open.
            if (edMuscles.getText().toString().trim().equals("") || edFat.getText().toString().trim().equals("")) {
                // Final copies are needed so the anonymous callback can capture the values.
                final int fatFinal = fat;
                final int musclesFinal = muscles;
                CustomDialog dialog2 = new CustomDialog(mContext.getString(R.string.you_need), 1, 1, getActivity(), new CustomDialog.OnButtonPressed() {
                    @Override
                    public void onOkPressed() {

                    }

                    @Override
                    public void onCancelPressed() {
                        // Fields are read again when the callback runs, so any edits made while
                        // the dialog was open are included. Fat and muscle keep the values taken
                        // before the dialog.
                        final AccountObject accountObject = new AccountObject(edName.getText().toString(), Integer.parseInt(edAge.getText().toString()), gender,
                                Integer.parseInt(edHeight.getText().toString()), Integer.parseInt(edWeight.getText().toString()), fatFinal, musclesFinal,
                                levelSpinner.getSelectedItemPosition(), Integer.parseInt(edCalories.getText().toString()));

                        CustomDialog dialog = new CustomDialog(getString(R.string.do_you_want_apply_edit), 1, 1, getActivity(), new CustomDialog.OnButtonPressed() {
                            @Override
                            public void onOkPressed() {
                                // The HAS_ACCOUNT flag is set along with the account data, so a
                                // save also marks an account as present.
                                PreferenceUtils.savePreference("HAS_ACCOUNT", true, mContext);
                                Util.saveAccountToPreference(accountObject, mContext);
                                getFragmentManager().beginTransaction().replace(R.id.root_edit_account, new InformationFragment(), "Information").commit();
                                mContext.sendBroadcast(new Intent("com.receiver.cancel.edit"));
                            }

                            @Override
                            public void onCancelPressed() {
                            }
                        });
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                    }
                });
                // No cancel settings are changed for this dialog, unlike the others, so it keeps
                // CustomDialog's own defaults.
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.show();

            } else {
                // Both values are present here, so the account is built at once and only the
                // apply-confirmation is shown.
                final AccountObject accountObject = new AccountObject(edName.getText().toString(), Integer.parseInt(edAge.getText().toString()), gender,
                        Integer.parseInt(edHeight.getText().toString()), Integer.parseInt(edWeight.getText().toString()), fat, muscles,
                        levelSpinner.getSelectedItemPosition(), Integer.parseInt(edCalories.getText().toString()));
                CustomDialog dialog = new CustomDialog(getString(R.string.do_you_want_apply_edit), 1, 1, getActivity(), new CustomDialog.OnButtonPressed() {
                    @Override
                    public void onOkPressed() {
                        PreferenceUtils.savePreference("HAS_ACCOUNT", true, mContext);
                        Util.saveAccountToPreference(accountObject, mContext);
                        getFragmentManager().beginTransaction().replace(R.id.root_edit_account, new InformationFragment(), "Information").commit();
                        mContext.sendBroadcast(new Intent("com.receiver.cancel.edit"));
                    }

                    @Override
                    public void onCancelPressed() {
                    }
                });
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        }
    }

    /**
     * Both radio buttons report here. The button being unchecked arrives with isChecked false and
     * is ignored, so each switch updates gender once. Gender changes BMR, which in turn changes
     * calories.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 0 - male, 1 - female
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
}
