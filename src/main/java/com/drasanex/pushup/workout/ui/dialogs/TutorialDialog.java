/*
 * A plain dialog that inflates its layout in onCreate, which Dialog calls on first show, and wires
 * its single button to dismiss.
 */
package com.drasanex.pushup.workout.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drasanex.pushup.workout.R;

/**
 * Tells how push-ups are counted with the proximity sensor. OK closes it.
 */
public class TutorialDialog extends Dialog {

    public TutorialDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookup returns null and
        // setOnClickListener throws.
        setContentView(R.layout.dialog_tutorial);
        Button btnOK = (Button) findViewById(R.id.btn_ok_tutorial);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
