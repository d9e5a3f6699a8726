/*
 * Wraps a single ProgressDialog. Every show-style method goes through update, which sets the
 * message and cancelability and calls show only when the dialog is hidden. Repeated calls
 * therefore change the text without stacking dialogs. dismiss hides the dialog only when it is
 * showing.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框：首次调用时显示，之后的调用只更新文字（如 "35%"）。
 */
public class ClipTask {

    public final ProgressDialog dialog;

    public ClipTask(Context context) {
        dialog = new ProgressDialog(context);
    }

    /**
     * 显示对话框并设置文字
     *
     * @param msg        文字
     * @param cancelable 是否可取消
     */
    public void update(String msg, boolean cancelable) {
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * showLoading, show, showMessage and showProgress all behave exactly like update.
     */
    public void showLoading(String msg, boolean cancelable) {
        update(msg, cancelable);
    }

    public void show(String msg, boolean cancelable) {
        update(msg, cancelable);
    }

    public void showMessage(String msg, boolean cancelable) {
        update(msg, cancelable);
    }

    public void showProgress(String msg, boolean cancelable) {
        update(msg, cancelable);
    }

    /**
     * 关闭对话框；可重复调用。
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
