/*
 * Shows a message from a layout with an OK and a Cancel button, whose visibility comes from two
 * integer flags given to the constructor, and reports which button was pressed to the listener.
 * The constructor only stores its arguments. Views are found, filled and wired in onCreate, which
 * runs when the dialog is first shown.
 */
package com.drasanex.pushup.workout.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasanex.pushup.workout.R;

/**
 * Modal message dialog with up to two buttons. Each button calls the listener first and then
 * dismisses, so the listener must be non-null. Back and an outside touch do not close it.
 */
public class CustomDialog extends Dialog {
    private TextView tvMessage;
    private Button btnOk;
    private Button btnCancel;
    private String message;
    /**
     * Only 0 and 1 are acted on; any other value leaves the button as the layout declares it.
     */
    private int hasOk;
    private int hasCancel;

    private OnButtonPressed onButtonPressed;

    public interface OnButtonPressed {
        void onOkPressed();
        void onCancelPressed();
    }

    public CustomDialog(String mess, int ok, int cancel, Context context, OnButtonPressed onButtonPressed) {
        super(context);
        message = mess;
        hasOk = ok;
        hasCancel = cancel;
        this.onButtonPressed = onButtonPressed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        setCancelable(false);

        btnOk =  findViewById(R.id.btn_ok_alert);
        btnCancel =  findViewById(R.id.btn_cancel);
        tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(message);
        // 0 hides a button, 1 shows it
        if (hasOk == 0) btnOk.setVisibility(View.GONE);
        else if (hasOk == 1) btnOk.setVisibility(View.VISIBLE);

        if (hasCancel == 0) btnCancel.setVisibility(View.GONE);
        else if (hasCancel == 1) btnCancel.setVisibility(View.VISIBLE);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the listener still sees the dialog open.
                onButtonPressed.onCancelPressed();
                dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonPressed.onOkPressed();
                dismiss();
            }
        });
    }
}
