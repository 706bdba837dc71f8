/*
 * Shows the saved account read-only and offers edit and delete. The AccountObject is loaded from
 * preferences once in onCreate, and deployData writes it into the views after initUI has bound
 * them. Fat and muscle are shown as integer percentages of body weight, and the section holding
 * them is hidden when both are 0. Editing replaces this fragment with EditAccountFragment.
 * Deleting clears the stored account after confirmation and reports it by broadcast.
 */
package com.drasanex.pushup.workout.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.customs.CustomProgressBar;
import com.drasanex.pushup.workout.objects.AccountObject;
import com.drasanex.pushup.workout.ui.dialogs.CustomDialog;
import com.drasanex.pushup.workout.utils.PreferenceUtils;
import com.drasanex.pushup.workout.utils.Util;

public class InformationFragment extends Fragment implements View.OnClickListener {

    private TextView tvInfoName;
    private TextView tvInfoAge;
    private TextView tvInfoHeight;
    private TextView tvInfoWeight;
    private TextView tvInfoFat;
    private TextView tvInfoMuscles;
    private TextView tvInfoBMR;
    private TextView tvInfoBMI;
    private CustomProgressBar progressBarFat;
    private CustomProgressBar progressBarMuscles;
    private Button btnEditAccount;
    private Button btnDeleteAccount;
    private LinearLayout linearLayout2;
    /**
     * A snapshot taken at creation. Later preference changes show only in a new instance, such as
     * the one EditAccountFragment creates after saving.
     */
    private AccountObject object;
    private Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
        object = Util.getAccountObjectFromPreference(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        initUI(view);
        deployData();
        return view;
    }

    private void initUI(View view) {
        tvInfoName = (TextView) view.findViewById(R.id.info_name);
        tvInfoAge = (TextView) view.findViewById(R.id.info_age);
        tvInfoHeight = (TextView) view.findViewById(R.id.info_height);
        tvInfoWeight = (TextView) view.findViewById(R.id.info_weight);
        tvInfoBMR = (TextView) view.findViewById(R.id.info_bmr);
        tvInfoBMI = (TextView) view.findViewById(R.id.info_bmi);
        tvInfoFat = (TextView) view.findViewById(R.id.info_text_fat);
        tvInfoMuscles = (TextView) view.findViewById(R.id.info_text_muscles);
        progressBarFat = (CustomProgressBar) view.findViewById(R.id.info_progress_fat);
        progressBarFat.setStartAngle(0);
        progressBarFat.setCenterBackgroundColor(Color.GRAY);
        progressBarMuscles = (CustomProgressBar) view.findViewById(R.id.info_progress_muscles);
        progressBarMuscles.setStartAngle(0);
        progressBarMuscles.setCenterBackgroundColor(Color.GRAY);
        btnEditAccount = (Button) view.findViewById(R.id.btn_edit_account);
        btnDeleteAccount = (Button) view.findViewById(R.id.btn_delete_account);
        linearLayout2 = (LinearLayout) view.findViewById(R.id.layout_2);
        btnEditAccount.setOnClickListener(this);
        btnDeleteAccount.setOnClickListener(this);
    }

    /**
     * Must run after initUI, because it writes into the bound views. BMR and BMI are recomputed
     * from the stored weight, height, age and gender rather than stored.
     */
    public void deployData() {
        tvInfoName.setText(object.getName());
        tvInfoAge.setText(mContext.getResources().getString(R.string.age_2) + object.getAge());
        tvInfoHeight.setText(mContext.getResources().getString(R.string.height_2) + object.getHeight() + " cm");
        tvInfoWeight.setText(mContext.getResources().getString(R.string.weight_2) + object.getWeight() + " kg");
        tvInfoBMR.setText("BMR:  " + Util.BMRCalculate(object.getGender(), object.getWeight(), object.getHeight(), object.getAge()));
        tvInfoBMI.setText("BMI:  " + String.format("%.2f", Util.BMICalculate(object.getWeight(), object.getHeight())));

        // A value of 0 means the field was left empty in EditAccountFragment, so its label and
        // progress bar are hidden rather than shown as 0%.
        if (object.getFat() == 0) {
            tvInfoFat.setVisibility(View.GONE);
            progressBarFat.setVisibility(View.GONE);
        } else {
            // Integer arithmetic gives whole percentages, rounded down. For example, fat 15 and
            // weight 70 give 1500 / 70 = 21, so the label reads 21 followed by the per_fat text,
            // and the progress value is 21.
            tvInfoFat.setText(object.getFat() * 100 / object.getWeight() + getString(R.string.per_fat));
            progressBarFat.setProgress(object.getFat() * 100 / object.getWeight());
        }
        if (object.getMuscle() == 0) {
            tvInfoMuscles.setVisibility(View.GONE);
            progressBarMuscles.setVisibility(View.GONE);
        } else {
            tvInfoMuscles.setText(object.getMuscle() * 100 / object.getWeight() + getString(R.string.per_muscles));
            progressBarMuscles.setProgress(object.getMuscle() * 100 / object.getWeight());
        }

        // The container is hidden only when neither value exists. Otherwise it stays visible, with
        // the missing item already hidden above.
        if (object.getFat() == 0 && object.getMuscle() == 0) {
            linearLayout2.setVisibility(View.GONE);
        } else {
            linearLayout2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_account:
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_in_right);
                // The edit screen replaces this fragment in R.id.root_information, tagged with the
                // localized edit_account string.
                ft.replace(R.id.root_information, new EditAccountFragment(), mContext.getResources().getString(R.string.edit_account)).commit();
                mContext.sendBroadcast(new Intent("com.receiver.edit.information"));
                break;
            case R.id.btn_delete_account:
                final CustomDialog dialog = new CustomDialog(getString(R.string.do_you_want_delete), 1, 1, getActivity(), new CustomDialog.OnButtonPressed() {
                    @Override
                    public void onOkPressed() {
                        // The account data is deleted and HAS_ACCOUNT is cleared together. This
                        // fragment starts no transaction of its own, and only the broadcast
                        // signals that the account is gone.
                        Util.deleteAccountFromPreference(mContext);
                        PreferenceUtils.savePreference("HAS_ACCOUNT", false, mContext);
                        mContext.sendBroadcast(new Intent("com.receiver.delete.account"));

                    }

                    @Override
                    public void onCancelPressed() {
                    }
                });
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                break;
            default:
                break;
        }
    }
}
