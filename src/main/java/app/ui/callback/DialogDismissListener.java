package app.ui.callback;

import android.view.View;

import b.b.a.s;

/**
 * Click listener that only dismisses the given dialog.
 */
public final class DialogDismissListener implements View.OnClickListener {

    private final s dialog;

    public DialogDismissListener(s dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
