/*
 * Shows the result of one exercise: the target reps against the reps done, a failed or complete
 * label, and an OK button. Pressing OK marks the exercise with the given id complete through
 * DBManager only when done reached total. It then calls the listener and closes the dialog.
 */
package com.drasanex.pushup.workout.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.databases.DBManager;

public class DoneExerciseDialog extends Dialog {
    /**
     * Kept to read the rep and reps unit strings when building the count labels.
     */
    private Context mContext;
    private TextView tvTotal;
    private TextView tvDone;
    private TextView tvState;
    private Button btnOK;
    private int total;
    private int done;
    /**
     * Passed to DBManager.INSTANCE.completeExercise when the exercise counts as done.
     */
    private String id;
    private OnButtonClicked onButtonClicked;

    public interface OnButtonClicked {
        void buttonClicked();
    }

    public DoneExerciseDialog(Context context, int total, int done, String id, OnButtonClicked onButtonClicked) {
        super(context);
        this.mContext = context;
        this.total = total;
        this.done = done;
        this.id = id;
        this.onButtonClicked = onButtonClicked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_done_exercise);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvDone = (TextView) findViewById(R.id.tv_done);
        tvState = (TextView) findViewById(R.id.state_exercise);
        btnOK = findViewById(R.id.btn_dialog_ok);

        if (done < total) tvState.setText(R.string.failed);
        else tvState.setText(R.string.complete_upper);

        // Totals below 10 get a leading zero, and only exactly 1 takes the singular unit: total 7
        // shows "07  reps", total 1 shows "01  rep". A total of 0 falls to the last branch and
        // shows "0  reps" with no padding.
        if (total > 1 && total < 10) tvTotal.setText("0" + total + "  " + mContext.getString(R.string.reps));
        else if (total == 1) tvTotal.setText("0" + total + "  " + mContext.getString(R.string.rep));
        else tvTotal.setText(total + "  " + mContext.getString(R.string.reps));

        // Unlike total, a done count of 0 takes the singular unit and the zero pad, so 0 shows "00
        // rep", while 12 shows "12  reps".
        if (done <= 1) tvDone.setText("0" + done + "  " + mContext.getString(R.string.rep));
        else if (done > 1 && done < 10) tvDone.setText("0" + done + "  " + mContext.getString(R.string.reps));
        else tvDone.setText(done + "  " + mContext.getString(R.string.reps));

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same test as the state label, so completion is saved only when the
                // dialog showed complete. The listener runs either way.
                if (done >= total) {
                    DBManager.INSTANCE.completeExercise(id);
                }
                onButtonClicked.buttonClicked();
                dismiss();
            }
        });
    }
}
