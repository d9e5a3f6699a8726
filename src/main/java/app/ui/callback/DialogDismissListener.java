/*
 * Click listener that dismisses the dialog given at construction, whichever view triggered the
 * click.
 */
package app.ui.callback;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class DialogDismissListener implements View.OnClickListener {

    private final AppCompatDialog dialog;

    public DialogDismissListener(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
