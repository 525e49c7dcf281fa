/*
 * A reusable two-button dialog: the caller sets the message, the two button texts and one
 * listener, and each button click is handed to that listener.
 */
package cn.dorrivio.vod.ui.play.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.dorrivio.vod.R;

/** A question with a cancel and a confirm button. */
public class NormalDialog extends Dialog {
    private final TextView message;
    private final TextView cancel;
    private final TextView confirm;
    private OnDialogListener listener;

    public NormalDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_normal);
        message = findViewById(R.id.tv_message);
        cancel = findViewById(R.id.tv_cancel);
        confirm = findViewById(R.id.tv_confirm);
        // With no listener set a click does nothing, and neither button dismisses the dialog
        // itself, so the listener must call dismiss when it wants the dialog closed.
        cancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
        confirm.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setCancelText(String text) {
        cancel.setText(text);
    }

    public void setConfirmText(String text) {
        confirm.setText(text);
    }

    public interface OnDialogListener {
        void onCancel();

        void onConfirm();
    }
}
