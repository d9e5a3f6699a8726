package shared.app.main.ui.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.meldavan.duanshipinqushuiyin.ui.activities.MosaicActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pixelates the chosen part of the mosaic screen's picture, puts the blocks back into a copy of
 * it and saves that as result_image.jpg in the cache; emits the file's path.
 */
public class MosaicOnSubscribe implements ObservableOnSubscribe<String> {
    private final MosaicActivity activity;

    public MosaicOnSubscribe(MosaicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        // Blocks cover only cropRect and are drawn back at its top-left corner.
        Bitmap blocks = activity.pixelate(activity.mosaicBitmap, 0.05);
        // Mutable ARGB_8888 copy, so drawing leaves mosaicBitmap itself untouched.
        Bitmap result = activity.mosaicBitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(blocks, activity.cropRect.left, activity.cropRect.top, null);
        // Fixed name: each run overwrites the previous result.
        File file = new File(activity.getCacheDir(), "result_image.jpg");
        // The stream is closed before the path is emitted, so readers see the whole file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        emitter.onNext(file.getAbsolutePath());
        emitter.onComplete();
    }
}
