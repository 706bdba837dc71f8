/*
 * Level picker screen: tapping one of four rows stores that row's level index under TRAINING_LEVEL
 * and swaps a LevelExerciseFragment into the root_training_level container. onCreate keeps the
 * application context for PreferenceUtils, onCreateView inflates the layout, and initUI makes this
 * fragment the click listener for all four rows. The replacement goes on the back stack, so back
 * returns to this list.
 */
package com.drasanex.pushup.workout.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.utils.PreferenceUtils;

public class TrainingLevelFragment extends Fragment implements View.OnClickListener {

    private LinearLayout beginerLayout, intermediatelayout, advancedLayout, customLayout;
    private Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_training, container, false);
        initUI(v);
        return v;
    }

    private void initUI(View v) {
        beginerLayout = (LinearLayout) v.findViewById(R.id.beginer_layout);
        intermediatelayout = (LinearLayout) v.findViewById(R.id.intermediate_layout);
        advancedLayout = (LinearLayout) v.findViewById(R.id.advanced_layout);
        customLayout = (LinearLayout) v.findViewById(R.id.custom_layout);

        beginerLayout.setOnClickListener(this);
        intermediatelayout.setOnClickListener(this);
        advancedLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A new transaction begins on each click. The four animations are enter, exit, pop-enter
        // and pop-exit, so going back replays the same pair.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_in_right);
        switch (view.getId()) {
            case R.id.beginer_layout:
                // Values run from 0 for the beginner row to 3 for the custom row. Each is saved
                // before the replace is committed, and addToBackStack(null) records the swap
                // without a name.
                PreferenceUtils.savePreference("TRAINING_LEVEL", 0, mContext);
                ft.replace(R.id.root_training_level, new LevelExerciseFragment());
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.intermediate_layout:
                PreferenceUtils.savePreference("TRAINING_LEVEL", 1, mContext);
                ft.replace(R.id.root_training_level, new LevelExerciseFragment());
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.advanced_layout:
                PreferenceUtils.savePreference("TRAINING_LEVEL", 2, mContext);
                ft.replace(R.id.root_training_level, new LevelExerciseFragment());
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.custom_layout:
                PreferenceUtils.savePreference("TRAINING_LEVEL", 3, mContext);
                ft.replace(R.id.root_training_level, new LevelExerciseFragment());
                ft.addToBackStack(null);
                ft.commit();
                break;
            default:
                break;
        }
    }
}
