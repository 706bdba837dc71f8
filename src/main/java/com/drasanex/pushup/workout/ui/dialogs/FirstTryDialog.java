/*
 * Shows a fixed message layout with one OK button. Pressing it calls the listener's okPressed and
 * then dismisses the dialog. The listener is stored at construction and used without a null check,
 * and the button is bound in onCreate when the dialog first shows.
 */
package com.drasanex.pushup.workout.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drasanex.pushup.workout.R;

public class FirstTryDialog extends Dialog {
    private OnButtonPressed onButtonPressed;

    public interface OnButtonPressed {
        void okPressed();
    }

    public FirstTryDialog(Context context, OnButtonPressed onButtonPressed) {
        super(context);
        this.onButtonPressed = onButtonPressed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_try);
        Button btnOK = (Button) findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonPressed.okPressed();
                dismiss();
            }
        });
    }
}
