/*
 * Tests the picture crop, erase and mosaic screens under Robolectric with native graphics, so
 * pixels are really drawn and can be read back. Each test draws a picture with a known colour
 * layout, saves it in the app's files directory and opens the screen with that path in "imgPath".
 * It then places the crop window, either through the shared static Edge coordinates or through
 * setCropRect, and taps the screen's confirm action. The result is read from the file named by the
 * "inputPath" extra of the ShowPictureActivity that was started, and its size and colours are
 * checked. awaitShowPicture polls because the result arrives from another thread, while idle
 * advances the paused main looper.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.util.ImageViewUtil;
import com.meldavan.duanshipinqushuiyin.ui.fragments.ImgEraseFragment;
import com.meldavan.duanshipinqushuiyin.ui.fragments.ImgFreeClipFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Image tools: free crop and erase on ImgEraseActivity, and the mosaic screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToolsTest {

    /** 400x300: left half blue, right half green, a red 40x40 square centred at (300,225). */
    private static String quadrantPicture() throws Exception {
        // Rectangles are half-open, so blue covers x 0..199, green x 200..399 and red x 280..319,
        // y 205..244.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawColor(Color.BLUE);
        paint.setColor(Color.GREEN);
        canvas.drawRect(200, 0, 400, 300, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(280, 205, 320, 245, paint);
        // JPEG is lossy, so colours drift slightly; assertColor's tolerance absorbs this.
        return save(bitmap, Bitmap.CompressFormat.JPEG, "four quadrants.jpg");
    }

    /** 400x300 of black and white vertical stripes, 10 px wide. */
    private static String stripePicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawColor(Color.WHITE);
        // The default Paint colour is opaque black, so with a step of 20 and a width of 10, x 0..9
        // is black, x 10..19 is white, and so on: 20 black stripes.
        for (int x = 0; x < 400; x += 20) canvas.drawRect(x, 0, x + 10, 300, paint);
        // PNG keeps exact pixels, which the mosaic tests need when they compare black against
        // white.
        return save(bitmap, Bitmap.CompressFormat.PNG, "stripes.png");
    }

    private static String save(Bitmap bitmap, Bitmap.CompressFormat format, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 95, out);
        }
        return file.getAbsolutePath();
    }

    private static void idle() {
        // Moves the looper clock 100 ms ahead and runs every task due by then, including short
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Waits for ffmpeg or the worker thread, and returns the ShowPictureActivity it opened. */
    private static Intent awaitShowPicture() throws Exception {
        // At most 300 rounds of 100 ms looper time plus a 50 ms real sleep each, so at least 15 s
        // of wall time before it gives up.
        for (int i = 0; i < 300; i++) {
            idle();
            // getNextStartedActivity removes the intent it returns, so a second crop in the same
            // test sees only its own result.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                assertEquals(ShowPictureActivity.class.getName(), next.getComponent().getClassName());
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("ShowPictureActivity was not opened");
    }

    private static Bitmap result(Intent intent) {
        // decodeFile returns null for a missing or unreadable file, which fails here rather than
        // later.
        Bitmap bitmap = BitmapFactory.decodeFile(intent.getStringExtra("inputPath"));
        assertNotNull(bitmap);
        return bitmap;
    }

    /**
     * Sums the absolute RGB channel differences and ignores alpha, giving 0..765; for example, red
     * against green is 255+255+0 = 510.
     */
    private static int diff(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    private static void assertColor(int expected, int actual) {
        // The failure message shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), diff(expected, actual) < 90);
    }

    /** Puts the cropper's window over the picture's part [l,t,r,b], given as fractions of it. */
    private static void setWindow(Bitmap cropBitmap, View cropper, float l, float t, float r, float b) {
        // The rectangle the bitmap occupies inside the view; fractions are scaled within it, so
        // letterbox margins are skipped. Edge values are enum state, shared by every cropper.
        Rect rect = ImageViewUtil.getBitmapRectCenterInside(cropBitmap, cropper);
        Edge.LEFT.setCoordinate(rect.left + l * rect.width());
        Edge.TOP.setCoordinate(rect.top + t * rect.height());
        Edge.RIGHT.setCoordinate(rect.left + r * rect.width());
        Edge.BOTTOM.setCoordinate(rect.top + b * rect.height());
    }

    @Test
    public void cropGivesThePartUnderTheWindow() throws Exception {
        ImgEraseActivity activity = Robolectric.buildActivity(ImgEraseActivity.class,
                new Intent().putExtra("imgPath", quadrantPicture())).setup().get();
        idle();
        ImgFreeClipFragment clip = activity.clipFragment;
        // The view must be laid out, or the bitmap rectangle used by setWindow would be empty.
        assertTrue(clip.isResumed() && clip.mCropImageView.getWidth() > 0);

        // The lower-right quarter is x 200..400 and y 150..300, so the part is 200x150. The red
        // square sits at 80..120, 55..95 inside it, centred on (100,75), and (10,10) lands on
        // green.
        setWindow(clip.cropBitmap, clip.mCropImageView, 0.5f, 0.5f, 1f, 1f);
        activity.titleBar.rightText.performClick();
        Bitmap part = result(awaitShowPicture());
        // A delta of 2 px allows for rounding when view coordinates are mapped back to bitmap
        // pixels.
        assertEquals(200, part.getWidth(), 2);
        assertEquals(150, part.getHeight(), 2);
        assertColor(Color.RED, part.getPixel(part.getWidth() / 2, part.getHeight() / 2));
        assertColor(Color.GREEN, part.getPixel(10, 10));

        // A window at the picture's top-left edge, cropped again over the earlier result.
        setWindow(clip.cropBitmap, clip.mCropImageView, 0f, 0f, 0.25f, 0.5f);
        activity.titleBar.rightText.performClick();
        part = result(awaitShowPicture());
        // A quarter of 400 wide and half of 300 high gives 100x150, all in the blue half; (50,75)
        // is its centre.
        assertEquals(100, part.getWidth(), 2);
        assertEquals(150, part.getHeight(), 2);
        assertColor(Color.BLUE, part.getPixel(50, 75));
    }

    @Test
    public void eraseChangesOnlyTheRegionUnderTheWindow() throws Exception {
        ImgEraseActivity activity = Robolectric.buildActivity(ImgEraseActivity.class,
                new Intent().putExtra("imgPath", quadrantPicture())).setup().get();
        idle();
        // Switches to the erase fragment; idling lets the fragment transaction finish.
        activity.mBTNErase.performClick();
        idle();
        ImgEraseFragment erase = activity.eraseFragment;
        assertTrue(erase.isResumed() && erase.mCropImageView.getWidth() > 0);
        assertEquals("图片去水印", activity.titleBar.titleText.getText().toString());

        // The window covers x 260..340 and y 180..270, which encloses the whole red square.
        // Afterwards the square's centre (300,225) must read as the surrounding green, while
        // (100,100) and (380,20) lie outside the window.
        setWindow(erase.cropBitmap, erase.mCropImageView, 0.65f, 0.6f, 0.85f, 0.9f);
        activity.titleBar.rightText.performClick();
        Bitmap picture = result(awaitShowPicture());
        // Erasing keeps the full 400x300 picture, unlike cropping.
        assertEquals(400, picture.getWidth());
        assertEquals(300, picture.getHeight());
        assertColor(Color.GREEN, picture.getPixel(300, 225));
        assertColor(Color.BLUE, picture.getPixel(100, 100));
        assertColor(Color.GREEN, picture.getPixel(380, 20));

        activity.mBTNClip.performClick();
        idle();
        assertTrue(activity.clipFragment.isResumed());
        assertEquals("自由裁剪", activity.titleBar.titleText.getText().toString());
    }

    private static MosaicActivity mosaic(String path) {
        MosaicActivity activity = Robolectric.buildActivity(MosaicActivity.class,
                new Intent().putExtra("imgPath", path)).setup().get();
        idle();
        RectF shown = activity.mainImage.getBitmapRect();
        // On opening, the crop window covers exactly the displayed picture.
        assertEquals(shown, activity.mCropImageView.getCropRect());
        return activity;
    }

    /** The window over the picture's part [l,t,r,b], given as fractions of it. */
    private static RectF window(MosaicActivity activity, float l, float t, float r, float b) {
        // The fractions are taken within the bitmap's on-screen rectangle, in view coordinates.
        RectF shown = activity.mainImage.getBitmapRect();
        return new RectF(shown.left + l * shown.width(), shown.top + t * shown.height(),
                shown.left + r * shown.width(), shown.top + b * shown.height());
    }

    private static TextView toolbarText(ViewGroup toolbar, String text) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Only direct children are searched, and the text must match exactly.
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void mosaicPixelatesOnlyTheChosenPart() throws Exception {
        String path = stripePicture();
        MosaicActivity activity = mosaic(path);
        // Selects the lower-right quarter: bitmap x 200..400, y 150..300.
        activity.mCropImageView.setCropRect(window(activity, 0.5f, 0.5f, 1f, 1f));
        toolbarText(activity.findViewById(com.meldavan.duanshipinqushuiyin.R.id.toolbar), "完成").performClick();

        Bitmap source = BitmapFactory.decodeFile(path);
        Bitmap picture = result(awaitShowPicture());
        assertEquals(400, picture.getWidth());
        assertEquals(300, picture.getHeight());
        int changed = 0;
        // Every third pixel is sampled, giving 134x100 points, of which 67x50 = 3350 fall inside
        // the chosen quarter.
        for (int y = 0; y < 300; y += 3) {
            for (int x = 0; x < 400; x += 3) {
                // Only a black/white flip (a difference of 765) exceeds 300, so small encoding
                // noise is not counted as a change.
                boolean differs = diff(source.getPixel(x, y), picture.getPixel(x, y)) > 300;
                if (x >= 200 && y >= 150) {
                    if (differs) changed++;
                } else {
                    assertTrue(x + "," + y, !differs);
                }
            }
        }
        // At least 500 of the 3350 inside samples must have flipped.
        assertTrue("changed " + changed, changed > 500);
    }

    @Test
    public void pixelateMapsTheWindowOntoTheBitmapAndFillsBlocksFromTheirOrigin() throws Exception {
        MosaicActivity activity = mosaic(stripePicture());
        // 235 px is no multiple of the 21 px block side: the last block column ends past the row.
        activity.mCropImageView.setCropRect(window(activity, 0.25f, 0.25f, 0.8375f, 0.75f));
        // Called directly with 0.05; the loops below expect 21 px blocks.
        Bitmap blocks = activity.pixelate(activity.mosaicBitmap, 0.05);

        assertEquals(new RectF(100, 75, 335, 225), activity.cropRect);
        assertEquals(235, blocks.getWidth());
        assertEquals(150, blocks.getHeight());
        for (int y = 0; y < 150; y++) {
            // Every seventh column is checked in every row. 235 = 11×21 + 4 and 150 = 7×21 + 3, so
            // partial blocks at the right and bottom are covered too.
            for (int x = 0; x < 235; x += 7) {
                // Flooring to a multiple of 21 finds the block's top-left corner. For example, x =
                // 233 gives 231, which is bitmap x 331.
                int origin = activity.mosaicBitmap.getPixel(100 + x / 21 * 21, 75 + y / 21 * 21);
                assertEquals(x + "," + y, origin, blocks.getPixel(x, y));
            }
        }
    }
}
