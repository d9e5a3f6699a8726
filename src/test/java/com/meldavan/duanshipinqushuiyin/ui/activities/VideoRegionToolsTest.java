/*
 * Tests the video free-crop, watermark-erase, range-trim and stitch screens under Robolectric,
 * using real ffmpeg inputs with a test pattern and a sine tone. The preview is played by
 * prepare(), whose player reports the video size as soon as a size listener is registered. Crop
 * windows are placed through the static Edge coordinates, and range thumbs through synthetic touch
 * events on the range bar. Results come from the "videoPath" extra of the started
 * ExtractVideoActivity and are probed for size, duration or gray pixels. The stitch tests serve
 * their videos from MediaRows rows behind the MediaStore authority.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.util.ImageViewUtil;
import com.meldavan.duanshipinqushuiyin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.picker.model.VideoItem;
import testutil.Activities;
import testutil.Media;
import testutil.MediaRows;

/**
 * Free crop, watermark erase, trim by range and stitch, each run through its screen with real ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRegionToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void freeCropAtOneToOneGivesSquareVideo() throws Exception {
        // 480x360 for 2 s.
        String src = makeVideo("a.mp4", "480x360", 2);
        FreeClipActivity activity = start(FreeClipActivity.class, src);
        prepare(activity.videoView, 480, 360);
        // Child 0 is not a ratio chip, so the chips start at index 1.
        activity.llClipRatio.getChildAt(1).performClick(); // 1:1
        idle();
        Activities.clickToolbar(activity, "剪裁");
        int[] size = videoSize(waitForResult(activity));
        assertEquals(size[0], size[1]);
        // A 1:1 window in a 480x360 frame can be up to 360 wide, so at least 350 means almost the
        // full height.
        assertTrue(size[0] >= 350);
    }

    @Test
    public void ratioChipsFixTheCropWindowAspect() throws Exception {
        FreeClipActivity activity = start(FreeClipActivity.class, makeVideo("a.mp4", "480x360", 1));
        prepare(activity.videoView, 480, 360);
        // The aspect ratios of chips 1..5, given as width/height.
        float[] expected = {1f, 9 / 16f, 16 / 9f, 3 / 4f, 4 / 3f};
        for (int i = 1; i <= 5; i++) {
            View chip = activity.llClipRatio.getChildAt(i);
            chip.performClick();
            idle();
            // Edge width over height is the window's aspect, allowed to be off by 0.02.
            assertEquals(chip.toString(), expected[i - 1], Edge.getWidth() / Edge.getHeight(), 0.02f);
            // each chip's box has the shape of its ratio
            assertEquals(expected[i - 1] > 1, chip.getWidth() > chip.getHeight());
        }
    }

    @Test
    public void toolsWaitForThePreviewToReportItsSize() throws Exception {
        // tapped before the preview reports its size, the actions run nothing
        String src = makeVideo("a.mp4", "480x360", 1);
        // prepare() is never called here, so no video size is reported.
        FreeClipActivity clip = start(FreeClipActivity.class, src);
        Activities.clickToolbar(clip, "剪裁");
        EraseWaterMarkActivity erase = start(EraseWaterMarkActivity.class, src);
        Activities.clickToolbar(erase, "下一步");
        idle();
        // The crop window is still showing, so the erase screen did not move on.
        assertEquals(View.VISIBLE, erase.mCropImageView.getVisibility());
        // There is no assertion; the call only has to complete without throwing.
        Activities.clickToolbar(start(WatermarkActivity.class, src), "完成");
    }

    @Test
    public void eraseRemovesTheRegionDrawnOnTheLetterboxedPreview() throws Exception {
        String src = makeVideo("a.mp4", "480x360", 2);
        EraseWaterMarkActivity activity = start(EraseWaterMarkActivity.class, src);
        prepare(activity.videoView, 480, 360);
        CropImageView crop = activity.mCropImageView;
        Rect shown = ImageViewUtil.getBitmapRectCenterInside(activity.croppedBitmap, crop);
        // For example, if the preview shows the video 240 px wide, the scale is 0.5 and video x
        // 150 maps to shown.left + 75.
        float scale = shown.width() / 480f; // preview is scaled down and letterboxed
        assertTrue(scale < 1 && (shown.left > 0 || shown.top > 0));
        // window over video pixels x 150..270, y 90..180
        Edge.LEFT.setCoordinate(shown.left + 150 * scale);
        Edge.RIGHT.setCoordinate(shown.left + 270 * scale);
        Edge.TOP.setCoordinate(shown.top + 90 * scale);
        Edge.BOTTOM.setCoordinate(shown.top + 180 * scale);
        Activities.clickToolbar(activity, "下一步");
        String out = waitForResult(activity);
        // Erasing keeps the frame size.
        assertArrayEquals(new int[]{480, 360}, videoSize(out));
        byte[] before = grayFrame(src);
        byte[] after = grayFrame(out);
        // Only the inner part (170..250, 100..170) of the 150..270, 90..180 window is checked for
        // change. The lower-right and top-left regions lie outside it and must stay practically
        // the same.
        assertTrue(diff(before, after, 170, 100, 250, 170) > 10);
        assertTrue(diff(before, after, 300, 200, 470, 350) < 2);
        assertTrue(diff(before, after, 0, 0, 140, 80) < 2);
    }

    @Test
    public void trimOfChosenRangeGivesThatLength() throws Exception {
        String src = makeVideo("a.mp4", "160x120", 4);
        // The shadow retriever reports 4000 ms and frames every 400 ms.
        retrieverReads(src, 4000);
        VideoCutTime activity = start(VideoCutTime.class, src);
        // Thumbs at 25% and 75% of 4 s keep 1 s..3 s, a 2 s cut.
        drag(activity.barDouble, 0, 25);
        drag(activity.barDouble, 100, 75);
        Activities.clickToolbar(activity, "裁剪");
        assertEquals(2.0, duration(waitForResult(activity)), 0.25);
    }

    @Test
    public void thumbnailStripSkipsUnreadableFramesAndIsNotRepeatedOnResume() throws Exception {
        String src = makeVideo("a.mp4", "160x120", 1);
        // Frames exist at 400..3600 ms but not at 0, so nine of the ten readings succeed.
        ShadowMediaMetadataRetriever.addMetadata(src, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Bitmap frame = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        for (int i = 1; i < 10; i++) { // the first frame cannot be read
            // Frame times are in microseconds.
            ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), Uri.parse(src), i * 400 * 1000L, frame);
        }
        ActivityController<VideoCutTime> screen = Robolectric.buildActivity(VideoCutTime.class,
                new Intent().putExtra("videoPath", src)).setup();
        assertEquals(9, thumbnails(screen.get()));
        // Resuming must not load the strip a second time.
        screen.pause().resume();
        assertEquals(9, thumbnails(screen.get()));
    }

    @Test
    public void rangeBarSetsStartAndLength() throws Exception {
        String src = makeVideo("a.mp4", "160x120", 1);
        // 200000 ms is 200 s, which reads as 00:03:20.
        retrieverReads(src, 200000);
        VideoCutTime activity = start(VideoCutTime.class, src);
        // untouched, the whole video is kept
        assertEquals("00:00:00", activity.startTime);
        assertEquals("00:03:20", activity.endTime);
        // 30% of 200 s is 60 s. The right thumb at 90% is 180 s, so endTime holds the length, 120
        // s, which reads as 00:02:00.
        drag(activity.barDouble, 0, 30);
        drag(activity.barDouble, 100, 90);
        assertEquals("00:01:00", activity.startTime);
        assertEquals("00:02:00", activity.endTime);
        // the left thumb cannot pass the right one
        drag(activity.barDouble, 30, 100);
        assertEquals("00:03:00", activity.startTime);
        assertEquals("00:00:00", activity.endTime);
    }

    @Test
    public void stitchingTwoClipsGivesTheSumOfTheirLengths() throws Exception {
        String a = makeVideo("a.mp4", "160x120", 2);
        String b = makeVideo("b.mp4", "160x120", 3);
        // Durations must be Long values such as 2000L; an Integer would fail the cast in videos.
        videos(a, 2000L, "a.mp4", b, 3000L, "b.mp4");
        VideoStitchActivity activity = startStitch();
        tapGrid(activity, 0);
        tapGrid(activity, 1);
        // Selecting a clip starts ffmpeg work that must finish before stitching.
        waitForFfmpeg();
        activity.mBTNStitch.performClick();
        assertEquals(5.0, duration(waitForResult(activity)), 0.3);
    }

    @Test
    public void removingClipsFromTheStripKeepsTheRestInOrder() throws Exception {
        String a = makeVideo("a.mp4", "160x120", 1);
        // The same file four times, told apart only by the names "1".."4".
        videos(a, 1000L, "1", a, 1000L, "2", a, 1000L, "3", a, 1000L, "4");
        VideoStitchActivity activity = startStitch();
        for (int i = 0; i < 4; i++) {
            tapGrid(activity, i);
        }
        // Copied, because the screen's list changes as clips are removed.
        List<String> ts = new ArrayList<>(activity.tsPaths);
        assertEquals(4, new java.util.HashSet<>(ts).size()); // each clip its own .ts
        removeFromStrip(activity, 1);
        // After the first removal the strip holds 1, 3 and 4, so position 2 is "4", leaving 1 and
        // 3.
        removeFromStrip(activity, 2); // the last one, bound before the first removal
        assertEquals(Arrays.asList("1", "3"), names(activity.selectedVideos));
        assertEquals(Arrays.asList(ts.get(0), ts.get(2)), activity.tsPaths);
        assertEquals(2, activity.mStitchRecyclerView.getAdapter().getItemCount());
        // Lets the remaining ffmpeg threads finish before the test ends.
        waitForFfmpeg();
    }

    // ---- helpers ----

    /** Makes the media store hold exactly these videos, given as (path, duration in ms, name) triples. */
    private static void videos(Object... pathMsName) {
        // The rows are a shared static list, so the previous test's rows are cleared first.
        MediaRows.rows.clear();
        for (int i = 0; i < pathMsName.length; i += 3) {
            ContentValues row = new ContentValues();
            // The row records the content URI of its table under the "table" key.
            row.put("table", MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString());
            row.put(MediaStore.Video.Thumbnails.DATA, (String) pathMsName[i]);
            row.put(MediaStore.Video.Media.DURATION, (Long) pathMsName[i + 1]);
            row.put(MediaStore.Video.Media.DATE_TAKEN, 0L);
            row.put(MediaStore.Video.Media.DISPLAY_NAME, (String) pathMsName[i + 2]);
            MediaRows.rows.add(row);
        }
    }

    private VideoStitchActivity startStitch() {
        // Registers MediaRows under the MediaStore authority, so the screen's media queries are
        // answered from the rows.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        VideoStitchActivity activity = Robolectric.buildActivity(VideoStitchActivity.class).setup().get();
        idle();
        return activity;
    }

    private void tapGrid(VideoStitchActivity activity, int position) {
        holder(activity.mVideoRecyclerView, position).findViewById(R.id.item_thumb_image_view).performClick();
        idle();
    }

    private void removeFromStrip(VideoStitchActivity activity, int position) {
        holder(activity.mStitchRecyclerView, position).findViewById(R.id.item_select_view).performClick();
        idle();
    }

    private static View holder(RecyclerView view, int position) {
        // This is null for a position that is not bound to a view yet.
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, holder);
        return holder.itemView;
    }

    private static List<String> names(List<VideoItem> items) {
        List<String> names = new ArrayList<>();
        for (VideoItem item : items) {
            names.add(item.name);
        }
        return names;
    }

    private static <T extends Activity> T start(Class<T> type, String videoPath) {
        T activity = Robolectric.buildActivity(type, new Intent().putExtra("videoPath", videoPath)).setup().get();
        idle();
        return activity;
    }

    /** What the shadow retriever reads: the duration and the ten thumbnail frames. */
    private static void retrieverReads(String path, int durationMs) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        Bitmap frame = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            // For 4000 ms, the frames fall at 0, 400 .. 3600 ms, converted to microseconds.
            ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), Uri.parse(path), i * (durationMs / 10) * 1000L, frame);
        }
    }

    /** Plays the preview: the prepared player reports the video's size. */
    private static void prepare(VideoView view, int width, int height) throws Exception {
        // "preview" is the data source name the media info is registered under, with a 2000 ms
        // duration and no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("preview"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Calls the listener as soon as the screen registers it, so the size is reported during
        // onPrepared.
        MediaPlayer player = new MediaPlayer() {
            @Override
            public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
                listener.onVideoSizeChanged(this, width, height);
            }
        };
        player.setDataSource("preview");
        player.prepare();
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        idle();
    }

    /** The thumbnails in the strip once the loading thread has added all it reads. */
    private static int thumbnails(VideoCutTime activity) throws InterruptedException {
        // Polls for up to 5 s of real time, idling the looper every 50 ms.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            if (activity.addView.getChildCount() >= 9) {
                break;
            }
        }
        // The extra wait lets any surplus thumbnails arrive, so a count above nine would show.
        Thread.sleep(300);
        idle();
        return activity.addView.getChildCount();
    }

    private static void drag(View bar, int fromPercent, int toPercent) {
        // Touch x runs from one 10 dp radius in from the left to one radius in from the right. For
        // example, a 420 px bar at density 1 gives a 400 px track, and 25% lands at x = 110.
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        float track = bar.getWidth() - 2 * radius;
        assertTrue(track > 0);
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, radius + track * fromPercent / 100, y, 0));
        // The move goes to the midpoint between start and end.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, radius + track * (fromPercent + toPercent) / 200, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, radius + track * toPercent / 100, y, 0));
        idle();
    }

    private static void idle() {
        // Runs only the tasks due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the tool opens ExtractVideoActivity and returns the video it hands on. */
    private static String waitForResult(Activity activity) throws InterruptedException {
        // Allows up to 60 s of real time for ffmpeg to finish.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) { // skips permission requests
                assertEquals(ExtractVideoActivity.class.getName(), next.getComponent().getClassName());
                return next.getStringExtra("videoPath");
            }
            Thread.sleep(50);
        }
        throw new AssertionError("ffmpeg gave no result");
    }

    private static void waitForFfmpeg() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("ffmpeg".equals(thread.getName())) {
                // join gives up after 60 s even if the thread is still running; threads started
                // after the snapshot are not joined.
                thread.join(60000);
            }
        }
        idle();
    }

    private String makeVideo(String name, String size, int seconds) throws Exception {
        // The "my " prefix puts a space in the path.
        String path = new File(tmp.getRoot(), "my " + name).getAbsolutePath();
        // -g 10 sets a keyframe every 10 frames, one per second at 10 fps.
        Media.ffmpeg("-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=10",
                "-f", "lavfi", "-i", "sine", "-t", String.valueOf(seconds), "-g", "10",
                "-pix_fmt", "yuv420p", "-shortest", path);
        return path;
    }

    private static int[] videoSize(String path) throws Exception {
        // The probe output is expected as "width,height".
        String[] wh = Media.probe(path, "stream=width,height").split(",");
        return new int[]{Integer.parseInt(wh[0]), Integer.parseInt(wh[1])};
    }

    private static double duration(String path) throws Exception {
        return Double.parseDouble(Media.probe(path, "format=duration"));
    }

    private static byte[] grayFrame(String path) throws Exception {
        return Media.ffmpeg("-i", path, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-");
    }

    /** Mean absolute difference of two 480-wide gray frames inside a rectangle. */
    private static double diff(byte[] a, byte[] b, int x0, int y0, int x1, int y1) {
        long sum = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                // Gray frames use one byte per pixel, and the fixed row width of 480 matches the
                // erase test's video.
                sum += Math.abs((a[y * 480 + x] & 0xff) - (b[y * 480 + x] & 0xff));
            }
        }
        // Divides by the area; for example, a 170..250 × 100..170 region has 80·70 = 5600 pixels.
        return (double) sum / ((x1 - x0) * (y1 - y0));
    }
}
