/*
 * Each time the view is built, loads the exercise rows for the stored training level from
 * DBManager. It also listens for a completion broadcast whose id extra it passes to
 * ExerciseAdapter. The receiver's lifetime follows the view: it is created and registered in
 * onCreateView and unregistered in onDestroyView.
 */
package com.drasanex.pushup.workout.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.adapters.ExerciseAdapter;
import com.drasanex.pushup.workout.databases.DBManager;
import com.drasanex.pushup.workout.utils.PreferenceUtils;

/**
 * Lists the exercises of the level saved as TRAINING_LEVEL, and marks one done when
 * ExerciseActivity reports it completed.
 */
public class LevelExerciseFragment extends Fragment {
    private Context mContext;
    private ExerciseAdapter exerciseAdapter;
    private BroadcastReceiver mReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives the activity, so neither the adapter nor the receiver
        // registration keeps the activity alive.
        mContext = getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_level_exercise, container, false);
        RecyclerView exerciseList = (RecyclerView) view.findViewById(R.id.exercise_list);
        exerciseList.setLayoutManager(new LinearLayoutManager(mContext));
        // The level is read once per view; TRAINING_LEVEL reads -1 when never set, and that value
        // goes to getExerciseList as is.
        exerciseAdapter = new ExerciseAdapter(mContext, DBManager.INSTANCE.getExerciseList(PreferenceUtils.getIntPreference("TRAINING_LEVEL", mContext)));
        exerciseList.setAdapter(exerciseAdapter);

        // Registered with the view rather than on resume: the broadcast comes while ExerciseActivity
        // is still in front.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exerciseAdapter.updateDoneExercise(intent.getStringExtra("id"));
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter("com.exercise.completed"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must use the same context as the registration, since unregistering through a different
        // context does not find the receiver.
        mContext.unregisterReceiver(mReceiver);
    }
}
