/*
 * Builds an AlertDialog with a single positive button that calls the listener's onConfirm. The
 * listener is read when the button is clicked, so it can be set any time before the tap. dismiss
 * acts on the dialog stored by the last show call, so show has to come first.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 确认对话框：显示一条消息，点击“确定”时回调。
 */
public class ConfirmDialog {

    public final AlertDialog.Builder builder;
    public AlertDialog dialog;
    public OnConfirmClickListener listener;

    public ConfirmDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("确定", (d, which) -> listener.onConfirm());
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog = builder.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnConfirmClickListener {
        void onConfirm();
    }
}
