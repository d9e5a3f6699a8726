package shared.imaging.core.bitmap.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Decoding helpers for pictures: sample size, EXIF rotation.
 */
public class BitmapUtils {

    /**
     * The largest power of two that keeps both sides of the decoded picture at least the
     * requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        // Example: 4000x3000 with 1000x750 requested: halves 2000x1500 pass at 1 and 2, fail at 4
        // (500 < 1000), so 4.
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The clockwise rotation (0, 90, 180 or 270) that the picture's EXIF orientation asks for.
     */
    public static int readPictureDegree(String path) {
        try {
            // A file that cannot be read gives 0, so the picture is used unrotated.
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 and 270 the result has width and height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
