/*
 * Shows TrainingObject rows as cards in a RecyclerView, each with a level heading, a numbered
 * exercise label, the reps-per-set text and a done mark. The adapter holds the caller's list
 * itself, so updateDoneExercise changes the caller's objects and then redraws. Tapping a card
 * opens ExerciseActivity with that row's level and id as extras. The card then stays unclickable
 * for 1.5 seconds, so a quick second tap is ignored.
 */
package com.drasanex.pushup.workout.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.objects.TrainingObject;
import com.drasanex.pushup.workout.ui.activities.ExerciseActivity;
import com.drasanex.pushup.workout.utils.Util;

import java.util.ArrayList;

public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so changes made
     * through the adapter are visible to the caller.
     */
    private ArrayList<TrainingObject> list = new ArrayList<>();
    private Context mContext;

    public ExerciseAdapter(Context context, ArrayList<TrainingObject> arrayList) {
        mContext = context;
        list = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.training_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Levels 0 to 3 pick the heading and the label prefix, and the label ends with the 1-based
        // position: the third row of level 1 shows the exer_2 text followed by 3. Any other level
        // sets neither text.
        if (list.get(position).getLevel() == 0) {
            holder.tvTitle.setText(mContext.getString(R.string.beginer));
            holder.tvExerciseNumber.setText(mContext.getString(R.string.exer_1) + (position + 1));
        } else if (list.get(position).getLevel() == 1) {
            holder.tvTitle.setText(mContext.getString(R.string.intermediate));
            holder.tvExerciseNumber.setText(mContext.getString(R.string.exer_2) + (position + 1));
        } else if (list.get(position).getLevel() == 2) {
            holder.tvTitle.setText(mContext.getString(R.string.advanced));
            holder.tvExerciseNumber.setText(mContext.getString(R.string.exer_3) + (position + 1));
        } else if (list.get(position).getLevel() == 3) {
            holder.tvTitle.setText(mContext.getString(R.string.custom));
            holder.tvExerciseNumber.setText(mContext.getString(R.string.exer_4) + (position + 1));
        }

        // The heading appears on the first row only, so it acts as a single title above the list.
        if (position == 0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }
        // This is the same conversion DBManager uses to store rep_per_set, so the card shows the
        // list in its stored text form.
        holder.tvSetPerRep.setText(Util.convertListToString(list.get(position).getRepPerSet()));

        // A completed value of 1 shows the done mark and 0 hides it; any other value leaves the
        // visibility as the recycled holder last had it.
        if (list.get(position).getCompleted() == 0) {
            holder.imComplete.setVisibility(View.GONE);
        } else if (list.get(position).getCompleted() == 1) {
            holder.imComplete.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps are blocked for 1500 ms; new Handler() posts to the looper of the
                // thread that creates it, which here is the UI thread running onClick.
                holder.itemView.setClickable(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.itemView.setClickable(true);
                    }
                }, 1500);

                Intent intent = new Intent(mContext, ExerciseActivity.class);
                Bundle bundle = ActivityOptions.makeCustomAnimation(mContext, R.anim.slide_in_left, R.anim.slide_in_right).toBundle();
                // Starting an activity from a Context that is not an Activity requires this flag,
                // so it lets mContext be any kind of Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("exercise_level", list.get(position).getLevel());
                intent.putExtra("exercise_id", list.get(position).getUuid());
                mContext.startActivity(intent, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Marks every item whose uuid equals id as completed and redraws the whole list; when nothing
     * matches, nothing changes. Only the in-memory list is touched, so the stored row has to be
     * updated separately, for example with DBManager.completeExercise.
     */
    public void updateDoneExercise(String id) {
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getUuid().equals(id)) {
                list.get(j).setCompleted(1);
                notifyDataSetChanged();
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvExerciseNumber;
        private TextView tvTitle;
        private TextView tvSetPerRep;
        private ImageView imComplete;

        /**
         * Looks up the four child views once per inflated card, so binding a recycled card does
         * not search the layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvExerciseNumber = (TextView) itemView.findViewById(R.id.exer_number);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_exercise_level);
            tvSetPerRep = (TextView) itemView.findViewById(R.id.rep_per_set);
            imComplete = (ImageView) itemView.findViewById(R.id.completed);
        }
    }
}
