/*
 * Tests the cover, watermark and background-music video tools under Robolectric. Real ffmpeg,
 * through testutil.Media, makes short inputs in a per-test temporary folder and decodes the
 * outputs into raw RGB frames or PCM samples for checks. The shadow media retriever and player are
 * first loaded with durations, frames and media info, because they do not decode files themselves.
 * runToolbarAction taps a screen's toolbar text, joins any thread named "ffmpeg", drains the main
 * looper and returns the "videoPath" handed to ExtractVideoActivity.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.entities.AudioBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import testutil.Activities;
import testutil.Media;

/**
 * Cover, watermark and background-music tools, each run through real ffmpeg on short videos made
 * here; the results are checked by decoding the output with ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayAndMusicToolsTest {
    /**
     * A new folder for each test, deleted by JUnit afterwards, so files of the same name never
     * collide.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        Activities.forgetAll();
    }

    /** A blue 160x120 video with a 440 Hz tone. */
    private String blueVideo(double seconds) throws Exception {
        String path = new File(tmp.getRoot(), "blue video.mp4").getPath();
        // A blue 160x120 picture at 10 fps plus a 440 Hz sine. -t sets the length, and -shortest
        // stops at the shorter of the two streams.
        Media.ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=160x120:rate=10", "-f", "lavfi", "-i", "sine=frequency=440",
                "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", "-shortest", path);
        return path;
    }

    private String redPicture() throws Exception {
        String path = new File(tmp.getRoot(), "red picture.png").getPath();
        Media.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=160x120", "-frames:v", "1", path);
        return path;
    }

    @Test
    public void chosenCoverShowsOnlyInFirstSecond() throws Exception {
        String video = blueVideo(3);
        // The shadow retriever reports 3000 ms for this path and holds frames at 0 and 1,000,000
        // µs, the microsecond unit used by frame times. The screen is expected to save one cover
        // per frame.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        for (long us : new long[]{0, 1000000}) {
            ShadowMediaMetadataRetriever.addFrame(video, us, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        }
        ChangeCoverActivity activity = Robolectric.buildActivity(ChangeCoverActivity.class,
                new Intent().putExtra("videoPath", video)).setup().get();
        // one file per sampled second
        assertEquals(2, activity.covers.size());
        assertNotEquals(activity.covers.get(0).path, activity.covers.get(1).path);
        assertTrue(new File(activity.covers.get(1).path).exists());

        // saving before a cover is chosen only asks for one
        Activities.clickToolbar(activity, "保存");
        // The toast text is compared as it stands.
        assertEquals("请先选择封面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Request code 14 delivers the picked picture, as the gallery would.
        activity.onActivityResult(14, Activity.RESULT_OK, new Intent().putExtra("imgPath", redPicture()));
        String out = runToolbarAction(activity, "保存");
        // 0.5 s falls in the first second, so the frame should be the red cover; at 2.0 s the
        // original blue returns.
        assertRgb(255, 0, 0, frame(out, 0.5));
        assertRgb(0, 0, 255, frame(out, 2.0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the boxes are really drawn into the overlay
    public void imageAndTextWatermarksReachTheOutput() throws Exception {
        String video = blueVideo(2);
        // A frame at 1 µs gives the screen something to show before playback.
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        WatermarkActivity activity = Robolectric.buildActivity(WatermarkActivity.class,
                new Intent().putExtra("videoPath", video)).setup().get();
        // Registers a 2000 ms duration with no preparation delay for this path, so prepare()
        // succeeds on the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video);
        player.prepare();
        // Passes the prepared player to the listener the screen installed on its VideoView.
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(player);
        // The listener the screen set on the player during onPrepared is read by reflection and
        // called with 160x120, reporting the video size.
        MediaPlayer.OnVideoSizeChangedListener sizeListener = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
        sizeListener.onVideoSizeChanged(player, 160, 120);

        // Request code 4 adds the picture as an image watermark box.
        activity.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("imgPath", redPicture()));
        layout();
        activity.findViewById(R.id.tv_word).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_input_text)).setText("WM");
        // Picks the green swatch, checked below as #ff00c61b.
        dialog.findViewById(R.id.tv_color_green).performClick();
        dialog.findViewById(R.id.btn_input_ok).performClick();
        layout();
        // The boxes are found by the tags "parten1" and "parten2".
        ViewGroup imageBox = activity.mRlVideo.findViewWithTag("parten1");
        ViewGroup textBox = activity.mRlVideo.findViewWithTag("parten2");
        // Each box wraps its content in a nested group, so the content is the first child of the
        // first child.
        assertNotNull(((ImageView) ((ViewGroup) imageBox.getChildAt(0)).getChildAt(0)).getDrawable());
        TextView text = (TextView) ((ViewGroup) textBox.getChildAt(0)).getChildAt(0);
        assertEquals("WM", text.getText().toString());
        assertEquals(Color.parseColor("#ff00c61b"), text.getCurrentTextColor());
        // each box's bounds are kept in the map of its own kind
        assertEquals(Collections.singleton("parten1"), activity.imageBoxPositions.keySet());
        assertEquals(Collections.singleton("parten2"), activity.textBoxPositions.keySet());

        String out = runToolbarAction(activity, "完成");
        // the boxes are drawn onto an overlay of the video's size, laid over the whole video
        assertEquals(160 * 120 * 4, Media.ffmpeg("-i", activity.logoPath, "-f", "rawvideo", "-pix_fmt", "rgba", "-").length);
        // the red picture and the green text over the blue video: count pixels of each colour
        byte[] rgb = frame(out, 1.0);
        // count[0], count[1] and count[2] hold the red, green and blue pixels.
        int[] count = new int[3];
        for (int i = 0; i < rgb.length; i += 3) {
            for (int c = 0; c < 3; c++) {
                // A pixel counts as colour c when channel c exceeds 150 and the other two stay
                // below 100. For c = 1 it checks g > 150, b < 100 and r < 100.
                if ((rgb[i + c] & 255) > 150 && (rgb[i + (c + 1) % 3] & 255) < 100 && (rgb[i + (c + 2) % 3] & 255) < 100) {
                    count[c]++;
                }
            }
        }
        // Of 19200 pixels, red must exceed 5000, the thin text more than 20, and the remaining
        // blue more than 1000.
        assertTrue(Arrays.toString(count), count[0] > 5000 && count[1] > 20 && count[2] > 1000);
    }

    @Test
    public void chosenSongReplacesTheSoundTrack() throws Exception {
        String video = blueVideo(3);
        String song = new File(tmp.getRoot(), "song.aac").getPath();
        // A 1 s, 1000 Hz tone, distinct from the video's 440 Hz.
        Media.ffmpeg("-f", "lavfi", "-i", "sine=frequency=1000", "-t", "1", song);
        ChangeBgmActivity bgm = Robolectric.buildActivity(ChangeBgmActivity.class,
                new Intent().putExtra("videoPath", video)).setup().get();

        // The controller is kept so the screen can be taken through pause, stop and destroy later.
        ActivityController<LocalMusicActivity> musicScreen = Robolectric.buildActivity(LocalMusicActivity.class).setup();
        LocalMusicActivity music = musicScreen.get();
        AudioBean bean = new AudioBean();
        bean.setName("song");
        bean.setPath(song);
        // Adds the song straight to the adapter, bypassing any media store scan.
        music.audioAdapter.addMusics(Collections.singletonList(bean));
        layout();
        // listened to and paused, the song's player is let go with the screen
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View listen = ((ViewGroup) music.recyclerView.getChildAt(0)).findViewById(R.id.item_play_button);
        // The first tap starts playback and the second pauses it.
        listen.performClick();
        listen.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(music.mediaPlayer).getState());
        ((ViewGroup) music.recyclerView.getChildAt(0)).findViewById(R.id.item_delete_button).performClick();
        layout();
        assertTrue(music.isFinishing());
        assertEquals(song, bgm.musicPath);
        musicScreen.pause().stop().destroy();
        // END is the shadow player's state after release, so destroying the screen let the player
        // go.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music.mediaPlayer).getState());

        String out = runToolbarAction(bgm, "完成");
        // Decodes only the audio stream to mono signed 16-bit little-endian at 8000 samples per
        // second.
        byte[] pcm = Media.ffmpeg("-i", out, "-map", "0:a", "-f", "s16le", "-ac", "1", "-ar", "8000", "-");
        // Two bytes per sample.
        int samples = pcm.length / 2, crossings = 0;
        for (int i = 1; i < samples; i++) {
            // In little-endian order, each sample's sign is in its high byte at offset 2i+1, so
            // comparing it with the previous sample's high byte (2i−1) counts sign changes.
            if ((pcm[2 * i + 1] < 0) != (pcm[2 * i - 1] < 0)) {
                crossings++;
            }
        }
        // For example, 24000 samples give 3.0 s.
        double seconds = samples / 8000.0;
        // the song loops under the whole video, and the old 440 Hz tone is gone
        assertEquals(3.0, seconds, 0.2);
        // A sine crosses zero twice per cycle, so 6000 crossings in 3 s give 1000 Hz; the old tone
        // would give about 440.
        assertEquals(1000, crossings / seconds / 2, 50);
    }

    @Test
    public void anotherVideosSoundIsExtractedForTheMusic() {
        // No real file is needed, because only screen-to-screen navigation is checked.
        ChangeBgmActivity bgm = Robolectric.buildActivity(ChangeBgmActivity.class,
                new Intent().putExtra("videoPath", "a.mp4")).setup().get();
        bgm.findViewById(R.id.tv_video_music).performClick();
        Intent pick = shadowOf(bgm).getNextStartedActivity();
        assertEquals(SelectVideoForMusicActivity.class.getName(), pick.getComponent().getClassName());
        // Feeds the picker's result back as if SelectVideoForMusicActivity returned b.mp4.
        shadowOf(bgm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("videoPath", "b.mp4"));
        Intent extract = shadowOf(bgm).getNextStartedActivity();
        assertEquals(ExtractMusicActivity.class.getName(), extract.getComponent().getClassName());
        assertEquals("b.mp4", extract.getStringExtra("videoPath"));
        assertEquals(1, extract.getIntExtra("type", -1));
    }

    private static void layout() {
        // Moves the main looper 100 ms ahead so layout passes and short delayed posts run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the toolbar's text action, waits for ffmpeg and returns the output that the result screen got. */
    private static String runToolbarAction(Activity activity, String text) throws Exception {
        Activities.clickToolbar(activity, text);
        // the ffmpeg stand-in runs on a thread named "ffmpeg" and posts every callback before it ends
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The thread list is a snapshot, so a thread started after it is not waited for. join
            // gives up after 60 s even if the thread is still running.
            if ("ffmpeg".equals(thread.getName())) {
                thread.join(60000);
            }
        }
        // Runs the callbacks the worker posted, one of which starts the result screen.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no result screen", started);
        assertEquals(ExtractVideoActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("videoPath");
    }

    private static byte[] frame(String video, double second) throws Exception {
        // -ss before -i seeks the input before decoding. A single frame comes out as rgb24, 3
        // bytes per pixel.
        return Media.ffmpeg("-ss", String.valueOf(second), "-i", video, "-frames:v", "1", "-f", "rawvideo",
                "-pix_fmt", "rgb24", "-");
    }

    /** Compares the centre pixel of an rgb24 160x120 frame. */
    private static void assertRgb(int r, int g, int b, byte[] rgb) {
        // The centre pixel (80,60) starts at byte (60·160+80)·3 = 29040.
        int i = (60 * 160 + 80) * 3;
        int[] got = {rgb[i] & 255, rgb[i + 1] & 255, rgb[i + 2] & 255};
        // Each channel may differ by up to 39, to allow for lossy encoding.
        assertTrue(Arrays.toString(got), Math.abs(got[0] - r) < 40 && Math.abs(got[1] - g) < 40 && Math.abs(got[2] - b) < 40);
    }
}
