/*
 * Observes the mosaic job. The loading dialog opens on subscribe, and each emitted path opens
 * ShowPictureActivity with that path as "inputPath". The dialog closes on completion, or on error,
 * which also shows the error message as a toast. MosaicOnSubscribe emits one path and then
 * completes, so exactly one screen opens.
 */
package shared.app.main.ui.activities;

import android.content.Intent;

import com.meldavan.duanshipinqushuiyin.ui.activities.MosaicActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.ShowPictureActivity;

import app.dialog.ClipTask;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Shows the progress dialog while the mosaic is made, then opens ShowPictureActivity with it.
 */
public class MosaicObserver implements Observer<String> {
    private final MosaicActivity activity;
    private final ClipTask clipTask;

    public MosaicObserver(MosaicActivity activity) {
        this.activity = activity;
        // A single ClipTask is created here, so the same dialog that is shown is the one dismissed
        // later.
        this.clipTask = new ClipTask(activity);
    }

    @Override
    public void onSubscribe(Disposable d) {
        clipTask.showLoading("", false);
    }

    @Override
    public void onNext(String path) {
        Intent intent = new Intent(activity, ShowPictureActivity.class);
        intent.putExtra("inputPath", path);
        // The dialog is still open at this point; onComplete closes it right after.
        activity.startActivity(intent);
    }

    @Override
    public void onError(Throwable e) {
        clipTask.dismiss();
        activity.showToast(e.getMessage());
    }

    @Override
    public void onComplete() {
        clipTask.dismiss();
    }
}
